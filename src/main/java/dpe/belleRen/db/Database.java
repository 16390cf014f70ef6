/*
 * Holds a single shared SQLite handle and runs the app's reads and writes for players, groups,
 * locations, targets, count types, events, results, parcours and sync bookkeeping. init must run
 * once with a Context; it opens a writable database through DatabaseHelper and wraps it in a
 * BaseDBImpl, and getInstance returns null before that. Each method works on that shared handle,
 * either with SQL built from the table classes' column constants or by delegating to the Table*
 * and Base* helpers. Many writes to result, player or comment rows also stamp the owning event and
 * eventplayer rows, often with one shared timestamp, so those rows carry the change as well. The
 * reset methods empty tables and zero their syncStat timestamps.
 */
package dpe.belleRen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belleRen.base.bean.BowArrowProfile;
import belleRen.base.bean.EventChangeLog;
import belleRen.base.bean.chart.TargetIndexAdvResponse;
import belleRen.base.bean.countType.BaseCountTypeDtlBean;
import belleRen.base.bean.countType.CountTypeStatBean;
import belleRen.base.bean.event.BaseEventBean;
import belleRen.base.bean.event.EventComment;
import belleRen.base.bean.event.EventTrackTarget;
import belleRen.base.constants.ESyncStatus;
import belleRen.base.db.tables.BaseBowArrowProfile;
import belleRen.base.db.tables.BaseEvent;
import belleRen.base.db.tables.BaseEventChangeLog;
import belleRen.base.db.tables.BaseEventComment;
import belleRen.base.db.tables.BaseEventOptions;
import belleRen.base.db.tables.BaseEventResult;
import belleRen.base.db.tables.BaseEventTrack;
import belleRen.base.db.tables.BaseLocationTarget;
import belleRen.base.interfaces.IBaseColumn;

import dpe.belleRen.ArchContext;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.CountTypeGroupBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.PTNotification;
import dpe.belleRen.bean.ParcoursFeatures;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerEventStatBean;
import dpe.belleRen.bean.PlayerGroup;
import dpe.belleRen.bean.PlayerResultStatBean;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.bean.Target;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.bean.TargetResultAdvanced;
import dpe.belleRen.bean.TargetResultAdvancedResp;
import dpe.belleRen.bean.TrackData;
import dpe.belleRen.db.tables.TableCountKillZoneNames;
import dpe.belleRen.db.tables.TableCountType;
import dpe.belleRen.db.tables.TableCountTypeGrp;
import dpe.belleRen.db.tables.TableEvent;
import dpe.belleRen.db.tables.TableEventChangeLog;
import dpe.belleRen.db.tables.TableEventComment;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TableEventResult;
import dpe.belleRen.db.tables.TableEventTarget;
import dpe.belleRen.db.tables.TableEventTrack;
import dpe.belleRen.db.tables.TableGroup;
import dpe.belleRen.db.tables.TableGroupPlace;
import dpe.belleRen.db.tables.TableLocation;
import dpe.belleRen.db.tables.TableNotification;
import dpe.belleRen.db.tables.TableParcours;
import dpe.belleRen.db.tables.TableParcoursOwner;
import dpe.belleRen.db.tables.TablePlayer;
import dpe.belleRen.db.tables.TablePointInterest;
import dpe.belleRen.db.tables.TableSyncStat;
import dpe.belleRen.db.tables.TableTarget;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.dialog.ParcoursFilter;
import dpe.belleRenCloud.interfaces.IPTPointInterest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// Database operations
public class Database {

    /**
     * Kept after construction so that openDB can ask it again for a writable database once closeDB
     * has closed the current one.
     */
    private DatabaseHelper dbHelper;

    /**
     * The one instance, created lazily by init. It stays null until init runs, so getInstance
     * callers must not run earlier.
     */
    private static Database mInstance = null;
    /**
     * The handle every query and update in this class goes through. openDB replaces it, and
     * closeDB closes it without clearing the field.
     */
    private SQLiteDatabase database;
    /**
     * Wrapper over the same handle, handed to the Base* helpers. openDB rebuilds it together with
     * database so both always refer to the same connection.
     */
    private BaseDBImpl databaseQuery;
    private Context context;

    /**
     * Tag used for Log output and for HandlingException.transferException reports from this class.
     */
    private final String LOGTAG = "DATABASE";

    /**
     * Opens the writable database at construction, so creating the singleton already triggers
     * whatever getWritableDatabase does on a first open.
     */
    private Database(Context context) {
        this.context = context;
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
        databaseQuery = new BaseDBImpl(database);
    }


    /**
     * Only the first call creates the instance. Later calls ignore the context they pass and
     * return the existing object.
     */
    public static Database init(Context context) {
        if (mInstance == null) {
            mInstance = new Database(context);
        }
        return mInstance;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns null until init has been called once.
     */
    public static Database getInstance() {
        return mInstance;
    }

    /**
     * Exposes the raw handle. Callers that keep it see a closed handle after closeDB, and a stale
     * one after openDB replaces the field.
     */
    public SQLiteDatabase getSQLiteDatabase() {
        return database;
    }


    /**
     * Asks the helper for a writable database again and rebuilds the query wrapper. An
     * IllegalStateException is reported through HandlingException.transferException instead of
     * being thrown, which leaves the previous handles in place.
     */
    public void openDB() {
        try {
            database = dbHelper.getWritableDatabase();
            databaseQuery = new BaseDBImpl(database);
        } catch (IllegalStateException se) {
            new HandlingException(se).transferException(LOGTAG, "DBo", "try open db");
        }
    }

    /**
     * Closes the handle but keeps the reference. Every later method fails until checkDB or openDB
     * runs.
     */
    public void closeDB() {
        database.close();
    }

    /**
     * Reopens only when the current handle reports it is closed, so it is cheap to call before a
     * batch of work.
     */
    public void checkDB() {
        boolean open = database.isOpen();
        if (!open) openDB();
    }

    /**
     * Delegates to TableSyncStat, which decides from the syncStat table whether a first full sync
     * is still due.
     */
    public boolean needInitialSync() {
        return TableSyncStat.needInitialSync(database);
    }

    public List<GroupPlace> loadGroupPlace(String groupPlaceName, boolean ownGroup) {
        return TableGroupPlace.loadGroupPlace(database, groupPlaceName, ownGroup);
    }

    public long insertNewPlayer(Player player) {
        return TablePlayer.insertNewPlayer(database, player);
    }


    /**
     * Returns the id of an existing player with exactly this email, or inserts a new row when none
     * matches. A null email throws android.database.SQLException before any query. Example: if the
     * email is already stored under id 7, the method returns 7 and inserts nothing.
     */
    public long insertNewPlayerCheckMail(Player player) {
        long result = 0;
        if (player.getEmail() == null) {
            throw new SQLException("No email  is given!");
        } else {
            // The email is bound as a selection argument rather than concatenated, so quotes in
            // the address need no escaping.
            Cursor cursor = database.query("players",
                    new String[]{TablePlayer.COL_ID.name},
                    TablePlayer.COL_EMAIL.name + " = ?", new String[]{player.getEmail()}, null, null, null);
            // Only the first matching row is read, so with duplicate emails one of their ids is
            // returned.
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
            // A found id of 0 or less counts as "not found" and falls through to a normal insert.
            if (result > 0) {
                return result;
            }
        }
        // Reached only for a non-null email with no positive matching id.
        result = insertNewPlayer(player);
        return result;
    }


    /**
     * Writes name, sex, email, count type and sort index to the player's row by id. It returns
     * false, and skips all eventplayer work, unless exactly one row changed. With updEventPlayer
     * set, name and email are then copied into the player's eventplayer rows and each owning event
     * is stamped.
     */
    public boolean updatePlayer(Player player, boolean updEventPlayer) {
        TableContent values = new TableContent();
        values.put(TablePlayer.COL_NAME, player.getName());
        values.put(TablePlayer.COL_SEX, player.getSex());
        values.put(TablePlayer.COL_EMAIL, player.getEmail());
        values.put(TablePlayer.COL_COUNT_TYPE_ID, player.getCountTypeID());
        values.put(TablePlayer.COL_SORT_INDEX, player.getSortIndex());


        // The update must hit exactly one row: zero means the id is unknown, and any other count
        // is also treated as failure.
        long rc = database.update("players", values.getContent(), TablePlayer.COL_ID.name + " = " + player.getId(), null);
        if (rc != 1) {
            Log.e(LOGTAG, "Could not update player " + player.getId());
            return false;
        }

        if (updEventPlayer) {
            // Each eventplayer row links the player to one event, and column 1 carries that
            // event's id for the second update.
            Cursor cursor = database.query("eventplayer", new String[]{TableEventPlayer.COL_ID.name, TableEventPlayer.COL_EVENT_ID.name}, TableEventPlayer.COL_PLAYER_ID.name + " = " + player.getId(), null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // Taken per row, so the eventplayer and event updates for one row share a
                    // timestamp, while different rows may differ by a few milliseconds.
                    long actTimestmp = System.currentTimeMillis();
                    long eventplayerID = cursor.getLong(0);
                    long eventID = cursor.getLong(1);
                    values = new TableContent();
                    values.put(TableEventPlayer.COL_PLAYER_EMAIL, player.getEmail());
                    values.put(TableEventPlayer.COL_PLAYER_NAME, player.getName());
                    TableEventPlayer.addUpdateFlags(values, actTimestmp);
                    // Rows that carry a tournament user id are excluded, so they keep the name and
                    // email stored when they were created.
                    database.update("eventplayer", values.getContent(), TableEventPlayer.COL_ID.name + " = " + eventplayerID + " and " + TableEventPlayer.COL_TOURNAMENT_USER_ID.name + " is null", null);

                    values = new TableContent();
                    TableEventPlayer.addUpdateFlags(values, actTimestmp);
                    // The event row is stamped even when the eventplayer update above matched
                    // nothing because of the tournament condition.
                    database.update("event", values.getContent(), TableEvent.COL_ID.name + " = " + eventID, null);


                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return true;
    }

    /**
     * Moves every event participation of ppOld to newPL. The eventplayer rows get the new id and
     * name (and the email when one is set), and that player's comments and results in the same
     * events are re-pointed to the new id. Update flags are attached only when the emails differ,
     * or when either email is null.
     */
    public void replacePlayer(Player ppOld, Player newPL) {
        long actTimestmp = System.currentTimeMillis();

        // events only need a sync update when the mail address changes
        boolean updEvent = !(newPL.getEmail() != null && ppOld.getEmail() != null && newPL.getEmail().contentEquals(ppOld.getEmail()));
        TableContent eventPlValues = new TableContent();
        TableContent eventValues = new TableContent();
        TableContent eventResValues = new TableContent();
        TableContent eventCommValues = new TableContent();
        // A null new email is not written, so the eventplayer row keeps whatever email it already
        // held.
        if (newPL.getEmail() != null) {
            eventPlValues.put(TableEventPlayer.COL_PLAYER_EMAIL, newPL.getEmail());
        }

        eventPlValues.put(TableEventPlayer.COL_PLAYER_NAME, newPL.getName());
        eventPlValues.put(TableEventPlayer.COL_PLAYER_ID, newPL.getId());
        eventResValues.put(TableEventResult.COL_PLAYER_ID, newPL.getId());
        eventCommValues.put(TableEventComment.COL_PLAYER_ID, newPL.getId());
        if (updEvent) {
            TableEventPlayer.addUpdateFlags(eventPlValues, actTimestmp);
            // Comment rows take their flags from CloudSync, while eventplayer and event rows use
            // their own table classes; all three share actTimestmp.
            CloudSync.addUpdateFlags(eventCommValues, actTimestmp);
            TableEvent.addUpdateFlags(eventValues, actTimestmp);
        }

        // Only events reached through an eventplayer row of the old player are visited, so comment
        // and result rows are re-pointed only for those events.
        Cursor cursor = database.query("eventplayer", new String[]{TableEventPlayer.COL_ID.name, TableEventPlayer.COL_EVENT_ID.name}, TableEventPlayer.COL_PLAYER_ID.name + " = " + ppOld.getId(), null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                long eventplID = cursor.getLong(0);
                long eventID = cursor.getLong(1);
                database.update("eventplayer", eventPlValues.getContent(), TableEventPlayer.COL_ID.name + " = " + eventplID, null);

                // Limited to this event and the old player id, so comments of other players in the
                // same event keep their owner.
                database.update(TableEventComment.TABLE_NAME, eventCommValues.getContent(), TableEventComment.COL_EVENT_ID.name() + " = " + eventID + " and " + TableEventComment.COL_PLAYER_ID.name() + " = " + ppOld.getId(), null);
                database.update("eventresult", eventResValues.getContent(), TableEventResult.COL_EVENT_ID.name + " = " + eventID + " and " + TableEventResult.COL_PLAYER_ID.name + " = " + ppOld.getId(), null);
                if (updEvent) {
                    // The event row is stamped only when updEvent is set, because eventValues
                    // holds nothing but those flags.
                    database.update("event", eventValues.getContent(), TableEvent.COL_ID.name + " = " + eventID, null);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }


    public void insertNewNotification(PTNotification notification) {
        TableNotification.insertNewNotification(database, notification);
    }

    public List<PTNotification> loadAllNotifications() {
        return TableNotification.loadAllNotificatons(database);
    }


    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; the result
     * is logged in either case.
     */
    public long insertNewGroup(PlayerGroup grp) {
        ContentValues values = new ContentValues();
        values.put("name", grp.getName());
        long result = database.insert("groups", null, values);
        Log.d(LOGTAG, "Inserted group: " + grp.getName() + " - ID " + result);
        return result;
    }

    /**
     * Updates the name by id and reports success only when exactly one row changed.
     */
    public boolean updateGroup(PlayerGroup pg) {
        ContentValues values = new ContentValues();
        values.put("name", pg.getName());
        long rc = database.update("groups", values, "id = " + pg.getId(), null);
        if (rc != 1) {
            Log.e(LOGTAG, "Could not update group " + pg.getId());
            return false;
        }
        return true;
    }

    /**
     * Adds or removes one grptopl row linking player pplID to group grpID. When adding, the
     * insert's row id is only logged and true is returned regardless. When removing, the result is
     * true only if exactly one mapping row was deleted.
     */
    public boolean handlePlayer2GroupMapping(long grpID, long pplID, boolean add) {
        if (add) {
            ContentValues values = new ContentValues();
            values.put("grpid", grpID);
            values.put("plid", pplID);
            long result = database.insert("grptopl", null, values);
            Log.d(LOGTAG, "Inserted group mapping - ID " + result);
            return true;

        } else {
            int rc = database.delete("grptopl", "plid = " + pplID + " and grpid = " + grpID, null);
            return (1 == rc);

        }


    }


    public long insertNewLocation(Location loc) {
        return TableLocation.insertNewLocation(database, loc);
    }


    /**
     * Unlike insertNewLocation, this path goes through TableLocation's name check and may throw
     * HandlingException back to the caller.
     */
    public long insertNewLocationCheckName(Location newLoc) throws HandlingException {
        return TableLocation.insertNewLocationCheckName(database, newLoc);
    }

    /**
     * Asks the BaseLocationTarget helper, using only the location's id, whether coordinates are
     * stored for it.
     */
    public boolean hasLocationCoordinates(Location loc) {
        return new BaseLocationTarget().hasLocationCoordinates(databaseQuery, loc.getId());
    }

    public boolean updateLocation(Location loc) {
        return TableLocation.updateLocation(database, loc);
    }

    public void updateLocationFeatures(Location loc, ParcoursFeatures features) {
        TableLocation.updateLocationFeatures(database, loc, features);
    }


    public long insertNewTarget(Target target) {
        return TableTarget.insertNewTarget(database, target);
    }


    /**
     * Delegates to BaseEventComment, which decides from the event, player and target index whether
     * to insert or update the comment.
     */
    public void insertOrUpdateComment(Long eventId, Long playerId, Long targetId, int targetIndex, EventComment comment) {
        new BaseEventComment().insertOrUpdateComment(databaseQuery, eventId, playerId, targetId, targetIndex, comment);
    }


    public void insertOrUpdateBAProfile(Long playerId, BowArrowProfile baProfile) {
        new BaseBowArrowProfile().insertOrUpdateProfile(databaseQuery, playerId, baProfile);
    }

    /**
     * Returns the helper's count of deleted profile rows for the player.
     */
    public int deleteBAProfile(Long playerId) {
        return new BaseBowArrowProfile().deleteProfile(databaseQuery, playerId);
    }


    public List<BowArrowProfile> loadBAProfiles(long playerId) {
        return new BaseBowArrowProfile().loadProfiles(databaseQuery, playerId);
    }

    public BowArrowProfile loadBAProfile(long profileId) {
        return new BaseBowArrowProfile().loadBAProfile(databaseQuery, profileId);
    }

    public EventComment loadComment(Long eventId, Long playerId, int targetIndex) {
        return new BaseEventComment().loadComment(databaseQuery, eventId, playerId, targetIndex);
    }


    public boolean updateTarget(Target target) {
        return TableTarget.updateTarget(database, target);
    }

    public Target loadTarget(Long targetId) {
        return TableTarget.loadTarget(database, targetId);
    }


    /**
     * Shifts by offset the index of every target at location locId whose index is at least
     * strtIndex, except exTargetId, in ascending index order, writing each through updateTarget.
     * Example: targets at 3, 4 and 5 with strtIndex 3 and offset +1 end at 4, 5 and 6, which frees
     * index 3 for the excluded target.
     */
    public void updateTargetIndex4Location(long locId, int offset, int strtIndex, long exTargetId) {
        Cursor cursor = database.query("target", TableTarget.getAllColumns(), TableTarget.COL_LOCATION_ID.name + " = " + locId + " and " + TableTarget.COL_INDEX.name + " >= " + strtIndex + " and " + TableTarget.COL_ID.name + " != " + exTargetId, null, null, null, TableTarget.COL_INDEX.name + " asc");
        if (cursor.moveToFirst()) {
            do {
                Target trgt = TableTarget.createBean(cursor);
                // getIndex is unboxed here, so a target row without an index would fail at this
                // point.
                trgt.setIndex(trgt.getIndex().intValue() + offset);
                updateTarget(trgt);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }


    /**
     * Index 0 always holds a dashed entry, so real kill zone names start at position 1 and follow
     * ascending id order.
     */
    public List<String> loadAllCountKillZones() {
        List<String> reStr = new ArrayList<>();
        reStr.add("------");

        // Only ids above 0 are read, so any row with id 0 or below never appears in the list.
        Cursor cursor = database.query("countkillzonename", new String[]{TableCountKillZoneNames.COL_NAME.name}, TableCountKillZoneNames.COL_ID.name + " > 0", null, null, null, TableCountKillZoneNames.COL_ID.name + " asc");
        if (cursor.moveToFirst()) {
            do {
                String str = cursor.getString(0);
                reStr.add(str);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reStr;
    }


    /**
     * Shorthand for the four-argument overload with headerOnly and quick both false.
     */
    public SortMap<Long, CountTypeBean> loadAllCountTypes(boolean selectableOnly, boolean onlyMine) {
        return TableCountType.loadAllCountTypes(database, selectableOnly, onlyMine, false, false);
    }

    public SortMap<Long, CountTypeBean> loadAllCountTypes(boolean selectableOnly, boolean onlyMine, boolean headerOnly, boolean quick) {
        return TableCountType.loadAllCountTypes(database, selectableOnly, onlyMine, headerOnly, quick);
    }

    /**
     * The table method takes headerOnly before the database handle, so the argument order differs
     * from the other count type loaders.
     */
    public SortMap<Long, CountTypeBean> loadAllCountTypesSimilar(boolean headerOnly, CountTypeBean ctBean) {
        return TableCountType.loadAllCountTypesHeaders(headerOnly, database, ctBean);
    }

    public Map<Integer, List<CountTypeBean>> loadAllCountTypesGrouped() {
        return TableCountType.loadAllCountTypesGrouped(database);
    }

    public List<CountTypeGroupBean> loadAllCountTypeGroups() {
        return TableCountTypeGrp.loadAllCountTypeGroups(database);

    }

    public CountTypeBean loadCountTypeByID(long countTypeId) {
        return TableCountType.loadCountTypeByID(countTypeId, database);
    }

    public CountTypeBean loadCountTypeByOnlineID(String OnlineId) {
        return TableCountType.loadCountTypeByOnlineID(OnlineId, database);
    }

    public boolean updateCountType(CountTypeBean countType) {
        return TableCountType.updateCountType(countType, database);
    }

    /**
     * Stores the flag as 1 or 0 and reports success only when exactly one count type row matched.
     */
    public boolean updateCountTypeVisibility(long ctId, boolean visible) {
        ContentValues values = new ContentValues();
        values.put(TableCountType.COL_VISIBLE.name, visible ? 1 : 0);
        long rc = database.update("counttype", values, TableCountType.COL_ID.name + " = " + ctId, null);
        return rc == 1;
    }

    public long insertNewCountType(CountTypeBean countType) {
        return TableCountType.insertNewCountType(countType, database);
    }

    public long insertNewCountKillZone(String kzName) {
        return TableCountKillZoneNames.insertNewCountKillZone(kzName, database);
    }

    /**
     * Writes status letter "C"; loadLastClosedEvent looks events up by the same letter.
     */
    public boolean closeEvent(long eventId) {
        return updateEventStatus(eventId, "C");
    }

    /**
     * Writes status letter "A", which loadAllOpenEvents filters on.
     */
    public boolean reOpenEvent(long eventId) {
        return updateEventStatus(eventId, "A");
    }


    /**
     * Writes only the status column. Unlike markEventforDeletion, it adds no update flags and
     * touches no child rows.
     */
    private boolean updateEventStatus(long eventId, String statusVal) {
        TableContent values = new TableContent();
        values.put(TableEvent.COL_STATUS, statusVal);
        long rc = database.update("event", values.getContent(), TableEvent.COL_ID.name + "=" + eventId, null);
        if (rc != 1) {
            Log.e(LOGTAG, "Could not update event " + eventId);
            return false;
        }
        return true;
    }


    /**
     * Points events from oldLocId to newLocId and its online id, and stamps them with TableEvent's
     * update flags. An evntId above 0 limits the move to that one event; 0 or less moves every
     * event of the old location. The result is true when at least one row changed.
     */
    public boolean moveEventsThrouhgLocations(long oldLocId, long newLocId, String newOID, long evntId) {

        TableContent values = new TableContent();
        values.put(TableEvent.COL_LOCATION_ID, newLocId);
        values.put(TableEvent.COL_LOCATION_ONLINE_ID, newOID);

        TableEvent.addUpdateFlags(values);
        String condition = TableEvent.COL_LOCATION_ID.name + " = " + oldLocId;
        if (evntId > 0) {
            condition = condition + " AND " + TableEvent.COL_ID.name + " = " + evntId;
        }

        int rc = database.update("event", values.getContent(), condition, null);
        return rc >= 1;
    }

    /**
     * Moves every eventplayer row that uses oldCountTypeId to the new local and online count type
     * ids, across all events at once.
     */
    public boolean moveEventPlayersThroughCountTypes(long oldCountTypeId, long newCountTypeId, String newOnlineId) {
        TableContent values = new TableContent();
        values.put(TableEventPlayer.COL_COUNTTYPE_ID, newCountTypeId);
        values.put(TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID, newOnlineId);
        TableEvent.addUpdateFlags(values);
        String condition = TableEventPlayer.COL_COUNTTYPE_ID.name + " = " + oldCountTypeId;
        int rc = database.update("eventplayer", values.getContent(), condition, null);
        return rc >= 1;
    }


    /**
     * Goes through DatabaseTable.update rather than the handle directly. It returns true when at
     * least one player row switched count type.
     */
    public boolean updatePlayersCountTypes(long oldCountTypeId, long newCountTypeId, String newOnlineId) {
        String condition = TablePlayer.COL_COUNT_TYPE_ID.name + " = " + oldCountTypeId;
        TableContent values = new TableContent();
        values.put(TablePlayer.COL_COUNT_TYPE_ID, newCountTypeId);
        values.put(TablePlayer.COL_COUNT_TYPE_ONLINE_ID, newOnlineId);
        int rc = DatabaseTable.update(database, "players", values, condition, null);
        return rc >= 1;
    }


    /**
     * Flags an event as deleted with status "D" instead of removing rows. If the event row is not
     * updated, it returns false before touching any child table. Otherwise all eventplayer, track,
     * result, comment and target rows of the event get the same update flags and timestamp as the
     * event row.
     */
    public boolean markEventforDeletion(long eventId) {
        long actTimestmp = System.currentTimeMillis();
        TableContent values = new TableContent();
        values.put(TableEvent.COL_STATUS, "D");
        TableEvent.addUpdateFlags(values, actTimestmp);
        long rc = database.update("event", values.getContent(), TableEvent.COL_ID.name + "=" + eventId, null);
        if (rc != 1) {
            Log.e(LOGTAG, "Could not update event " + eventId);
            return false;
        }
        // A fresh content object is built so that the child tables receive only the flags and not
        // the status column.
        values = new TableContent();
        TableEvent.addUpdateFlags(values, actTimestmp);
        database.update("eventplayer", values.getContent(), TableEventPlayer.COL_EVENT_ID.name + "=" + eventId, null);
        database.update("eventtrack", values.getContent(), TableEventTrack.COL_EVENT_ID.name + "=" + eventId, null);
        database.update("eventresult", values.getContent(), TableEventResult.COL_EVENT_ID.name + "=" + eventId, null);
        database.update(TableEventComment.TABLE_NAME, values.getContent(), TableEventComment.COL_EVENT_ID.name() + "=" + eventId, null);
        database.update(TableEventTarget.TABLE_NAME, values.getContent(), TableEventTarget.COL_EVENT_ID.name() + "=" + eventId, null);

        return true;
    }


    /**
     * Reads the results of one player on one target index of an event, excluding type 'I', and
     * then deletes exactly those rows by id. The returned array is the only copy left. Stored
     * arrow and kill numbers are one-based and become zero-based indexes, so arrow 1 becomes index
     * 0.
     */
    public TargetResult[] loadAndDeleteEventResult(long eventId, long playerId, long targetIndex) {

        String query = "SELECT " + TableEventResult.COL_ARROW_NR.name + "," + TableEventResult.COL_KILL.name + "," + TableEventResult.COL_POINTS.name + "," + TableEventResult.COL_ID.name + "," + TableEventResult.COL_RESULT_TYPE.name + "," + TableEventResult.COL_KILL_IMAGE.name + "," + TableEventResult.COL_COORD_X.name + "," + TableEventResult.COL_COORD_Y.name + "," + TableEventResult.COL_POTENTIAL_POINTS.name + " FROM eventresult WHERE " + TableEventResult.COL_EVENT_ID.name + " = ? AND " + TableEventResult.COL_PLAYER_ID.name + " = ? AND " + TableEventResult.COL_RESULT_TYPE.name + " != 'I' AND " + TableEventResult.COL_TARGETINDEX.name + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(eventId), String.valueOf(playerId), String.valueOf(targetIndex)});

        // Both arrays are sized from getCount up front, and each loop step advances the cursor
        // once to fill slot i.
        TargetResult[] result = new TargetResult[cursor.getCount()];
        Long[] deleteIDs = new Long[cursor.getCount()];
        for (int i = 0; i < result.length; i++) {
            if (cursor.moveToNext()) {
                result[i] = new TargetResult();
                result[i].setArrowIdx(cursor.getInt(0) - 1);
                result[i].setPointIdx(cursor.getInt(1) - 1);
                result[i].setPoints(cursor.getInt(2));
                result[i].setResultType(cursor.getString(4));
                int killImageId = cursor.getInt(5);
                // Position and potential points are copied only when a kill image id above 0 is
                // stored; otherwise those fields keep the bean's defaults.
                if (killImageId > 0) {
                    result[i].setKillImageId(killImageId);
                    result[i].setX(cursor.getInt(6));
                    result[i].setY(cursor.getInt(7));
                    result[i].setPotPoints(cursor.getInt(8));
                }

                deleteIDs[i] = cursor.getLong(3);
            }
        }
        cursor.close();

        // Deletion runs only after the cursor is closed, one row id at a time through the
        // column-aware deleteEntry.
        for (int i = 0; i < deleteIDs.length; i++) {
            deleteEntry("eventresult", TableEventResult.COL_ID, deleteIDs[i]);
        }

        return result;
    }


    /**
     * Assumes the table's key column is literally named "id". It returns true when at least one
     * row was removed.
     */
    public boolean deleteEntry(String tableName, Long rowId) {
        int rc = database.delete(tableName, "id = " + rowId, null);
        Log.d(LOGTAG, "Deleted entries: " + rc + " in " + tableName);
        return rc >= 1;
    }


    /**
     * Same as the two-argument form, but matches on the given column, so it also works for tables
     * whose key column has another name.
     */
    public boolean deleteEntry(String tableName, IBaseColumn column, Long rowId) {
        int rc = database.delete(tableName, column.name() + " = " + rowId, null);
        Log.d(LOGTAG, "Deleted entries: " + rc + " in " + tableName);
        return rc >= 1;
    }

    public PlayerSortMap loadAllPlayers(boolean nativeOrder, long selCountTypeId) {
        return TablePlayer.loadAllPlayers(database, nativeOrder, selCountTypeId);
    }

    /**
     * Splits all players with id above 0, in name order, into three caller-owned lists that are
     * appended to, not cleared. Players with an email go to favorites or plsWithMail depending on
     * the favorite flag. Players without an email go to plsWithoutMail whether or not they are
     * favorites.
     */
    public void loadAllPlayers(List<Player> favorites, List<Player> plsWithMail, List<Player> plsWithoutMail) {

        Cursor cursor = TablePlayer.loadPlayers(database, TablePlayer.COL_ID + " > 0 ", TablePlayer.COL_NAME + " asc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Player player = TablePlayer.createBean(cursor);
                    if (player.hasEmail()) {
                        if (player.isFavorit())
                            favorites.add(player);
                        else
                            plsWithMail.add(player);
                    } else
                        plsWithoutMail.add(player);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }


    /**
     * Loads each group ordered by name and fills its player ids with one extra grptopl query per
     * group. It reads column 0 as id and column 1 as name, so it relies on that order in
     * TableGroup.getAllColumns.
     */
    public SortMap<Long, PlayerGroup> loadAllGroups() {
        SortMap<Long, PlayerGroup> result = new SortMap<>();
        PlayerGroup pg;
        Cursor cursor = database.query("groups", TableGroup.getAllColumns(), "id > 0", null, null, null, "name asc");
        if (cursor.moveToFirst()) {
            do {
                pg = new PlayerGroup();
                pg.setId(cursor.getLong(0));
                pg.setName(cursor.getString(1));

                List<Long> plMapping = loadPlayerIdsforGroup(pg.getId());
                pg.setPlayerIds(plMapping);

                result.put(pg.getId(), pg);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;


    }


    /**
     * Returns an empty list when the group has no mappings.
     */
    public List<Long> loadPlayerIdsforGroup(long grpId) {
        List<Long> result = new ArrayList<>();
        Cursor cursor = database.query("grptopl", new String[]{"plid"}, "grpid = " + grpId, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.getLong(0));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }


    /**
     * Returns the groups that contain the player when in is true, and all other groups when it is
     * false. Example: a player in groups 2 and 5 out of groups 1 to 5 gives {2, 5} for true and
     * {1, 3, 4} for false. Player ids are not loaded into these beans.
     */
    public SortMap<Long, PlayerGroup> loadAllGroups4User(long plID, boolean in) {
        SortMap<Long, PlayerGroup> result = new SortMap<>();
        PlayerGroup pg;
        // The player's group ids are fetched once before the scan, so each group row costs only a
        // list lookup.
        List<Long> usr2Grp = loadGroupIdsforPlayer(plID);
        Cursor cursor = database.query("groups", TableGroup.getAllColumns(), "id > 0", null, null, null, "name asc");
        if (cursor.moveToFirst()) {
            do {
                long grpId = cursor.getLong(0);
                if (usr2Grp.contains(grpId) == in) {

                    pg = new PlayerGroup();
                    pg.setId(grpId);
                    pg.setName(cursor.getString(1));

                    result.put(pg.getId(), pg);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;


    }


    public List<Long> loadGroupIdsforPlayer(long plId) {
        List<Long> result = new ArrayList<>();
        Cursor cursor = database.query("grptopl", new String[]{"grpid"}, "plid = " + plId, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                result.add(cursor.getLong(0));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }


    /**
     * Returns null when no player row has this id.
     */
    public Player loadPlayer(Long playerid) {
        Player result = null;
        Cursor cursor = TablePlayer.loadPlayers(database, TablePlayer.COL_ID + " = " + playerid, TablePlayer.COL_ID + " asc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = TablePlayer.createBean(cursor);

            }
            cursor.close();
        }
        return result;
    }

    /**
     * Finds the lowest player id with this email among players whose count type id is above 0, or
     * returns -1. The email is quoted with DatabaseUtils.sqlEscapeString; String.valueOf turns a
     * null email into the text "null" before quoting.
     */
    public long loadPlayerIDbyMail(String email) {
        long result = -1;
        Cursor cursor = TablePlayer.loadPlayers(database, TablePlayer.COL_EMAIL.name + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(email)) + " and " + TablePlayer.COL_COUNT_TYPE_ID.name + " > 0", TablePlayer.COL_ID + " asc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is read as the id, so this relies on TablePlayer.loadPlayers returning
                // the id first.
                result = cursor.getLong(0);
            }
            cursor.close();
        }
        return result;
    }


    /**
     * Loads the given players in one query with one bound placeholder per id, joining counttype
     * for its online and object ids. Arrow-per-target comes from the cached count type map, and
     * bow profiles are attached when profileMap maps the player to a positive id. A null or empty
     * list returns an empty map without querying, which also keeps makePlaceholders from throwing.
     */
    public PlayerSortMap loadAllPlayersWithID(List<Long> players, Map<Long, Long> profileMap) {
        PlayerSortMap result = new PlayerSortMap();
        if (players != null && !players.isEmpty()) {
            int cnt = players.size();
            String[] wArs = new String[cnt];
            for (int i = 0; i < cnt; i++) {
                wArs[i] = String.valueOf(players.get(i));
            }

            String query = "SELECT players." + TablePlayer.COL_ID + ",players." + TablePlayer.COL_NAME + ",players." + TablePlayer.COL_SEX + ",players." + TablePlayer.COL_EMAIL + ",players." + TablePlayer.COL_COUNT_TYPE_ID + ",players." + TablePlayer.COL_SORT_INDEX + ",counttype." + TableCountType.COL_ONLINE_ID.name + ",counttype." + TableCountType.COL_OBJECT_ID.name + " FROM players LEFT JOIN counttype ON " + TablePlayer.COL_COUNT_TYPE_ID + " = counttype." + TableCountType.COL_ID.name + " WHERE players." + TablePlayer.COL_ID + " in (" + makePlaceholders(cnt) + ")";

            Cursor cursor = database.rawQuery(query, wArs);

            Player player;
            if (cursor.moveToFirst()) {
                do {
                    player = new Player();
                    player.setId(cursor.getLong(0));
                    player.setName(cursor.getString(1));
                    player.setSex(cursor.getInt(2));
                    player.setEmail(cursor.getString(3));
                    player.setSortIndex(cursor.getInt(5));
                    // The local count type id is column 4, and the joined online and object ids
                    // are columns 6 and 7; the LEFT JOIN leaves the last two null when no count
                    // type row matches.
                    player.setCountTypeIDs(cursor.getLong(4), cursor.getString(6), cursor.getString(7));

                    // Looked up in the ArchContext cache, not queried here. A count type missing
                    // from the cache falls back to one arrow per target.
                    CountTypeBean countType = (CountTypeBean) ArchContext.getCountTypeMap(database).get(player.getCountTypeID());
                    if (countType != null) {
                        try {
                            player.setArrow2Target(countType.getArrow2Target());
                        } catch (HandlingException se) {
                            player.setArrow2Target(1);
                            se.transferException(LOGTAG, "Could not load arrow2target " + countType.getName(), countType.getObjectId());
                        }
                    } else player.setArrow2Target(1);


                    if (profileMap != null && profileMap.containsKey(player.getId())) {

                        long prfID = profileMap.get(player.getId());
                        if (prfID > 0) {
                            BowArrowProfile baPRFL = loadBAProfile(prfID);
                            player.setBowArrowProfile(baPRFL);
                        }

                    }

                    result.putNameSortedPlayer(player.getId(), player);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        return result;
    }

    /**
     * Builds the comma-separated "?" list for an IN clause. Example: len 3 gives "?,?,?", which
     * fills the initial capacity of 3*2-1 = 5 exactly. A length below 1 throws RuntimeException.
     */
    private String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }


    /**
     * Returns null for an unknown id; otherwise the location comes back with its targets loaded by
     * a second query.
     */
    public Location loadLocation(long locId) {
        Location loc = TableLocation.loadLocation(database, locId);

        if (loc != null)
            loc.setTargetList(TableTarget.loadAllTargetOfLocation(database, loc.getId()));
        return loc;

    }


    /**
     * Only the first matching row is used, and its targets are attached. The online id is quoted
     * with sqlEscapeString, so a null argument searches for the text "null".
     */
    public Location loadLocationbyOnlineID(String OID) {
        Location loc = null;
        Cursor cursor = database.query("location", TableLocation.getAllColumns(), TableLocation.COL_ONLINE_ID.name + " =" + DatabaseUtils.sqlEscapeString(String.valueOf(OID)), null, null, null, null);
        if (cursor.moveToFirst()) {
            loc = TableLocation.createBean(cursor);
            loc.setTargetList(TableTarget.loadAllTargetOfLocation(database, loc.getId()));

        }
        cursor.close();
        return loc;
    }

    public Parcours loadParcours(String oID) {
        return TableParcours.loadParcours(database, null, oID);
    }

    public SortMap<Long, Location> loadAllLocationsMap(boolean onlineOnly, long owner, boolean plus) {
        return TableLocation.loadAllLocationsMap(database, onlineOnly, owner, plus);
    }


    /**
     * Chooses locations by online id and the sign of the sort index. With onlineOnly set, the
     * result holds online locations with a positive index if plus is set, otherwise a negative one
     * if minus is set, otherwise exactly 0. Without onlineOnly, it holds locations with a negative
     * index, or local ones with index 0. Results are ordered by sort index descending, then by
     * name, and each location costs one extra query for its targets.
     */
    public List<Location> loadAllLocationsForGroupListView(boolean onlineOnly, boolean plus, boolean minus) {
        List<Location> result = new ArrayList<>();
        String where = TableLocation.COL_ID.name + " > 0 ";

        // plus takes priority: with both plus and minus set, only positive sort indexes are
        // selected.
        if (onlineOnly) {
            where = where + " AND " + TableLocation.COL_ONLINE_ID.name + " is not null";
            if (plus) {
                where = where + " AND " + TableLocation.COL_SORT_INDEX.name + " > 0";
            } else if (minus) {
                where = where + " AND " + TableLocation.COL_SORT_INDEX.name + " < 0";
            } else {
                where = where + " AND " + TableLocation.COL_SORT_INDEX.name + " = 0";
            }
        } else {
            where = TableLocation.COL_SORT_INDEX.name + " < 0 OR (" + TableLocation.COL_ONLINE_ID.name + " is null and " + TableLocation.COL_SORT_INDEX.name + " = 0)";
        }

        // The ordering puts positive sort indexes first and negative ones last, with names
        // alphabetical within equal indexes.
        Cursor cursor = database.query("location", TableLocation.getAllColumns(), where, null, null, null, TableLocation.COL_SORT_INDEX + " desc, " + TableLocation.COL_NAME.name + " asc");
        if (cursor.moveToFirst()) {
            do {

                Location location = TableLocation.createBean(cursor);
                location.setTargetList(TableTarget.loadAllTargetOfLocation(database, location.getId()));
                result.add(location);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }

    public SortMap<Long, Target> loadMapTargetOfLocation(long locationId) {
        return TableTarget.loadMapTargetOfLocation(database, locationId);
    }


    /**
     * Fills only id, location id, index and name from fixed column positions, and returns null
     * when the id is unknown.
     */
    public Target loadTarget4ResultTable(long targetID) {
        Target target = null;
        Cursor cursor = database.query("target", TableTarget.getAllColumns(), TableTarget.COL_ID.name + " = " + targetID, null, null, null, TableTarget.COL_INDEX.name + " asc");
        if (cursor.moveToFirst()) {
            do {
                target = new Target();

                target.setId(cursor.getLong(TableTarget.COL_ID.index));
                target.setLocationId(cursor.getLong(TableTarget.COL_LOCATION_ID.index));
                target.setIndex(cursor.getInt(TableTarget.COL_INDEX.index));
                target.setTargetName(cursor.getString(TableTarget.COL_NAME.index));


            } while (cursor.moveToNext());
        }
        cursor.close();

        return target;

    }


    /**
     * Writes name, date and insert timestamp and marks the event NEED_UPDATE; the number of rows
     * changed is not checked.
     */
    public void updateEventNameDate(EventBean eventBean) {
        TableContent newVals = new TableContent();
        newVals.put(TableEvent.COL_NAME, eventBean.getEventName());
        newVals.put(TableEvent.COL_DATE, eventBean.getDate());
        newVals.put(TableEvent.COL_INSSTMP, eventBean.getInsstmp());

        newVals.putSyncStatus(ESyncStatus.NEED_UPDATE);

        database.update("event", newVals.getContent(), TableEvent.COL_ID.name + " = " + eventBean.getEventId(), null);

    }


    /**
     * Marks both the player's eventplayer row and the event row NEED_UPDATE, so the new name and
     * email travel with the next sync of that event.
     */
    public void updateEventPlayerNameMail(EventBean eventBean, Player player) {
        TableContent values = new TableContent();
        values.put(TableEventPlayer.COL_PLAYER_NAME, player.getName());
        values.put(TableEventPlayer.COL_PLAYER_EMAIL, player.getEmail());
        values.putSyncStatus(ESyncStatus.NEED_UPDATE);

        TableContent valueEvent = new TableContent();
        valueEvent.putSyncStatus(ESyncStatus.NEED_UPDATE);

        database.update("eventplayer", values.getContent(), TableEventPlayer.COL_EVENT_ID.name + " = " + eventBean.getEventId() + " and " + TableEventPlayer.COL_PLAYER_ID + " = " + player.getId(), null);
        database.update("event", valueEvent.getContent(), TableEvent.COL_ID.name + " = " + eventBean.getEventId(), null);
    }


    /**
     * A locationID of -1 or less loads events of every location. The order is newest date first,
     * then newest insert timestamp. When both ctId and plId are positive, an event is kept only if
     * that player took part with that count type, which costs one extra query per event.
     */
    public Map<Long, EventBean> loadAllEventsOfLocation(long locationID, long ctId, long plId) {


        SortMap<Long, EventBean> result = new SortMap<>();
        // An always-true condition, so the unfiltered case can go through the same loadEvents call
        // as the filtered one.
        String where = " 1 = 1";
        if (locationID > -1) {
            where = TableEvent.COL_LOCATION_ID.name + " = " + locationID;
        }


        Cursor cursor = TableEvent.loadEvents(database, where, TableEvent.COL_DATE.name + " desc," + TableEvent.COL_INSSTMP.name + " desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    EventBean eventBean = TableEvent.createBean(cursor, database, databaseQuery);

                    if (ctId > 0 && plId > 0) {
                        if (hasEventPlayerCountTypeInEvent(eventBean.getEventId(), plId, ctId)) {
                            result.put(eventBean.getEventId(), eventBean);
                        }
                    } else
                        result.put(eventBean.getEventId(), eventBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }


    /**
     * True when at least one eventplayer row matches all three ids; only existence is checked.
     */
    public boolean hasEventPlayerCountTypeInEvent(long eventId, long plId, long ctId) {


        String query = TableEventPlayer.COL_EVENT_ID.name + " = ? and " + TableEventPlayer.COL_COUNTTYPE_ID.name + " = ? and " + TableEventPlayer.COL_PLAYER_ID.name + " = ? ";
        String[] queryParams = new String[]{String.valueOf(eventId), String.valueOf(ctId), String.valueOf(plId)};

        Cursor cursor = database.query("eventplayer", new String[]{TableEventPlayer.COL_ID.name}, query, queryParams, null, null, TableEventPlayer.COL_ID.name + " desc");


        boolean res = cursor.moveToFirst();


        cursor.close();
        return res;

    }


    public EventBean loadEventByID(long evntId) {
        EventBean event = null;

        String where = TableEvent.COL_ID.name + " = " + evntId;

        Cursor cursor = TableEvent.loadEvents(database, where, TableEvent.COL_DATE.name + " desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                event = TableEvent.createBean(cursor, database, databaseQuery);
            }
            cursor.close();
        }
        return event;
    }


    public List<EventTrackTarget> loadEventTrack(long evntId) {
        return new BaseEventTrack().loadTrackOfEvent(databaseQuery, evntId);
    }

    /**
     * Returns null when the event does not exist or its object id column is null.
     */
    public String loadEventObjectIdByLocalID(long evntId) {

        String resVal = null;

        Cursor cursor = database.query("event", new String[]{TableEvent.COL_OBJECT_ID.name}, TableEvent.COL_ID.name + " = " + evntId, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                resVal = cursor.getString(0);
            }
            cursor.close();
        }
        return resVal;
    }


    /**
     * True when any eventplayer row in any event uses this count type.
     */
    public boolean hasEventPlayerForCountType(long ctId) {

        String query = TableEventPlayer.COL_COUNTTYPE_ID.name + " = ? ";
        String[] queryParams = new String[]{String.valueOf(ctId)};

        Cursor cursor = database.query("eventplayer", new String[]{TableEventPlayer.COL_ID.name}, query, queryParams, null, null, TableEventPlayer.COL_ID.name + " desc");


        boolean res = cursor.moveToFirst();


        cursor.close();
        return res;

    }


    /**
     * True when the player appears in at least one eventplayer row in any event.
     */
    public boolean hasPlayerEvents(long playerID) {

        String query = TableEventPlayer.COL_PLAYER_ID.name + " = ? ";
        String[] queryParams = new String[]{String.valueOf(playerID)};

        Cursor cursor = database.query("eventplayer", new String[]{TableEventPlayer.COL_ID.name}, query, queryParams, null, null, TableEventPlayer.COL_ID.name + " desc");


        boolean res = cursor.moveToFirst();


        cursor.close();
        return res;

    }


    /**
     * Returns at most one bean: the open event with the highest id, or null when no event has
     * status 'A'.
     */
    public EventBean loadAllOpenEvents() {
        EventBean event = null;

        String where = TableEvent.COL_STATUS.name + " = 'A'";


        Cursor cursor = TableEvent.loadEvents(database, where, TableEvent.COL_ID.name + " desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                event = TableEvent.createBean(cursor, database, databaseQuery);
                event.setClosed(false);
            }
            cursor.close();
        }
        return event;
    }

    /**
     * The "limit 1" rides on the order-by string, so only the latest closed event by date and
     * insert timestamp is read.
     */
    public EventBean loadLastClosedEvent() {
        EventBean event = null;

        String where = TableEvent.COL_STATUS.name + " = 'C'";


        Cursor cursor = TableEvent.loadEvents(database, where, TableEvent.COL_DATE.name + " desc," + TableEvent.COL_INSSTMP.name + " desc limit 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                event = TableEvent.createBean(cursor, database, databaseQuery);
                event.setClosed(true);
            }
            cursor.close();
        }
        return event;
    }


    /**
     * Resolves the event's location through a subquery, reading five location columns and then the
     * location's targets. It returns null when the event, or the location it points to, does not
     * exist.
     */
    public Location loadLocationNameFromEvent(Long evtID) {
        Location loc = null;
        String query = "SELECT " + TableLocation.COL_ID.name + "," + TableLocation.COL_NAME.name + "," + TableLocation.COL_PLACE.name + "," + TableLocation.COL_ONLINE_ID.name + "," + TableLocation.COL_SORT_INDEX.name + " FROM location WHERE " + TableLocation.COL_ID.name + "=(SELECT " + TableEvent.COL_LOCATION_ID.name + " FROM event WHERE " + TableEvent.COL_ID.name + " = ?)";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(evtID)});

        if (cursor.moveToFirst()) {
            loc = new Location();
            loc.setId(cursor.getLong(0));
            loc.setLocName(cursor.getString(1));
            loc.setPlace(cursor.getString(2));
            loc.setOnlineID(cursor.getString(3));
            loc.setSortIndex(cursor.getInt(4));
            loc.setTargetList(TableTarget.loadAllTargetOfLocation(database, loc.getId()));
        }

        cursor.close();

        return loc;

    }


    public void updateTargetAmount(EventBean eventBean) {
        new BaseEventOptions().updateTargetAmount(databaseQuery, eventBean.getEventId(), eventBean.getTournamentConfig());
    }

    public void convertPlayerCountType(Long plId, long usedCounttypeId, CountTypeBean newCounttype) {
        TableEventPlayer.convertPlayerCountType(database, plId, usedCounttypeId, newCounttype);
    }


    /**
     * Lists an event's participants, using the eventplayer row as the source and players for sex,
     * email and sort index. Because of the LEFT JOIN, a participant without a players row is still
     * listed, with null players columns. Each kept player also gets statistics from
     * loadPlayerEventStat, one extra query per player.
     */
    public PlayerSortMap loadAllPlayerOfEvent(long eventId, String playerFilter, boolean percentOrder) {
        PlayerSortMap result = new PlayerSortMap();


        String query = "SELECT " + TableEventPlayer.COL_PLAYER_ID.name + "," + TablePlayer.COL_NAME + "," + TablePlayer.COL_SEX + "," + TablePlayer.COL_EMAIL + ",eventplayer." + TableEventPlayer.COL_COUNTTYPE_ID.name + ",eventplayer." + TableEventPlayer.COL_ARROW_2_TARGET.name + ",eventplayer." + TableEventPlayer.COL_MAX_TARGET_POINTS.name + "," + TableEventPlayer.COL_PLAYER_NAME.name + "," + TableEventPlayer.COL_PLAYER_EMAIL.name + ",eventplayer." + TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID.name + ",eventplayer." + TableEventPlayer.COL_OBJECT_ID.name + ",eventplayer." + TableEventPlayer.COL_TOURNAMENT_STATUS.name + ",eventplayer." + TableEventPlayer.COL_TOURNAMENT_USER_ID.name + ",players." + TablePlayer.COL_SORT_INDEX + ",eventplayer." + TableEventPlayer.COL_COORD_XY + ",eventplayer." + TableEventPlayer.COL_COUNT_TYPE_OBJECT_ID + " FROM eventplayer LEFT JOIN players ON " + TableEventPlayer.COL_PLAYER_ID.name + " = players." + TablePlayer.COL_ID + " WHERE " + TableEventPlayer.COL_EVENT_ID.name + " = ? ";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(eventId)});
        Player pPlayer;
        if (cursor.moveToFirst()) {
            do {
                pPlayer = new Player();
                pPlayer.setId(cursor.getLong(0));
                // The filter is a list of ids, each wrapped in semicolons. Example: ";3;7;" keeps
                // players 3 and 7, while "3;7" would keep neither because ";3;" does not occur in
                // it. A null or empty filter keeps everyone.
                if (playerFilter == null || playerFilter.isEmpty() || playerFilter.contains(";" + pPlayer.getId() + ";")) {
                    // The name comes from the eventplayer row (column 7), not from players, so the
                    // name stored for the event wins.
                    pPlayer.setName(cursor.getString(7));
                    pPlayer.setSex(cursor.getInt(2));
                    String email = cursor.getString(3);
                    // The email prefers the current players value and falls back to the copy
                    // stored on the eventplayer row.
                    if (email != null) {
                        pPlayer.setEmail(email);
                    } else {
                        pPlayer.setEmail(cursor.getString(8));
                    }

                    pPlayer.setCountTypeIDs(cursor.getLong(4), cursor.getString(9), cursor.getString(15));
                    pPlayer.setObjectID(cursor.getString(10));


                    pPlayer.setArrow2Target(cursor.getInt(5));
                    pPlayer.setMaxPointsTarget(cursor.getInt(6));

                    pPlayer.setTournamentStatus(cursor.getString(11));
                    pPlayer.setTournamentUserID(cursor.getString(12));
                    pPlayer.setSortIndex(cursor.getInt(13));
                    pPlayer.setCoordXYAmount(cursor.getInt(14));
                    PlayerEventStatBean stat = loadPlayerEventStat(eventId, pPlayer.getId(), pPlayer.getArrow2Target(), null);
                    pPlayer.setPlayerEventStat(stat);

                    if (percentOrder)
                        result.putPercentSortedPlayer(pPlayer.getId(), pPlayer);
                    else
                        result.putNameSortedPlayer(pPlayer.getId(), pPlayer);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }

    /**
     * Feeds every non-'I' result of the player in the event into a new statistics bean, ordered by
     * target index, adding score data and potential points per row. The filter is indexed by
     * zero-based arrow number: arrow 2 is kept only if filter[1] is true. Arrows outside the
     * array's range are skipped, and a null filter keeps every row.
     */
    public PlayerEventStatBean loadPlayerEventStat(long eventId, long plId, int arr2Target, boolean[] filter) {
        String query = "SELECT " + TableEventResult.COL_POINTS.name + "," + TableEventResult.COL_KILL.name + "," + TableEventResult.COL_ARROW_NR.name + "," + TableEventResult.COL_RESULT_TYPE.name + "," + TableEventResult.COL_TARGET_ID.name + "," + TableEventResult.COL_POTENTIAL_POINTS + " FROM eventresult WHERE " + TableEventResult.COL_EVENT_ID.name + " = ? AND " + TableEventResult.COL_PLAYER_ID.name + " = ? AND " + TableEventResult.COL_RESULT_TYPE.name + " != 'I' ORDER BY " + TableEventResult.COL_TARGETINDEX.name + " asc";

        PlayerEventStatBean pStat = new PlayerEventStatBean();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(eventId), String.valueOf(plId)});
        if (cursor.moveToFirst()) {
            int arrNr;
            do {
                if (filter != null) {
                    arrNr = cursor.getInt(2) - 1;
                    // Example: with filter {true, false, true}, rows for arrows 1 and 3 count,
                    // arrow 2 is skipped, and arrow 4 is dropped as out of range.
                    if (arrNr >= 0 && arrNr < filter.length && filter[arrNr]) {

                        pStat.addEventStat(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), arr2Target, cursor.getLong(4));

                        pStat.addPotentialPoints(cursor.getInt(5));

                    }
                } else {
                    pStat.addEventStat(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), arr2Target, cursor.getLong(4));

                    pStat.addPotentialPoints(cursor.getInt(5));

                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return pStat;
    }

    /**
     * Returns five values. Slots 0 to 2 hold the maximum stored arrow number, kill and points over
     * non-'I' results; slot 3 is 0; slot 4 holds the player's max target points from eventplayer.
     * Slots stay 0 when their query returns no row.
     */
    private int[] analysePlayerResult(long eventId, long plId) {
        int[] maxVals = new int[5];
        Cursor cursor = database.rawQuery("SELECT max(" + TableEventResult.COL_ARROW_NR.name + "),max (" + TableEventResult.COL_KILL.name + "),max (" + TableEventResult.COL_POINTS.name + ") FROM eventresult WHERE " + TableEventResult.COL_EVENT_ID.name + " = ? AND " + TableEventResult.COL_PLAYER_ID.name + " = ? AND " + TableEventResult.COL_RESULT_TYPE.name + " != 'I' order by " + TableEventResult.COL_TARGETINDEX.name + " asc", new String[]{String.valueOf(eventId), String.valueOf(plId)});
        if (cursor.moveToFirst()) {
            maxVals[0] = cursor.getInt(0);
            maxVals[1] = cursor.getInt(1);
            maxVals[2] = cursor.getInt(2);
        }
        cursor.close();

        cursor = database.rawQuery("SELECT " + TableEventPlayer.COL_MAX_TARGET_POINTS.name + " FROM eventplayer WHERE " + TableEventPlayer.COL_EVENT_ID.name + " = ? AND " + TableEventPlayer.COL_PLAYER_ID.name + " = ?", new String[]{String.valueOf(eventId), String.valueOf(plId)});
        if (cursor.moveToFirst()) {
            maxVals[3] = 0;
            maxVals[4] = cursor.getInt(0);
        }
        cursor.close();
        return maxVals;
    }


    public List<EventChangeLog> loadEventChangeLogs(Long eventId, Long playerId) {

        return new BaseEventChangeLog().loadEventChangeLog(databaseQuery, eventId, playerId);
    }

    /**
     * A new TableEventResult instance is created on each call to run the query against this
     * handle.
     */
    public List<TargetResult> loadXYResultsOfPlayer(long eventId, long plId) {
        return new TableEventResult().loadXYResultsOfPlayer(database, eventId, plId);
    }

    public List<TargetResult> loadLastXYResultsOfPlayer(Target target, long plId) {
        return new TableEventResult().loadLastXYResultsOfPlayer(database, target.getId(), plId, target.getIndex());
    }


    public TargetIndexAdvResponse loadResultTargetIndexOfPlayer(long eventId, Player player, int targetIndex) {
        return new BaseEventResult().loadResultTargetIndexOfPlayer(databaseQuery, eventId, player.getId(), player.getArrow2Target(), targetIndex);
    }


    public List<BaseEventBean> loadUserEventsByLocation(long locOnlineId, Long locId, String result) {
        return new BaseEvent().loadUserEventsByLocation(databaseQuery, locOnlineId, result, locId);

    }

    /**
     * Groups the player's results, excluding types 'I' and 'M', into one array per target index,
     * in target then arrow order. A single null-score placeholder array is inserted for each
     * skipped index, counting from targetIndex. Example: targetIndex 0 with rows at indices 1, 1
     * and 3 yields [two results of 1], [placeholder 2], [result of 3]. Rows at 3 only would yield
     * placeholders 1 and 2 before 3's array.
     */
    public TargetResultAdvancedResp loadResultTargetsOfPlayer(long eventId, long plId, int targetIndex) {

        TargetResultAdvancedResp result = new TargetResultAdvancedResp();
        String query = "SELECT " + TableEventResult.COL_ARROW_NR.name + "," + TableEventResult.COL_KILL.name + "," + TableEventResult.COL_POINTS.name + "," + TableEventResult.COL_ID.name + "," + TableEventResult.COL_TARGETINDEX.name + "," + TableEventResult.COL_TARGET_ID.name + "," + TableEventResult.COL_RESULT_TYPE.name + "," + TableEventResult.COL_TARGET_NAME.name + " FROM eventresult WHERE " + TableEventResult.COL_EVENT_ID.name + " = ? AND " + TableEventResult.COL_PLAYER_ID.name + " = ? AND " + TableEventResult.COL_RESULT_TYPE.name + " not in ('I','M') ORDER BY " + TableEventResult.COL_TARGETINDEX.name + "," + TableEventResult.COL_ARROW_NR.name + " ASC";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(eventId), String.valueOf(plId)});
        if (cursor.moveToFirst()) {

            List<TargetResultAdvanced> trrList = null;
            // Seeding with the caller's index makes gaps before the first stored target count as
            // well, not only gaps between stored targets.
            int lastTargetIndex = targetIndex;
            int newTargetIndex;
            do {
                newTargetIndex = cursor.getInt(4);
                TargetResultAdvanced trr = buildTargetResultAdvanced(cursor, newTargetIndex);

                // A new index closes the previous group. The target counter grows only on these
                // changes, so a first target whose index equals targetIndex is not counted.
                if (newTargetIndex != lastTargetIndex) {
                    // fill with NULL
                    if (!trr.isNullScore()) result.incrementTargetCounter();

                    if (trrList == null) {
                        trrList = new ArrayList<>(3);
                    } else {
                        // The finished group is added before any placeholders, so the result stays
                        // in target index order.
                        result.add(list2array(trrList));

                        trrList = new ArrayList<>(3);
                    }
                    // The difference between target indexes, not arrows. A difference of 1 means
                    // consecutive targets and needs no placeholder.
                    int arrowDelta = newTargetIndex - lastTargetIndex;
                    if (arrowDelta > 1) {
                        for (int k = 1; k < arrowDelta; k++) {
                            TargetResultAdvanced[] trrNA = new TargetResultAdvanced[1];
                            trrNA[0] = new TargetResultAdvanced();
                            trrNA[0].setNullScore();
                            trrNA[0].setTargetIndex(lastTargetIndex + k);
                            result.add(trrNA);
                        }
                    }

                }
                if (trrList == null) trrList = new ArrayList<>(3);
                trrList.add(trr);
                // The last group is flushed here because no index change follows it. The loop only
                // ends through this break.
                if (!cursor.moveToNext()) {
                    result.add(list2array(trrList));
                    break;
                }
                lastTargetIndex = newTargetIndex;

            } while (true);
        }
        cursor.close();

        return result;
    }


    private TargetResultAdvanced[] list2array(List<TargetResultAdvanced> getList) {
        int size = getList.size();
        TargetResultAdvanced[] result = new TargetResultAdvanced[size];
        for (int i = 0; i < size; i++) {
            result[i] = getList.get(i);
        }
        return result;
    }


    /**
     * Maps columns of the query in loadResultTargetsOfPlayer by position: one-based arrow and kill
     * numbers become zero-based indexes, and column 4 is skipped because the caller passes the
     * target index separately.
     */
    private TargetResultAdvanced buildTargetResultAdvanced(Cursor c, int targetIndex) {
        TargetResultAdvanced trr = new TargetResultAdvanced();
        trr.setArrowIdx(c.getInt(0) - 1);
        trr.setPointIdx(c.getInt(1) - 1);
        trr.setPoints(c.getInt(2));
        trr.setResultRowID(c.getLong(3));
        trr.setTargetID(c.getLong(5));
        trr.setTargetIndex(targetIndex);
        trr.setResultType(c.getString(6));
        trr.setTargetName(c.getString(7));
        return trr;
    }


    /**
     * The arrays are wrapped as fixed-size list views and handed to BaseEventChangeLog together
     * with the event, player, timestamp and change type.
     */
    public void logResultChange(TargetResultAdvanced[] oldRes, TargetResultAdvanced[] newRes, long eventId, long plId, long timeStp, int type) {
        new BaseEventChangeLog().logResultChange(databaseQuery, Arrays.asList(oldRes), Arrays.asList(newRes), eventId, plId, timeStp, type);
    }


    /**
     * Writes each result: an existing row id above 0 is updated in place; otherwise a row is
     * inserted with event, player and target data and the new id is stored back in the bean, so a
     * repeated call updates instead of inserting again. It returns true only when the number of
     * changes equals the array length. Each insert adds one to that count.
     */
    public boolean updateResultTargetsOfPlayer(TargetResultAdvanced[] trrList, long actTimestmp, long eventId, long plId) {
        int changes = 0;
        String where;

        for (int i = 0; i < trrList.length; i++) {

            TargetResultAdvanced trr = trrList[i];
            TableContent values = new TableContent();
            values.put(TableEventResult.COL_ARROW_NR, trr.getArrowIdxForDB());
            values.put(TableEventResult.COL_KILL, trr.getZoneIdxForDB());
            values.put(TableEventResult.COL_POINTS, trr.getPoints());
            values.put(TableEventResult.COL_RESULT_TYPE, trr.getResultType());

            // Inserted and updated rows share the caller's timestamp, so one edit session is
            // stamped consistently.
            TableEventResult.addUpdateFlags(values, actTimestmp);

            if (trr.getResultRowID() > 0) {
                where = TableEventResult.COL_ID.name + " = " + trr.getResultRowID();
                changes = changes + database.update("eventresult", values.getContent(), where, null);
            } else {
                // new insert
                values.put(TableEventResult.COL_EVENT_ID, eventId);
                values.put(TableEventResult.COL_PLAYER_ID, plId);
                values.put(TableEventResult.COL_TARGET_ID, trr.getTargetID());
                values.put(TableEventResult.COL_TARGETINDEX, trr.getTargetIndex());
                values.put(TableEventResult.COL_TARGET_NAME, trr.getTargetName());
                // The object id is written only when non-empty, so new rows without one leave that
                // column at its default.
                if (trr.getObjectID() != null && !trr.getObjectID().isEmpty()) {
                    values.put(TableEventResult.COL_OBJECT_ID, trr.getObjectID());
                }
                long resultID = database.insert("eventresult", null, values.getContent());
                trr.setResultRowID(resultID);
                changes++;
            }
        }


        return trrList.length == changes;
    }


    /**
     * Renames the target at this index in every player's results of the event. Only when at least
     * one row changed do the event and all of its eventplayer rows get flags with the same
     * timestamp. It returns the number of result rows renamed.
     */
    public int updateTargetNameEventResult(long eventID, String newName, int targetIndex) {
        long actTimestmp = System.currentTimeMillis();
        TableContent resultValues = new TableContent();
        TableEventResult.addUpdateFlags(resultValues, actTimestmp);
        resultValues.put(TableEventResult.COL_TARGET_NAME, newName);


        int changes = database.update("eventresult", resultValues.getContent(), TableEventResult.COL_EVENT_ID.name + " = " + eventID + " and " + TableEventResult.COL_TARGETINDEX.name + " = " + targetIndex, null);
        if (changes > 0) {
            updateEventForUpdate(eventID, actTimestmp);
            updateEventPlayerForUpdate(eventID, null, actTimestmp);
        }

        return changes;
    }


    public void updateEventForUpdate(Long eventId, long actTimestmp) {
        TableContent values = new TableContent();
        TableEvent.addUpdateFlags(values, actTimestmp);
        database.update("event", values.getContent(), TableEvent.COL_ID.name + " = " + eventId, null);
    }


    /**
     * With a null player, every eventplayer row of the event receives only the update flags. With
     * a player, only that player's row is touched, and it also receives the current sum of points
     * and kill counts and value.
     */
    public void updateEventPlayerForUpdate(Long eventid, Player player, long actTimestmp) {
        TableContent values = new TableContent();
        String where = TableEventPlayer.COL_EVENT_ID.name + " = " + eventid;
        if (player != null) {
            values.put(TableEventPlayer.COL_SUM_POINTS, player.getCurrentPoints());
            values.put(TableEventPlayer.COL_KILL_COUNTS, player.getKillCounts().getKillCounts());
            values.put(TableEventPlayer.COL_KILL_VALUE, player.getKillCounts().getKillValue());
            where = where + " and " + TableEventPlayer.COL_PLAYER_ID.name + " = " + player.getId();
        }

        TableEventPlayer.addUpdateFlags(values, actTimestmp);
        database.update("eventplayer", values.getContent(), where, null);
    }


    /**
     * Works out how many arrows and kill zones a statistic covers. If the count type is missing
     * from the cache, has no details, or playerFilter is null, both values come from stored
     * results via analysePlayerResult and no zone names are produced. Otherwise the arrows come
     * from the count type (or maxArrBound for disc scoring), and the kills and names come from its
     * kill zone details. Example: disc scoring with maxArrBound 6 gives 6 arrows.
     */
    public CountTypeStatBean loadCountTypeStat(long eventId, long plId, long countTypeId, String playerFilter, int maxArrBound) {
        int totalArrows = 0;
        int totalKills = 0;
        String[] zoneNames = null;

        CountTypeBean ctBean;

        ctBean = (CountTypeBean) ArchContext.getCountTypeMap(database).get(countTypeId);

        if (ctBean == null || playerFilter == null || ctBean.getCountDtls() == null) {

            int[] maxVals = analysePlayerResult(eventId, plId);
            totalArrows = maxVals[0];
            totalKills = maxVals[1];


        } else {

            if (ctBean.isDiscScore() && maxArrBound > 0) {
                totalArrows = maxArrBound;
            } else {
                totalArrows = ctBean.getCountDtlSize();
            }


            // The element at position 1 of the count details is treated as the list of kill zones,
            // and its size and zone names define the kill columns.
            Vector<BaseCountTypeDtlBean> killZone = (Vector) ctBean.getCountDtls().get(1);
            totalKills = killZone.size();

            zoneNames = new String[totalKills];
            for (int i = 0; i < totalKills; i++) {
                zoneNames[i] = killZone.get(i).getZoneName();
            }


        }

        // -1 always forces the highest stored arrow number, even when the count type branch
        // supplied a value; the kill count keeps its earlier value.
        if (maxArrBound == -1) {
            int[] maxVals = analysePlayerResult(eventId, plId);
            totalArrows = maxVals[0];
        }

        return new CountTypeStatBean(totalArrows, totalKills, zoneNames);

    }


    /**
     * Unlike the other result loaders, this keeps the stored one-based arrow and kill numbers as
     * they are, and returns every non-'I' row ordered by target index.
     */
    public Vector<PlayerResultStatBean> loadResultHitDetailofPlayer(long eventId, long plId) {

        Vector<PlayerResultStatBean> trrList = new Vector<>();
        String query = "SELECT " + TableEventResult.COL_ARROW_NR.name + "," + TableEventResult.COL_KILL.name + "," + TableEventResult.COL_POINTS.name + "," + TableEventResult.COL_TARGETINDEX.name + "," + TableEventResult.COL_RESULT_TYPE.name + "," + TableEventResult.COL_OBJECT_ID.name + "," + TableEventResult.COL_TARGET_NAME.name + " FROM eventresult WHERE " + TableEventResult.COL_EVENT_ID.name + " = ? AND " + TableEventResult.COL_PLAYER_ID.name + " = ? AND " + TableEventResult.COL_RESULT_TYPE.name + " != 'I' ORDER BY " + TableEventResult.COL_TARGETINDEX.name + " asc ";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(eventId), String.valueOf(plId)});

        PlayerResultStatBean trr;
        if (cursor.moveToFirst()) {
            do {
                trr = new PlayerResultStatBean();
                trr.setArrow(cursor.getInt(0));
                trr.setKill(cursor.getInt(1));
                trr.setPoints(cursor.getInt(2));
                trr.setTargetIndex(cursor.getInt(3));
                trr.setResultType(cursor.getString(4));
                trr.setObjectID(cursor.getString(5));
                trr.setTargetName(cursor.getString(6));

                trrList.add(trr);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return trrList;
    }


    /**
     * Parcours and points of interest between the two group places are loaded separately, then
     * merged by buildList.
     */
    public List<IPTPointInterest> loadParcoursfromGroupPlace(GroupPlace gpFrm, GroupPlace gpTo) {
        List<IPTPointInterest> pList = TableParcours.loadParcoursfromGroupPlace(database, gpFrm, gpTo);
        List<IPTPointInterest> poiList = TablePointInterest.loadPointInterestfromGroupPlace(database, gpFrm, gpTo);
        return buildList(pList, poiList);

    }

    public List<IPTPointInterest> loadParcoursWithFilter(ParcoursFilter filter) {
        List<IPTPointInterest> pList = TableParcours.loadParcoursWithFilter(database, filter);
        List<IPTPointInterest> poiList = TablePointInterest.loadPointInterestWithFilter(database, filter);
        return buildList(pList, poiList);

    }

    public List<Parcours> loadParcoursForOwner(String oID) {
        return TableParcours.loadParcoursForOwner(database, oID);
    }

    /**
     * For each parcours, writes the parcours itself and then its owner through each table's
     * updInsDelObject, which decides per object whether to insert, update or delete.
     */
    public void updateParcours(List<Parcours> pList) {
        TableParcours tPrc = new TableParcours();
        TableParcoursOwner tPrcOwn = new TableParcoursOwner();
        for (int i = 0; i < pList.size(); i++) {
            tPrc.updInsDelObject(database, pList.get(i));
            tPrcOwn.updInsDelObject(database, pList.get(i).getParcoursOwner());
        }
    }

    /**
     * Passing null for both group places asks the table for points of interest without a group
     * place range.
     */
    public List<IPTPointInterest> loadAllPointOfInterest() {
        return TablePointInterest.loadPointInterestfromGroupPlace(database, null, null);

    }


    // mixes at most five points of interest into the parcours list
    private List<IPTPointInterest> buildList(List<IPTPointInterest> pList, List<IPTPointInterest> poiList) {
        // Positions follow actPos = 4*(k+1) + k, that is 4, 9, 14, 19 and 24, so each inserted
        // point lands after every four parcours entries, counting earlier insertions. Example:
        // with 6 parcours and 2 points, the first goes to index 4; the second computes 9, which is
        // past size 7, so it is appended. pList is modified in place.
        if (poiList != null && !poiList.isEmpty()) {
            int pCTN = 5;
            int psSize = poiList.size();
            if (psSize > pCTN) {
                psSize = pCTN;
            }
            int j = -1;
            for (int k = 0; k < psSize; k++) {
                j++;
                int actPos = 4 * (k + 1) + j;
                if (actPos > pList.size()) pList.add(poiList.get(k));
                else pList.add(actPos, poiList.get(k));

            }
        }
        return pList;
    }


    /**
     * May throw whatever TableEventTrack raises while reading the track.
     */
    public TrackData getEventTrack(Long evntId) throws Exception {
        return TableEventTrack.loadEventTrack(database, evntId);
    }


    public boolean hasEventTrack(Long evntId) {
        return TableEventTrack.hasEventTrack(database, evntId);
    }


    /**
     * Empties the table, then zeroes its syncStat timestamp, so the next sync treats the table as
     * never synced. The where clause "1=1" is used instead of null so that delete reports the
     * number of rows removed.
     */
    private void resetContent(String tableName) {
        int del = database.delete(tableName, "1=1", null);
        resetMaxTimestamp(tableName);
        Log.d(tableName, "delete content rows: " + del);
    }


    /**
     * Only updates an existing syncStat row; a table without one stays without one. The table name
     * is inserted between single quotes inside the condition.
     */
    public void resetMaxTimestamp(String tableName) {
        TableContent values = new TableContent();
        values.put(TableSyncStat.COL_UPDSTMP, 0);
        database.update("syncStat", values.getContent(), TableSyncStat.COL_NAME.name + " = '" + tableName + "'", null);

    }


    /**
     * Stores the time in epoch milliseconds. When no syncStat row exists for the table yet, the
     * name is added to the values and a new row is inserted.
     */
    public void setMaxTimestamp(String tableName, Date maxTimestmp) {
        TableContent values = new TableContent();
        values.put(TableSyncStat.COL_UPDSTMP, maxTimestmp.getTime());
        long rows = database.update("syncStat", values.getContent(), TableSyncStat.COL_NAME.name + " = '" + tableName + "'", null);
        if (rows == 0) {
            values.put(TableSyncStat.COL_NAME, tableName);
            database.insert("syncStat", null, values.getContent());
        }

    }

    /**
     * Each table is emptied in turn and its sync timestamp zeroed, so all five parcours-related
     * tables are fully downloaded again.
     */
    public void resetParcoursWiki() {
        resetContent("parcours");
        resetContent("parcoursowner");
        resetContent("parcoursarticle");
        resetContent("pointinterest");
        resetContent("groupplace");
    }

    /**
     * Covers the event tables and their child tables, including the change log, whose name comes
     * from a TableEventChangeLog instance.
     */
    public void resetEventData() {
        resetContent("event");
        resetContent("eventplayer");
        resetContent("eventresult");
        resetContent("eventtrack");
        resetContent(TableEventComment.TABLE_NAME);
        resetContent(TableEventTarget.TABLE_NAME);
        resetContent(new TableEventChangeLog().getTableName());
    }

    /**
     * Clears count types with their details, groups and kill zone names, together with their sync
     * timestamps.
     */
    public void resetCountType() {
        resetContent("counttype");
        resetContent("counttypedtl");
        resetContent("counttypegrp");
        resetContent("countkillzonename");
    }

    /**
     * Clears locations, targets, notifications, players and favorites, and zeroes each table's
     * sync timestamp.
     */
    public void resetUserData() {
        resetContent("location");
        resetContent("target");
        resetContent("notification");
        resetContent("players");
        resetContent("userFavorite");

    }


    /**
     * Counts rows with DatabaseUtils.queryNumEntries; a null where counts every row in the table.
     */
    public long getTableRowCount(String table, String where) {
        return DatabaseUtils.queryNumEntries(database, table, where);
    }
}
