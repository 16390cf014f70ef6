/*
 * Reads a Parse-stored "transaction" record: the buying user, the parcours and its owner as
 * pointers, the price with an optional surcharge, the status, the invoice file and number, and the
 * processing result. Only getters and getQuery appear, so this class reads the record and does not
 * build it. Price and surcharge are combined in getFullPrice, which getFormattedFullPrice turns
 * into display text.
 */
package dpe.belleRenCloud.bean.parcours;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

@ParseClassName("transaction")
public class Transaction extends ParseObject {

	public static final String USERID = "userID";
	public static final String PARCOURS = "parcoursID";
	public static final String PARCOURSOWNER = "parcoursOwnerID";
	public static final String PRICE = "price";
	public static final String CURRENCY = "currency";
	public static final String INVOICE_FILE = "invoice";
	public static final String INVOICE_NUMBER = "invoiceNumber";
	public static final String PROCESSING_RETURN = "processingReturn";
	public static final String PROCESSING_RETURN_CODE = "processingReturnCode";
	public static final String BRAND = "brand";
	public static final String STATUS = "status";
	public static final String PARCOURS_ARTICLES = "articlePositions";
	public static final String SURCHARGE = "surcharge";
	public static final String UPDATED_AT = "updatedAt";

	public ParseUser getUser() {
		return (ParseUser) get(USERID);
	}

	public Parcours getParcours() {
		return (Parcours) get(PARCOURS);
	}

	public ParcoursOwner getParcoursOwner() {
		return (ParcoursOwner) get(PARCOURSOWNER);
	}

	public static ParseQuery<Transaction> getQuery() {
		return ParseQuery.getQuery(Transaction.class);
	}

	/**
	 * The articlePositions field holds the TransactionPosition entries; getList gives null when
	 * the field is missing.
	 */
	public List<TransactionPosition> getParcoursArticles() {
		return getList(PARCOURS_ARTICLES);
	}

	public String getStatus() {
		return getString(STATUS);
	}

	/**
	 * Each of the four status checks ignores case, and all of them are false when no status is
	 * stored.
	 */
	public boolean isStatusNOK() {
		return "NOK".equalsIgnoreCase(getStatus());
	}

	public boolean isStatusACK() {
		return "ACK".equalsIgnoreCase(getStatus());
	}

	public boolean isStatusPending() {
		return "PENDING".equalsIgnoreCase(getStatus());
	}

	public boolean isStatusInit() {
		return "INIT".equalsIgnoreCase(getStatus());
	}

	public String getCurrency() {
		return getString(CURRENCY);
	}

	public ParseFile getInvoice() {
		return getParseFile(INVOICE_FILE);
	}

	/**
	 * Null when no invoice file is attached.
	 */
	public String getInvoiceUrl() {
		String url = null;
		ParseFile pf = getInvoice();

		if (pf != null) {
			url = pf.getUrl();
		}

		return url;
	}

	public double getPrice() {
		return getDouble(PRICE);
	}

	public double getSurcharge() {
		return getDouble(SURCHARGE);
	}

	/**
	 * Only a positive surcharge is added. Price 10.00 with surcharge 0.50 gives 10.50, while a
	 * zero or negative surcharge leaves 10.00.
	 */
	public double getFullPrice() {
		double surcharge = getSurcharge();
		if (surcharge > 0) {
			return getPrice() + surcharge;
		}

		return getPrice();
	}

	public String getFormattedFullPrice() {
		// Gives the currency code, a space, then the amount with two decimals, so "EUR" and 10.5
		// give "EUR 10.50". The decimal mark follows the default locale.
		return getCurrency() + " " + String.format("%.2f", getFullPrice());
	}

	public String getInvoiceNumber() {
		return getString(INVOICE_NUMBER);
	}

	public String getProcessingReturnCode() {
		return getString(PROCESSING_RETURN_CODE);
	}

	public String getProcessingReturn() {
		return getString(PROCESSING_RETURN);
	}

}
