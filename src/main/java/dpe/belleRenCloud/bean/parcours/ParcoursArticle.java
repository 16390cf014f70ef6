/*
 * Parse-backed priced article with a status, a currency and a group tag (single, multi or member),
 * each tested case-insensitively. It also keeps a local id and the parcours and owner ids as plain
 * Java fields outside the Parse data. Parcours and ParcoursOwner hold lists of these, and Parcours
 * turns the active ones into checkout items.
 */
package dpe.belleRenCloud.bean.parcours;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("parcoursArticle")
public class ParcoursArticle extends ParseObject {
	/* Local database ID */
	private long localId;
	/**
	 * Plain fields that are never put into the Parse data, so they travel neither to nor from
	 * Parse with the object.
	 */
	private String parcoursID;
	private String ownerID;

	private static final String STATUS = "status";
	private static final String NAME = "name";
	private static final String GROUP = "group";
	private static final String PRICE = "price";
	private static final String CURRENCY = "currency";

	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus())) {
			return true;
		}
		return false;
	}

	/**
	 * Only status A counts as active, and Parcours.getCheckoutArticles relies on this to drop
	 * every other article.
	 */
	public boolean isStatusActive() {
		if ("A".equalsIgnoreCase(getStatus())) {
			return true;
		}
		return false;
	}

	public void setStatus(String status) {
		put(STATUS, status);
	}

	public String getName() {
		return getString(NAME);
	}

	public void setName(String name) {
		if (name != null) {
			put(NAME, name);
		}
	}

	public double getPrice() {
		return getDouble(PRICE);
	}

	public String showPrice() {
		// Uses two decimals in the default locale, e.g. currency EUR and price 12.5 give "EUR
		// 12.50", with the decimal mark following the locale. A missing currency prints as null.
		return getCurrency() + " " + String.format("%.2f", getPrice());
	}

	public void setPrice(double price) {
		put(PRICE, price);
	}

	public String getCurrency() {
		return getString(CURRENCY);
	}

	public void setCurrency(String currency) {
		put(CURRENCY, currency);
	}

	public String getGroup() {
		return getString(GROUP);
	}

	public void setGroup(String group) {
		put(GROUP, group);
	}


	public String getStatus() {
		return getString(STATUS);
	}

	/**
	 * The three group checks compare case-insensitively, and a missing group makes all of them
	 * false.
	 */
	public boolean isInGroupSingle() {
		if ("single".equalsIgnoreCase(getGroup())) {
			return true;
		}
		return false;
	}

	public boolean isInGroupMulti() {
		if ("multi".equalsIgnoreCase(getGroup())) {
			return true;
		}
		return false;
	}

	public boolean isInGroupMember() {
		if ("member".equalsIgnoreCase(getGroup())) {
			return true;
		}
		return false;
	}

	public final long getLocalId() {
		return localId;
	}

	public final void setLocalId(long mLocalId) {
		this.localId = mLocalId;
	}

	public final String getParcoursID() {
		return parcoursID;
	}

	public final void setParcoursID(String parcoursID) {
		this.parcoursID = parcoursID;
	}

	public final String getOwnerID() {
		return ownerID;
	}

	public final void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}
}
