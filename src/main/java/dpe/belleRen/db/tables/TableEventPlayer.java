/*
 * Stores each player's entry in an event in a local SQLite table, along with count type settings,
 * scores, tournament fields and bow data, and keeps it in step with cloud ParseObject records.
 * Static column definitions and the patch-numbered upgrade switch build the schema step by step,
 * and static helpers rewrite count type and player data already stored. updInsDelObject applies a
 * downloaded PTEventPlayer by deleting, updating or inserting its row, then passes its results on
 * to TableEventResult. updUploadSuccess writes the cloud object id, timestamp and sync status back
 * after an upload and does the same for the results.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTEventPlayer;
import dpe.belleRenCloud.bean.transfer.PTEventResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Table of event participants; one row links an event id and a player id to the count type and
 * scoring values that player uses in that event.
 */
public class TableEventPlayer extends CloudSync {
    public static final String TABLE_NAME = "eventplayer";

    // Column Definitions >>>
    public static final TableColumn COL_ID = new TableColumn("id",
            "integer primary key autoincrement", 0);
    public static final TableColumn COL_EVENT_ID = new TableColumn("eventid",
            "integer not null", 1, true);
    public static final TableColumn COL_PLAYER_ID = new TableColumn("playerid",
            "integer not null", 2, true);
    public static final TableColumn COL_COUNTTYPE_ID = new TableColumn("counttypeid",
            "integer not null", 3, true);
    public static final TableColumn COL_MAX_TARGET_POINTS = new TableColumn("mxtrgtpts",
            "integer", 4);
    public static final TableColumn COL_ARROW_2_TARGET = new TableColumn("arr2trgt",
            "integer DEFAULT 1", 5);
    public static final TableColumn COL_PLAYER_NAME = new TableColumn("playername",
            "text", 6);
    public static final TableColumn COL_PLAYER_EMAIL = new TableColumn("playeremail",
            "text", 7);
    public static final TableColumn COL_COUNT_TYPE_ONLINE_ID = new TableColumn("coutypeonlineid",
            "text", 8);
    /**
     * Position of the object id column in the getAllColumns array: it sits after the nine entries
     * at indexes 0 to 8.
     */
    public static final int COL_OBJECT_ID_INDEX = 9;
    public static final TableColumn COL_TOURNAMENT_USER_ID = new TableColumn("tournamentuserid",
            "text", 10);
    public static final TableColumn COL_TOURNAMENT_STATUS = new TableColumn("tournamentstatus",
            "text", 11);
    public static final TableColumn COL_SUM_POINTS = new TableColumn("sumpoints",
            "number", 12);
    public static final TableColumn COL_KILL_COUNTS = new TableColumn("killcounts",
            "text", 13);
    public static final TableColumn COL_KILL_VALUE = new TableColumn("killvalue",
            "number", 14);
    public static final TableColumn COL_BA_PROFILE_OBJECT_ID = new TableColumn("baprofileobjid",
            "text", 15);
    public static final TableColumn COL_BOW_TYPE_ID = new TableColumn("bowtypeid",
            "number", 16);
    public static final TableColumn COL_COORD_XY = new TableColumn("coordxy",
            "integer", 17);
    public static final TableColumn COL_COUNT_TYPE_OBJECT_ID = new TableColumn(
            "coutypeobjid", "text", 18);

    public static final String STATUS_TOURNAMENT_LOCKED = "L";
    public static final String STATUS_TOURNAMENT_CHECK_POINTS = "P";

    // important: add new columns at the end of the array!!
    public static String[] getAllColumns() {
        // Code that reads a cursor by position relies on this order; COL_OBJECT_ID_INDEX must keep
        // matching the slot of COL_OBJECT_ID, so inserting a name earlier would shift every later
        // index.
        return new String[]{
                COL_ID.name,
                COL_EVENT_ID.name,
                COL_PLAYER_ID.name,
                COL_COUNTTYPE_ID.name,
                COL_MAX_TARGET_POINTS.name,
                COL_ARROW_2_TARGET.name,
                COL_PLAYER_NAME.name,
                COL_PLAYER_EMAIL.name,
                COL_COUNT_TYPE_ONLINE_ID.name,
                COL_OBJECT_ID.name,
                COL_TOURNAMENT_USER_ID.name,
                COL_TOURNAMENT_STATUS.name,
                COL_SUM_POINTS.name,
                COL_KILL_COUNTS.name,
                COL_KILL_VALUE.name,
                COL_BA_PROFILE_OBJECT_ID.name,
                COL_BOW_TYPE_ID.name,
                COL_COORD_XY.name,
                COL_COUNT_TYPE_OBJECT_ID.name
        };
    }

    // important: add new columns at the end of the array!!
    @Override
    public TableColumn[] getAllTableColumns() {
        // Same order as getAllColumns, but with no entry for the object id column.
        return new TableColumn[]{
                COL_ID,
                COL_EVENT_ID,
                COL_PLAYER_ID,
                COL_COUNTTYPE_ID,
                COL_MAX_TARGET_POINTS,
                COL_ARROW_2_TARGET,
                COL_PLAYER_NAME,
                COL_PLAYER_EMAIL,
                COL_COUNT_TYPE_ONLINE_ID,
                COL_TOURNAMENT_USER_ID,
                COL_TOURNAMENT_STATUS,
                COL_SUM_POINTS,
                COL_KILL_COUNTS,
                COL_KILL_VALUE,
                COL_BA_PROFILE_OBJECT_ID,
                COL_BOW_TYPE_ID,
                COL_COORD_XY,
                COL_COUNT_TYPE_OBJECT_ID
        };
    }

    // <<< Column Definitions

    public static void alterTableLoop(SQLiteDatabase db, int patchno) {
        // Each patch number adds only its own columns, and any number without a case leaves the
        // table unchanged. Patches must run in ascending order because every ALTER needs the table
        // that case 3 creates.
        switch (patchno) {
            case 3:
                DatabaseTable.createTable(db, new TableEventPlayer());
                break;
            case 4:
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME,
                        COL_MAX_TARGET_POINTS);
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME,
                        COL_ARROW_2_TARGET);
                break;
            case 5:
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME,
                        COL_PLAYER_NAME);
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME,
                        COL_PLAYER_EMAIL);
                // Runs after both ALTER statements above, because it writes into the name and
                // email columns they have just added.
                fillEventPlayerFromPlayer(db);
                break;
            case 15:
                // Adds the columns that CloudSync's sync bookkeeping reads and writes, such as the
                // object id, update stamp and sync status used further down.
                alterTableAddSyncColumns(TABLE_NAME, db);
                DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_COUNT_TYPE_ONLINE_ID);
                break;
            case 16:
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_TOURNAMENT_USER_ID);
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_TOURNAMENT_STATUS);
                break;
            case 18:
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_SUM_POINTS);
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_KILL_COUNTS);
                break;
            case 19:
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_KILL_VALUE);
                break;
            case 53:
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_BA_PROFILE_OBJECT_ID);
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_BOW_TYPE_ID);
                break;
            case 57:
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_COORD_XY);
                break;
            case 58:
                DatabaseTable.alterTableAddColumn(db, TableEventPlayer.TABLE_NAME, TableEventPlayer.COL_COUNT_TYPE_OBJECT_ID);
                break;
        }
    }

    /**
     * Copies each player's name and email into every event row that refers to that player, so
     * existing rows are filled once the columns exist. Player ids with no entry in the loaded map
     * are skipped, and their rows keep empty name and email.
     */
    public static void fillEventPlayerFromPlayer(SQLiteDatabase db) {
        List<Long> playerIds = new ArrayList<Long>();

        // read all players into a map
        Map<Long, Player> playerMap = TablePlayer.loadAllPlayers(db, false, 0L);

        String[] columns = new String[1];
        columns[0] = COL_PLAYER_ID.name;
        // A distinct query grouped by player id returns each player id once, however many events
        // the player is in.
        Cursor cursor = db.query(true, TableEventPlayer.TABLE_NAME, columns, null,
                null, COL_PLAYER_ID.name, null, null, null);

        // create distinct list of player-ids used in event players
        if (cursor.moveToFirst()) {
            do {
                long playerId = cursor.getLong(0);
                playerIds.add(playerId);
            } while (cursor.moveToNext());
        }

        // The cursor is closed after all ids have been collected and before any update runs
        // against the same table.
        cursor.close();

        for (long playerid : playerIds) {
            Player player = playerMap.get(playerid);
            if (player != null) {
                TableContent cnttns = new TableContent();
                cnttns.put(COL_PLAYER_NAME, player.getName());
                cnttns.put(COL_PLAYER_EMAIL, player.getEmail());
                // One UPDATE per distinct player covers all of that player's event rows. For
                // example, player 5 in three events gives one statement that changes three rows.
                db.update(TableEventPlayer.TABLE_NAME, cnttns.getContent(), COL_PLAYER_ID.name
                        + "=" + player.getId(), null);
            }
        }
    }

    /**
     * Moves every row, across all events, from one local count type id to another and records the
     * online id. For example, rows with counttypeid 7 become 12 when countTypeIdToConvert is 7 and
     * countTypeIdOnDevice is 12.
     */
    public static void convertEventCountType(SQLiteDatabase db, long countTypeIdToConvert,
                                             long countTypeIdOnDevice, String countTypeOnlineId) {
        TableContent cntns = new TableContent();
        cntns.put(COL_COUNT_TYPE_ONLINE_ID, countTypeOnlineId);
        cntns.put(COL_COUNTTYPE_ID, countTypeIdOnDevice);
        db.update(TableEventPlayer.TABLE_NAME, cntns.getContent(), COL_COUNTTYPE_ID.name
                + " = " + countTypeIdToConvert, null);
    }

    /**
     * Unlike convertEventCountType, this changes only the one row for a given event and player,
     * and it also copies the arrow count and the maximum target points from the bean.
     */
    public static void convertPlayerCountType(SQLiteDatabase db,
                                              long eventIdToConvert, long playerIdToconvert,
                                              CountTypeBean ctyType) {
        // Starts at 1, the same as the column's DEFAULT 1, so a HandlingException from the bean
        // still leaves a usable value.
        int arrow2Target = 1;
        try {
            arrow2Target = ctyType.getArrow2Target();
        } catch (HandlingException e) {
            e.printStackTrace();
        }

        TableContent cntns = new TableContent();
        cntns.put(COL_COUNT_TYPE_ONLINE_ID, ctyType.getOnlineID());
        cntns.put(COL_COUNT_TYPE_OBJECT_ID, ctyType.getObjectId());
        cntns.put(COL_COUNTTYPE_ID, ctyType.getId());
        cntns.put(COL_ARROW_2_TARGET, arrow2Target);
        cntns.put(COL_MAX_TARGET_POINTS, ctyType.getMaxTargetPoints());
        db.update(TableEventPlayer.TABLE_NAME, cntns.getContent(), COL_EVENT_ID.name
                + " = " + eventIdToConvert + " and " + COL_PLAYER_ID.name + " = "
                + playerIdToconvert, null);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void updInsDelObject(SQLiteDatabase db, ParseObject tblObject) {
        // Callers must pass a PTEventPlayer; any other ParseObject makes this cast throw
        // ClassCastException.
        PTEventPlayer ptEventPlayer = (PTEventPlayer) tblObject;
        if (ptEventPlayer.isStatusDeleted()) {
            // A deletion is applied only when the object resolves to a local player id above zero.
            // The row is removed by cloud object id, and its results are removed by the local
            // event and player pair.
            if (ptEventPlayer.getLocalPlayerId() > 0) {
                db.delete(TABLE_NAME, COL_OBJECT_ID.name + " = '" + ptEventPlayer.getObjectId() + "'",
                        null);
                db.delete(
                        "eventresult",
                        TableEventResult.COL_EVENT_ID.name
                                + " = "
                                + ptEventPlayer.getLocalEventId()
                                + " and "
                                + TableEventResult.COL_PLAYER_ID.name
                                + " = "
                                + ptEventPlayer.getLocalPlayerId(), null);
            }
        } else {
            TableContent cnt = new TableContent();
            // getUpdatedAt must be set on downloaded objects; a null value would throw
            // NullPointerException here.
            cnt.put(COL_UPDSTMP, ptEventPlayer.getUpdatedAt().getTime());
            cnt.put(COL_PLAYER_NAME, ptEventPlayer.getPlayerName());
            cnt.put(COL_PLAYER_EMAIL, ptEventPlayer.getPlayerMail());
            cnt.put(COL_COUNT_TYPE_ONLINE_ID, ptEventPlayer.getCountTypeOnlineID());
            cnt.putPointer(COL_COUNT_TYPE_OBJECT_ID, ptEventPlayer.getCountType());
            cnt.put(COL_ARROW_2_TARGET, ptEventPlayer.getArrowToTarget());
            cnt.put(COL_MAX_TARGET_POINTS, ptEventPlayer.getMaxTargetPoints());
            // The row is marked as updated, so it matches the cloud state and is not treated as a
            // local change.
            cnt.putSyncStatus(ESyncStatus.STATUS_UPDATED);

            // A count type that has no local id is stored as -1, because the column is declared
            // not null.
            if (ptEventPlayer.getLocalCountTypeId() > 0) {
                cnt.put(COL_COUNTTYPE_ID, ptEventPlayer.getLocalCountTypeId());
            } else {
                cnt.put(COL_COUNTTYPE_ID, -1);
            }

            cnt.put(COL_PLAYER_ID, ptEventPlayer.getLocalPlayerId());
            cnt.put(COL_EVENT_ID, ptEventPlayer.getLocalEventId());

            // Scores are written only when both conditions hold. With a sum of 0 or no kill
            // counts, an update keeps the scores already stored and an insert leaves the score
            // columns empty.
            if (ptEventPlayer.getSumPoints() > 0 && ptEventPlayer.getKillCounts() != null) {
                cnt.put(COL_SUM_POINTS, ptEventPlayer.getSumPoints());
                cnt.put(COL_KILL_COUNTS, ptEventPlayer.getKillCounts());
                cnt.put(COL_KILL_VALUE, ptEventPlayer.getKillValue());
            }

            cnt.put(COL_COORD_XY, ptEventPlayer.getCoordXYAmount());
            cnt.putPointer(COL_BA_PROFILE_OBJECT_ID, ptEventPlayer.getBowArrProfileObjectId());
            cnt.put(COL_BOW_TYPE_ID, ptEventPlayer.getBowTypeId());
            cnt.put(COL_TOURNAMENT_STATUS, ptEventPlayer.getTournamentStatus());
            cnt.putPointer(COL_TOURNAMENT_USER_ID, ptEventPlayer.getTournamentUser());

            // The row is matched by cloud object id. A count of 0 means no local row holds that id
            // yet, so the code falls through to an insert.
            int count = db.update(TABLE_NAME, cnt.getContent(), COL_OBJECT_ID.name + " = '"
                    + tblObject.getObjectId() + "'", null);

            if (count == 0) {
                // The object id is added only for the insert; the update above already matched on
                // it.
                cnt.put(COL_OBJECT_ID, ptEventPlayer.getObjectId());
                db.insert(TABLE_NAME, null, cnt.getContent());
            }

            // Results are handled after the player row exists. Each result gets the local event
            // and player ids, plus a target id looked up through the player's location, before
            // TableEventResult applies it.
            TableEventResult dbEventResult = new TableEventResult();
            for (PTEventResult ptEventResult : ptEventPlayer.getEventResults()) {
                ptEventResult.setLocalEventId(ptEventPlayer.getLocalEventId());
                ptEventResult.setLocalPlayerId(ptEventPlayer.getLocalPlayerId());
                ptEventResult.setLocalTargetId(dbEventResult.findLocalTargetID(db, ptEventResult,
                        ptEventPlayer.getLocalLocationId()));
                dbEventResult.updInsDelObject(db, ptEventResult);
            }
        }
    }

    @Override
    public void updUploadSuccess(SQLiteDatabase db, ParseObject tblObject, String syncStat) {
        PTEventPlayer ptEventPlayer = (PTEventPlayer) tblObject;
        // Without an update time the upload counts as failed, so neither this row nor its results
        // are changed.
        if (ptEventPlayer.getUpdatedAt() == null) {
            // upload was not successful
            return;
        }

        // A deleted entry whose upload is confirmed is removed locally, matched by event and
        // player ids.
        if (CloudSync.SYNC_STATUS_UPDATED.equalsIgnoreCase(syncStat) &&
                ptEventPlayer.isStatusDeleted()) {
            db.delete(TABLE_NAME, COL_EVENT_ID.name + " = " + ptEventPlayer.getLocalEventId()
                    + " and " + COL_PLAYER_ID.name + " = " + ptEventPlayer.getLocalPlayerId(), null);
        } else {
            // Other outcomes store the cloud object id, timestamp and status. The row is matched
            // by event and player, because a newly uploaded row has no object id locally until
            // this update.
            TableContent cnt = new TableContent();
            cnt.put(COL_UPDSTMP, ptEventPlayer.getUpdatedAt().getTime());
            cnt.put(COL_OBJECT_ID, ptEventPlayer.getObjectId());
            cnt.put(COL_SYNC_STAT, syncStat);

            db.update(TABLE_NAME, cnt.getContent(), COL_EVENT_ID.name
                    + " = " + ptEventPlayer.getLocalEventId() + " and " + COL_PLAYER_ID.name
                    + " = " + ptEventPlayer.getLocalPlayerId(), null);
        }

        // Runs in both branches, so the results always get the same sync status as their player
        // row.
        TableEventResult dbEventResult = new TableEventResult();
        for (PTEventResult ptEventResult : ptEventPlayer.getEventResults()) {
            ptEventResult.setLocalPlayerId(ptEventPlayer.getLocalPlayerId());
            ptEventResult.setLocalEventId(ptEventPlayer.getLocalEventId());
            dbEventResult.updUploadSuccess(db, ptEventResult,  syncStat);
        }
    }
}
