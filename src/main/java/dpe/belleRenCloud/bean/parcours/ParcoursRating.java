/*
 * Parse-backed rating of a parcours by a user, holding a title, a comment, a rating value, a
 * second value under oldRating, and an A/D status. Pointers link the rating to its Parcours and
 * its editing user. getRatingDate formats the Parse update timestamp for display, and getQuery
 * starts a typed query over this class.
 */
package dpe.belleRenCloud.bean.parcours;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Locale;

@ParseClassName("parcoursrating")
public class ParcoursRating extends ParseObject {
	public static final String OBJECT_PARCOURS = "parcoursID";
	public static final String EDITOR = "editor";
	public static final String TITLE = "title";
	public static final String COMMENT = "comment";
	public static final String RATING = "rating";
	public static final String OLD_RATING = "oldRating";
	public static final String STATUS = "status";

	/**
	 * Automatically set during save, containing last modification date.
	 */
	public static final String UPDATED_AT = "updatedAt";

	public String getStatus() {
		return getString(STATUS);
	}

	public void setStatusActive() {
		put(STATUS, "A");
	}

	public void setStatusDeleted() {
		put(STATUS, "D");
	}

	public void setEditor(ParseUser user) {
		put(EDITOR, user);
	}

	public ParseUser getEditor() {
		return (ParseUser) get(EDITOR);
	}

	/**
	 * Stored under parcoursID as a pointer to the Parcours object itself, not as a plain id
	 * string.
	 */
	public void setObjectParcours(Parcours parcours) {
		put(OBJECT_PARCOURS, parcours);
	}

	public Parcours getObjectParcours() {
		return (Parcours) get(OBJECT_PARCOURS);
	}

	public void setTitle(String title) {
		put(TITLE, title);
	}

	public String getTitle() {
		return getString(TITLE);
	}

	public void setComment(String comment) {
		put(COMMENT, comment);
	}

	public String getComment() {
		return getString(COMMENT);
	}

	public void setRating(double rating) {
		put(RATING, rating);
	}

	/**
	 * getDouble falls back to zero when no rating is stored, so an unrated entry reads as 0.
	 */
	public double getRating() {
		return getDouble(RATING);
	}

	public void setRatingOld(double rating) {
		put(OLD_RATING, rating);
	}

	public double getRatingOld() {
		return getDouble(OLD_RATING);
	}

	/**
	 * Formats the date as day.month.year, optionally followed by 24-hour hours and minutes, using
	 * the default locale. A new formatter is built on each call. The object must have been saved
	 * so that getUpdatedAt is set.
	 */
	public String getRatingDate(boolean withoutTimeInfo) {
		SimpleDateFormat dateFmt = withoutTimeInfo ?
				new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()) :
				new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
		return dateFmt.format(getUpdatedAt());
	}

	public static ParseQuery<ParcoursRating> getQuery() {
		return ParseQuery.getQuery(ParcoursRating.class);
	}

}
