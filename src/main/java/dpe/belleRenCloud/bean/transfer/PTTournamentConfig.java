/*
 * Maps a tournament configuration in the Parse class "TournamentConfig": name, status, a pointer
 * to its count type, and arrows per end. isStatusDeleted treats "D", in any case, as deleted.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("TournamentConfig")
public class PTTournamentConfig extends ParseObject {

    public static final String COUNT_TYPE = "countTypeID";
    /**
     * The Java name ARROW_END maps to the stored column "arrowPasse".
     */
    public static final String ARROW_END = "arrowPasse";
    public static final String NAME = "name";
    public static final String STATUS = "status";

	public PTTournamentConfig() {
		// A default constructor is required.
	}

	public String getName() {
		return getString(NAME);
	}

	public String getStatus() {
		return getString(STATUS);
	}

    public void setStatus(String status) {
        put(STATUS, status);
    }

    public boolean isStatusDeleted() {
        if ("D".equalsIgnoreCase(getStatus()))
            return true;
        return false;
    }

	public PTCountType getCountType() {
		return (PTCountType) get(COUNT_TYPE);
	}

	/**
	 * Reads 0 when no value is stored.
	 */
	public int getArrowEnd() {
		return getInt(ARROW_END);
	}

	public static ParseQuery<PTTournamentConfig> getQuery() {
		return ParseQuery.getQuery(PTTournamentConfig.class);
	}

}
