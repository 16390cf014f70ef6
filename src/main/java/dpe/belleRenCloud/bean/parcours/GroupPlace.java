/*
 * Parse-backed record for a named place group that can point to a parent group, with a code, a
 * parcours count and a status stored as A or D. Accessors read and write the Parse fields through
 * the key constants, and getQuery starts a typed query over this class.
 */
package dpe.belleRenCloud.bean.parcours;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("groupPlace")
public class GroupPlace extends ParseObject {
	public static final String STATUS = "status";

	public static final String NAME = "name";
	public static final String PARENT_ID = "parentGroupID";
	public static final String CODE = "code";
	public static final String PARCOURS_AMOUNT = "parcoursamount";

	public String getStatus() {
		return getString(STATUS);
	}

	public void setStatusActive() {
		put(STATUS, "A");
	}

	public void setStatusDeleted() {
		put(STATUS, "D");
	}

	public boolean isStatusDeleted() {
		// The literal is compared case-insensitively, so both d and D count as deleted, and a
		// missing status counts as not deleted.
		if ("D".equalsIgnoreCase(getStatus())) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Renders e.g. "North (12)"; a missing count shows as 0 because getInt falls back to zero.
		return getName() + " (" + getParcoursAmount() + ")";
	}

	public String getName() {
		return getString(NAME);
	}
	public String getCode() {
		return getString(CODE);
	}

	public void setCode(String code) {
		put(CODE, code);
	}

	public void setName(String name) {
		put(NAME, name);
	}

	/**
	 * The cast yields null when no parent pointer is stored.
	 */
	public GroupPlace getParentGroupPlace() {
		return (GroupPlace) get(PARENT_ID);
	}

	public void setParentGroupPlace(GroupPlace parent) {
		put(PARENT_ID, parent);
	}

	public int getParcoursAmount() {
		return getInt(PARCOURS_AMOUNT);
	}

	public void setParcoursAmount(int amount) {
		put(PARCOURS_AMOUNT, amount);
	}

	public static ParseQuery<GroupPlace> getQuery() {
		return ParseQuery.getQuery(GroupPlace.class);
	}


}
