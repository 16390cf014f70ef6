/*
 * Keeps a local SQLite copy of cloud point-of-interest records and turns its rows back into
 * PointInterest beans. Records come in through updInsDelObject, which deletes, updates or inserts
 * them by cloud object id. Records go out through the load methods, which hand every row to
 * createBean. loadPointInterest and loadPointInterestfromGroupPlace query with the getAllColumns
 * order, while the filter search builds raw SQL with SELECT *. createBean reads by fixed position,
 * so it depends on the cursor listing the object id at COL_OBJECT_ID_INDEX. alterTableLoop creates
 * and extends the table as the database version rises.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.bean.parcours.PointInterest;
import dpe.belleRenCloud.dialog.ParcoursFilter;
import dpe.belleRenCloud.interfaces.IPTPointInterest;

import java.util.ArrayList;
import java.util.List;

public class TablePointInterest extends CloudSync
{
    public static final String TABLE_NAME		= "pointinterest";
    /**
     * Position of the object id in the array from getAllColumns: the 16 own columns take positions
     * 0 to 15, so the appended object id lands at 16.
     */
    public static final int    COL_OBJECT_ID_INDEX	= 16;

    /**
     * The third argument of each TableColumn is the cursor position that createBean reads, so it
     * must match the order in getAllColumns.
     */
    public static final TableColumn COL_ID			= new TableColumn ("id", 				"integer primary key autoincrement", 0);
    public static final TableColumn COL_NAME	    = new TableColumn ("name", 				"text", 1);
    public static final TableColumn COL_STREET		= new TableColumn ("street", 			"text", 2);
    public static final TableColumn COL_ZIP			= new TableColumn ("zip", 				"text", 3);
    public static final TableColumn COL_PLACE		= new TableColumn ("place", 			"text", 4);
    public static final TableColumn COL_DESCRIPTION	= new TableColumn ("description", 		"text", 5);
    public static final TableColumn COL_SORT_INDEX	= new TableColumn ("sortindex", 		"integer", 6);
    public static final TableColumn COL_TYPE		= new TableColumn ("type", 			"text", 7);
    public static final TableColumn COL_BANNER_IMG_ID		= new TableColumn ("bannerimgid", 			"text", 8);
    public static final TableColumn COL_BANNER_IMG_URL		= new TableColumn ("bannerimgurl", 			"text", 9);
    public static final TableColumn COL_WEBLINK		= new TableColumn ("weblink", 			"text", 10);
    public static final TableColumn COL_COORDINATES		= new TableColumn ("coordinates", 			"text", 11);
    public static final TableColumn COL_STATUS		= new TableColumn ("status", 			"text", 12);
    public static final TableColumn COL_GROUP_PLACE		= new TableColumn ("groupplaceid", 			"text", 13);
    public static final TableColumn COL_GROUP_MAIN_PLACE = new TableColumn ("maingroupplaceid", "text", 14);
    /**
     * Added to existing tables by alterTableLoop at database version 33.
     */
    public static final TableColumn COL_IMAGE_ONLY		= new TableColumn("imageonly", 				"integer DEFAULT 0", 15);

    /**
     * Column names in the cursor order createBean expects; unlike getAllTableColumns, it appends
     * the inherited object id column at the end.
     */
    public static String[] getAllColumns()
    {
	    return new String[]
                {
                        COL_ID.name
                        ,COL_NAME.name
                        ,COL_STREET.name
                        ,COL_ZIP.name
                        ,COL_PLACE.name
                        ,COL_DESCRIPTION.name
                        ,COL_SORT_INDEX.name
                        ,COL_TYPE.name
                        ,COL_BANNER_IMG_ID.name
                        ,COL_BANNER_IMG_URL.name
                        ,COL_WEBLINK.name
                        ,COL_COORDINATES.name
                        ,COL_STATUS.name
                        ,COL_GROUP_PLACE.name
                        ,COL_GROUP_MAIN_PLACE.name
                        ,COL_IMAGE_ONLY.name
                        ,COL_OBJECT_ID.name
                };
    }

    /**
     * Own columns only, without the object id, in the same order as their stored indexes.
     */
    @Override
    public TableColumn[] getAllTableColumns ()
    {
	    return new TableColumn[]
                {
                        COL_ID
                        ,COL_NAME
                        ,COL_STREET
                        ,COL_ZIP
                        ,COL_PLACE
                        ,COL_DESCRIPTION
                        ,COL_SORT_INDEX
                        ,COL_TYPE
                        ,COL_BANNER_IMG_ID
                        ,COL_BANNER_IMG_URL
                        ,COL_WEBLINK
                        ,COL_COORDINATES
                        ,COL_STATUS
                        ,COL_GROUP_PLACE
                        ,COL_GROUP_MAIN_PLACE
                        ,COL_IMAGE_ONLY
                };
    }

    /**
     * Runs the schema step for a single version number, and any dbVer without a case does nothing.
     * Version 31 creates the table. Version 33 adds the image-only column and calls
     * resetMaxTimestamp for this table name.
     */
    public static void alterTableLoop (SQLiteDatabase db, int dbVer)
    {
        switch (dbVer)
        {
            case 31:
                createTable (db, new TablePointInterest ());
                break;

            case 33:
                alterTableAddColumn(db, TABLE_NAME, COL_IMAGE_ONLY);
                resetMaxTimestamp(db, TABLE_NAME);
                break;
        }
    }

    /**
     * Returns the bean for one cloud object id, or null when the id is null or no row matches;
     * with several matches only the first row is used. The cursor is closed on both paths.
     */
    public static PointInterest loadPointInterest (SQLiteDatabase db, String objectId)
    {
        PointInterest pointInterest = null;
        Cursor cursor;
        if (objectId != null)
        {
            cursor = db.query(TABLE_NAME, getAllColumns(), COL_OBJECT_ID.name + " = ?", new String[]{ objectId }, null, null, null);

            if (cursor.moveToFirst())
            {
                pointInterest = createBean(cursor, db);
            }
            cursor.close ();
        }
        return (pointInterest);
    }

    /**
     * Lists points of interest under the given main group and/or group, sorted by sort index
     * ascending. Each non-null argument adds one condition: linkClause is empty for the first and
     * becomes AND before the second. With both arguments null the where clause stays empty,
     * Android's query builder adds no WHERE, and every row is returned.
     */
    public static List<IPTPointInterest> loadPointInterestfromGroupPlace (SQLiteDatabase db, GroupPlace mainGroupPlace, GroupPlace groupPlace)
    {
        Cursor cursor;
        List<IPTPointInterest> ptPointInterestList = new ArrayList<>();
        String whereClause = "";
        String linkClause = "";
        if (mainGroupPlace != null)
        {
            whereClause += whereMatches(linkClause, COL_GROUP_MAIN_PLACE, mainGroupPlace.getObjectId());
            linkClause = "AND";
        }
        if (groupPlace != null)
            whereClause += whereMatches(linkClause, COL_GROUP_PLACE, groupPlace.getObjectId());

        cursor = db.query(TABLE_NAME, getAllColumns(), whereClause , null, null, null, COL_SORT_INDEX.name + " asc");

        if (cursor.moveToFirst())
        {
            do
            {
                PointInterest ptPointInterest = createBean(cursor, db);
                if (ptPointInterest != null)
                    ptPointInterestList.add (ptPointInterest);
            }
            while (cursor.moveToNext());
        }
        cursor.close ();

        return (ptPointInterestList);
    }

    /**
     * Builds raw SQL that keeps only rows with status A. The filter's country narrows by main
     * group and its region by group. A search on name OR zip/place follows, and the result is
     * ordered by sort index.
     */
    public static List<IPTPointInterest> loadPointInterestWithFilter (SQLiteDatabase db, ParcoursFilter filter)
    {
        List<IPTPointInterest> ptPointInterestList = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder("SELECT * ");
        stringBuilder.append(" FROM ");
                stringBuilder.append(TABLE_NAME);
        stringBuilder.append(whereEquals("WHERE", TABLE_NAME, COL_STATUS, "A"));
        if (filter.getCountry() != null)
            stringBuilder.append(whereMatches("AND", TABLE_NAME, COL_GROUP_MAIN_PLACE, filter.getCountry().getObjectId()));
        if (filter.getRegion() != null)
            stringBuilder.append(whereMatches("AND", TABLE_NAME, COL_GROUP_PLACE, filter.getRegion().getObjectId()));
        StringBuilder searchBuilder = new StringBuilder();
        // The name condition comes first with an empty link, so the OR term below chains onto it.
        searchBuilder.append(whereMatches("", TABLE_NAME, COL_NAME, filter.getFilterSearchCrit()));
        try
        {
            // Numeric criteria search the zip column and anything else searches the place column.
            // For example, 75001 parses and goes to zip, while Lyon throws and goes to place. A
            // null criterion also throws, as does a value past int range such as 99999999999, so
            // both are searched as a place.
            Integer.parseInt(filter.getFilterSearchCrit());
            searchBuilder.append(whereMatches("OR", TABLE_NAME, COL_ZIP, filter.getFilterSearchCrit()));
        }
        catch (NumberFormatException ex)
        {
            searchBuilder.append(whereMatches("OR", TABLE_NAME, COL_PLACE, filter.getFilterSearchCrit()));
        }
        // The search terms are wrapped in AND ( ... ) only when they produced non-blank text, so
        // an empty search adds no clause.
        if (searchBuilder.toString().trim().length() > 0)
            stringBuilder.append(" AND (").append(searchBuilder).append(") ");

        stringBuilder.append(" ORDER BY " + COL_SORT_INDEX.name + " asc ");

        // No bind arguments are passed, because every value is already in the SQL text produced by
        // the where helpers.
        Cursor cursor = db.rawQuery(stringBuilder.toString(), null);

        if (cursor.moveToFirst())
        {
            do
            {
                PointInterest groupPlace = createBean(cursor, db);
                if (groupPlace != null)
                    ptPointInterestList.add(groupPlace);
            }
            while (cursor.moveToNext());
        }
        cursor.close ();

        return (ptPointInterestList);
    }


    /**
     * Maps the current row to a bean by column position, not by name. A cursor in another order
     * puts values into the wrong fields. The group ids and banner image id are not read back into
     * the bean.
     */
    public static PointInterest createBean (Cursor cursor, SQLiteDatabase db)
    {
        PointInterest pointInterest = new PointInterest();
        pointInterest.setObjectId (cursor.getString (COL_OBJECT_ID_INDEX));
        pointInterest.setLocalId (cursor.getLong(COL_ID.index));
        pointInterest.setName (cursor.getString(COL_NAME.index));
        pointInterest.setStreet(cursor.getString(COL_STREET.index));
        pointInterest.setZip(cursor.getString(COL_ZIP.index));
        pointInterest.setPlace(cursor.getString (COL_PLACE.index));
        pointInterest.setDescription(cursor.getString(COL_DESCRIPTION.index));
        pointInterest.setSortIndex(cursor.getInt(COL_SORT_INDEX.index));
        pointInterest.setType(cursor.getString(COL_TYPE.index));
        pointInterest.setBannerImageUrl(cursor.getString(COL_BANNER_IMG_URL.index));
        pointInterest.setWeblink(cursor.getString(COL_WEBLINK.index));
        pointInterest.setCoordinates(cursor.getString(COL_COORDINATES.index));
        pointInterest.setStatus(cursor.getString(COL_STATUS.index));
        pointInterest.setImageOnly(cursor.getInt(COL_IMAGE_ONLY.index));

        return (pointInterest);
    }

    @Override
    public String getTableName ()
    {
        return (TABLE_NAME);
    }

    @Override
    public void updInsDelObject (SQLiteDatabase db, ParseObject obj)
    {
        // The cast accepts only PointInterest objects; any other ParseObject throws
        // ClassCastException.
        PointInterest pointInterestBean = (PointInterest)obj;

        // A record marked deleted in the cloud is removed locally by object id and nothing else is
        // written.
        if (pointInterestBean.isStatusDeleted())
        {
            db.delete (TABLE_NAME, COL_OBJECT_ID.name + " = ?", new String[]{ pointInterestBean.getObjectId() });
        }
        else
        {
            TableContent pointInterestDBValues = new TableContent ();
            // The cloud update time is stored in milliseconds; a null updatedAt throws here before
            // any write.
            pointInterestDBValues.put(COL_UPDSTMP, pointInterestBean.getUpdatedAt().getTime());
            pointInterestDBValues.put(COL_NAME, pointInterestBean.getName());
            pointInterestDBValues.put(COL_STREET, pointInterestBean.getStreet());
            pointInterestDBValues.put(COL_ZIP, pointInterestBean.getZip());
            pointInterestDBValues.put(COL_PLACE, pointInterestBean.getPlace());
            pointInterestDBValues.put(COL_DESCRIPTION, pointInterestBean.getDescription());
            pointInterestDBValues.put(COL_TYPE, pointInterestBean.getType());
            pointInterestDBValues.putPointer(COL_BANNER_IMG_ID, pointInterestBean.getBannerImageID());
            pointInterestDBValues.put(COL_BANNER_IMG_URL, pointInterestBean.getBannerImageUrl());
            pointInterestDBValues.put(COL_SORT_INDEX, pointInterestBean.getSortIndex());
            pointInterestDBValues.put(COL_WEBLINK, pointInterestBean.getWeblink());
            pointInterestDBValues.put(COL_STATUS, pointInterestBean.getStatus());
            pointInterestDBValues.put(COL_COORDINATES, pointInterestBean.getStrCoordinates());
            // Every written row gets sync status STATUS_UPDATED, whether it ends up updated or
            // inserted.
            pointInterestDBValues.putSyncStatus(ESyncStatus.STATUS_UPDATED);
            pointInterestDBValues.put(COL_IMAGE_ONLY, pointInterestBean.isImageOnly());
            pointInterestDBValues.putPointerArray (COL_GROUP_PLACE, pointInterestBean.getGroupPlaces());
            pointInterestDBValues.putPointerArray (COL_GROUP_MAIN_PLACE, pointInterestBean.getGroupMainPlaces());

            // The update is tried first. The object id is left out of the values because the where
            // clause already matches on it.
            int rowsUpd = db.update(TABLE_NAME, pointInterestDBValues.getContent(), COL_OBJECT_ID.name + " = ?", new String[]{ obj.getObjectId() });
            if (rowsUpd == 0)
            {
                // Änderung wird zum DB-Insert
                pointInterestDBValues.put(COL_OBJECT_ID, pointInterestBean.getObjectId());
                // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value
                // becomes the bean's local id.
                long localId = db.insert (TABLE_NAME, null, pointInterestDBValues.getContent());
                pointInterestBean.setLocalId (localId);
            }
            else
            {
                // An update does not return the row id, so it is read back by object id to keep
                // the bean's local id in step with the table.
                Cursor cursor = db.query(TABLE_NAME, new String[]{ COL_ID.name }, COL_OBJECT_ID.name + " = ?", new String[]{ obj.getObjectId() }, null, null, null);
                if (cursor.moveToFirst ())
                {
                    pointInterestBean.setLocalId (cursor.getLong (0));
                }
                cursor.close ();
            }
        }
    }

	@Override
	public void updUploadSuccess (SQLiteDatabase db, ParseObject obj1, String string)
	{ }

}
