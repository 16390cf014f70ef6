/*
 * Defines the counttypedtl table, whose rows hold a count type's zone details: arrow number, kill
 * ID and index, points, zone translation code and colors. insertNewCountTypeDtl writes one row
 * from a BaseCountTypeDtlBean. alterTableLoop adds the zone code column on upgrade from version
 * 15. alterCountTypeNames16to17 is called by the kill zone name upgrade to copy the new zone codes
 * into these rows.
 */
package dpe.belleRen.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;

import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;

public class TableCountTypeDtl extends DatabaseTable
{	
	public static final String TABLE_NAME 				= "counttypedtl";
	public static final TableColumn COL_ID  			= new TableColumn("id", "integer primary key autoincrement", 0);
	public static final TableColumn COL_COUNTTYPE_ID  	= new TableColumn("counttypeid", "integer not null", 1, true);
	public static final TableColumn COL_ARROW_NR	 	= new TableColumn("arrownr", "integer", 2);
	public static final TableColumn COL_KILL_ID  		= new TableColumn("killid", "integer", 3);
	public static final TableColumn COL_KILL_NR 		= new TableColumn("killidx", "integer", 4);
	public static final TableColumn COL_POINTS 			= new TableColumn("points", "integer", 5);
	public static final TableColumn COL_ZONE_TLCODE 	= new TableColumn("zonecode", "text", 6);
	public static final TableColumn COL_ZONE_COLORS 	= new TableColumn("colors", "text", 7);
	
	/**
	 * The order here matches the positions given to each TableColumn, 0 to 7, so index-based
	 * cursor reads line up with them.
	 */
	public static String[] getAllColumns()
	{
		String[] allCols = new String[] 
		{ 
			COL_ID.name,
			COL_COUNTTYPE_ID.name,  
			COL_ARROW_NR.name,
			COL_KILL_ID.name, 
			COL_KILL_NR.name,
			COL_POINTS.name,
			COL_ZONE_TLCODE.name,
			COL_ZONE_COLORS.name
		};
		return allCols;
	}
	
	@Override
	public TableColumn[] getAllTableColumns()
	{
		TableColumn[] allCols = new TableColumn[] 
		{ 
			COL_ID,
			COL_COUNTTYPE_ID,  
			COL_ARROW_NR,
			COL_KILL_ID,
			COL_KILL_NR,
			COL_POINTS,
			COL_ZONE_TLCODE,
			COL_ZONE_COLORS
		};
		return allCols;
	}
	
	/** Handles special countTypeDtl alterations for the table loop in DatabaseOpenHelper. */
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
	    // Only an upgrade starting from version 15 adds the zone code column; other versions
	    // change nothing here.
	    if (oldVersion == 15)
		{
	    	DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_ZONE_TLCODE);
		}
	}
	
	/** Inserts a new CountTypeDtl record and returns the newly created ID. */
	public static long insertNewCountTypeDtl(int arrowNr, long countTypeID, BaseCountTypeDtlBean dtlBean, SQLiteDatabase db)
	{
		TableContent content = new TableContent();
		content.put(COL_ARROW_NR, arrowNr);
		content.put(COL_KILL_ID, dtlBean.getKillID());
		content.put(COL_KILL_NR, dtlBean.getKillIndex());
		content.put(COL_POINTS, dtlBean.getPoints());
		content.put(COL_ZONE_TLCODE, dtlBean.getZoneTlCode());
		content.put(COL_ZONE_COLORS, dtlBean.getZoneColors());
		content.put(COL_COUNTTYPE_ID, countTypeID);
		ContentValues cv = content.getContent();
		// The values pass through TableCountType.removeMissingColumns for this table before the
		// insert; the returned ID is -1 if the insert fails.
		TableCountType.removeMissingColumns(db, TABLE_NAME, cv);
		return db.insert(TABLE_NAME, null, cv);
	}
	
	/** Alters a count type names ID assignment. */
	public static void alterCountTypeNames16to17(SQLiteDatabase db, long killID, String newName)
	{
		TableContent content = new TableContent();
		content.put(COL_ZONE_TLCODE, newName);
	
		// Every detail row with the given kill ID gets the new code, whichever count type it
		// belongs to.
		db.update(TABLE_NAME, content.getContent(), COL_KILL_ID.name +" = " + killID, null);
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}	
}
