/*
 * Reads group places from the local groupplace table, either as one level of the hierarchy or as a
 * single place looked up by object id.
 */
package dpe.belleRen.db.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dpe.belleRen.db.Database;
import dpe.belleRen.db.tables.TableGroupPlace;
import dpe.belleRenCloud.bean.parcours.GroupPlace;

import java.util.ArrayList;
import java.util.List;

public class GlobalDirectoryDBHandler {

    private SQLiteDatabase database;

    public GlobalDirectoryDBHandler(Database database) {
        this.database = database.getSQLiteDatabase();
    }

    /**
     * Returns the children of the given group, or the top-level groups when it is null, sorted by
     * parcours amount, highest first. With isSelectableGrp only groups with at least one parcours
     * are kept; otherwise the filter is ">= 0". Columns are read by position, so indexes 0, 2, 4
     * and 5 depend on the order of TableGroupPlace.getAllColumns().
     */
    public List<GroupPlace> loadGroupPlaces(GroupPlace parentGroupPlace, boolean isSelectableGrp) {
        List<GroupPlace> result = new ArrayList<>();

        String queryString = "";
        String[] queryArgs = null;

        if (parentGroupPlace == null) {
            queryString = TableGroupPlace.COL_PARENT_GRP_ID.name + " is null";
        } else {
            queryString = TableGroupPlace.COL_PARENT_GRP_ID.name + " = ?";
            queryArgs = new String[]{String.valueOf(parentGroupPlace.getObjectId())};
        }

        queryString += " AND " + TableGroupPlace.COL_PARCOURS_AMOUNT.name + " >= " + (isSelectableGrp ? 1 : 0);

        Cursor cursor = database.query(
                "groupplace", TableGroupPlace.getAllColumns(),
                queryString, queryArgs,
                null, null, TableGroupPlace.COL_PARCOURS_AMOUNT.name + " desc"
        );

        if (cursor.moveToFirst()) {
            do {
                GroupPlace groupPlace = new GroupPlace();

                groupPlace.setObjectId(cursor.getString(0));
                groupPlace.setName(cursor.getString(2));

                String code = cursor.getString(4);
                // A null code leaves the bean's code unset instead of assigning null.
                if (code != null) groupPlace.setCode(code);

                groupPlace.setParcoursAmount(cursor.getInt(5));

                // Each child is linked to the parent object that was passed in, so all children of
                // one call share that instance.
                if (parentGroupPlace != null) groupPlace.setParentGroupPlace(parentGroupPlace);

                result.add(groupPlace);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }

    public GroupPlace loadGroupPlace(String objectId){
        return TableGroupPlace.loadGroupPlace(database, objectId);
    }
}
