/*
 * Stores kill zone names and keeps them in step with downloaded cloud data. loadCountKillZone and
 * insertNewCountKillZone look up and add zones by name. On upgrade from version 16, alterTableLoop
 * finds each zone by its former display names. It then calls alterCountKillZone16to17, which
 * renames the zone to a translation code from ZONE_NAMES_TLCODE, sets a fixed object ID and copies
 * the code into matching counttypedtl rows. updInsDelObject applies downloaded names by object ID,
 * and uploads are left empty.
 */
package dpe.belleRen.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTZoneNames;

public class TableCountKillZoneNames extends CloudSync
{	
	public static final String TABLE_NAME = "countkillzonename";
	
	public static final String NO_NAME_SELECTION = "------";
	
	public static final TableColumn COL_ID  	= new TableColumn("id", "integer primary key autoincrement", 0);	
	public static final TableColumn COL_NAME = new TableColumn("name", "text not null", 1, true);

	/**
	 * Ordered from the 14 ring down to body; the version 16 upgrade picks entries by index, so
	 * reordering this array changes which zone receives which code.
	 */
	public static final String[] ZONE_NAMES_TLCODE =
	{
		"Frag_event_hit_14ring",
		"Frag_event_hit_12ring",
		"Frag_event_hit_11ring",
		"Frag_event_hit_10ring",
		"Frag_event_hit_centerKill",
		"Frag_event_hit_Kill",
		"Frag_event_hit_live",
		"Frag_event_hit_body"
	};
	
	public static String[] getAllColumns()
	{
		String[] allCols = new String[] 
		{ 
			COL_ID.name,
			COL_NAME.name,  
		};
		return allCols;
	}
	
	@Override
	public TableColumn[] getAllTableColumns()
	{
		TableColumn[] allCols = new TableColumn[] 
		{ 
			COL_ID,
			COL_NAME
		};
		return allCols;
	}
	
	/** Handles special countkillzonename alterations for the table loop in DatabaseOpenHelper. */
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
		//Fixed incorrect names.
		if(oldVersion == 16)
		{
			long centerKillID = loadCountKillZone(new String[]{"Center Kill"}, db);
			long KillID = loadCountKillZone(new String[]{"Kill"}, db);
			// Some zones are looked up under several former names, for example body under either
			// "Body" or "Körper"; the first row the query returns supplies the ID.
			long KörperID = loadCountKillZone(new String[]{"Body", "Körper"}, db);
			long LiveID = loadCountKillZone(new String[]{"Vital", "Live", "Leben"}, db);
			
			long tenRingID = loadCountKillZone(new String[]{"10 ring"}, db);
			long elevenRingID = loadCountKillZone(new String[]{"11 ring"}, db);
			long twelveRingID = loadCountKillZone(new String[]{"12 ring"}, db);
			long fourteenRingID = loadCountKillZone(new String[]{"14 ring"}, db);			
			
			// A name that was not found yields -1, so both updates for it then touch only rows
			// whose ID or kill ID is -1.
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[4], centerKillID, "XA9aobKd2D");
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[5], KillID, "c5GmImyglG");
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[7], KörperID, "xsc4i15xUJ");
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[6], LiveID, "aBjOyAIFEH");
			
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[3], tenRingID, "OyMYpK2ML6");
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[2], elevenRingID, "5Y0RpWhStT");
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[1], twelveRingID, "EgriPYCw4n");
			alterCountKillZone16to17(db, ZONE_NAMES_TLCODE[0], fourteenRingID, "losVaPKMt4");
			
			
		}
		else if(oldVersion == 15)
		{
			// Version 15 only adds the sync columns; the renaming happens on the later step from
			// version 16.
			alterTableAddSyncColumns(TABLE_NAME, db);
		}
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}
	
	/** Inserts a new CountKillZone. Also known as a kill_id. <br>
	 * Returns the ID of the new Kill. */
	public static long insertNewCountKillZone(String name, SQLiteDatabase db)
	{
		ContentValues content = new ContentValues();
		content.put(COL_NAME.name, name);
		// SQLiteDatabase.insert returns -1 on failure, so the returned and logged ID is -1 when
		// the insert fails.
		long killID = db.insert(TABLE_NAME, null, content);
		Log.d("DATABASE",  "Inserted CountKillZone: " + name + " - ID " + killID);
		return killID;
	}	
	
	/** Alters a count kill zone name ID assignment. Alters the count kill zone itself. */
	private static void alterCountKillZone16to17(SQLiteDatabase db, String newName, long killID, String onlineID)
	{
		TableContent content = new TableContent();
		content.put(COL_NAME, newName);
		content.put(COL_OBJECT_ID, onlineID);
		
		db.update(TABLE_NAME, content.getContent(), COL_ID.name +" = " + killID, null);
		
		// Detail rows that reference this kill ID get the same translation code, keeping zone
		// codes in both tables consistent.
		TableCountTypeDtl.alterCountTypeNames16to17(db, killID, newName);
	}
	
	/** Loads the KillID of a specific kill name.<br>
	 * Returns -1 if no kill was found. */
	public static long loadCountKillZone(String[] name, SQLiteDatabase db)
	{
		Cursor query;
		long killID = -1;
		
		// A single name uses a bound parameter. Several names are joined into an IN list, so
		// {"Vital","Live","Leben"} becomes name in ('Vital','Live','Leben').
		if(name.length== 1)
		{
			query = db.query(TABLE_NAME, getAllColumns(), COL_NAME.name + "=?", name, null, null, null, null);
		}
		else
		{
			StringBuilder whereSelection = new StringBuilder("(");
			for (int i = 0; i < name.length; i++) 
			{
				whereSelection.append("'" + String.valueOf(name[i]) + "'");
				if(i<name.length -1) 
				{
					whereSelection.append(",");
				}
			}
			whereSelection.append(")");	
			query = db.query(TABLE_NAME, getAllColumns(), COL_NAME.name + " in " + whereSelection, null, null, null, null, null);
		}		
		
		if(query != null)
		{
			// Only the first row's column 0, which is the id in getAllColumns, is returned; an
			// empty result keeps -1.
			if(query.getCount() > 0)
			{
				query.moveToFirst();
				killID = query.getLong(0);
			}
			query.close();
		}
		
		return killID;
	}
	
	@Override
	public void updInsDelObject(SQLiteDatabase db, ParseObject po)
	{
		TableContent content = new TableContent();	
		// Update by object ID first; the object ID joins the content only for the insert when no
		// row matched.
		content.put(COL_UPDSTMP, po.getUpdatedAt().getTime());
		
		content.put(COL_NAME, ((PTZoneNames)po).getName());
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
		//Not used. Zone names aren't uploaded. They are added during migration and just downloaded normally.
	}		
}
