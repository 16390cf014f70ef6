/*
 * Writes events, the players taking part in them, their per-target results and tournament links
 * into the local SQLite database, and reads a few of them back. The handler keeps one
 * SQLiteDatabase, taken from the Database wrapper, and shares it with its base handler.
 * insertNewEvent writes the event row first and then one eventplayer row per player, keyed by the
 * new event id. That player step looks up the player's count type in a cache and fixes the row's
 * maximum target points from it. The other methods build ContentValues rows through TableContent
 * or delegate to the static helpers of the table classes.
 */
package dpe.belleRen.db.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belleRen.base.constants.ESyncStatus;
import belleRen.base.db.tables.BaseEventComment;
import belleRen.base.db.tables.BaseEventOptions;
import belleRen.base.handler.BaseDBHandler;

import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.ITargetResultBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerImport;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.Target;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.db.BaseDBImpl;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.TableContent;
import dpe.belleRen.db.tables.TableEvent;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TableEventResult;
import dpe.belleRen.db.tables.TableLocation;
import dpe.belleRen.db.tables.TablePlayer;
import dpe.belleRen.db.tables.TableTarget;

import java.util.Iterator;
import java.util.List;

public class EventDBHandler extends BaseDBHandler
{

    /**
     * Tag for the one error log written when a count type carries no stored maximum target points.
     */
    private final String logtag                 = "EVENT_DB_HANDLER";

    private final Context context;
    private final SQLiteDatabase database;
    
    /**
     * The base handler is built on the same SQLiteDatabase, so getIDatabase() and the database
     * field reach one connection. The context is kept only to read the localized message for an
     * invalid count type.
     */
    public EventDBHandler(Database database) {
        super(new BaseDBImpl(database.getSQLiteDatabase()));
        this.context = database.getContext();
        this.database = database.getSQLiteDatabase();
    }
    
    public long insertNewLocation(Location location) {
        return TableLocation.insertNewLocation(database,location);
    }
    
    public long insertNewTarget(Target newTarget) {
        return TableTarget.insertNewTarget(database, newTarget);
    }

    public long insertNewPlayer(Player player) {
        return TablePlayer.insertNewPlayer(database,player);
    }

    /**
     * Inserts the event row, then a player row for each player in the map using the id SQLite
     * returned. Nothing here opens a transaction. If a player has an unknown count type, the
     * HandlingException propagates after the event row and any earlier player rows are already
     * stored.
     */
    public long insertNewEvent(EventBean event, PlayerSortMap playerMap) throws HandlingException {
        TableContent content = new TableContent();

        content.put(TableEvent.COL_NAME, event.getEventName());
        content.put(TableEvent.COL_LOCATION_ID, event.getLocationId());
        content.put(TableEvent.COL_INSSTMP, event.getInsstmp());
        content.put(TableEvent.COL_LOCATION_ONLINE_ID, event.getLocationOnlineID());
        content.put(TableEvent.COL_OBJECT_ID, event.getObjectId());
        content.put(TableEvent.COL_DATE, event.getDate());
        // The count-type online id is written only when it is non-null and non-empty; otherwise
        // the column is left out of the insert.
        if (event.getEventCountTypeOnlineID()!=null && !event.getEventCountTypeOnlineID().isEmpty())
            content.put(TableEvent.COL_EVENT_COUNTTYPE_ONLINEID, event.getEventCountTypeOnlineID());
        content.put(TableEvent.COL_PARCOURS_VISIT_ID, event.getParcoursVisitID());
        content.put(TableEvent.COL_TYPE, event.getEventType().getId());
        content.putList(TableEvent.COL_TAG, event.getTags());

        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is used
        // as the event id of every player row below.
        long _return = database.insert("event", null, content.getContent());
        Log.d("DATABASE", "Inserted Event: " + event.getEventName() + " - ID " + _return);

        // With a null map only the event row is written.
        if(playerMap != null) {
            Iterator<Player> it = playerMap.getIterator();
            while (it.hasNext()) {
                insertNewEventPlayer(_return,it.next());
            }
        }

        return _return;
    }

    /**
     * Builds one eventplayer row for a live player. The maximum target points come from the
     * player's count type, read from the cache that ArchContext keeps per database, so that cache
     * must hold the player's count type id.
     */
    private long insertNewEventPlayer(long eventID, Player player) throws HandlingException
    {
        TableContent content = new TableContent();

        content.put(TableEventPlayer.COL_EVENT_ID, eventID);
        content.put(TableEventPlayer.COL_PLAYER_ID, player.getId());
        content.put(TableEventPlayer.COL_PLAYER_NAME, player.getName());
        content.put(TableEventPlayer.COL_PLAYER_EMAIL, player.getEmail());
        content.put(TableEventPlayer.COL_COUNTTYPE_ID, player.getCountTypeID());
        content.put(TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID, player.getCountTypeOnlineID());
        content.put(TableEventPlayer.COL_COUNT_TYPE_OBJECT_ID, player.getCountTypeObjectID());
        content.put(TableEventPlayer.COL_TOURNAMENT_USER_ID, player.getTournamentUserID());
        // The profile object id and bow type are stored only when a profile with a bow type is
        // present, so a profile without a bow type adds neither column.
        if (player.getBowArrowProfile() != null && player.getBowArrowProfile().getBowTypeId() != null) {
            content.put(TableEventPlayer.COL_BA_PROFILE_OBJECT_ID, player.getBowArrowProfile().getObjectId());
            content.put(TableEventPlayer.COL_BOW_TYPE_ID, player.getBowArrowProfile().getBowTypeId().getId());
        }
        // get maxpoints out of cache
        CountTypeBean ct = ArchContext.getCountTypeMap(database).get(player.getCountTypeID());

        // An unknown count type id aborts the insert before anything is written for this player.
        // The exception's user info is the localized message followed by the player's name.
        if(ct == null) {
            // this shouldn't happen
            HandlingException ex = new HandlingException("Invalid CountType: " + player.getCountTypeID() + "," + player.getCountTypeOnlineID());
            ex.setUserInfo(context.getString(R.string.Exception_invalidCountType) + player.getName());
            throw ex;
        } else {
            content.put(TableEventPlayer.COL_ARROW_2_TARGET, player.getArrow2Target());

            // A player shooting a different number of arrows per target than the count type
            // defines gets a maximum scaled by their own arrow count, which is also written back
            // into the Player. For example, calcMaxTargetPoints 20 and 3 arrows gives 60.
            if(player.getArrow2Target() != ct.getArrow2Target()) {
                player.setMaxPointsTarget(
                    ct.calcMaxTargetPoints() * player.getArrow2Target()
                );
                content.put(TableEventPlayer.COL_MAX_TARGET_POINTS, player.getMaxPointsTarget());
            } else {
                // normal behavior
                if(ct.getMaxTargetPoints() > 0) {
                    // get global maxTargetPoints out of the CountTyp
                    content.put(TableEventPlayer.COL_MAX_TARGET_POINTS, ct.getMaxTargetPoints());
                } else {
                    // very old behavior - to be compatible
                    Log.e(logtag, "Very old behavior - Needed to calc max target for: " + ct.getName());
                    // Count types without a stored maximum (0 or less) fall back to calculating
                    // the maximum for a single target.
                    content.put(TableEventPlayer.COL_MAX_TARGET_POINTS, ct.calcMaxTargetPoints());
                }
            }
        }

        // Returns the eventplayer row id, or -1 if SQLite rejects the insert.
        return database.insert("eventplayer", null, content.getContent());
    }

    /**
     * Inserts a player row from imported data. Here the arrow count and maximum target points are
     * taken from the import as they are, with no count-type lookup, so nothing is thrown for an
     * unknown count type.
     */
    public long insertNewEventPlayer(long eventID, PlayerImport player, boolean isTournament) {
        TableContent content = new TableContent();

        content.put(TableEventPlayer.COL_EVENT_ID, eventID);
        content.put(TableEventPlayer.COL_PLAYER_ID, player.getId());
        content.put(TableEventPlayer.COL_PLAYER_NAME, player.getName());
        content.put(TableEventPlayer.COL_PLAYER_EMAIL, player.getEmail());
        content.put(TableEventPlayer.COL_COUNTTYPE_ID, player.getCountTypeID());
        // An empty or null count-type online id is not written.
        if (player.getCountTypeOnlineID()!=null && !player.getCountTypeOnlineID().isEmpty())
            content.put(TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID, player.getCountTypeOnlineID());
        content.put(TableEventPlayer.COL_ARROW_2_TARGET, player.getArrow2Target());
        content.put(TableEventPlayer.COL_MAX_TARGET_POINTS, player.getMaxPointsTarget());
        // An imported row that already has an object id is flagged as updated for the sync,
        // instead of being left at the table's default status.
        if (player.getObjectID()!=null && !player.getObjectID().isEmpty()) {
            content.put(TableEventPlayer.COL_OBJECT_ID, player.getObjectID());
            content.putSyncStatus(ESyncStatus.STATUS_UPDATED);
        }
        // Only tournament imports set the tournament status column, and they always set it to "L".
        if (isTournament) {
            content.put(TableEventPlayer.COL_TOURNAMENT_STATUS, "L");
        }

        long result = database.insert("eventplayer", null, content.getContent());
        return result;
    }

    /**
     * Deletes the player's row for the event, then that player's event comments. The comment
     * delete goes through the base handler's IDatabase rather than the raw SQLiteDatabase.
     */
    public void deleteEventPlayer(long playerID, long eventID) {
        database.delete("eventplayer",
                TableEventPlayer.COL_EVENT_ID.name + " = ? AND " +
                        TableEventPlayer.COL_PLAYER_ID.name + " = ? ",
                new String[]{String.valueOf(eventID), String.valueOf(playerID)});
        BaseEventComment eventComment = new BaseEventComment();
        eventComment.delete(getIDatabase(), eventID, playerID);
    }

    /**
     * Stores one result of a player on a target. The arrow number, kill zone, points and result
     * type come from the bean's DB accessors, and the target name is stored alongside the target
     * id and index.
     */
    public long insertNewEventResult(long eventID, long playerID, long targetID, long targetIndex, String targetName, ITargetResultBean event) {
        TableContent content = new TableContent();
        content.put(TableEventResult.COL_EVENT_ID, eventID);
        content.put(TableEventResult.COL_PLAYER_ID, playerID);
        content.put(TableEventResult.COL_TARGET_ID, targetID);
        content.put(TableEventResult.COL_TARGETINDEX, targetIndex);
        content.put(TableEventResult.COL_ARROW_NR, event.getArrowIdxForDB());
        content.put(TableEventResult.COL_KILL, event.getZoneIdxForDB());
        content.put(TableEventResult.COL_POINTS, event.getPoints());
        content.put(TableEventResult.COL_RESULT_TYPE, event.getResultType());
        content.put(TableEventResult.COL_TARGET_NAME, targetName);
        if (event.getObjectID()!=null && !event.getObjectID().isEmpty())
            content.put(TableEventResult.COL_OBJECT_ID, event.getObjectID());

        // Only TargetResult beans carry hit coordinates, the kill image and potential points.
        // Other ITargetResultBean types leave these columns out.
        if(event instanceof TargetResult) {
            content.put(TableEventResult.COL_COORD_X, ((TargetResult) event).getX());
            content.put(TableEventResult.COL_COORD_Y, ((TargetResult) event).getY());
            content.put(TableEventResult.COL_KILL_IMAGE, ((TargetResult) event).getKillImageId());
            content.put(TableEventResult.COL_POTENTIAL_POINTS, ((TargetResult) event).getPotPoints());
        }

        long id = database.insert("eventresult", null, content.getContent());
        Log.d("DATABASE","Inserted EventResult for player id: " + playerID + " on target: "+ targetID +" - ID " + id);
        return id;
    }

    public void insertEventOption(EventBean bean){
        new BaseEventOptions().insertEventOptions(getIDatabase(), bean.getEventId(), bean.getTournamentConfig());
    }

    /**
     * Stores the tournament, round and group object ids on the event row whose id matches eventId.
     */
    public void updateEventWithTournamentObjectId(Long eventId, String objectId, String objectIdRound, String objectIdGrp) {
        TableContent content = new TableContent();
        content.put(TableEvent.COL_TOURNAMENT_ID, objectId);
        content.put(TableEvent.COL_TOURNAMENT_ROUND_ID, objectIdRound);
        content.put(TableEvent.COL_TOURNAMENT_GROUP_ID, objectIdGrp);
        database.update("event", content.getContent(), TableEvent.COL_ID.name + " = " + eventId, null);
    }

    /**
     * Looks up events by location online id and insert timestamp, newest id first, and returns the
     * location id of the first match. It returns 0 when no event matches.
     */
    public long isEventExisting(String locationOnlineID, long insstmp) {
        Cursor cursor = database.query("event", new String[]{TableEvent.COL_LOCATION_ID.name}, TableEvent.COL_LOCATION_ONLINE_ID.name + " = ? AND " + TableEvent.COL_INSSTMP.name + " = ?",
                new String[]{locationOnlineID, String.valueOf(insstmp)}, null, null, TableEvent.COL_ID.name + " desc");
        long locationId = 0;

        if(cursor.moveToFirst()) {
            locationId = cursor.getLong(0);
        }

        cursor.close();
        return locationId;
    }

    /**
     * The join matches event results to the location's targets by target index. Each matching
     * result then gets its own single-row update, so a result whose index has no target at that
     * location keeps its old target id.
     */
    public void mapEventResultToTarget(long eventID, long locationID) {
        // point each result of the event to the location's target with the same index
        String  command = "SELECT eventresult."+TableEventResult.COL_ID.name
                + ",target."+TableTarget.COL_ID.name
                + " FROM eventresult,target"
                + " WHERE target." + TableTarget.COL_INDEX.name + " = " + TableEventResult.COL_TARGETINDEX.name
                + " AND eventresult." + TableEventResult.COL_EVENT_ID.name + " = ?"
                + " AND " + TableTarget.COL_LOCATION_ID.name + " = ?";

        Cursor cursor = database.rawQuery(command, new String[]{String.valueOf(eventID), String.valueOf(locationID)});

        if(cursor.moveToFirst()) {
            do{
                int id      = cursor.getInt(0);
                int targetId= cursor.getInt(1);

                ContentValues args = new ContentValues();
                args.put(TableEventResult.COL_TARGET_ID.name, targetId);
                // The row id and target id are read with getInt, so values beyond the int range
                // would be truncated before the update.
                database.update("eventresult", args, TableEventResult.COL_ID.name +" = " + id, null);
            }while (cursor.moveToNext());
        }
        cursor.close();
    }

    public int loadLastTargetIndexOfEvent(long eventId) {
        return TableEventResult.loadLastTargetIndexOfEvent(database,eventId);
    }

    public List<Target> loadAllTargetOfLocation(long locationId) {
        return TableTarget.loadAllTargetOfLocation(database,locationId);
    }

    public PlayerSortMap loadAllPlayers(boolean isFavorite, long eventId) {
        return TablePlayer.loadAllPlayers(database,isFavorite,eventId);
    }

    /**
     * Stores the player id string on the event row with the given id, unchanged.
     */
    public void updateEventWithPlayerIDs(long objectId, String playerIds) {
        TableContent content = new TableContent();
        content.put(TableEvent.COL_EVENT_PLAYER_IDs, playerIds);
        database.update("event", content.getContent(), TableEvent.COL_ID.name + " = " + objectId, null);
    }
    
    /**
     * Saves a player's final sum, kill counts and kill value on their eventplayer row, together
     * with the tournament status and the sync flags that CloudSync derives from sync_status.
     */
    public void confirmEventPlayerResult(long eventId, Player player, long sync_status, String tournamentStatus) {
        TableContent content = new TableContent();
        content.put(TableEventPlayer.COL_TOURNAMENT_STATUS, tournamentStatus);
        content.put(TableEventPlayer.COL_SUM_POINTS, player.getCurrentPoints());
        content.put(TableEventPlayer.COL_KILL_COUNTS, player.getKillCounts().getKillCounts());
        content.put(TableEventPlayer.COL_KILL_VALUE, player.getKillCounts().getKillValue());
        CloudSync.addUpdateFlags(content, sync_status);
        database.update("eventplayer", content.getContent(),
                TableEventPlayer.COL_EVENT_ID.name + " = ? AND " +
                        TableEventPlayer.COL_PLAYER_ID.name + " = ? ",
                new String[]{String.valueOf(eventId), String.valueOf(player.getId())});

        // The in-memory Player gets the new status only after the update call has returned.
        player.setTournamentStatus(tournamentStatus);
    }

    /**
     * The new type is written as given, unlike insertNewEvent, which stores the id of the event
     * type enum.
     */
    public void updateEventType(Long objectId, String newEventType) {
        TableContent content = new TableContent();
        content.put(TableEvent.COL_TYPE, newEventType);
        database.update("event", content.getContent(), TableEvent.COL_ID.name + " = " + objectId, null);
    }
}
