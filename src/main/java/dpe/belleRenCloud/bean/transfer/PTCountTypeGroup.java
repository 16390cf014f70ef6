/*
 * Read-only view of the Parse class "countTypeGrp": name, typeID and sortIndex are read by their
 * key constants, with absent integers reading as 0, and getQuery opens a typed query for fetching
 * the groups.
 */
package dpe.belleRenCloud.bean.transfer;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("countTypeGrp")
public class PTCountTypeGroup extends ParseObject {
    public static final String TYPE_ID = "typeID";
    public static final String NAME = "name";
    public static final String SORT_INDEX = "sortIndex";

    public String getName() {
        return getString(NAME);
    }

    public int getTypeID() {
        return getInt(TYPE_ID);
    }

    public static ParseQuery<PTCountTypeGroup> getQuery() {
        return ParseQuery.getQuery(PTCountTypeGroup.class);
    }

    public int getSortIndex() {
        return getInt(SORT_INDEX);
    }
}
