/*
 * Wraps a parcours row in Parse and adds a local database id that is never put into the Parse
 * fields. Street, zip and place text, opening days and part of the article list are read through
 * the ParcoursOwner pointer. Status and type are single-letter codes compared case-insensitively,
 * and categories and constraints are string lists that can also be set from a CSV string via
 * ConstCloud. getCheckoutArticles merges this parcours's active articles with the owner's into
 * CheckoutArticle items, and createLocation packs the name, online id and place into a Location.
 * Setters that take a String object ignore null, so passing null keeps the stored value instead of
 * clearing it.
 */
package dpe.belleRenCloud.bean.parcours;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import dpe.belleRen.activity.checkout.CheckoutArticle;
import dpe.belleRen.bean.Location;
import dpe.belleRenCloud.bean.ConstCloud;
import dpe.belleRenCloud.bean.SKillBoardUser;
import dpe.belleRenCloud.interfaces.IPTPointInterest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ParseClassName("parcours")
public class Parcours extends ParseObject implements IPTPointInterest {
	/* Local database ID */
	private long localId;

	private static final String STATUS = "status";
	private static final String NAME = "name";
	private static final String DESCRIPTION = "description";
	private static final String OWNER_ID = "parcoursOwnerID";
	private static final String EDITOR_ID = "editor";
	private static final String GROUP_PLACE_ID = "groupPlaceID";
	private static final String MAIN_GROUP_PLACE_ID = "mainGroupPlaceID";
	private static final String DAY_PRICE = "dayprice";
	private static final String SPECIAL_PRICE = "specialprice";
	private static final String TARGET = "targetAmounts";
	private static final String DATE_TARGET = "targetChanged";
	private static final String PARCOURS_PLAN = "parcoursplan";
	private static final String RATING_AVERAGE = "ratingAv";
	private static final String RATING_COUNT = "ratingCo";
	private static final String ARTICLES = "articles";
	private static final String CATEGORY = "category";
	private static final String CONSTRAINT = "constraints";
	private static final String SORT_INDEX = "sortIndex";
	private static final String TYPE = "type";
	private static final String ONLINE_ID = "onlineID";
	private static final String TARGET_STATUS = "targetStatus";
	/**
	 * isConstraintOneHitOnly looks for this exact entry with List.contains, so a stored entry only
	 * matches if its case and spelling are identical.
	 */
	private static final String CONSTRAINT_ONE_HIT_ONLY = "type_oneHitOnly_PP";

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
	 * Builds a SKillBoardUser that carries only the given object id and stores it as the editor
	 * pointer; a null id is ignored and any current editor stays.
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

	public Date getTargetChanged() {
		return getDate(DATE_TARGET);
	}

	public void setTargetChanged(Date date) {
		if (date != null) {
			put(DATE_TARGET, date);
		}
	}

	/**
	 * Compares the two object ids case-insensitively, and returns false when either the editor
	 * pointer or the logged-in user is missing.
	 */
	public boolean isCurrentUserEditor() {
		ParseUser editor = (ParseUser) get(EDITOR_ID);
		ParseUser currentUser = ParseUser.getCurrentUser();

		if (editor != null && currentUser != null) {
			return editor.getObjectId().equalsIgnoreCase(currentUser.getObjectId());
		}
		return false;
	}

	public String getOnlineID() {
		return getString(ONLINE_ID);
	}

	public void setOnlineID(String id) {
		put(ONLINE_ID, id);
	}

	public String getDescription() {
		return getString(DESCRIPTION);
	}

	public void setDescription(String desc) {
		if (desc != null) {
			put(DESCRIPTION, desc);
		}
	}

	public double getRatingAverage() {
		return getDouble(RATING_AVERAGE);
	}

	public void setRatingAverage(double value) {
		put(RATING_AVERAGE, value);
	}

	public int getRatingCount() {
		return getInt(RATING_COUNT);
	}

	public void setRatingCount(int value) {
		put(RATING_COUNT, value);
	}

	public int getSortIndex() {
		return getInt(SORT_INDEX);
	}

	public void setSortIndex(int value) {
		put(SORT_INDEX, value);
	}

	public int getTargetAmount() {
		return getInt(TARGET);
	}

	public void setTargetAmount(int target) {
		put(TARGET, target);
	}

	public String getDayPrice() {
		return getString(DAY_PRICE);
	}

	public void setDayPrice(String price) {
		if (price != null) {
			put(DAY_PRICE, price);
		}
	}

	public String getSpecialPrice() {
		return getString(SPECIAL_PRICE);
	}

	public void setSpecialPrice(String price) {
		if (price != null) {
			put(SPECIAL_PRICE, price);
		}
	}

	public ParseFile getParcoursPlan() {
		return getParseFile(PARCOURS_PLAN);
	}

	public void setParcoursPlan(ParseFile parcoursPlan) {
		put(PARCOURS_PLAN, parcoursPlan);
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

	public ParcoursOwner getParcoursOwner() {
		return (ParcoursOwner) get(OWNER_ID);
	}

	/**
	 * Returns an empty string rather than null when the owner or its street is absent.
	 */
	public String getStreet() {
		ParcoursOwner parcoursOwner = getParcoursOwner();

		if (parcoursOwner != null && parcoursOwner.getStreet() != null) {
			return parcoursOwner.getStreet();
		}
		return "";
	}

	/**
	 * Each part that is present gets a trailing space, e.g. zip 8000 and place Town give "8000
	 * Town ". With no owner, or with both parts null, the result is an empty string.
	 */
	public String getZipPlace() {
		ParcoursOwner parcoursOwner = getParcoursOwner();

		String place = "";
		if (parcoursOwner != null) {
			if (parcoursOwner.getZip() != null) {
				place += parcoursOwner.getZip() + " ";
			}
			if (parcoursOwner.getPlace() != null) {
				place += parcoursOwner.getPlace()  + " ";
			}
		}

		return place;
	}

	/**
	 * Delegates to the opening days of the parcours owner.
	 *
	 * @param day Day of week (EEEE)
	 * @return NULL if not known, otherwise TRUE or FALSE
	 */
	public Boolean isOpenToday(String day) {
		// A missing owner yields null, the same unknown answer the owner gives when no opening
		// days are stored.
		ParcoursOwner owner = getParcoursOwner();
		if (owner != null) {
			return owner.isOpenToday(day);
		} else {
			return null;
		}
	}

	/**
	 * If this is null, we do not know if THE constraint value exists
	 * because no constraints EXIST at all.
	 * @return TRUE if this specific parcours has ONE HIT ONLY, null if no constraints found
	 */
	public Boolean isConstraintOneHitOnly() {
		// Only a missing list counts as unknown; an empty constraint list gives FALSE.
		if (getConstraints() != null) {
			return getConstraints().contains(CONSTRAINT_ONE_HIT_ONLY);
		} else {
			return null;
		}
	}

	/**
	 * Targets count as enabled only when targetStatus is A in any case; a missing value means
	 * disabled.
	 */
	public boolean hasTargetsEnabled() {
		return "A".equalsIgnoreCase(getString(TARGET_STATUS));
	}


	public void setParcoursOwner(ParcoursOwner parcoursOwner) {
		if (parcoursOwner != null) {
			put(OWNER_ID, parcoursOwner);
		}
	}

	public List<String> getCategory() {
		return getList(CATEGORY);
	}

	public void setCategory(List<String> category) {
		put(CATEGORY, category);
	}

	/**
	 * The CSV text is split by ConstCloud.getListStringFromCSV, and the result replaces the whole
	 * stored list.
	 */
	public void setCategory(String category) {
		if (category != null) {
			put(CATEGORY, ConstCloud.getListStringFromCSV(category));
		}
	}

	public List<String> getConstraints() {
		return getList(CONSTRAINT);
	}

	public void setConstraints(List<String> constraints) {
		put(CONSTRAINT, constraints);
	}

	public void setConstraints(String constraints) {
		if (constraints != null) {
			put(CONSTRAINT, ConstCloud.getListStringFromCSV(constraints));
		}
	}

	public static ParseQuery<Parcours> getQuery() {
		return ParseQuery.getQuery(Parcours.class);
	}

	/**
	 * E.g. name Forest and owner Club give "Forest - Club". An empty or missing name gives just
	 * the owner name, and a name without an owner gives "Forest - ".
	 */
	public String buildNames() {
		StringBuilder bindng = new StringBuilder();
		if (getName() != null && !getName().isEmpty()) {
			bindng.append(getName());
			bindng.append(" - ");
		}
		if (getParcoursOwner() != null) {
			bindng.append(getParcoursOwner().getName());
		}
		return bindng.toString();
	}

	@Override
	public boolean isImageOnly() {
		return false;
	}

	public String getType() {
		return getString(TYPE);
	}

	public boolean isTypeParcours() {
		return isType("P");
	}

	public boolean isTypeField() {
		return isType("F");
	}

	public boolean isTypeTarget() {
		return isType("T");
	}

	public boolean isTypeCinema() {
		return isType("C");
	}

	/**
	 * The comparison is made on the literal, so a null type makes all four checks for P, F, T and
	 * C return false.
	 */
	private boolean isType(String t) {
		if (t.equalsIgnoreCase(getType())) {
			return true;
		}
		return false;
	}

	public void setType(String type) {
		if (type != null) {
			put(TYPE, type);
		}
	}

	/**
	 * The place is zip and place joined by a space and trimmed, e.g. no zip and place Town give
	 * "Town". getParcoursOwner is dereferenced without a check, so an owner must be set before
	 * this is called.
	 */
	public Location createLocation() {
		Location loc = new Location();
		loc.setLocName(buildNames());
		loc.setOnlineID(getOnlineID());
		loc.setPlace(((getParcoursOwner().getZip() != null ? getParcoursOwner().getZip() : "") + " " + getParcoursOwner().getPlaceNonNull()).trim());
		return loc;
	}

	public List<ParcoursArticle> getArticles() {
		return getList(ARTICLES);
	}

	public void setArticles(List<ParcoursArticle> articles) {
		if (articles != null) {
			put(ARTICLES, articles);
		}
	}

	/**
	 * This parcours's own articles come first, then the owner's, each filtered to status A.
	 * Deleted articles and articles without a status are dropped, and an article held in both
	 * lists appears twice.
	 */
	public List<CheckoutArticle> getCheckoutArticles() {
		List<CheckoutArticle> articles = new ArrayList<>();
		List<ParcoursArticle> list = getArticles();
		if (list != null) {
			for (ParcoursArticle a : list) {
				if (a.isStatusActive()) {
					articles.add(new CheckoutArticle(a));
				}
			}
		}

		// When there is no owner, the second pass is skipped.
		list = getParcoursOwner() != null ? getParcoursOwner().getArticles() : null;
		if (list != null) {
			for (ParcoursArticle a: list) {
				if (a.isStatusActive()) {
					articles.add(new CheckoutArticle(a));
				}
			}
		}


		return articles;
	}

	/**
	 * Unlike getCheckoutArticles, this ignores article status, so a list holding only deleted
	 * articles still counts.
	 */
	public boolean hasArticles() {
		if (getParcoursOwner() != null && getParcoursOwner().getArticles() != null && !getParcoursOwner().getArticles().isEmpty()) {
			return true;
		}
		return getArticles() != null && !getArticles().isEmpty();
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
