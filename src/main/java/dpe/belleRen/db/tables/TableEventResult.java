/*
 * Stores per-arrow scoring results of events in the eventresult table and keeps them in step with
 * the cloud copy through the CloudSync hooks. Reads build TargetResult beans through createBean.
 * They return either all hit-position results of a player in an event, or the latest three for one
 * target. updInsDelObject writes incoming server objects by updating the row with the same object
 * id, or inserting it if there is none. updUploadSuccess records the outcome of an upload on the
 * local row. Schema upgrades run through alterTableLoop one version step at a time, and the
 * version 2 step also backfills target indexes from the target table.
 */
package dpe.belleRen.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.bean.Target;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTEventResult;

import java.util.ArrayList;
import java.util.List;

public class TableEventResult extends CloudSync {

    /**
     * Position of the object id in the getAllColumns projection, which appends COL_OBJECT_ID as
     * its fifteenth entry after the fourteen table columns; this value must follow that array if
     * columns are added or moved.
     */
    public static final int COL_OBJECT_ID_INDEX = 14;
    public static final String TABLE_NAME = "eventresult";

    /**
     * The last numeric argument is the column's position in getAllColumns, which createBean and
     * loadLastTargetIndexOfEvent use to read cursors by index.
     */
    public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);
    public static final TableColumn COL_EVENT_ID = new TableColumn("eventid", "integer not null", 1, true);
    public static final TableColumn COL_PLAYER_ID = new TableColumn("playerid", "integer not null", 2, true);
    public static final TableColumn COL_TARGET_ID = new TableColumn("targetid", "integer not null", 3, true);
    public static final TableColumn COL_ARROW_NR = new TableColumn("arrownr", "integer", 4); // from 1 to x
    public static final TableColumn COL_KILL = new TableColumn("kill", "integer", 5); // from 1 to x
    public static final TableColumn COL_POINTS = new TableColumn("points", "integer", 6);
    public static final TableColumn COL_TARGETINDEX = new TableColumn("targetidx", "integer not null", 7, true);
    public static final TableColumn COL_RESULT_TYPE = new TableColumn("resulttype", "text NOT NULL DEFAULT 'N'", 8, true);
    public static final TableColumn COL_TARGET_NAME = new TableColumn("trgtname", "text", 9);

    public static final TableColumn COL_COORD_X = new TableColumn("coordx", "integer", 10);
    public static final TableColumn COL_COORD_Y = new TableColumn("coordy", "integer", 11);

    public static final TableColumn COL_KILL_IMAGE = new TableColumn("killimg", "integer", 12);
    public static final TableColumn COL_POTENTIAL_POINTS = new TableColumn("potpoints", "integer", 13);

    /**
     * Codes stored in COL_RESULT_TYPE; rows without an explicit value get 'N' from the column
     * default, and both XY loaders skip rows whose type is 'I'.
     */
    public static final String RESULT_TYPE_NORMAL_DISC = "C";
    public static final String RESULT_TYPE_NORMAL_3D = "N";
    public static final String RESULT_TYPE_MISS_XY = "M";
    public static final String RESULT_TYPE_SPECIAL = "S";
    public static final String RESULT_TYPE_INVALID = "I";
    public static final String RESULT_TYPE_NULL_SCORE = "X";

    /**
     * Projection for every query whose cursor is read by position, so the order here must match
     * each column's index and COL_OBJECT_ID_INDEX.
     */
    public static String[] getAllColumns() {
        return new String[] {COL_ID.name, COL_EVENT_ID.name, COL_PLAYER_ID.name, COL_TARGET_ID.name, COL_ARROW_NR.name, COL_KILL.name,
                COL_POINTS.name, COL_TARGETINDEX.name, COL_RESULT_TYPE.name, COL_TARGET_NAME.name, COL_COORD_X.name, COL_COORD_Y.name,
                COL_KILL_IMAGE.name, COL_POTENTIAL_POINTS.name, COL_OBJECT_ID.name};
    }

    @Override
    public TableColumn[] getAllTableColumns() {
        return new TableColumn[] {COL_ID, COL_EVENT_ID, COL_PLAYER_ID, COL_TARGET_ID, COL_ARROW_NR, COL_KILL,
                COL_POINTS, COL_TARGETINDEX, COL_RESULT_TYPE, COL_TARGET_NAME, COL_COORD_X, COL_COORD_Y,
                COL_KILL_IMAGE, COL_POTENTIAL_POINTS};
    }

    /**
     * Applies the schema change for one version step; only versions 2, 12, 15, 34 and 48 change
     * this table and any other value does nothing. Example: passing 48 adds the coordinate, kill
     * image and potential points columns.
     */
    public static void alterTableLoop(SQLiteDatabase db, int liVersion) {
        switch (liVersion) {
            case 2:
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_TARGETINDEX);
                // Runs after targetidx has been added so the backfill has a column to write into.
                alterEventResultFrom2to3(db);
                break;
            case 12:
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_RESULT_TYPE);
                break;
            case 15:
                alterTableAddSyncColumns(TABLE_NAME, db);
                break;
            case 34:
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_TARGET_NAME);
                break;
            case 48:
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_COORD_X);
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_COORD_Y);
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_KILL_IMAGE);
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_POTENTIAL_POINTS);
                break;
        }
    }
    
    /**
     * Copies into each result row the index of the target its targetid refers to; result rows with
     * no matching target row are not updated.
     */
    private static void alterEventResultFrom2to3(SQLiteDatabase db) {
        // Join on target and set targetidx
        String loSQL = "SELECT " + TABLE_NAME + "." + COL_ID.name + "," + TableTarget.COL_INDEX.name
                + " FROM " + TABLE_NAME + ",target"
                + " WHERE target." + TableTarget.COL_ID.name + " = " + COL_TARGET_ID.name;

        // Column 0 is the result id and column 1 the target index, in the order of the select
        // list.
        Cursor loCursor = db.rawQuery(loSQL, null);
        int liID;
        int liTargetIdx;
        TableContent loCont;
        if (loCursor.moveToFirst()) {
            do {
                liID = loCursor.getInt(0);
                liTargetIdx = loCursor.getInt(1);

                loCont = new TableContent();
                loCont.put(COL_TARGETINDEX, liTargetIdx);
                // One update per joined row, addressed by the result id.
                db.update(TABLE_NAME, loCont.getContent(), COL_ID.name + " = " + liID, null);
            } while (loCursor.moveToNext());
        }
        loCursor.close();

    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the player's results in the event that have a kill image and are not of type 'I',
     * sorted by target index and then arrow number; no match gives an empty list.
     */
    public List<TargetResult> loadXYResultsOfPlayer(final SQLiteDatabase db, final long apiEventId, final long apiPlayerId) {
        final List<TargetResult> llResults = new ArrayList<TargetResult>();
        String where;

        where = COL_EVENT_ID.name + " = " + apiEventId + " and " + COL_PLAYER_ID + " = " + apiPlayerId
                + " and " + COL_KILL_IMAGE.name + " is not null and " + COL_RESULT_TYPE + " != 'I'";
        // The getAllColumns projection lets createBean read fixed column indexes.
        final Cursor loCursor = db.query(TABLE_NAME, getAllColumns(), where, null, null, null,
                COL_TARGETINDEX.name + " , " + COL_ARROW_NR.name + " asc");

        if (loCursor.moveToFirst()) {
            do {
                llResults.add(createBean(loCursor));
            } while (loCursor.moveToNext());
        }

        loCursor.close();
        return llResults;
    }

    /**
     * Returns at most three results of the player for this target id and target index, newest
     * first, using the same kill-image and type filter as loadXYResultsOfPlayer.
     */
    public List<TargetResult> loadLastXYResultsOfPlayer(SQLiteDatabase db, long apiTargetId, long apiPlayerId, int apiTargetIndex) {
        final List<TargetResult> llResults = new ArrayList<TargetResult>();
        String where;

        where = COL_TARGET_ID.name + " = " + apiTargetId + " and " + COL_PLAYER_ID + " = " + apiPlayerId
                + " and " + COL_TARGETINDEX + " = " + apiTargetIndex + " and " + COL_KILL_IMAGE.name + " is not null and " + COL_RESULT_TYPE + " != 'I'";
        // Ordering by id descending with a limit of 3 picks the most recently inserted rows.
        final Cursor loCursor = db.query(TABLE_NAME, getAllColumns(), where, null, null, null, COL_ID.name + " desc", "3");

        if (loCursor.moveToFirst()) {
            do {
                llResults.add(createBean(loCursor));
            } while (loCursor.moveToNext());
        }

        loCursor.close();
        return llResults;
    }

    /**
     * Returns the target index stored on the event's most recently inserted result, or -1 when the
     * event has no results.
     */
    public static int loadLastTargetIndexOfEvent(SQLiteDatabase db, long apiEventId) {
        final String where = COL_EVENT_ID.name + " = " + apiEventId;
        final Cursor loCursor = db.query(TABLE_NAME, getAllColumns(), where, null, null, null, COL_ID.name + " desc");

        int liTargetIndex = -1;
        if (loCursor.moveToFirst()) {
            liTargetIndex = loCursor.getInt(COL_TARGETINDEX.index);
        }
        loCursor.close();
        return liTargetIndex;
    }

    /**
     * Reads by column index, so the cursor must come from the getAllColumns projection. Arrow
     * number and kill are stored counting from 1 and are shifted to 0-based indexes: arrownr 3
     * becomes arrow index 2.
     */
    public static TargetResult createBean(Cursor poCursor) {

        TargetResult loResult = new TargetResult();
        loResult.setArrowIdx(poCursor.getInt(COL_ARROW_NR.index) -1);
        loResult.setPointIdx(poCursor.getInt(COL_KILL.index) -1);
        loResult.setPoints(poCursor.getInt(COL_POINTS.index));
        loResult.setResultType(poCursor.getString(COL_RESULT_TYPE.index));
        loResult.setX(poCursor.getInt(COL_COORD_X.index));
        loResult.setY(poCursor.getInt(COL_COORD_Y.index));
        loResult.setKillImageId(poCursor.getInt(COL_KILL_IMAGE.index));

        return loResult;
    }

    /**
     * Resolves the local target for a server result by location id and target index. When no
     * target row matches, it creates a target with that location, index and the result's target
     * name, and returns the id reported by insertNewTarget.
     */
    public long findLocalTargetID(final SQLiteDatabase db, final PTEventResult po, final long mlLocationID) {

        String where = null;
        Cursor loCursor;
        final int liTrgtIdx = po.getTargetIndex();
        long llTargetID = 0;

        where = TableTarget.COL_LOCATION_ID.name + " = " + mlLocationID + " and " + TableTarget.COL_INDEX.name + " = ?";
        loCursor = db.query("target", new String[]{TableTarget.COL_ID.name}, where,
                new String[]{String.valueOf(liTrgtIdx)}, null, null, null);

        if (loCursor.moveToFirst()) {
            llTargetID = loCursor.getLong(0);
        }
        loCursor.close();

        // The id stays at its initial 0 only when the query returned no row.
        if (llTargetID == 0) {  // target could not be found, create new one
            Target loTarget = new Target();
            loTarget.setLocationId(mlLocationID);
            loTarget.setIndex(liTrgtIdx);
            loTarget.setTargetName(po.getTargetName());

            final long llRowID = TableTarget.insertNewTarget(db, loTarget);
            llTargetID = llRowID;
        }

        return llTargetID;
    }

    @Override
    public void updInsDelObject(final SQLiteDatabase db, final ParseObject poServer) {

        final PTEventResult po = (PTEventResult) poServer;
        final TableContent loCont = new TableContent();
        final long llUpdstmp = po.getUpdatedAt().getTime();

        loCont.put(COL_UPDSTMP, llUpdstmp);
        loCont.put(COL_ARROW_NR, po.getArrowNr());
        loCont.put(COL_TARGETINDEX, po.getTargetIndex());
        loCont.put(COL_KILL, po.getKillNr());
        loCont.put(COL_POINTS, po.getPoints());
        loCont.put(COL_RESULT_TYPE, po.getResultType());
        loCont.putSyncStatus(ESyncStatus.STATUS_UPDATED);

        loCont.put(COL_PLAYER_ID, po.getLocalPlayerId());
        loCont.put(COL_EVENT_ID, po.getLocalEventId());
        loCont.put(COL_TARGET_ID, po.getLocalTargetId());
        loCont.put(COL_TARGET_NAME, po.getTargetName());

        loCont.put(COL_COORD_X, po.getCoordX());
        loCont.put(COL_COORD_Y, po.getCoordY());

        loCont.put(COL_KILL_IMAGE, po.getKillImageId());

        // The object id is matched through a bound selection argument.
        long loUpdCount = db.update(TABLE_NAME, loCont.getContent(), COL_OBJECT_ID.name + " = ?",
                new String[]{String.valueOf(poServer.getObjectId())});

        if (loUpdCount == 0) {
            // row does not exist locally yet, insert it
            loCont.put(COL_OBJECT_ID, po.getObjectId());
            db.insert(TABLE_NAME, null, loCont.getContent());
        }
    }

    @Override
    public void updUploadSuccess(final SQLiteDatabase db, final ParseObject poServer, final String synchStatus) {
        final PTEventResult lcPT = (PTEventResult) poServer;
        String lcWhere = null;
        boolean lbSuccess = SYNC_STATUS_UPDATED.equalsIgnoreCase(synchStatus);

        if (lcPT.getLocalResultID() <= 0) {
            // no local ID known, identify the row by event, player, target and arrow
            lcWhere = COL_EVENT_ID.name + " = " + lcPT.getLocalEventId() + " and " + COL_PLAYER_ID.name + " = " + lcPT.getLocalPlayerId()
                    + " and " + COL_TARGETINDEX.name + " = " + lcPT.getTargetIndex() + " and " + COL_ARROW_NR.name + " = " + lcPT.getArrowNr();
        } else {
            // A positive local id addresses the row directly.
            lcWhere = COL_ID.name + " = " + lcPT.getLocalResultID();
        }

        if (lbSuccess && lcPT.isStatusDeleted()) {

            db.delete(TABLE_NAME, lcWhere, null);

        } else {
            final ContentValues loCont = new ContentValues();
            final long llUpdstmp = lcPT.getUpdatedAt().getTime();

            loCont.put(COL_UPDSTMP.name, llUpdstmp);
            loCont.put(COL_OBJECT_ID.name, lcPT.getObjectId());
            // The status is written as passed in, so an unsuccessful upload leaves that status on
            // the row.
            loCont.put(COL_SYNC_STAT.name, synchStatus);

            db.update(TABLE_NAME, loCont, lcWhere, null);
        }
    }
}
