/*
 * Parse-backed record of the owner behind a parcours. It holds contact data, an address, opening
 * days and times, prices as text, a logo, geo coordinates, group-place pointers, a management
 * pointer and an article list, plus a local id kept only in Java. Parcours reads its street, zip,
 * place, opening days and articles through this class. Setters that take a String object or a geo
 * point skip null, several list fields can also be set from CSV text, and coordinates convert
 * between ParseGeoPoint and "lat,lng" text in both directions.
 */
package dpe.belleRenCloud.bean.parcours;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import dpe.belleRenCloud.bean.ConstCloud;
import dpe.belleRenCloud.bean.SKillBoardUser;

import java.util.List;
import java.util.Objects;

@ParseClassName("parcoursowner")
public class ParcoursOwner extends ParseObject {
    /* Local database ID */
    private long localId;

	private static final String STATUS = "status";
	private static final String NAME = "name";
	private static final String EDITOR_ID = "editor";
	private static final String DESCRIPTION = "description";
	private static final String CONTACT_NAME = "contactName";
	private static final String CONTACT_PHONE = "contactPhone";
	private static final String CONTACT_MAIL = "contactMail";
	private static final String WEBLINK = "weblink";
	private static final String EXT_LINK = "extLink";
	private static final String OPEN_DAYS = "openDays";
	private static final String OPEN_TIMES = "opentimes";
	private static final String SUPPORT_TIMES = "supporttimes";
	private static final String YEAR_PRICE = "yearprice";
	private static final String CATEGORY = "category";
	private static final String STREET = "street";
	private static final String ZIP = "zip";
	private static final String PLACE = "place";
	private static final String LOGO = "logo";
	private static final String COORDINATES = "coordinates";
	private static final String GROUP_PLACE_ID = "groupPlaceID";
	private static final String MAIN_GROUP_PLACE_ID = "mainGroupPlaceID";
	private static final String MANAGEMENT_ID = "managementID";
	private static final String ARTICLES = "articles";


	public boolean isStatusDeleted() {
		if ("D".equalsIgnoreCase(getStatus())) {
			return true;
		}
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

	public void setEditor(ParseUser editor) {
		put(EDITOR_ID, editor);
	}

	/**
	 * Stores a user pointer that carries only the given object id; a null id leaves the current
	 * editor unchanged.
	 */
	public void setEditor(String userId) {
		if (userId != null) {
			SKillBoardUser userObject = new SKillBoardUser();
			userObject.setObjectId(userId);
			setEditor(userObject);
		}
	}

	public ParseUser getEditor() {
		return (ParseUser) get(EDITOR_ID);
	}

	/**
	 * Unlike Parcours, this compares the object ids exactly and null-safely through
	 * Objects.equals.
	 */
	public boolean isCurrentUserEditor() {
		ParseUser editor = (ParseUser) get(EDITOR_ID);
		ParseUser currentUser = ParseUser.getCurrentUser();

		if (editor != null && currentUser != null) {
			return Objects.equals(editor.getObjectId(), currentUser.getObjectId());
		}
		return false;
	}

	public String getStreet() {
		return getString(STREET);
	}

	public void setStreet(String street) {
		if (street != null) {
			put(STREET, street);
		}
	}

	public String getZip() {
		return getString(ZIP);
	}

	public void setZip(String zip) {
		if (zip != null) {
			put(ZIP, zip);
		}
	}

	public String getPlace() {
		return getString(PLACE);
	}

	/**
	 * Parcours.createLocation uses this so that the place text it builds never contains null.
	 */
	public String getPlaceNonNull() {
		String p = getPlace();
		return p != null ? p : "";
	}

	public void setPlace(String place) {
		if (place != null) {
			put(PLACE, place);
		}
	}

	public String getDescription() {
		return getString(DESCRIPTION);
	}

	public void setDescription(String desc) {
		if (desc != null) {
			put(DESCRIPTION, desc);
		}
	}

	public String getContactName() {
		return getString(CONTACT_NAME);
	}
	public void setContactName(String name) {
		if (name != null) {
			put(CONTACT_NAME, name);
		}
	}

	public String getContactPhone() {
		return getString(CONTACT_PHONE);
	}
	public void setContactPhone(String phone) {
		if (phone != null) {
			put(CONTACT_PHONE, phone);
		}
	}

	public String getContactMail() {
		return getString(CONTACT_MAIL);
	}
	public void setContactMail(String mail) {
		if (mail != null) {
			put(CONTACT_MAIL, mail);
		}
	}

	public String getWeblink() {
		return getString(WEBLINK);
	}
	public void setWeblink(String link) {
		if (link != null) {
			put(WEBLINK, link);
		}
	}

	public String getExtLink() {
		return getString(EXT_LINK);
	}
	public void setExtLink(String link) {
		if (link != null) {
			put(EXT_LINK, link);
		}
	}

	public void setOpenDays(List<String> days) {
		put(OPEN_DAYS, days);
	}

	public List<String> getOpenDays() {
		return getList(OPEN_DAYS);
	}

	/**
	 * Returns null when no days are stored or the list is empty, meaning unknown. Otherwise it
	 * does an exact, case-sensitive match, so the caller must spell the day exactly as it is
	 * stored.
	 */
	public Boolean isOpenToday(String day) {
		List<String> days = getOpenDays();
		if (days != null && !days.isEmpty()) {
			return days.contains(day);
		}
		return null;
	}

	/**
	 * The CSV text is split by ConstCloud.getListStringFromCSV, and the result replaces the whole
	 * stored list.
	 */
	public void setOpenDays(String days) {
		if (days != null) {
			put(OPEN_DAYS, ConstCloud.getListStringFromCSV(days));
		}
	}

	public String getOpenTimes() {
		return getString(OPEN_TIMES);
	}
	public void setOpenTimes(String name) {
		if (name != null) {
			put(OPEN_TIMES, name);
		}
	}

	public String getSupportTimes() {
		return getString(SUPPORT_TIMES);
	}
	public void setSupportTimes(String name) {
		if (name != null) {
			put(SUPPORT_TIMES, name);
		}
	}

	public String getYearPrice() {
		return getString(YEAR_PRICE);
	}
	public void setYearPrice(String name) {
		if (name != null) {
			put(YEAR_PRICE, name);
		}
	}

	public List<String> getCategory() {
		return getList(CATEGORY);
	}

	public void setCategory(List<String> category) {
		put(CATEGORY, category);
	}

	public void setCategory(String category) {
		if (category != null) {
			put(CATEGORY, ConstCloud.getListStringFromCSV(category));
		}
	}

	public ParseFile getLogo() {
		return getParseFile(LOGO);
	}

	public void setLogo(ParseFile logo) {
		put(LOGO, logo);
	}

	public ParseGeoPoint getCoordinates() {
		return getParseGeoPoint(COORDINATES);
	}

	/**
	 * Produces "lat,lng" with Java's default double text, e.g. 47.5 and 8.25 give "47.5,8.25",
	 * which is the same form setCoordinates(String) parses back.
	 */
	public String getStrCoordinates() {
		ParseGeoPoint point = getCoordinates();
		if (point != null) {
			return (point.getLatitude() + "," + point.getLongitude());
		}
		return null;
	}

	public void setCoordinates(ParseGeoPoint coordinate) {
		if (coordinate != null) {
			put(COORDINATES, coordinate);
		}
	}

	/**
	 * Splits the text on commas and uses the first two parts; "47.5, 8.25" also parses, because
	 * parseDouble ignores surrounding whitespace. Text without a comma, or with a part that is not
	 * a number, is only logged.
	 */
	public void setCoordinates(String point) {
		if (point != null) {
			String[] loc = point.split(",");
			ParseGeoPoint c = new ParseGeoPoint();

			try {
				c.setLatitude(Double.parseDouble(loc[0]));
				c.setLongitude(Double.parseDouble(loc[1]));

				// The point is stored only after both parts have parsed, so a bad longitude leaves
				// the stored coordinates unchanged.
				setCoordinates(c);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException nfe) {
				Log.d("COORD", "Could not parse coordinates " + point, nfe);
			}

		}
	}

	public GroupPlace getGroupPlace() {
		return (GroupPlace) get(GROUP_PLACE_ID);
	}

	public void setGroupPlace(GroupPlace groupPlace) {
		put(GROUP_PLACE_ID, groupPlace);
	}

	public GroupPlace getGroupMainPlace() {
		return (GroupPlace) get(MAIN_GROUP_PLACE_ID);
	}

	public void setGroupMainPlace(GroupPlace groupPlace) {
		put(MAIN_GROUP_PLACE_ID, groupPlace);
	}

	/**
	 * Returned as a plain ParseObject, because its concrete class is not fixed here.
	 */
	public ParseObject getManagement() {
		return (ParseObject) get(MANAGEMENT_ID);
	}

	public List<ParcoursArticle> getArticles() {
		return getList(ARTICLES);
	}

	public void setArticles(List<ParcoursArticle> articles) {
		if (articles != null) {
			put(ARTICLES, articles);
		}
	}


	public static ParseQuery<ParcoursOwner> getQuery() {
		return ParseQuery.getQuery(ParcoursOwner.class);
	}

    /**
     * The local id is a plain Java field that is never passed to put, so it is not sent when the
     * object is saved to Parse.
     */
    public final long getLocalId() {
        return localId;
    }

    public final void setLocalId(long mLocalId) {
        this.localId = mLocalId;
    }


}
