/*
 * Keeps the local event-comment table, whose name and columns come from BaseEventComment, in step
 * with PTEventComment records. alterTableLoop creates the table or adds later columns during a
 * schema upgrade, and createPTBean turns a cursor row into a transfer bean. updInsDelObject
 * applies a record to the row with its object id, while updUploadSuccess writes an upload's
 * outcome to the row found by event, player and target index.
 */
package dpe.belleRen.db.tables;

import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;
import belleRen.base.db.tables.BaseEventComment;
import belleRen.base.interfaces.IBaseColumn;
import belleRen.base.interfaces.IDBCursor;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.ICloudSync;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTEventComment;

public class TableEventComment extends BaseEventComment implements ICloudSync{
	/**
	 * Cursor position of the object-id column read by createPTBean; it must match the projection
	 * of the cursor passed in.
	 */
	public static final int COL_OBJECT_ID_INDEX = 15;
	/**
	 * Filled once, when the class is initialised, from the shared baseEVC instance; alterTableLoop
	 * also uses that instance for table creation and names.
	 */
	public static String TABLE_NAME;
	public static BaseEventComment baseEVC = new BaseEventComment();
	
	static
	{
		TABLE_NAME = baseEVC.getTableName();
	}
	
	public static final IBaseColumn COL_ID = Columns.getCOL_ID(),
									COL_PLAYER_ID = Columns.getCOL_PLAYER_ID(),
									COL_EVENT_ID = Columns.getCOL_EVENT_ID();
	
	
	
	/**
	 * Unlike case 44, cases 45, 49 and 52 have no break and fall through to the end. So oldVersion
	 * 45 adds all ten later columns, 49 adds nine, 52 adds posture hill and disc size, 54 only
	 * disc size, while 44 only creates the table.
	 */
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
		switch (oldVersion)
		{
			case 44:
				DatabaseTable.createTable(db, baseEVC);
				break;
			case 45:
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_EMOJI());
			case 49:
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_LOCATION_ID());
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_DISTANCE_ESTIMATE());
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_DISTANCE_METER());
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_SIZE());
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_POSTURE());
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_LEVEL());
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_TAG());
			case 52:
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_POSTURE_HILL());
			case 54:
				DatabaseTable.alterTableAddColumn(db, baseEVC.getTableName(), Columns.getCOL_DISC_SIZE());
			break;
		
		}
	}
	
	/**
	 * Copies the comment fields from the current cursor row; the player, event and location ids
	 * are not set on the bean, and tags are passed on as the stored text.
	 */
	public PTEventComment createPTBean(IDBCursor cursor){
		PTEventComment comment = new PTEventComment();
		comment.setComment(cursor.getString(Columns.getCOL_COMMENT()));
		comment.setEmoji(cursor.getInt(Columns.getCOL_EMOJI()));
		comment.setTargetIndex(cursor.getInt(Columns.getCOL_TARGETINDEX()));
		comment.setDistanceEstimated(cursor.getDouble(Columns.getCOL_DISTANCE_ESTIMATE()));
		comment.setDistanceMeter(cursor.getDouble(Columns.getCOL_DISTANCE_METER()));
		comment.setSize(cursor.getInt(Columns.getCOL_SIZE()));
		comment.setLevel(cursor.getInt(Columns.getCOL_LEVEL()));
		comment.setPosture(cursor.getInt(Columns.getCOL_POSTURE()));
		comment.setPostureHill(cursor.getInt(Columns.getCOL_POSTURE_HILL()));
		comment.setTags(cursor.getString(Columns.getCOL_TAG()));
		comment.setDiscSize(cursor.getString(Columns.getCOL_DISC_SIZE()));
		comment.setObjectId(cursor.getObjectId(COL_OBJECT_ID_INDEX));
		return comment;
	}
	
	/**
	 * A deleted record removes only the row with its object id. Otherwise the fields go to that
	 * row, and if none matched a new row is inserted with the object id added; the new row id is
	 * not kept.
	 */
	@Override
	public void updInsDelObject(SQLiteDatabase db, ParseObject po)
	{
		PTEventComment comment = (PTEventComment) po;
		
		if(comment.isStatusDeleted())
		{
			String where = CloudSync.COL_OBJECT_ID.name + " = ?";
			db.delete(TABLE_NAME, where, new String[] { comment.getObjectId() });
		}
		else
		{
			TableContent tc = new TableContent();
				tc.put(CloudSync.COL_UPDSTMP, comment.getUpdatedAt().getTime());
				tc.put(COL_PLAYER_ID, comment.getLocalPlayerId());
				tc.put(COL_EVENT_ID, comment.getLocalEventId());
				tc.put(Columns.getCOL_LOCATION_ID(), comment.getLocalLocationId());
				tc.put(Columns.getCOL_COMMENT(), comment.getComment());
				tc.put(Columns.getCOL_EMOJI(), comment.getEmoji());
				tc.put(Columns.getCOL_TARGETINDEX(), comment.getTargetIndex());
				tc.put(Columns.getCOL_DISTANCE_ESTIMATE(), comment.getDistanceEstimated());
				tc.put(Columns.getCOL_DISTANCE_METER(), comment.getDistanceMeter());
				tc.put(Columns.getCOL_SIZE(), comment.getSize());
				tc.put(Columns.getCOL_LEVEL(), comment.getLevel());
				tc.put(Columns.getCOL_POSTURE(), comment.getPosture());
				tc.put(Columns.getCOL_POSTURE_HILL(), comment.getPostureHill());
				tc.put(Columns.getCOL_DISC_SIZE(), comment.getDiscSize());
				tc.putList(Columns.getCOL_TAG(), comment.getTags());
				// Marks the row with the updated sync status whether it is later updated or
				// inserted.
				tc.putSyncStatus(ESyncStatus.STATUS_UPDATED);
				
				String where = CloudSync.COL_OBJECT_ID.name + " = ?";
				
				int changedRows = db.update(TABLE_NAME, tc.getContent(), where, new String[] { po.getObjectId() });
				if(changedRows == 0)
				{
					tc.put(CloudSync.COL_OBJECT_ID, comment.getObjectId());
					db.insert(TABLE_NAME, null, tc.getContent());
				}
		}
	}

	@Override
	public void updUploadSuccess(SQLiteDatabase db, ParseObject po, String status)
	{
		PTEventComment comment = (PTEventComment) po;
		if(comment.getUpdatedAt() == null)
		{
			return;
		}
		// The row is deleted only when status equals SYNC_STATUS_UPDATED, ignoring case, and the
		// record is flagged deleted; otherwise the same row gets the updated time, object id and
		// status.
		if(CloudSync.SYNC_STATUS_UPDATED.equalsIgnoreCase(status) && comment.isStatusDeleted())
		{
			// Upload results are matched by local event id, player id and target index, not object
			// id, so each comment of a player keeps its own row.
			String where = COL_EVENT_ID.name() + " = " + comment.getLocalEventId() + " and "
							+ COL_PLAYER_ID.name() + " = " + comment.getLocalPlayerId() + " and "
							+ Columns.getCOL_TARGETINDEX().name() + " = " + comment.getTargetIndex();
			db.delete(TABLE_NAME, where, null);
		}
		else
		{
			TableContent tc = new TableContent();
				tc.put(CloudSync.COL_UPDSTMP, comment.getUpdatedAt().getTime());
				tc.put(CloudSync.COL_OBJECT_ID, comment.getObjectId());
				tc.put(CloudSync.COL_SYNC_STAT, status);
			// Matches on the same three values as the delete branch; they are placed directly into
			// the clause, so no selection arguments are passed.
			String where = COL_EVENT_ID.name() + " = " + comment.getLocalEventId() + " and "
					+ COL_PLAYER_ID.name() + " = " + comment.getLocalPlayerId() + " and "
					+ Columns.getCOL_TARGETINDEX().name() + " = " + comment.getTargetIndex();
			db.update(TABLE_NAME, tc.getContent(), where, null);
		}
	}
}
