/*
 * Defines the counttypegrp table of count type groups and seeds it with standard groups. On
 * upgrade, alterTableLoop creates the table and inserts the system and private groups for version
 * 15. It adds the ring group for version 23 and the sort index column for version 41.
 * loadAllCountTypeGroups reads the groups in sort order, and updInsDelObject applies downloaded
 * groups by object ID; uploads are left empty.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.parse.ParseObject;

import dpe.belleRen.bean.CountTypeGroupBean;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTCountTypeGroup;

import java.util.ArrayList;
import java.util.List;

public class TableCountTypeGrp extends CloudSync
{
	public static final String TABLE_NAME = "counttypegrp";
	public static final TableColumn COL_ID  			= new TableColumn("id", "integer primary key autoincrement", 0);
	public static final TableColumn COL_NAME  			= new TableColumn("name", "text", 1);
	public static final TableColumn COL_TYPE_ID  		= new TableColumn("typeid", "integer", 2);
	public static final TableColumn COL_SORT_INDEX 		= new TableColumn("sortIndex", "integer", 3);
		
	public static String[] getAllColumns()
	{
		String[] allCols = new String[] 
		{ 
			COL_ID.name,
			COL_NAME.name,
			COL_TYPE_ID.name,
			COL_SORT_INDEX.name
		};
		return allCols;
	}

	@Override
	public TableColumn[] getAllTableColumns() 
	{
		TableColumn[] allCols = new TableColumn[] 
		{ 
			COL_ID,
			COL_NAME,
			COL_TYPE_ID,
			COL_SORT_INDEX
		};
		return allCols;
	}
	
	/** Handles special count type group alterations for the table loop in DatabaseOpenHelper. */
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
		// Each case handles one source version; any version without a case leaves this table as it
		// is.
		switch (oldVersion)
		{
			case 15:
				DatabaseTable.createTable(db, new TableCountTypeGrp());
				
				//Pre adds the standard groups.
				addStandardGroups(db);
				
				break;
			
			case 23:
				addDiscStandardGroups(db);
				break;
				
			case 41:
				alterTableAddColumn(db, TABLE_NAME, COL_SORT_INDEX);
				break;
				
		}
	}

	@Override
	public String getTableName() 
	{
		return TABLE_NAME;
	}
	
	public static void addStandardGroups(SQLiteDatabase db)
	{
		TableContent content = new TableContent();
		// Fixed object IDs tie these seeded rows to the cloud objects, so a later download matches
		// them in updInsDelObject and updates them instead of inserting duplicates.
		content.put(COL_OBJECT_ID, "dE5WWJ45Ol");
		content.put(COL_NAME, "Count_type_grp_system");
		content.put(COL_TYPE_ID, 0);
		db.insert(TABLE_NAME, null, content.getContent());
		
		content = new TableContent();
		content.put(COL_OBJECT_ID, "nqc5VZAHPr");
		content.put(COL_NAME, "Count_type_grp_private");
		content.put(COL_TYPE_ID, 1);
		db.insert(TABLE_NAME, null, content.getContent());
	}
	
	public static void addDiscStandardGroups(SQLiteDatabase db)
	{
		TableContent content = new TableContent();
		// Added on its own from version 23 onward, so databases created before that also receive
		// the ring group.
		content.put(COL_OBJECT_ID, "2IYU9oHAOx");
		content.put(COL_NAME, "Count_type_grp_ring");
		content.put(COL_TYPE_ID, 2);
		db.insert(TABLE_NAME, null, content.getContent());
	}	
	
	public static List<CountTypeGroupBean> loadAllCountTypeGroups(SQLiteDatabase db)
	{
		List<CountTypeGroupBean> countTypeGroups = new ArrayList<CountTypeGroupBean>();
		
		// Sorted by sort index with ties broken by type ID; "asc" applies to the type ID, and
		// ascending is also SQL's default for the sort index.
		Cursor c = db.query(TABLE_NAME, getAllColumns(), null, null, null, null, COL_SORT_INDEX.name + "," + COL_TYPE_ID.name + " asc");
		if(c.moveToFirst())
		{
			do
			{
				CountTypeGroupBean newGroup = new CountTypeGroupBean();
				// Reads by position from getAllColumns: 1 is the name and 2 is the type ID, which
				// becomes the group ID; the row ID and sort index are not copied.
				newGroup.setName(c.getString(1));
				newGroup.setGroupID(c.getInt(2));
				
				countTypeGroups.add(newGroup);
				
			}while(c.moveToNext());
		}
		c.close();
		
		return countTypeGroups;
		
	}

	@Override
	public void updInsDelObject(SQLiteDatabase db, ParseObject po)
	{
		TableContent content = new TableContent();		
		content.put(COL_UPDSTMP, po.getUpdatedAt().getTime());
		content.put(COL_NAME, ((PTCountTypeGroup)po).getName());
		content.put(COL_TYPE_ID, ((PTCountTypeGroup)po).getTypeID());
		content.put(COL_SORT_INDEX, ((PTCountTypeGroup)po).getSortIndex());
		
		// Update by object ID first; the object ID is added to the same content only when no row
		// matched and an insert follows.
		long affectedRecords = db.update(TABLE_NAME, content.getContent(), COL_OBJECT_ID.name + " = ?", new String[]{String.valueOf(po.getObjectId())});
		if(affectedRecords == 0)
		{
			//Object is new. => Insert it.
			content.put(COL_OBJECT_ID, po.getObjectId());
			db.insert(TABLE_NAME, null, content.getContent());
		}
	}

	@Override
	public void updUploadSuccess(SQLiteDatabase db, ParseObject po, String status)
	{		
		//Not used. Count type groups aren't uploaded. They are added during migration and just downloaded normally.
	}	
}
