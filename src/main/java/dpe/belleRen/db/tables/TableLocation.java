/*
 * Keeps the locally stored parcours locations in SQLite, covering schema, version upgrades,
 * default rows, inserts, updates and queries that map rows to Location beans with their
 * ParcoursFeatures. Inserts and plain updates write only name, place, online id and sort index.
 * Feature columns are written only by updateLocationFeatures and otherwise keep their SQL
 * defaults. The sort index also serves as the favourite flag: updateFavorites resets it and sets 1
 * on the chosen online ids, and loadFavoriteLocationsWithOnlineTargets selects on that value.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.ParcoursFeatures;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.Parcours;

import java.util.ArrayList;
import java.util.List;

public class TableLocation extends DatabaseTable{
	/**
	 * Die Spalten der Location Tabelle
	 */
	public static final String TABLE_NAME = "location";
	
	public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);
	public static final TableColumn COL_NAME = new TableColumn("name", "text not null", 1, true);
	public static final TableColumn COL_PLACE = new TableColumn("place", "text", 2);
	public static final TableColumn COL_ONLINE_ID = new TableColumn("onlineID", "text", 3);
	public static final TableColumn COL_SORT_INDEX = new TableColumn("sortIndex", "integer DEFAULT 0", 4);
	public static final TableColumn COL_FEAT_PAYMENT = new TableColumn("featPay", "integer DEFAULT 0", 5);
	public static final TableColumn COL_FEAT_RANKING = new TableColumn("featRank", "integer DEFAULT 0", 6);
	public static final TableColumn COL_FEAT_TARGETS = new TableColumn("featTarget", "integer DEFAULT 0", 7);
	public static final TableColumn COL_FEAT_VISIT = new TableColumn("featVisit", "text", 8);
	public static final TableColumn COL_FEAT_TARGET_EDIT = new TableColumn("featTargetEdit", "integer DEFAULT 1", 9);
	
	/**
	 * The order must match each column's index, since createBean reads positions 0 to 4 directly
	 * and the feature columns through their index fields 5 to 9.
	 */
	public static String[] getAllColumns()
	{
		return new String[]{
			COL_ID.name,
			COL_NAME.name,
			COL_PLACE.name,
			COL_ONLINE_ID.name,
			COL_SORT_INDEX.name,
			COL_FEAT_PAYMENT.name,
			COL_FEAT_RANKING.name,
			COL_FEAT_TARGETS.name,
			COL_FEAT_VISIT.name,
			COL_FEAT_TARGET_EDIT.name
		};
	}
	@Override
	public TableColumn[] getAllTableColumns() {
		return new TableColumn[] { 
				COL_ID, COL_NAME, COL_PLACE, COL_ONLINE_ID, COL_SORT_INDEX, 
				COL_FEAT_PAYMENT, COL_FEAT_RANKING, COL_FEAT_TARGETS, COL_FEAT_VISIT, COL_FEAT_TARGET_EDIT
		};
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Applies the change for one database version: new columns at 13, 29, 42 and 46, and default
	 * locations inserted at 50 and 55.
	 */
	public static void alterTableLoop(SQLiteDatabase database, int currentDbVersion) 
	{
		switch (currentDbVersion)
		{
		case 13:
			DatabaseTable.alterTableAddColumn(database, TABLE_NAME, COL_ONLINE_ID);
			break;
		case 29:
			DatabaseTable.alterTableAddColumn(database, TABLE_NAME, COL_SORT_INDEX);
			break;
		case 42:
			DatabaseTable.alterTableAddColumn(database, TABLE_NAME, COL_FEAT_PAYMENT);
			DatabaseTable.alterTableAddColumn(database, TABLE_NAME, COL_FEAT_RANKING);
			DatabaseTable.alterTableAddColumn(database, TABLE_NAME, COL_FEAT_TARGETS);
			DatabaseTable.alterTableAddColumn(database, TABLE_NAME, COL_FEAT_VISIT);
			break;
		case 46:
			DatabaseTable.alterTableAddColumn(database, TABLE_NAME, COL_FEAT_TARGET_EDIT);
			break;
		case 50:
			TableLocation.createDefaultParcours(database, 50);
			break;
		case 55:
			TableLocation.createDefaultParcours(database, 55);
			break;
		}
	}
	
	/**
	 * Version 50 adds one default location and version 55 adds four; each goes through
	 * insertNewLocation, which inserts without looking for an existing online id.
	 */
	public static void createDefaultParcours(SQLiteDatabase database, Integer db_version)
	{
		// null creates the defaults of all versions
		if (db_version==null || db_version == 50)
		{
			Location loc = new Location();
			loc.setLocName("No Name Parcours");
			loc.setPlace("");
			loc.setOnlineID("AT_3DSB_00");
			loc.setIndexIsNoFavorite();
			insertNewLocation(database, loc);
		}
		if (db_version==null || db_version == 55)
		{
			Location loc = new Location();
			loc.setLocName("Training");
			loc.setPlace("");
			loc.setOnlineID("AT_3DSB_50");
			loc.setIndexIsNoFavorite();
			insertNewLocation(database, loc);
			loc = new Location();
			loc.setLocName("Private");
			loc.setPlace("");
			loc.setOnlineID("AT_3DSB_51");
			loc.setIndexIsNoFavorite();
			insertNewLocation(database, loc);
			loc = new Location();
			loc.setLocName("Indoor");
			loc.setPlace("");
			loc.setOnlineID("AT_3DSB_52");
			loc.setIndexIsNoFavorite();
			insertNewLocation(database, loc);
			loc = new Location();
			loc.setLocName("Outdoor");
			loc.setPlace("");
			loc.setOnlineID("AT_3DSB_53");
			loc.setIndexIsNoFavorite();
			insertNewLocation(database, loc);
		}
	}
	
	/**
	 * Expects a cursor positioned on a row that was queried with getAllColumns, so that the
	 * positions and index fields line up.
	 */
	public static Location createBean(Cursor c)
	{
		Location loc = new Location();
		loc.setId(c.getLong(0));
		loc.setLocName(c.getString(1));
		loc.setPlace(c.getString(2));
		loc.setOnlineID(c.getString(3));
		loc.setSortIndex(c.getInt(4));
		
		ParcoursFeatures feat = new ParcoursFeatures();
		feat.setTarget(c.getInt(COL_FEAT_TARGETS.index));
		feat.setRanking(c.getInt(COL_FEAT_RANKING.index));
		feat.setPayment(c.getInt(COL_FEAT_PAYMENT.index));
		feat.setVisitType(c.getString(COL_FEAT_VISIT.index));
		feat.setTargetEdit(c.getInt(COL_FEAT_TARGET_EDIT.index));
		loc.setParcoursFeatures(feat);
		return loc;
	}
	
	/**
	 * Returns the id of an existing row with the same online id, so the name is not compared; the
	 * bean is inserted only when no row has that online id. A bean without an online id throws
	 * HandlingException before any query runs.
	 */
	public static long insertNewLocationCheckName(SQLiteDatabase database, Location bean) throws HandlingException
	{
		if (!bean.hasOnlineID()) throw new HandlingException("No onlineID is given for "+ bean.getAdapterDisplayName());
		Cursor cursor = database.query(TABLE_NAME, new String[] {COL_ID.name},
				COL_ONLINE_ID.name +" = ?", new String[] { bean.getOnlineID() }, null, null, COL_NAME.name + " asc");
		if (cursor.moveToFirst())
		{
			long id = cursor.getLong(0);
			cursor.close();
			return id;
		}
		cursor.close();
		return insertNewLocation(database, bean);
	}
	
	public static long insertNewLocation(SQLiteDatabase database, Location bean)
	{
		TableContent content = new TableContent();
		content.put(COL_NAME, bean.getLocName());
		content.put(COL_PLACE, bean.getPlace());
		content.put(COL_ONLINE_ID, bean.getOnlineID());
		content.put(COL_SORT_INDEX, bean.getSortIndex());
		// SQLiteDatabase.insert returns -1 on failure, and that value is then stored in the bean
		// as its id.
		long id = database.insert(TABLE_NAME, null, content.getContent());
		Log.d("DATABASE", "Inserted Location: "+bean.getLocName()+ " - ID "+id);
		bean.setId(id);
		return id;
	}
	
	public static boolean updateLocation(SQLiteDatabase database, Location bean)
	{
		TableContent content = new TableContent();
		content.put(COL_NAME, bean.getLocName());
		content.put(COL_PLACE, bean.getPlace());
		content.put(COL_ONLINE_ID, bean.getOnlineID());
		content.put(COL_SORT_INDEX, bean.getSortIndex());
		// Matches by numeric id; any count other than one, for example 0 for an id that no longer
		// exists, is logged and reported as false.
		int written = database.update(TableLocation.TABLE_NAME, content.getContent(), TableLocation.COL_ID.name +" = "+bean.getId(), null);
		if (written!=1)
		{
			Log.e("DATABASE", "Could not update location " + bean.getId());
			return false;
		}
		return true;
	}
	
	public static boolean updateLocationFeatures(SQLiteDatabase database, Location bean, ParcoursFeatures features)
	{
		TableContent content = new TableContent();
		// Only the feature columns change here, so name, place, online id and sort index stay as
		// stored.
		content.put(COL_FEAT_PAYMENT, features.isPayment());
		content.put(COL_FEAT_RANKING, features.isRanking());
		content.put(COL_FEAT_TARGETS, features.isTargets());
		content.put(COL_FEAT_VISIT, features.getVisitType());
		content.put(COL_FEAT_TARGET_EDIT, features.isAllowTargetEdit());
		int written = database.update(TableLocation.TABLE_NAME, content.getContent(), TableLocation.COL_ID.name +" = "+bean.getId(), null);
		if (written!=1)
		{
			Log.e("DATABASE", "Could not update location for featurses " + bean.getId());
			return false;
		}
		return true;
	}
	
	
	/**
	 * Liest alle Locations und deren Targets
	 */
	public static SortMap<Long, Location> loadAllLocationsMap(SQLiteDatabase database, boolean onlineOnly, long impfId, boolean sortIndexReal){
		// The filter is built up step by step; for example, onlineOnly true, impfId 7 and
		// sortIndexReal false give id > 0 AND onlineID is not null AND id != 7. Rows come sorted
		// by sort index descending, then by name.
		SortMap<Long, Location> all = new SortMap<Long, Location>();
		Location bean;
		
		String selection = COL_ID.name + " > 0";
		if (onlineOnly)
		{
			selection = selection + " AND " + COL_ONLINE_ID.name + " is not null";
		}
		
		if (impfId > 0)
		{
			selection = selection + " AND " + COL_ID.name + " != " + String.valueOf(impfId);
		}
		
		if (sortIndexReal)
		{
			selection = selection + " AND " + COL_SORT_INDEX.name+" >= 0";
		}
		
		Cursor cursor = database.query(TABLE_NAME, getAllColumns(), selection, null,null,null,COL_SORT_INDEX + " desc, " + COL_NAME.name + " asc");
		if(cursor.moveToFirst()){
			do{
				bean = createBean(cursor);
				// Each location costs one more query to load its targets.
				bean.setTargetList(TableTarget.loadAllTargetOfLocation(database, bean.getId()));
				all.put(bean.getId(), bean);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return all;
	}
	
	/**
	 * Lesen einer bestimmten Location nach ID
	 * @param id - Location ID
	 */
	public static Location loadLocation(SQLiteDatabase database, long id){
		// Returns null when no row has this id.
		Location bean = null;
		Cursor cursor = database.query(TABLE_NAME, getAllColumns(),
				COL_ID.name +" =" + id, null, null, null, null);
		if(cursor.moveToFirst()){
			bean = createBean(cursor);
		}
		cursor.close();
		return bean;
	}
	
	/**
	 * Laedt alle Locations mit Targets - die auf der Map als Favorit stehen
	 */
	public static List<Location> loadFavoriteLocationsWithOnlineTargets(SQLiteDatabase database)
	{
		// Stays null rather than becoming an empty list when no favourite matches, so callers must
		// check for null.
		List<Location> list = null;
		
		// Favourites are rows with sort index 1 that have an online id and the targets feature set
		// to 1.
		String selection = 	COL_ID.name + " > 0" +
							" AND " + COL_ONLINE_ID.name + " is not null" + 
							" and " + COL_SORT_INDEX.name + " = 1" +
							" and "	+ COL_FEAT_TARGETS.name + " = 1"
							;
		Cursor cursor = database.query(TABLE_NAME, getAllColumns(), selection , null, null, null, null);
		if (cursor.moveToFirst()){
			list = new ArrayList<Location>();
			do	{
				list.add(createBean(cursor));
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return list;
	}
	
	
	/**
	 * Setzt alle Favoriten zurueck und markiert nur die uebergebenen
	 * Locations als Favorit; fehlende werden aus den Parcours angelegt
	 */
	public static void updateFavorites(SQLiteDatabase database, List<String> favorites){
		//Alle auf 0 setzten
		TableContent content = new TableContent();
		// Every row's sort index becomes 0 first, so only the ids passed in end up as favourites.
		content.put(COL_SORT_INDEX, 0);
		database.update(TABLE_NAME, content.getContent(), "1=1", null);;
		
		//Favoriten auf 1 setzen
		if (favorites!=null)
		{
			content.put(COL_SORT_INDEX, 1);
			for (String onlineID : favorites)
			{
				int written = database.update(TABLE_NAME, content.getContent(), COL_ONLINE_ID.name + " = ?", new String[] { onlineID });
				// When no local row has this online id and a parcours with that id exists, a
				// location is built from it, marked favourite and inserted; otherwise the id is
				// skipped.
				if (written==0)
				{
					Parcours p = TableParcours.loadParcours(database,null, onlineID);
					if (p != null)
					{
						Location sp = p.createLocation();
						sp.setIndexIsFavorite();
						insertNewLocation(database, sp);
					}
				}
			}
		}
	}
}
