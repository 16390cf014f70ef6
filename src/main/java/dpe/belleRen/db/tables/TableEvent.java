/*
 * Maps events between the local SQLite event table, EventBean objects and PTEvent records.
 * loadEvents queries every column in the fixed order of getAllColumns, and createBean reads one
 * row of such a cursor by those positions, so the two must stay in step. alterTableLoop adds the
 * columns that an older schema version lacks. updInsDelObject applies a record to the local row
 * with the same object id, while updUploadSuccess writes the object id, stamp and a given sync
 * status back to the row found by local id. Both also remove the event's option and change-log
 * rows when a deleted record carries a positive local event id.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import belleRen.base.constants.EEventTypes;
import belleRen.base.constants.ESyncStatus;
import belleRen.base.db.tables.BaseEventOptions;
import belleRen.base.interfaces.IDatabase;

import com.parse.ParseObject;

import dpe.belleRen.bean.EventBean;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseExceptionHandler;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.ConstCloud;
import dpe.belleRenCloud.bean.transfer.PTEvent;

public class TableEvent extends CloudSync
{
	public static final String STATUS_OPEN = "A";
	public static final String STATUS_CLOSED = "C";
	
	/**
	 * Cursor positions of the object-id and sync-status columns in getAllColumns. These two
	 * columns have no TableColumn here, so the numbers sit between and after the TableColumn
	 * indexes 0–7 and 9–17.
	 */
	public static final int COL_OBJECT_ID_INDEX = 8;
	public static final int COL_SYNC_STAT_INDEX = 18;
	
	public static final String TABLE_NAME = "event";
	
	/**
	 * Each index is the column's position in getAllColumns, and so in a cursor from loadEvents;
	 * index 8 is left free for the object id.
	 */
	public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0),
									COL_LOCATION_ID = new TableColumn("locationid", "integer not null", 1,true),
									COL_NAME = new TableColumn("name", "text not null", 2,true),
									COL_DATE = new TableColumn("date", "date default CURRENT_DATE", 3),
									COL_STATUS = new TableColumn("status", "text default '" + STATUS_OPEN + "'", 4),
									COL_LOCATION_ONLINE_ID = new TableColumn("loconlineid", "text", 5),
									COL_INSSTMP = new TableColumn("insstmp", "numeric", 6),
									COL_TYPE = new TableColumn("type", "text NOT NULL DEFAULT '"+ EEventTypes.NORMAL_EVENT.getId()+"'", 7),
									
									// Tournament Fields ---------------------------------------------------------------
									COL_TOURNAMENT_ID = new TableColumn("tournamentid", "text", 9),
									COL_EVENT_COUNTTYPE_ONLINEID = new TableColumn("evcoutypeonlineid", "text", 10),
									COL_EVENT_PLAYER_IDs = new TableColumn("evplayeridcvs", "text", 11),
									COL_TAG = new TableColumn("tag", "text", 12),
									COL_TOURNAMENT_ROUND_ID = new TableColumn("tournamentroundid", "text", 13),
									COL_TOURNAMENT_GROUP_ID = new TableColumn("tournamentgroupid", "text", 14),
									COL_PARCOURS_VISIT_ID = new TableColumn("visitid", "text", 15),
									// ---------------------------------------------------------------------------------
									COL_DURATION = new TableColumn("duration", "numeric", 16),
									COL_EVENT_COUNT_TYPE_OBJECT_ID = new TableColumn("evcoutypeobjid", "text", 17);
	
	/**
	 * Lists the table's own 17 columns; the object-id and sync-status columns, referenced through
	 * inherited fields, are not among them.
	 */
	public TableColumn[] getAllTableColumns()
	{
		return new TableColumn[] { COL_ID, COL_LOCATION_ID, COL_NAME, COL_DATE, COL_STATUS,
									COL_LOCATION_ONLINE_ID, COL_INSSTMP, COL_TYPE,
									COL_TOURNAMENT_ID, COL_EVENT_COUNTTYPE_ONLINEID, COL_EVENT_PLAYER_IDs,
									COL_TAG, COL_TOURNAMENT_ROUND_ID, COL_TOURNAMENT_GROUP_ID,
									COL_PARCOURS_VISIT_ID, COL_DURATION, COL_EVENT_COUNT_TYPE_OBJECT_ID };
	}
	
	/**
	 * Projection used by loadEvents: 19 names, with the object id at 8 and sync status at 18,
	 * matching each TableColumn index and the two index constants.
	 */
	public static String[] getAllColumns()
	{
		return new String[] { COL_ID.name, COL_LOCATION_ID.name, COL_NAME.name, COL_DATE.name, COL_STATUS.name,
							  COL_LOCATION_ONLINE_ID.name, COL_INSSTMP.name, COL_TYPE.name,
							  COL_OBJECT_ID.name,
							  COL_TOURNAMENT_ID.name, COL_EVENT_COUNTTYPE_ONLINEID.name, COL_EVENT_PLAYER_IDs.name,
							  COL_TAG.name, COL_TOURNAMENT_ROUND_ID.name, COL_TOURNAMENT_GROUP_ID.name,
							  COL_PARCOURS_VISIT_ID.name, COL_DURATION.name, COL_EVENT_COUNT_TYPE_OBJECT_ID.name, COL_SYNC_STAT.name };
	}
	
	/**
	 * Retrieve a Cursor over all events, matching the given sql-clause and sorted by the given order-clause
	 * @param db
	 * @param clause	the where clause
	 * @param orderby	the order-by clause, might be null if you don't need sorting
	 * @return	a single cursor over all events and fields matching the clause, or null if the query failed
	 */
	public static Cursor loadEvents(SQLiteDatabase db,String clause, String orderby)
	{
		Cursor evCur = null;
		try
		{
			// Null selection arguments mean the clause must already hold its literal values.
			evCur = db.query(TABLE_NAME, getAllColumns(), clause, null, null, null, orderby);
		}
		catch (SQLiteException sqle)
		{
			DatabaseExceptionHandler deh = new DatabaseExceptionHandler(db);
			// When the handler reports the error as dealt with, the same query runs again through
			// a recursive call; otherwise the caller gets null.
			if (deh.handleException(sqle,new TableEvent()))
			{
				evCur = loadEvents(db,clause,orderby);
			}
			else
			{
				evCur = null;
			}
		}
		return evCur;
	}
	
	/**
	 * Reads the current row of a cursor in getAllColumns order, so the cursor must come from
	 * loadEvents or an equal projection. The IDatabase argument is used only to load the event's
	 * options.
	 */
	public static EventBean createBean(Cursor eventCur, SQLiteDatabase db, IDatabase irgendwas)
	{
		EventBean eb = new EventBean();

		eb.setEventId(eventCur.getLong(COL_ID.index));
		eb.setLocationId(eventCur.getLong(COL_LOCATION_ID.index));
		eb.setEventName(eventCur.getString(COL_NAME.index));
		eb.setDate(eventCur.getString(COL_DATE.index));

		// A null tag column leaves the bean's tags as they are rather than setting an empty list.
		String strTags = eventCur.getString(COL_TAG.index);
		if (strTags != null) {
			eb.setTags(ConstCloud.getListStringFromCSV(strTags));
		}

		// Only a status equal to STATUS_OPEN, ignoring case, marks the bean open; STATUS_CLOSED,
		// any other text and null all mark it closed.
		boolean closed = STATUS_OPEN.equalsIgnoreCase(eventCur.getString(COL_STATUS.index));
		if (closed) {
			eb.setClosed(false);
		} else {
			eb.setClosed(true);
		}

		eb.setLocationOnlineID(eventCur.getString(COL_LOCATION_ONLINE_ID.index));
		eb.setInsstmp(eventCur.getLong(COL_INSSTMP.index));
		eb.setDuration(eventCur.getInt(COL_DURATION.index));

		// Looks up the stored type id among all EEventTypes, ignoring case; an unknown or null
		// value leaves the bean's event type untouched.
		String strEventType = eventCur.getString(COL_TYPE.index);
		EEventTypes[] allEventTypes = EEventTypes.values();
		for (EEventTypes eventType : allEventTypes) {
			if (eventType.getId().equalsIgnoreCase(strEventType)) {
				eb.setEventType(eventType);
				break;
			}
		}

		// The object id has no TableColumn, so its fixed cursor position is used.
		eb.setObjectId(eventCur.getString(COL_OBJECT_ID_INDEX));

		// Tournament Fields ---------------------------------------------------------------------
		eb.setTournamentObjectID(eventCur.getString(COL_TOURNAMENT_ID.index));
		eb.setEventCountTypeOnlineID(eventCur.getString(COL_EVENT_COUNTTYPE_ONLINEID.index));
		eb.setPlayerIDs(eventCur.getString(COL_EVENT_PLAYER_IDs.index));
		eb.setTournamentRoundObjectID(eventCur.getString(COL_TOURNAMENT_ROUND_ID.index));
		eb.setTournamentGroupObjectID(eventCur.getString(COL_TOURNAMENT_GROUP_ID.index));
		eb.setParcoursVisitID(eventCur.getString(COL_PARCOURS_VISIT_ID.index));

		// Relies on the event id set above, since options are loaded for that local id.
		eb.setTournamentConfig(new BaseEventOptions().loadEventOptions(irgendwas, eb.getEventId()));

		return eb;
	}
	
	/**
	 * Applies the change for one old schema version. Every case ends with break, so a call adds
	 * only what that version lacks, and versions not listed change nothing; for example oldVersion
	 * 15 adds the sync columns, then insstmp and type.
	 */
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
		switch (oldVersion)
		{
		case 13:
			DatabaseTable.alterTableAddColumn(db, "event", COL_LOCATION_ONLINE_ID);
			break;
		case 15:
			alterTableAddSyncColumns("event", db);
			DatabaseTable.alterTableAddColumn(db, "event", COL_INSSTMP);
			DatabaseTable.alterTableAddColumn(db, "event", COL_TYPE);
			
			break;
		case 16:
			DatabaseTable.alterTableAddColumn(db, "event", COL_TOURNAMENT_ID);
			DatabaseTable.alterTableAddColumn(db, "event", COL_EVENT_COUNTTYPE_ONLINEID);
			break;
		case 17:
			DatabaseTable.alterTableAddColumn(db, "event", COL_EVENT_PLAYER_IDs);
			break;
		case 23:
			DatabaseTable.alterTableAddColumn(db, "event", COL_TAG);
			break;
		case 25:
			DatabaseTable.alterTableAddColumn(db, "event", COL_TOURNAMENT_ROUND_ID);
			break;
		case 27:
			DatabaseTable.alterTableAddColumn(db, "event", COL_TOURNAMENT_GROUP_ID);
			break;
		case 42:
			DatabaseTable.alterTableAddColumn(db, "event", COL_PARCOURS_VISIT_ID);
			break;
		case 56:
			DatabaseTable.alterTableAddColumn(db, "event", COL_DURATION);
			break;
		case 58:
			DatabaseTable.alterTableAddColumn(db, "event", COL_EVENT_COUNT_TYPE_OBJECT_ID);
			break;
		}
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	/**
	 * Matches the local row by the record's object id. A deleted record removes that row;
	 * otherwise the row is updated, or inserted when none matched, and its local id is stored back
	 * on the record.
	 */
	@Override
	public void updInsDelObject(SQLiteDatabase db, ParseObject po)
	{
		PTEvent pRound = (PTEvent) po;
		if(pRound.isStatusDeleted())
		{
			db.delete(TABLE_NAME, COL_OBJECT_ID.name + " = ?", new String[] { pRound.getObjectId() });

			if(pRound.getLocalEventId() > 0){
				new TableEventOptions().deleteForEvent(db, pRound.getLocalEventId());
				new TableEventChangeLog().deleteForEvent(db, pRound.getLocalEventId());
			}
		}
		else
		{
			TableContent tc = new TableContent();
			tc.put(COL_UPDSTMP, pRound.getUpdatedAt().getTime());
			tc.put(COL_NAME, pRound.getName());
			tc.put(COL_DATE, pRound.getEventDate());
			tc.put(COL_INSSTMP, pRound.getInsStmp());
			tc.put(COL_DURATION, pRound.getDuration());
			tc.put(COL_TYPE, pRound.getType());

			// An open status is not written, so updating an existing row keeps its local status;
			// any other status overwrites it.
			if (STATUS_OPEN.equalsIgnoreCase(pRound.getStatus())) {
				// Keine Änderung in diesem Fall
			} else {
				tc.put(COL_STATUS, pRound.getStatus());
			}

			tc.put(COL_LOCATION_ONLINE_ID, pRound.getParcoursOnlineID());
			tc.put(COL_EVENT_COUNTTYPE_ONLINEID, pRound.getCountTypeOnlineID());
			tc.putPointer(COL_EVENT_COUNT_TYPE_OBJECT_ID, pRound.getEventCountTypeID());

			tc.put(COL_LOCATION_ID, pRound.getLocalLocationId());
			tc.putList(COL_TAG, pRound.getTags());

			// Marks the row with the updated sync status whether it is later updated or inserted.
			tc.putSyncStatus(ESyncStatus.STATUS_UPDATED);

			tc.putPointer(COL_TOURNAMENT_ID, pRound.getTournamentID());
			tc.putPointer(COL_TOURNAMENT_ROUND_ID, pRound.getTournamentRoundID());
			tc.putPointer(COL_TOURNAMENT_GROUP_ID, pRound.getTournamentGroupID());
			tc.putPointer(COL_PARCOURS_VISIT_ID, pRound.getParcoursVisitID());

			int changedRows = db.update(TABLE_NAME, tc.getContent(), COL_OBJECT_ID.name + " = ?", new String[] { po.getObjectId() });
			// No row had this object id, so a new row gets the object id, and its status is forced
			// to STATUS_CLOSED even if the record was open. db.insert returns the new row id, or
			// -1 when the insert fails, and that value goes to the record.
			if(changedRows == 0)
			{
				tc.put(COL_OBJECT_ID, pRound.getObjectId());
				tc.put(COL_STATUS, STATUS_CLOSED);
				
				pRound.setLocalEventId(db.insert(TABLE_NAME, null, tc.getContent()));
			}
			else
			{
				// An update returns only a count, so the local id is read back by object id; with
				// no match the record's local id is left unchanged.
				String[] cols = {COL_ID.name};
				Cursor cur = db.query(TABLE_NAME, cols, COL_OBJECT_ID.name + " = ?", new String[] { po.getObjectId() }, null, null, null);
				if(cur.moveToFirst())
				{
					pRound.setLocalEventId(cur.getLong(0));
				}
				cur.close();
			}
		}
	}

	/**
	 * Writes the result of an upload onto the row whose id equals the record's local event id. A
	 * record without an updated time changes nothing.
	 */
	@Override
	public void updUploadSuccess(SQLiteDatabase db, ParseObject po,String status)
	{
		PTEvent pEvent = (PTEvent) po;
		if(pEvent.getUpdatedAt() == null)
		{
			return;
		}
		
		// The row, and for a positive local id the event's option and change-log rows, are removed
		// only when status equals SYNC_STATUS_UPDATED, ignoring case, and the record is flagged
		// deleted. In every other case the row is kept and marked with status.
		if(CloudSync.SYNC_STATUS_UPDATED.equalsIgnoreCase(status) && pEvent.isStatusDeleted())
		{
			String where = COL_ID.name + " = " + pEvent.getLocalEventId();
			db.delete(TABLE_NAME, where, null);

			if(pEvent.getLocalEventId() > 0){
				new TableEventOptions().deleteForEvent(db, pEvent.getLocalEventId());
				new TableEventChangeLog().deleteForEvent(db, pEvent.getLocalEventId());
			}
		}
		else
		{
			TableContent tc = new TableContent();
			tc.put(COL_UPDSTMP, pEvent.getUpdatedAt().getTime());
			tc.put(COL_OBJECT_ID, pEvent.getObjectId());
			tc.put(COL_SYNC_STAT, status);

			// Location fields are written only when the record has them: a null online id, or a
			// local location id of 0 or less, keeps the stored value.
			if(pEvent.getParcoursOnlineID() != null){
				tc.put(COL_LOCATION_ONLINE_ID, pEvent.getParcoursOnlineID());
			}

			if(pEvent.getLocalLocationId() > 0){
				tc.put(COL_LOCATION_ID, pEvent.getLocalLocationId());
			}

			String where = COL_ID.name + " = " + pEvent.getLocalEventId();
			db.update(TABLE_NAME, tc.getContent(), where, null);
		}
	}
}
