/*
 * Reads one line of a transaction from Parse, with its name, amount, sum and linked
 * ParcoursArticle, and formats the sum for display.
 */
package dpe.belleRenCloud.bean.parcours;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("transactionPosition")
public class TransactionPosition extends ParseObject {

	public static final String NAME = "name";
	public static final String STATUS = "status";
	public static final String AMOUNT = "amount";
	public static final String SINGLE_PRICE = "singlePrice";
	public static final String SUM = "sum";
	public static final String ARTICLE = "article";
	


	public static ParseQuery<TransactionPosition> getQuery() {
		return ParseQuery.getQuery(TransactionPosition.class);
	}

	public String getPositionName() {
		return getString(NAME);
	}
	
	/**
	 * Returns an empty string instead of null when no article pointer is stored.
	 */
	public String getArticleName() {
		ParcoursArticle ar = (ParcoursArticle) get(ARTICLE);
		if(ar!=null){
			return ar.getName();
		}
		return "";
	}

	/**
	 * Formats with two decimals in the default locale, so a sum of 12.5 shows as "12.50", and an
	 * absent sum reads as "0.00".
	 */
	public String showSum(){
		return String.format("%.2f", getSum());
	}

	public int getAmount() {
		return getInt(AMOUNT);
	}

	public double getSum() {
		return getDouble(SUM);
	}


}
