/*
 * Read-only view of one row of the Parse class "countTypeDtl", the entries a PTCountType lists
 * under its countTypeDtls array. Each getter reads one column by its key constant, returning 0 for
 * absent integers and null for absent strings, and getQuery opens a typed query on the class.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("countTypeDtl")
public class PTCountTypeDetail extends ParseObject {
    public static final String ZONE_NAME = "zoneName";
    public static final String ARROW_NR = "arrowNr";
    public static final String KILL_NR = "killNr";
    public static final String POINTS = "points";
    public static final String COLORS = "colors";

    public String getZoneName() {
        return getString(ZONE_NAME);
    }

    public int getArrowNr() {
        return getInt(ARROW_NR);
    }

    public int getKillNr() {
        return getInt(KILL_NR);
    }

    public int getPoints() {
        return getInt(POINTS);
    }

    public String getColors() {
        return getString(COLORS);
    }

    public static ParseQuery<PTCountTypeDetail> getQuery() {
        return ParseQuery.getQuery(PTCountTypeDetail.class);
    }
}
