/*
 * Maps the Parse class "countType" onto a typed object. Public constants hold the column keys, and
 * each getter reads one column through the ParseObject accessors, so missing numbers come back as
 * 0, missing booleans as false and missing strings or lists as null. The only writes are the two
 * status markers, "A" and "D". getCountTypeDetails returns the PTCountTypeDetail rows stored in
 * the countTypeDtls array, and getQuery starts a server query typed to this class.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/**
 * The annotation binds this subclass to the server class name "countType"; changing the string
 * points queries at a different class.
 */
@ParseClassName("countType")
public class PTCountType extends ParseObject {
    public static final String TYPE_ID = "typeID";
    public static final String ONLINE_ID = "onlineID";
    public static final String STATUS = "status";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String SCORE_PIC = "scorepic";
    public static final String MISS_POINTS = "missPoints";
    public static final String MAX_TARGET_POINTS = "maxTargetPoints";
    public static final String ARROW_SUM_UP = "arrowSumUp";
    public static final String MISS_COLORS = "misscolors";
    public static final String COUNT_TYPE_DTLS = "countTypeDtls";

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
     * Compares ignoring case, so "d" also counts as deleted; a null or absent status yields false.
     */
    public boolean isStatusDeleted() {
        if ("D".equalsIgnoreCase(getStatus())) {
            return true;
        }
        return false;
    }

    public String getOnlineID() {
        return getString(ONLINE_ID);
    }

    public String getName() {
        return getString(NAME);
    }

    public String getDescription() {
        return getString(DESCRIPTION);
    }

    public ParseFile getScorePic() {
        return getParseFile(SCORE_PIC);
    }

    public boolean isArrowSumUp() {
        return getBoolean(ARROW_SUM_UP);
    }

    public int getMissPoints() {
        return getInt(MISS_POINTS);
    }

    public int getMaxTargetPoints() {
        return getInt(MAX_TARGET_POINTS);
    }

    public int getTypeID() {
        return getInt(TYPE_ID);
    }

    public String getMissColors() {
        return getString(MISS_COLORS);
    }

    public List<PTCountTypeDetail> getCountTypeDetails() {
        return getList(COUNT_TYPE_DTLS);
    }

    public static ParseQuery<PTCountType> getQuery() {
        return ParseQuery.getQuery(PTCountType.class);
    }
}
