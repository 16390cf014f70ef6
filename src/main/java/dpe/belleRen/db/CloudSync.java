/*
 * Base for tables mirrored through Parse objects. It defines the three sync columns objectId,
 * syncstatus and updatedAt as shared column definitions and SQL fragments, and leaves the
 * per-table handling of remote objects and upload results to subclasses. Static helpers add those
 * columns to an existing table, mark rows for upload with a status and timestamp, and reset a
 * table's stored timestamp in syncStat.
 */
package dpe.belleRen.db;

import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.db.tables.TableSyncStat;

public abstract class CloudSync  extends DatabaseTable implements ICloudSync {
    public static final String SYNC_STATUS_NEED_UPDATE = ESyncStatus.NEED_UPDATE.getStatus();
    public static final String SYNC_STATUS_UPDATED = ESyncStatus.STATUS_UPDATED.getStatus();

        public static final TableColumn COL_OBJECT_ID = new TableColumn("objectId", "text", 0);
        public static final TableColumn COL_SYNC_STAT = new TableColumn("syncstatus", "text", 1);
        public static final TableColumn COL_UPDSTMP = new TableColumn("updatedAt", "numeric", 2);

    public static final String CREATE_SYNC_COLUMNS = " "+
            COL_OBJECT_ID.colCreate() +" , " +
            COL_SYNC_STAT.colCreate() + " , " +
            COL_UPDSTMP.colCreate()+" ";

    /**
     * Same columns as CREATE_SYNC_COLUMNS, except that objectId is declared directly as a text
     * primary key, so each remote object id can appear only once in the table.
     */
    public static final String CREATE_SYNC_COLUMNS_PK = " "+
            COL_OBJECT_ID.name+" text primary key, " +
            COL_SYNC_STAT.colCreate() + " , " +
            COL_UPDSTMP.colCreate()+" ";

    @Override
    protected boolean needSyncColumns(){return true;}

    //Needs to be implemented
    @Override
    public abstract String getTableName();

    /*
     * Inserts, updates or deletes the local record for the given remote object
     */
    @Override
    public abstract void updInsDelObject(SQLiteDatabase db, ParseObject object);

    /**
     * Called after an object was uploaded successfully
     * @param db
     * @param remObj
     * @param name
     */
    @Override
    public abstract void updUploadSuccess(SQLiteDatabase db, ParseObject remObj, String name);


    //Static manipulation
    public static void alterTableAddSyncColumns(String tableName, SQLiteDatabase db) {
        // SQLite's ALTER TABLE adds one column per statement, hence three separate calls; if one
        // column already exists its statement throws and the columns after it are not added.
        db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN "+COL_OBJECT_ID.colCreate());

        db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN "+COL_SYNC_STAT.colCreate());
        db.execSQL("ALTER TABLE "+tableName+" ADD COLUMN "+COL_UPDSTMP.colCreate());
    }

    public static void addUpdateFlags(TableContent values){
        addUpdateFlags(values, System.currentTimeMillis());
    }

    /**
     * Marks the row as needing upload and stamps updatedAt; the one-argument form passes
     * System.currentTimeMillis() as the stamp.
     */
    public static void addUpdateFlags(TableContent values, long stmp){
        values.putSyncStatus(ESyncStatus.NEED_UPDATE);
        values.put(COL_UPDSTMP, stmp);
    }


    /**
     * Resets the stored sync timestamp of the given table
     * @param db
     * @param table
     */
    public static void resetMaxTimestamp(SQLiteDatabase db, String table){
            // Only the syncStat row whose name column equals the given table is changed; if there
            // is no such row, nothing is updated.
            TableContent values = new TableContent();
            //Reset (vvery important!!)
            values.put(TableSyncStat.COL_UPDSTMP, 0);
            //Update it
            db.update("syncStat", values.getContent(), TableSyncStat.COL_NAME.name+" = ?", new String[]{table});

    }


}
