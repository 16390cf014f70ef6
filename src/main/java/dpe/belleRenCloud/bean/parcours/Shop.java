/*
 * Maps one Parse-stored "shop" record, with its name, description, contact details, links and
 * opening times, to typed getters and setters keyed by the constants below. Every text setter
 * skips null, so an earlier value stays; setStatus alone writes whatever it is given. getQuery
 * starts a typed query over this class, and localId is kept on the Java instance, outside the
 * fields that put writes.
 */
package dpe.belleRenCloud.bean.parcours;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("shop")
public class Shop extends ParseObject {

	public static final String STATUS = "status";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String CONTACT_NAME = "contactName";
	public static final String CONTACT_PHONE = "contactPhone";
	public static final String CONTACT_MAIL = "contactMail";
	public static final String WEBLINK = "weblink";
	public static final String EXTLINK = "extLink";
	public static final String OPEN_TIMES = "opentimes";
	private long localId;


	/**
	 * Compares with "D", the code that setStatusDeleted writes, ignoring case; a missing status
	 * counts as not deleted.
	 */
	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus()))
			return true;
		return false;
	}

	public String getStatus() {
		return getString(STATUS);
	}

	public void setStatusActive() {
		put(STATUS, "A");
	}

	public void setStatusDeleted() {
		put(STATUS, "D");
	}

	/**
	 * No null check here, unlike the text setters below, so null is written as given.
	 */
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

	public String getDescription() {
		return getString(DESCRIPTION);
	}

	public void setDescription(String description) {
		if (description != null) {
			put(DESCRIPTION, description);
		}
	}

	public String getContactName() {
		return getString(CONTACT_NAME);
	}

	public void setContactName(String contactName) {
		if (contactName != null) {
			put(CONTACT_NAME, contactName);
		}
	}

	public String getContactPhone() {
		return getString(CONTACT_PHONE);
	}

	public void setContactPhone(String contactPhone) {
		if (contactPhone != null) {
			put(CONTACT_PHONE, contactPhone);
		}
	}

	public String getContactMail() {
		return getString(CONTACT_MAIL);
	}

	public void setContactMail(String contactMail) {
		if (contactMail != null) {
			put(CONTACT_MAIL, contactMail);
		}
	}

	public String getWeblink() {
		return getString(WEBLINK);
	}

	public void setWeblink(String weblink) {
		if (weblink != null) {
			put(WEBLINK, weblink);
		}
	}

	public String getExtLink() {
		return getString(EXTLINK);
	}

	public void setExtLink(String extLink) {
		if (extLink != null) {
			put(EXTLINK, extLink);
		}
	}

	public String getOpenTimes() {
		return getString(OPEN_TIMES);
	}

	/**
	 * The opening times are stored as one string exactly as given; nothing in this class parses
	 * them.
	 */
	public void setOpenTimes(String openTimes) {
		if (openTimes != null) {
			put(OPEN_TIMES, openTimes);
		}
	}

	public static ParseQuery<Shop> getQuery() {
		return ParseQuery.getQuery(Shop.class);
	}
	
	public final long getLocalId() {
		return localId;
	}

	public final void setLocalId(long localId) {
		this.localId = localId;
	}
}
