/*
 * Collects local SQLite rows that still have to be sent to the cloud backend and turns them into
 * transfer beans. It also maps objects coming from the cloud back to local row ids, and stores a
 * per-name sync timestamp in the syncStat table. Every query runs on one SQLiteDatabase taken from
 * the Database passed to the constructor: some reads go through the BaseDBImpl wrapper over that
 * connection, others through the raw Android query API or static table helpers. The lookup methods
 * that take a ResultCallBack first store a default result, may overwrite it with a found id, and
 * then call run on the callback before returning, so callers read the answer from the callback
 * rather than a return value.
 */
package dpe.belleRen.db.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;
import belleRen.base.interfaces.IDBCursor;

import com.parse.ParseObject;
import com.parse.ParseUser;

import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.BaseDBImpl;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.ICloudSync;
import dpe.belleRen.db.TableContent;
import dpe.belleRen.db.tables.TableBowArrowProfile;
import dpe.belleRen.db.tables.TableCountType;
import dpe.belleRen.db.tables.TableEvent;
import dpe.belleRen.db.tables.TableEventComment;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TableEventResult;
import dpe.belleRen.db.tables.TableEventTarget;
import dpe.belleRen.db.tables.TableEventTrack;
import dpe.belleRen.db.tables.TableLocation;
import dpe.belleRen.db.tables.TableParcours;
import dpe.belleRen.db.tables.TablePlayer;
import dpe.belleRen.db.tables.TableSyncStat;
import dpe.belleRen.db.tables.TableTarget;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventComment;
import dpe.belleRenCloud.bean.transfer.PTEventPlayer;
import dpe.belleRenCloud.bean.transfer.PTEventResult;
import dpe.belleRenCloud.bean.transfer.PTEventTarget;
import dpe.belleRenCloud.bean.transfer.PTEventTrack;
import dpe.belleRenCloud.bean.transfer.PTParcoursTarget;
import dpe.belleRenCloud.bean.transfer.PTUserBowArrowProfile;
import dpe.belleRenCloud.interfaces.IPTEvent;
import dpe.belleRenCloud.interfaces.IPTPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SyncDBHandler {

	/**
	 * Connection shared by every raw query in this class and handed to the static table helpers.
	 */
	private SQLiteDatabase database;

	/**
	 * Wrapper built over the same connection; used where a table helper or query needs an
	 * IDBCursor instead of an Android Cursor.
	 */
	private BaseDBImpl databaseQuery;

    /**
     * Both fields refer to the same SQLiteDatabase, so reads through either one see the same data.
     */
    public SyncDBHandler(Database dbHandler) {
		database = dbHandler.getSQLiteDatabase();
        databaseQuery = new BaseDBImpl(database);
	}

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Starts from the epoch, new Date(0), so a name that has never been synced reports the oldest
     * possible time and everything counts as newer. If several rows share the name, the loop keeps
     * overwriting the value, so the last row the unordered cursor returns wins. The name is
     * inserted into the SQL text as a quoted literal.
     */
    public Date loadMaxTimestamp(String name) {
		Date maxTimestamp = new Date(0);
		Cursor cursor = database.query("syncStat",
                TableSyncStat.getAllColumns(), TableSyncStat.COL_NAME.getName() + " = '" + name + "'", null, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				maxTimestamp = new Date(cursor.getLong(TableSyncStat.COL_UPDSTMP.getIndex()));
			} while (cursor.moveToNext());
		}
        cursor.close();
		return maxTimestamp;
	}

	/**
	 * Acts as an upsert: update returns the number of changed rows, and only when that is 0 is the
	 * name added to the content and a new row inserted. The timestamp is stored in milliseconds
	 * via getTime, which is the unit loadMaxTimestamp reads back with getLong.
	 */
	public void setMaxTimestamp(String name, Date maxTimestamp) {
		TableContent content = new TableContent();
		content.put(TableSyncStat.COL_UPDSTMP, maxTimestamp.getTime());
		if (database.update("syncStat", content.getContent(), TableSyncStat.COL_NAME.getName() + " = '" + name + "'", null) == 0) {
			content.put(TableSyncStat.COL_NAME, name);
			database.insert("syncStat", null, content.getContent());
		}
	}

	/**
	 * Passes the numeric code from getStatus to the table object, which performs the actual row
	 * update on this connection.
	 */
	public void updUploadSuccess(ICloudSync target, ParseObject data, ESyncStatus status) {
		target.updUploadSuccess(database, data, status.getStatus());
	}

    public Parcours loadParcours(String localLoationID, String onlineLocationID) {
        return TableParcours.loadParcours(database, localLoationID, onlineLocationID);
    }

    /**
     * Selects events that still need uploading, newest local id first, and copies each row into a
     * PTEvent. A row qualifies only if it has an online location id and an insert stamp and its
     * status is not 'A'. A null cursor yields an empty list.
     */
    public List<PTEvent> loadEventsToUpload() {
		List<PTEvent> result = new ArrayList<>();
		// In SQL, NULL != 'x' is not true, so rows whose sync status was never set need the
		// separate "is null" test to be included.
		String where = "(" + TableEvent.COL_SYNC_STAT.getName() + " != '" + TableEvent.SYNC_STATUS_UPDATED + "' or " + TableEvent.COL_SYNC_STAT.getName() + " is null) AND " +
                TableEvent.COL_LOCATION_ONLINE_ID.getName() + " is not null AND " + TableEvent.COL_INSSTMP.getName() + " is not null AND " +
                TableEvent.COL_STATUS.getName() + " <> 'A'";
		Cursor cursor = TableEvent.loadEvents(database, where, TableEvent.COL_ID.getName() + " desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					PTEvent event = new PTEvent();
					event.setLocalEventId(cursor.getLong(TableEvent.COL_ID.getIndex()));
					event.setName(cursor.getString(TableEvent.COL_NAME.getIndex()));
					event.setEventDate(cursor.getString(TableEvent.COL_DATE.getIndex()));
					event.setInsStmp(cursor.getLong(TableEvent.COL_INSSTMP.getIndex()));
					event.setDuration(cursor.getInt(TableEvent.COL_DURATION.getIndex()));
					event.setTags(cursor.getString(TableEvent.COL_TAG.getIndex()));
					event.setParcoursOnlineID(cursor.getString(TableEvent.COL_LOCATION_ONLINE_ID.getIndex()));
					event.setStatus(cursor.getString(TableEvent.COL_STATUS.getIndex()));
					event.setType(cursor.getString(TableEvent.COL_TYPE.getIndex()));
					// Reads at fixed positions (here and at 18 below) depend on the column order
					// that TableEvent.loadEvents returns.
					event.setObjectId(cursor.getString(8));
					event.setTournamentID(cursor.getString(TableEvent.COL_TOURNAMENT_ID.getIndex()));
					event.setCountTypeOnlineID(cursor.getString(TableEvent.COL_EVENT_COUNTTYPE_ONLINEID.getIndex()));
                    event.setEventCountTypeObjectId(cursor.getString(TableEvent.COL_EVENT_COUNT_TYPE_OBJECT_ID.getIndex()));
                    // The editor is the Parse user logged in when the list is built;
                    // ParseUser.getCurrentUser returns null when nobody is logged in.
                    event.setEditor(ParseUser.getCurrentUser());
					event.setTournamentRoundID(cursor.getString(TableEvent.COL_TOURNAMENT_ROUND_ID.getIndex()));
					event.setParcoursVisitID(cursor.getString(TableEvent.COL_PARCOURS_VISIT_ID.getIndex()));
					event.setSyncStatus(cursor.getString(18));

					result.add(event);
				} while (cursor.moveToNext());
			}
            cursor.close();
		}
		return result;
	}

	public	HashMap<String, HashMap<String,PTParcoursTarget>> loadParcoursTargetsToUpload() {
		return TableTarget.loadTargetsToUpload(database);
	}

	public List<PTUserBowArrowProfile> loadBAProfilesToUpload(Long updstmp) {
        return TableBowArrowProfile.loadBAProfilesToUpload(databaseQuery, updstmp);
	}

	/**
	 * Loads one player's comments on one event, newest first. Each bean gets the event's linkage,
	 * the given player id and mail, and the event's status, so the comments are uploaded under the
	 * same status as their event.
	 */
	public List<PTEventComment> loadEventComment(PTEvent ptEvent, long localPlayerID, String playerMail) {
		List<PTEventComment> result = new ArrayList<>();

		TableEventComment table = new TableEventComment();
		String where = TableEventComment.COL_EVENT_ID.name() + " = " + ptEvent.getLocalEventId() + " AND " + TableEventComment.COL_PLAYER_ID.name() + " = " + localPlayerID;
		IDBCursor cursor = databaseQuery.query(table.getTableName(), table.getAllColumns(), where,
                TableEventComment.COL_ID.name() + " desc");

		if (cursor.moveToFirst()) {
			do {
				PTEventComment comment = table.createPTBean(cursor);
				comment.setEvent(ptEvent);
				comment.setLocalEventId(ptEvent.getLocalEventId());
				comment.setLocalLocationId(ptEvent.getLocalLocationId());
				comment.setLocalPlayerId(localPlayerID);
				comment.setPlayerMail(playerMail);
				comment.setStatus(ptEvent.getStatus());
				result.add(comment);
			} while (cursor.moveToNext());
		}
        cursor.close();
		return result;
	}

    /**
     * Loads every target row of the event, newest first. Each bean inherits the event reference,
     * local event id and status from the PTEvent passed in.
     */
    public List<PTEventTarget> loadEventTargets(PTEvent ptEvent) {
        List<PTEventTarget> result = new ArrayList<>();

        TableEventTarget table = new TableEventTarget();
        String where = TableEventTarget.COL_EVENT_ID.name() + " = " + ptEvent.getLocalEventId();
        IDBCursor cursor = databaseQuery.query(table.getTableName(), table.getAllColumns(), where,
                TableEventTarget.COL_ID.name() + " desc");

        if (cursor.moveToFirst()) {
            do {
                PTEventTarget target = table.createPTBean(cursor);
                target.setEvent(ptEvent);
                target.setLocalEventId(ptEvent.getLocalEventId());
                target.setStatus(ptEvent.getStatus());
                result.add(target);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Builds upload beans for the players of one event. eventPlayer is a semicolon-delimited id
     * list: with ";3;7;", local player 7 matches through contains(";7;"), while 17 would need
     * ";17;" and does not match. A null or empty list accepts every player. Rows without a player
     * email are always skipped.
     */
    public List<PTEventPlayer> loadEventPlayer(long localEventId, String status, String eventPlayer, boolean forAttach) {
		List<PTEventPlayer> result = new ArrayList<>();
		String where = TableEventPlayer.COL_EVENT_ID.name + " = " + String.valueOf(localEventId);
        // When forAttach is true, rows already marked as updated are kept as well. The sync-status
        // column name comes from TableEvent, so the eventplayer table must use the same column
        // name.
        if (!forAttach)
		    where += " and (" + TableEvent.COL_SYNC_STAT.getName() + " != '" + TableEvent.SYNC_STATUS_UPDATED + "' or " + TableEvent.COL_SYNC_STAT.getName() + " is null) ";

		Cursor cursor = database.query("eventplayer", TableEventPlayer.getAllColumns(), where, null, null, null, TableEventPlayer.COL_ID.name + " desc");

		if (cursor.moveToFirst()) {
			do {
				// Numeric indexes follow the column order of TableEventPlayer.getAllColumns(),
				// because that array is the query's projection.
				String playerMail = cursor.getString(7);
				long localPlayer = cursor.getLong(2);
				if (playerMail != null && !playerMail.isEmpty() && (eventPlayer == null || eventPlayer.isEmpty() || eventPlayer.contains(";" + localPlayer + ";"))) {
					PTEventPlayer eventPlayerBean = new PTEventPlayer();
					eventPlayerBean.setLocalPlayerId(localPlayer);
					eventPlayerBean.setLocalEventId(localEventId);
					eventPlayerBean.setCountTypeOnlineID(cursor.getString(8));
                    eventPlayerBean.setCountTypeObjectId(cursor.getString(TableEventPlayer.COL_COUNT_TYPE_OBJECT_ID.getIndex()));
					eventPlayerBean.setObjectId(cursor.getString(9));
					eventPlayerBean.setPlayerMail(playerMail);
					eventPlayerBean.setPlayerName(cursor.getString(6));
					eventPlayerBean.setArrowToTarget(cursor.getInt(5));
					eventPlayerBean.setMaxTargetPoints(cursor.getInt(4));
					// The event's status is passed in by the caller rather than read from this
					// row.
					eventPlayerBean.setStatus(status);
					eventPlayerBean.setTournametStatus(cursor.getString(11));
					eventPlayerBean.setSumPoints(cursor.getInt(12));
					eventPlayerBean.setKillCounts(cursor.getString(13));
					eventPlayerBean.setKillValue(cursor.getInt(14));
					eventPlayerBean.setTournametUser(cursor.getString(10));
                    eventPlayerBean.setBowArrProfileObjectId(cursor.getString(TableEventPlayer.COL_BA_PROFILE_OBJECT_ID.getIndex()));
                    eventPlayerBean.setBowTypeId(cursor.getInt(TableEventPlayer.COL_BOW_TYPE_ID.getIndex()));
                    eventPlayerBean.setCoordXYAmount(cursor.getInt(TableEventPlayer.COL_COORD_XY.getIndex()));

					result.add(eventPlayerBean);
				}
			} while (cursor.moveToNext());
		}
        cursor.close();
		return result;
	}

	/**
	 * Returns the cloud object ids of an event's players, filtered by the same semicolon-delimited
	 * list rule as loadEventPlayer. Rows with no email or with a null or empty object id add
	 * nothing, so the result can be shorter than the row count.
	 */
	public Collection<String> loadEventPlayerObjectIds(long localEventID, String playerToLoad) {
		List<String> result = new ArrayList<>();
		String where = TableEventPlayer.COL_EVENT_ID.name + " = " + String.valueOf(localEventID);
		// Cursor indexes below follow this three-column projection: 0 is COL_ID, 1 is objectId, 2
		// is the player email.
		String[] columns = new String[] { TableEventPlayer.COL_ID.name, "objectId",
                TableEventPlayer.COL_PLAYER_EMAIL.name };

		Cursor cursor = database.query("eventplayer", columns, where, null, null, null, TableEventPlayer.COL_ID.name + " desc");

		if (cursor.moveToFirst()) {
			do {
				String playerMail = cursor.getString(2);
				long localPlayer = cursor.getLong(0);
				if (playerMail != null && !playerMail.isEmpty() && (playerToLoad == null || playerToLoad.isEmpty() || playerToLoad.contains(";" + localPlayer + ";"))) {
					String objectID = cursor.getString(1);
					if (objectID != null && !objectID.isEmpty()) {
						result.add(objectID);						
					}
				}
				
			} while (cursor.moveToNext());
		}
        cursor.close();
		return result;
	}

	/**
	 * Loads one player's results in one event in ascending local id order and stamps each bean
	 * with the given status.
	 */
	public List<PTEventResult> loadEventResult(long localEventId, long localPlayer, String status) {
		List<PTEventResult> result = new ArrayList<>();
		String where = TableEventResult.COL_PLAYER_ID.name + " = " + String.valueOf(localPlayer) + " and " + TableEventResult.COL_EVENT_ID.name + " = " + String.valueOf(localEventId);
		Cursor cursor = database.query("eventresult", TableEventResult.getAllColumns(), where, null, null, null, TableEventResult.COL_ID.name + " asc");

		if (cursor.moveToFirst()) {
			do {
				PTEventResult eventResult = new PTEventResult();
				eventResult.setLocalResultID(cursor.getLong(TableEventResult.COL_ID.getIndex()));
				eventResult.setTargetIndex(cursor.getInt(TableEventResult.COL_TARGETINDEX.getIndex()));
				eventResult.setResultType(cursor.getString(TableEventResult.COL_RESULT_TYPE.getIndex()));
				eventResult.setPoints(cursor.getInt(TableEventResult.COL_POINTS.getIndex()));
				eventResult.setKillNr(cursor.getInt(TableEventResult.COL_KILL.getIndex()));
				eventResult.setArrowNr(cursor.getInt(TableEventResult.COL_ARROW_NR.getIndex()));
				eventResult.setTargetName(cursor.getString(TableEventResult.COL_TARGET_NAME.getIndex()));
				eventResult.setObjectId(cursor.getString(14));
                // getInt returns 0 for a NULL column, so a missing kill image counts as none. The
                // coordinate and potential-point fields are only copied when an image id is
                // present, and otherwise keep the bean's defaults.
                int killImg = cursor.getInt(TableEventResult.COL_KILL_IMAGE.getIndex());
                if (killImg > 0) {
                    eventResult.setKillImageId(killImg);
                    eventResult.setCoordX(cursor.getInt(TableEventResult.COL_COORD_X.getIndex()));
                    eventResult.setCoordY(cursor.getInt(TableEventResult.COL_COORD_Y.getIndex()));
                    eventResult.setPotentialPoints(cursor.getInt(TableEventResult.COL_POTENTIAL_POINTS.getIndex()));
                }
				eventResult.setStatus(status);
				result.add(eventResult);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns the local id of the newest event with the given tournament and round, and also the
	 * group when orGroupObjectID is set; returns 0 if none match. String.valueOf(null) yields the
	 * text "null", so a null id is bound as that string and not as SQL NULL.
	 */
	public long isTournamentEventExisting(String objectID, String roundObjectID, String groupObjectID, boolean orGroupObjectID) {
		String where = TableEvent.COL_TOURNAMENT_ID.name + " = ? and " + TableEvent.COL_TOURNAMENT_ROUND_ID.name + " = ?";
		String[] whereArgs = new String[] { String.valueOf(objectID), String.valueOf(roundObjectID) };
		if (orGroupObjectID) {
			where += " and " + TableEvent.COL_TOURNAMENT_GROUP_ID.name + " = ?";
			whereArgs = new String[] { String.valueOf(objectID), String.valueOf(roundObjectID), String.valueOf(groupObjectID) };
		}
		String[] columns = new String[] { TableEvent.COL_ID.name };
		Cursor cursor = database.query("event", columns, where, whereArgs, null, null, TableEvent.COL_ID.name + " desc");
		long result = 0;
		if (cursor.moveToFirst()) {
			result = cursor.getLong(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * The result starts at 0 and run is called exactly once on either branch. First it looks for
	 * an event with the same online location id and insert stamp, taking the newest one's local
	 * location id. If no event matches, it falls back to the location table, and a missing
	 * location leaves the result at 0.
	 */
	public void findLocalLocationID(final PTEvent event, final ResultCallBack<Long> localID) {
		localID.setResult((long) 0);
		String table = "event";
		String[] columnsToReturn = { TableEvent.COL_LOCATION_ID.name };
		String whereClause = TableEvent.COL_LOCATION_ONLINE_ID.name + " = ? AND " + TableEvent.COL_INSSTMP.name + " = ?";
		String[] whereArgs = { event.getParcoursOnlineID(), String.valueOf(event.getInsStmp()) };
		String orderBy = TableEvent.COL_ID.name + " desc";
		Cursor cursor = database.query(table, columnsToReturn, whereClause, whereArgs, null, null, orderBy);
		if (cursor.getCount() > 0) {			
			if (cursor.moveToFirst()) {
				localID.setResult(cursor.getLong(0));
			}
			// The cursor is closed before run, so the callback does not execute while the query is
			// still open.
			cursor.close();
			localID.run();
		} else {
			cursor.close();
			findLocalLocationForEvent(event, new ResultCallBack<Location>() {
				@Override
				public void resultCall(Location result) {
					if (result != null) {
						localID.setResult(result.getId());
					}
					localID.run();
				}
			});
		}
	}

	/**
	 * Picks the location with the lowest local id that carries the event's online id. If there is
	 * none, setResult is skipped and the callback keeps whatever value it already held, but run is
	 * still called.
	 */
	public void findLocalLocationForEvent(IPTEvent event, final ResultCallBack<Location> id) {
		Cursor cursor = database.query("location", TableLocation.getAllColumns(), TableLocation.COL_ONLINE_ID.name + " = ?",
                new String[] { String.valueOf(event.getParcoursOnlineID()) }, null, null, TableLocation.COL_ID.name + " asc");

		if (cursor.moveToFirst()) {
			id.setResult(TableLocation.createBean(cursor));
		}
		cursor.close();
		id.run();
	}

    /**
     * Same lookup as findLocalLocationForEvent but returning the id directly; 0 means no location,
     * and the boxed result is never null.
     */
    public Long findLocalDefaultLocationId(String onlineId) {
        Long result = 0L;
        Cursor cursor = database.query("location", TableLocation.getAllColumns(), TableLocation.COL_ONLINE_ID.name + " = ?",
                new String[] { String.valueOf(onlineId) }, null, null, TableLocation.COL_ID.name + " asc");

        if (cursor.moveToFirst()) {
            result = cursor.getLong(TableLocation.COL_ID.getIndex());
        }
        cursor.close();
        return result;
    }

	/**
	 * Works in two stages, with 0 as the default. If the event already has a local id, an
	 * eventplayer row with the same mail in that event decides the id, newest row first, and the
	 * method returns early. Otherwise the players table is searched by email, sorted by name.
	 */
	public void findLocalPlayerID(IPTPlayer player, IPTEvent iptEvent, final ResultCallBack<Long> id) {
		id.setResult((long) 0);
		if (iptEvent.getLocalEventId() > 0) {
			
			Cursor cursor = database.query("eventplayer", new String[] { TableEventPlayer.COL_PLAYER_ID.name }, TableEventPlayer.COL_PLAYER_EMAIL.name + " = ? AND " 
							+ TableEventPlayer.COL_EVENT_ID.name + " = ?", new String[] { player.getPlayerMail(), String.valueOf(iptEvent.getLocalEventId()) }, null, null, 
							TableEventPlayer.COL_ID.name + " desc");
				if (cursor.getCount() > 0) {					
					if (cursor.moveToFirst()) {
						id.setResult(cursor.getLong(0));
					}
					cursor.close();
					id.run();
					return;
				}
				cursor.close();
		}
		// stays true until a player with the same count type is found
		boolean searching = true;
		Cursor cursor = database.query("players", 
                TablePlayer.getAllColumns(), TablePlayer.COL_EMAIL + " = ?", new String[] { String.valueOf(player.getPlayerMail()) }, null, null, TablePlayer.COL_NAME + " asc");
		
		int countCursor = cursor.getCount();
		if (cursor.moveToFirst()) {
			// The first row's id is kept as the answer when only one player has this mail, or when
			// none of several shares the count type.
			id.setResult(cursor.getLong(0));
			if (countCursor > 1) {
				// The loop starts on the first row, so it is checked too. Example: players A and B
				// share the mail and only B has the same count type; the id starts as A's, A fails
				// the check, the cursor moves to B, which matches, and the loop stops there.
				do {
					Player localPlayer = TablePlayer.createBean(cursor);
					if (player.hasSameCountType(localPlayer)) {
						id.setResult(cursor.getLong(0));
						searching = false;
					}
				} while (searching && cursor.moveToNext());
			}
		}
        cursor.close();
		id.run();
	}

	/**
	 * Prefers a match on object id and falls back to the online count type id when objectId is
	 * null or matches nothing; returns 0 if neither matches. For either key the row with the
	 * lowest type value is taken.
	 */
	public long findLocalCountTypeID(String onlineCountType, String objectId) {
		Cursor cursor = null;
		long result = 0;
		if (objectId != null) {
			cursor = database.query("counttype", new String[] { TableCountType.COL_ID.name }, TableCountType.COL_OBJECT_ID.name + " = ?",
                    new String[] { objectId }, null, null, TableCountType.COL_TYPE.name + " asc");
		
			if (cursor.moveToFirst()) {
				result = cursor.getLong(0);
			}
		}
		if (result == 0) {
			// The first cursor has to be closed before the variable is reused, or it would stay
			// open.
			if (cursor != null) {
				cursor.close();
			}
			cursor = database.query("counttype", new String[] { TableCountType.COL_ID.name }, TableCountType.COL_ONLINE_ID.name + " = ?",
				new String[] { String.valueOf(onlineCountType) },	null,	null, TableCountType.COL_TYPE.name + " asc");
		
			if (cursor.moveToFirst()) {
				result = cursor.getLong(0);
			}
		}
        cursor.close();
		return result;
	}

	/**
	 * Returns the object id of the first count type with this online id in type order, or null
	 * when none exists.
	 */
	public String findCountTypeObjectId(String onlineCountType) {
        Cursor cursor = database.query("counttype", new String[] { TableCountType.COL_OBJECT_ID.name }, TableCountType.COL_ONLINE_ID.name + " = ?",
                new String[] { String.valueOf(onlineCountType) },	null,	null, TableCountType.COL_TYPE.name + " asc");
        String result = null;

        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();
		return result;
	}

	/**
	 * Looks for a local event with no object id yet, the same insert stamp and the same local
	 * location. The newest match's id is copied into the event before updUploadSuccess is called
	 * with STATUS_UPDATED, so the table object gets that local id. With no match nothing changes.
	 */
	public void handleEventExistsWithoutSync(PTEvent event) {
		String whereClause = TableEvent.COL_OBJECT_ID.name + " is null and " + TableEvent.COL_INSSTMP.name + " = ? and " + TableEvent.COL_LOCATION_ID.name + " = ?";
		String[] columnsToReturn = new String[] { TableEvent.COL_ID.name };
		String[] whereArgs = new String[] { String.valueOf(event.getInsStmp()), String.valueOf(event.getLocalLocationId()) };

		Cursor cursor = database.query("event", columnsToReturn, whereClause, whereArgs, null, null, TableEvent.COL_ID.name + " desc");
		if (cursor.moveToFirst()) {
			
			event.setLocalEventId(cursor.getLong(0));
			updUploadSuccess(new TableEvent(), event, ESyncStatus.STATUS_UPDATED);
		}
        cursor.close();
		
	}

	/**
	 * True when any event has the same tournament, round and group object ids. The event must have
	 * a tournament set, because getObjectId is called on it directly.
	 */
	public boolean isTournamentExisting(PTEvent event) {
		String whereClause = TableEvent.COL_TOURNAMENT_ID.name + " = ? and " + TableEvent.COL_TOURNAMENT_ROUND_ID.name + " = ? and " + TableEvent.COL_TOURNAMENT_GROUP_ID.name + " = ?";
		String[] columnsToReturn = new String[] { TableEvent.COL_ID.name };
		String[] whereArgs = new String[] { event.getTournamentID().getObjectId(), event.getTournamentRoundObjectID(), event.getTournamentGroupObjectID() };

		Cursor cursor = database.query("event", columnsToReturn, whereClause, whereArgs, null, null, TableEvent.COL_ID.name + " desc");
		boolean result = false;
		if (cursor.moveToFirst()) {			
			result = true;			
		}
		cursor.close();		
		return result;
	}

	/**
	 * Presence check only: true if any local event has the same insert stamp and online location
	 * id. The event passed in is not modified.
	 */
	public boolean handleSmartEventExists(PTEvent event) {
		String whereClause = TableEvent.COL_INSSTMP.name + " = ? and " + TableEvent.COL_LOCATION_ONLINE_ID.name + " = ?";
		String[] columnsToReturn = new String[] { TableEvent.COL_ID.name };
		String[] whereArgs = new String[] { String.valueOf(event.getInsStmp()), event.getParcoursOnlineID() };

		Cursor cursor = database.query("event", columnsToReturn, whereClause, whereArgs, null, null, TableEvent.COL_ID.name + " desc");
		boolean result = false;
		if (cursor.moveToFirst()) {			
			result = true;			
		}
		cursor.close();		
		return result;
	}

	/**
	 * Unlike handleEventExistsWithoutSync, the found row id is not copied into the bean; the
	 * bean's own local ids go to updUploadSuccess unchanged, and the query only decides whether
	 * the call happens.
	 */
	public void handleEventPlayerWithoutSync(PTEventPlayer eventPlayer) {
		String whereClause = TableEventPlayer.COL_OBJECT_ID.name + " is null and " + TableEventPlayer.COL_PLAYER_ID.name + " = ? and " + TableEventPlayer.COL_EVENT_ID.name + " = ?";
		String[] columnsToReturn = new String[] { TableEventPlayer.COL_ID.name };
		String[] whereArgs = new String[] { String.valueOf(eventPlayer.getLocalPlayerId()), String.valueOf(eventPlayer.getLocalEventId()) };

		Cursor cursor = database.query("eventplayer", columnsToReturn, whereClause, whereArgs, null, null, TableEventPlayer.COL_ID.name + " desc");
		if (cursor.moveToFirst()) {			
			updUploadSuccess(new TableEventPlayer(), eventPlayer, ESyncStatus.STATUS_UPDATED);
		}
		cursor.close();		
	}

	public CountTypeBean loadCountTypeByOnlineID(String countTypeOnlineID) {
		return TableCountType.loadCountTypeByOnlineID(countTypeOnlineID, database);
	}

    public CountTypeBean loadCountTypeByObjectID(String countTypeOnlineID) {
        return TableCountType.loadCountTypeByObjectID(countTypeOnlineID, database);
    }

    public List<Location> loadFavoriteLocationsWithOnlineTargets() {
		return TableLocation.loadFavoriteLocationsWithOnlineTargets(database);
	}

	public Date loadLastTargetUpdate(long itemID) {
		return TableTarget.loadLastTargetUpdate(database, itemID);
	}

	public long insertNewPlayer(Player player) {
		return TablePlayer.insertNewPlayer(database, player);
	}

	public long insertNewLocationCheckName(Location location) throws HandlingException {
		return TableLocation.insertNewLocationCheckName(database, location);
	}

    public PTEventTrack loadEventTrack(long localEventId) {
        return TableEventTrack.loadPTEventTrack(database, localEventId);
    }

    /**
     * timeout is in milliseconds because it is added to a getTime value and compared with
     * currentTimeMillis. Example: last sync at 1,000,000 and timeout 60,000 give true once the
     * clock passes 1,060,000. A name that was never synced reads as 0, so any realistic timeout
     * gives true.
     */
    public boolean lastSyncLongerThan(String syncName, int timeout) {
        long lastSync = loadMaxTimestamp(syncName).getTime();
        return lastSync + timeout < System.currentTimeMillis();
    }
}
