/*
 * Maps bow and arrow profile rows between the local SQLite table and PTUserBowArrowProfile cloud
 * objects. loadBAProfilesToUpload runs the base class's upload query and turns each cursor row
 * into a transfer bean through createPTBean. updInsDelObject applies a downloaded object to the
 * table, deleting or upserting by object ID. updUploadSuccess writes the server timestamp, object
 * ID and sync status back to the local row after an upload. The static baseBAP instance supplies
 * the table name, the upload query and the table definition, so TABLE_NAME follows whatever it
 * returns.
 */
package dpe.belleRen.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;
import belleRen.base.db.tables.BaseBowArrowProfile;
import belleRen.base.interfaces.IBaseColumn;
import belleRen.base.interfaces.IDBCursor;

import com.parse.ParseObject;

import dpe.belleRen.ArchContext;
import dpe.belleRen.db.BaseDBImpl;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.ICloudSync;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTUserBowArrowProfile;
import dpe.belleRenCloud.services.UserService;

import java.util.ArrayList;
import java.util.List;

public class TableBowArrowProfile extends BaseBowArrowProfile implements ICloudSync
{	
	/**
	 * Must stay declared before TABLE_NAME, because static fields initialize in order and
	 * TABLE_NAME reads its table name from this instance.
	 */
	public static BaseBowArrowProfile baseBAP = new BaseBowArrowProfile();
	public static String TABLE_NAME = baseBAP.getTableName();
	
	public static final IBaseColumn COL_ID = Columns.getCOL_ID();
	
	/** Handles special BAP alterations for the table loop in DatabaseOpenHelper. */
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
		// Only an upgrade starting from version 53 creates the table; every other old version
		// leaves it untouched.
		if(oldVersion == 53)
			DatabaseTable.createTable(db, baseBAP);
	}
	
	public TableBowArrowProfile()
	{		
	}
	
	/** 
	 * Load all BowArrowProfiles of the current player from the database. Only those which have a empty objectID (Which means they are not uploaded to Parse). <br>
	 * Returns empty list if no profiles exist. 
	 */
	public static List<PTUserBowArrowProfile> loadBAProfilesToUpload(BaseDBImpl dbimp, Long playerID)
	{
		List<PTUserBowArrowProfile> result = new ArrayList<PTUserBowArrowProfile>();
		
		IDBCursor c = baseBAP.selectBAProfilesToUpload(dbimp, playerID);
		// An empty cursor skips the loop, so no matching rows yields an empty list; the cursor is
		// closed afterwards in both cases.
		if(c.moveToFirst())
		{
			do
			{				
				result.add(createPTBean(c));
				
			}while(c.moveToNext());
		}
		
		c.close();
		return result;
	}
	
	/**
	 * Cursor position from which the object ID is read, unlike the other fields, which are read
	 * through column objects.
	 */
	public static final int COL_OBJECT_ID_INDEX = 15;
	
	/** Creates a PTUserBowArrowProfile from the current cursor record. */
	public static PTUserBowArrowProfile createPTBean(IDBCursor c)
	{
		PTUserBowArrowProfile newBean = new PTUserBowArrowProfile();
		
		newBean.setLocalId(c.getLong(COL_ID));
		
		String objectId = c.getObjectId(COL_OBJECT_ID_INDEX);
		// The bean carries an object ID only when the row already has a non-empty one; otherwise
		// it stays unset.
		if(objectId != null && !objectId.isEmpty())
		{
			newBean.setObjectId(objectId);
		}
		
		newBean.setName(c.getString(Columns.getCOL_NAME()));
		// Status is always "A", and the mail and user come from the current user, not from the
		// row.
		newBean.setStatus("A");		
		
		newBean.setPlayerMail(UserService.getCurrentUserEmail());
		newBean.setUserID(UserService.getCurrentUserObject());
		
		newBean.setBowTypeId(c.getInt(Columns.getCOL_BOW_TYPE()));
		newBean.setBowWeight(c.getDouble(Columns.getCOL_BOW_WEIGHT()));
		newBean.setBowLength(c.getDouble(Columns.getCOL_BOW_LENGTH()));
		newBean.setDrawWeight(c.getDouble(Columns.getCOL_DRAW_WEIGHT()));
		newBean.setBraceHeight(c.getDouble(Columns.getCOL_BRACE_HEIGHT()));
		newBean.setBowDesc(c.getString(Columns.getCOL_BOW_DESC()));
		
		newBean.setArrowTypeId(c.getInt(Columns.getCOL_ARROW_TYPE()));
		newBean.setArrowWeight(c.getDouble(Columns.getCOL_ARROW_WEIGHT()));
		newBean.setArrowLength(c.getDouble(Columns.getCOL_ARROW_LENGTH()));
		newBean.setSpine(c.getDouble(Columns.getCOL_SPINE()));
		newBean.setDiameter(c.getDouble(Columns.getCOL_DIAMETER()));
		newBean.setArrowDesc(c.getString(Columns.getCOL_ARROW_DESC()));
		
		return newBean;
	}            

	@Override
	public void updInsDelObject(SQLiteDatabase db, ParseObject po)
	{
		PTUserBowArrowProfile ptBow = (PTUserBowArrowProfile)po;
		// A deleted cloud object removes the local row with the same object ID; any other object
		// is upserted below.
		if(ptBow.isStatusDeleted() == true)
		{
			db.delete(TABLE_NAME, CloudSync.COL_OBJECT_ID.name + " = ?", new String[]{String.valueOf(ptBow.getObjectId())});
		}
		else
		{		
			TableContent content = new TableContent();
	
			// The player ID is always the own player's ID and the sync status is set to updated,
			// so downloaded rows are not picked up again as local changes.
			content.put(CloudSync.COL_UPDSTMP, ptBow.getUpdatedAt().getTime());
			content.put(Columns.getCOL_PLAYER_ID(), ArchContext.getOwnPlayerID());
			content.put(Columns.getCOL_NAME(), ptBow.getName());
	
			content.put(Columns.getCOL_BOW_TYPE(), ptBow.getBowTypeId());
			content.put(Columns.getCOL_BOW_WEIGHT(), ptBow.getBowWeight());
			content.put(Columns.getCOL_BOW_LENGTH(), ptBow.getBowLength());
			content.put(Columns.getCOL_BRACE_HEIGHT(), ptBow.getBraceHeight());
			content.put(Columns.getCOL_DRAW_WEIGHT(), ptBow.getDrawWeight());
			content.put(Columns.getCOL_BOW_DESC(), ptBow.getBowDesc());
	
			content.put(Columns.getCOL_ARROW_TYPE(), ptBow.getArrowTypeId());
			content.put(Columns.getCOL_ARROW_WEIGHT(), ptBow.getArrowWeight());
			content.put(Columns.getCOL_ARROW_LENGTH(), ptBow.getArrowLength());
			content.put(Columns.getCOL_SPINE(), ptBow.getSpine());
			content.put(Columns.getCOL_DIAMETER(), ptBow.getDiameter());
			
			content.put(Columns.getCOL_ARROW_DESC(), ptBow.getArrowDesc());
			
			content.putSyncStatus(ESyncStatus.STATUS_UPDATED);
	
			// At this point the content holds no object ID, so a matching row keeps its object ID
			// and only the data columns are rewritten.
			long affectedRecords = db.update(TABLE_NAME, content.getContent(), CloudSync.COL_OBJECT_ID.name + " = ?", new String[]{String.valueOf(po.getObjectId())});
			if(affectedRecords == 0)
			{
				//Object is new. => Insert it.
				content.put(CloudSync.COL_OBJECT_ID, ptBow.getObjectId());
				
				db.insert(TABLE_NAME, null, content.getContent());
			}
		}
	}
	
	@Override
	public void updUploadSuccess(SQLiteDatabase db, ParseObject po, String status)
	{
		PTUserBowArrowProfile baP = (PTUserBowArrowProfile)po;
		if(baP.getUpdatedAt() == null)
		{
			//Nothing was saved. No update of the local data needed.
			return;
		}
		
		ContentValues update = new ContentValues();
		update.put(SyncColumns.getCOL_UPDSTMP().name(), baP.getUpdatedAt().getTime());
		update.put(SyncColumns.getCOL_OBJECT_ID().name(), baP.getObjectId());
		update.put(SyncColumns.getCOL_SYNC_STAT().name(), status);
		
		// The row is found by the local ID set in createPTBean rather than by object ID, because
		// the row may have had no object ID before this upload.
		db.update(TABLE_NAME, update, COL_ID.name() + " = " + baP.getLocalId(), null);
	}	
}
