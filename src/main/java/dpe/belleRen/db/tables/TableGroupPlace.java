/*
 * Stores group places from the cloud in a local SQLite table and turns rows back into GroupPlace
 * beans. Sync hands each downloaded record to updInsDelObject, which deletes, updates or inserts
 * by object id. The load methods query by object id, name or parent id and build beans through
 * createBean. createBean in turn loads each parent through loadGroupPlace, so a bean arrives with
 * its whole ancestor chain.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.GroupPlace;

import java.util.ArrayList;
import java.util.List;

public class TableGroupPlace extends CloudSync
{
	public static final String TABLE_NAME = "groupplace";
	
	public static final TableColumn COL_NAME = new TableColumn("name", "text", 1);
	public static final TableColumn COL_PARENT_GRP_ID = new TableColumn("parentgroupid", "text", 2);
	public static final TableColumn COL_CODE = new TableColumn("code", "text", 3);
	public static final TableColumn COL_PARCOURS_AMOUNT = new TableColumn("pacoursamount", "number", 4);
	
	/**
	 * The order here fixes cursor positions as createBean reads them: object id 0, update stamp 1,
	 * name 2, parent id 3, code 4, parcours amount 5.
	 */
	public static String[] getAllColumns() {
		return new String[] { COL_OBJECT_ID.name, COL_UPDSTMP.name, COL_NAME.name, COL_PARENT_GRP_ID.name, COL_CODE.name, COL_PARCOURS_AMOUNT.name };
	}
	@Override
	public TableColumn[] getAllTableColumns() {
		return new TableColumn[] { 
				COL_NAME, COL_PARENT_GRP_ID, COL_CODE, COL_PARCOURS_AMOUNT 
		};
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	public static void alterTableLoop(SQLiteDatabase database, int currentDbVersion) {
		switch (currentDbVersion){
		// At version 15 the table is dropped and rebuilt, so all stored group places are lost
		// until sync writes them again.
		case 15:
			
			DatabaseTable.dropTable(database, TableGroupPlace.TABLE_NAME);
			DatabaseTable.createTable(database, new TableGroupPlace());

			break;
		}
	}
	
	public static GroupPlace loadGroupPlace(SQLiteDatabase database, String objectID)
	{	
		GroupPlace groupPlace = null;
		// A null id, such as the missing parent of a top-level place, returns null at once; this
		// ends the parent recursion in createBean.
		if (objectID !=null)
		{
			Cursor cursor = database.query(TABLE_NAME, getAllColumns(), COL_OBJECT_ID.name + " = ?", new String[] { objectID }, null, null, null);
			if (cursor.moveToFirst()) 
			{
				// If several rows match, the last one read is returned.
				do 
				{
					groupPlace= createBean(cursor, database);
	
					
				} while (cursor.moveToNext());
			}
			
			cursor.close();
		}
		return groupPlace;
	}
	
	public static GroupPlace findGroupPlacebyName(SQLiteDatabase database, String groupPlaceName)
	{	
		GroupPlace groupPlace = null;
		
		Cursor cursor = database.query(TABLE_NAME, getAllColumns(), COL_NAME + " like ?", new String[] { String.valueOf(groupPlaceName) }, null, null, null);
		if (cursor.moveToFirst()) 
		{
			do 
			{
				groupPlace= createBean(cursor, database);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return groupPlace;
	}

	/**
	 * With a parent id this returns its direct children, and with null it returns the top-level
	 * places; with onlyWithParcours, parent "A" gives the filter parentgroupid = ? and
	 * pacoursamount > 0.
	 */
	public static List<GroupPlace>  loadGroupPlace(SQLiteDatabase database, String parentGroupPlaceID, boolean onlyWithParcours)
	{
		List<GroupPlace> allGroupPlace = new ArrayList<GroupPlace>();
		String selectionStmt="";
		String[] selectionArgs = null;
		if (parentGroupPlaceID !=null)
		{
			selectionStmt= COL_PARENT_GRP_ID.name + " = ?";
			selectionArgs = new String[] { parentGroupPlaceID };
		}
		else
		{
			selectionStmt= COL_PARENT_GRP_ID.name + " is null";
		}
		
		if (onlyWithParcours)
		{
			selectionStmt = selectionStmt + " and " + COL_PARCOURS_AMOUNT.name + " > 0";
		}
		
		Cursor cursor = database.query(TABLE_NAME, getAllColumns(), selectionStmt, selectionArgs, null, null, null);
		if (cursor.moveToFirst()) 
		{
			do 
			{
				GroupPlace groupPlace= createBean(cursor, database);
				allGroupPlace.add(groupPlace);
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		return allGroupPlace;
	}
	
	public static GroupPlace createBean(Cursor cursor, SQLiteDatabase database) 
	{
		GroupPlace result = new GroupPlace();
	
		result.setObjectId(cursor.getString(0));
		
		result.setName(cursor.getString(2));
		
		// Code is set only when the column is not null, so the bean otherwise keeps its own
		// default.
		String code = cursor.getString(4);
		if (code!=null)
		{
			result.setCode(code);
		}
		
		result.setParcoursAmount(cursor.getInt(5));
		
		// Loads the parent by its id, which recurses up the chain until it reaches a place with no
		// parent id.
		GroupPlace parentGroupPlace= loadGroupPlace(database, cursor.getString(3));
		if (parentGroupPlace !=null)
		{
			result.setParentGroupPlace(parentGroupPlace);
		}
		
		
		return result;
	}
	
	
	@Override
	public void updUploadSuccess(SQLiteDatabase database, ParseObject record, String objectID) {
	}
	
	@Override
	public void updInsDelObject(SQLiteDatabase database, ParseObject record )
	{
		GroupPlace groupPlace = (GroupPlace)record;
		if (groupPlace.isStatusDeleted())
		{
			database.delete(TABLE_NAME, COL_OBJECT_ID.name + " = ?", new String[] { groupPlace.getObjectId() });
		}
		else
		{
			TableContent content = new TableContent();
			content.put(COL_UPDSTMP, groupPlace.getUpdatedAt().getTime());
			content.put(COL_NAME, groupPlace.getName());
			content.put(COL_CODE, groupPlace.getCode());
			// Parent id is written only when a parent is set, so an update leaves a stored parent
			// id unchanged when the record has none.
			if (groupPlace.getParentGroupPlace() !=null)
			{
				content.put(COL_PARENT_GRP_ID, groupPlace.getParentGroupPlace().getObjectId());
			}
			content.put(COL_PARCOURS_AMOUNT, groupPlace.getParcoursAmount());
			int nb = database.update(TABLE_NAME, content.getContent(), COL_OBJECT_ID.name + " = ?", new String[] { groupPlace.getObjectId() });
			// No row updated means the object is new locally, so the object id is added to the
			// content and the row is inserted.
			if (nb == 0)
			{
				
				content.put(COL_OBJECT_ID, groupPlace.getObjectId());
				database.insert(TABLE_NAME, null, content.getContent());
			}
		}
	}

}
