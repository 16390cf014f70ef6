/*
 * Keeps scoring schemes in the counttype table, one header row each, with per-arrow, per-kill
 * scoring rows in counttypedtl linked by the header id. Writes go through insertNewCountType and
 * updateCountType, which store the header and then rewrite its detail rows from the bean's map of
 * arrow number to kill list. Reads go through loadCountTypes, createBean and loadCountTypeDetails.
 * alterTableLoop applies one database upgrade step per call, adding columns before the steps that
 * write them and seeding standard types from the ConstCountBean constants. updInsDelObject applies
 * one synced cloud object, matched by object id.
 */
package dpe.belleRen.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import belleRen.base.bean.countType.BaseCountTypeDtlBean;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import dpe.belleRen.TranslationContext;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.CountTypeDtlBean;
import dpe.belleRen.bean.CountTypeGroupBean;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.DatabaseExceptionHandler;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.transfer.PTCountType;
import dpe.belleRenCloud.bean.transfer.PTCountTypeDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Extends CloudSync so the sync code can call getTableName and updInsDelObject on an instance; all
 * other members are static helpers that take the database to use as a parameter.
 */
public class TableCountType extends CloudSync {
	/**
	 * Values stored in the delable column (COL_TYPE). loadAllCountTypes compares that column with
	 * COUNT_TYPE_DISC and updInsDelObject compares it with COUNT_TYPE_GLOBAL_ARCHERS, while
	 * loadAllCountTypesGrouped matches the same column against group ids.
	 */
	public static final int COUNT_TYPE_SYSTEM=0;
	public static final int COUNT_TYPE_PRIVATE=1;
	public static final int COUNT_TYPE_DISC=2;
	public static final int COUNT_TYPE_GLOBAL_ARCHERS=4;
	
	//index of the object id column in getAllColumns()
	public static final int COL_OBJECT_ID_INDEX=12;	
	
	/**
	 * The third constructor argument is the column's position in getAllColumns, and createBean and
	 * loadAllCountTypesHeaders pass it straight to the Cursor getters. Each index here matches
	 * that order; reordering getAllColumns without changing them makes every read take the wrong
	 * column.
	 */
	public static final TableColumn COL_ID=new TableColumn("id", "integer primary key autoincrement",0);
	public static final TableColumn COL_NAME=new TableColumn("name", "text not null",1, true);
	public static final TableColumn COL_CUST_NAME=new TableColumn("custname", "text" ,8);
	public static final TableColumn COL_SCORE_PIC_BLOB=new TableColumn("scorepicblob", "BLOB" ,7);
	/**
	 * The column is declared with DEFAULT 1, so a row written without a type gets 1, the value of
	 * COUNT_TYPE_PRIVATE.
	 */
	public static final TableColumn COL_TYPE=new TableColumn("delable", "integer DEFAULT 1",2);//this is some kind of index relationship to TableCountTypeGroups. so used to distinguish the group a count type belongs to
	public static final TableColumn COL_ARROW_SUMUP=new TableColumn("arrowsumup", "integer DEFAULT 0",3);
	/**
	 * Defaults to 1. loadAllCountTypes with visibleOnly keeps only rows where the value equals 1.
	 */
	public static final TableColumn COL_VISIBLE=new TableColumn("visible", "integer DEFAULT 1",4);
	public static final TableColumn COL_MISS_POINTS=new TableColumn("misspts", "integer DEFAULT 0",5);
	/**
	 * loadCountTypeByOnlineID matches on this column, and loadAllCountTypesHeaders with
	 * excludeInvisible keeps only rows where it is not null.
	 */
	public static final TableColumn COL_ONLINE_ID=new TableColumn("onlineID", "text" ,6);
	public static final TableColumn COL_MAX_TRG_POINTS=new TableColumn("maxtrgtpts", "integer" ,9);
	public static final TableColumn COL_DESCRIPTION=new TableColumn("description", "text" ,10);
	/**
	 * loadAllCountTypes with withMissColors uses the filter != ''. That filter drops empty values,
	 * and it also drops NULL values because a comparison with NULL is never true in SQL.
	 */
	public static final TableColumn COL_MISS_COLORS=new TableColumn("misscolors", "text" ,11);

	public static final String TABLE_NAME="counttype";
	
	/**
	 * This is the projection for every count type query. Its order fixes the cursor positions that
	 * createBean and loadAllCountTypesHeaders read through each column's index and through
	 * COL_OBJECT_ID_INDEX, so the inherited object id must stay last.
	 */
	public static String[] getAllColumns(){
		return new String[]{COL_ID.name,COL_NAME.name,COL_TYPE.name,COL_ARROW_SUMUP.name,COL_VISIBLE.name,
							COL_MISS_POINTS.name,COL_ONLINE_ID.name,COL_SCORE_PIC_BLOB.name,COL_CUST_NAME.name,COL_MAX_TRG_POINTS.name,
							COL_DESCRIPTION.name,COL_MISS_COLORS.name,COL_OBJECT_ID.name};
	}
	
	@Override
	public TableColumn[] getAllTableColumns(){
		// Returns the columns declared in this class in a different order from getAllColumns, and
		// it leaves out the inherited object id. Cursor reads in this class do not depend on this
		// order.
		return new TableColumn[]{COL_ID,COL_NAME,COL_CUST_NAME,COL_TYPE,COL_ARROW_SUMUP,COL_VISIBLE,
								 COL_MISS_POINTS,COL_ONLINE_ID,COL_SCORE_PIC_BLOB,COL_MAX_TRG_POINTS,
								 COL_DESCRIPTION,COL_MISS_COLORS};
	}	
		
	/**
	 * Applies the schema and data changes of one version step per call. Later steps assume earlier
	 * ones ran: case 15 writes online ids only after adding that column, and case 23 writes max
	 * target points after adding its column. Versions with no case change nothing here.
	 */
	public static void alterTableLoop(SQLiteDatabase db,int upgradeFrom){
		switch (upgradeFrom) {
		// Seeds the first five standard types. Columns added in later steps do not exist yet, so
		// insertNewCountType drops them from the row before inserting.
		case 3://3
			fillStandardCountTypesFrom3to4(db); 
			break;
		case 4://4		
			// The two columns are added before the insert that follows so that the insert can
			// store the sum-up and visible values.
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_ARROW_SUMUP);
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_VISIBLE);
			
			addNewStandardCountTypeFrom4to5(db);
			break;
		case 7://7
			addNewStandardCountTypeFrom7to8(db);
			break;
		case 8:
			addNewStandardCountTypeFrom8to11(db);
			break;
		case 11://11
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_MISS_POINTS);			
			break;
		case 15://15
			// Adds the online id column to the eventplayer table as well, because
			// convertEventCountType is called later in this step.
			DatabaseTable.alterTableAddColumn(db, "eventplayer", TableEventPlayer.COL_COUNT_TYPE_ONLINE_ID);
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_ONLINE_ID);
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_CUST_NAME);
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_SCORE_PIC_BLOB);
			
			// The sync columns must exist before alterWithConstCountBean15to16 writes the object
			// id below.
			alterTableAddSyncColumns(TABLE_NAME, db);
			
			// A single try block covers all nine updates. The first SQLException skips the
			// remaining updates and is only logged, and the upgrade step then ends normally.
			try{
				alterWithConstCountBean15to16(db, CT_1);
				alterWithConstCountBean15to16(db, CT_2);
				alterWithConstCountBean15to16(db, CT_3);
				alterWithConstCountBean15to16(db, CT_4);
				alterWithConstCountBean15to16(db, CT_5);
				alterWithConstCountBean15to16(db, CT_WA2014);
				alterWithConstCountBean15to16(db, CT_IBO);
				alterWithConstCountBean15to16(db, CT_ASA5);
				alterWithConstCountBean15to16(db, CT_ASA6);				
			} catch (SQLException e) {
				 Log.e(TABLE_NAME, "Can't alter table",e);
			}		
			break;
		case 23://23
			// The column is added first because the disc types inserted next store max target
			// points, and the nine updates below write it too.
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_MAX_TRG_POINTS);
			addNewDiscStandardCountTypeFrom23to24(db);
			
			try{
				alterWithConstCountBean23to24(db, CT_1);
				alterWithConstCountBean23to24(db, CT_2);
				alterWithConstCountBean23to24(db, CT_3);
				alterWithConstCountBean23to24(db, CT_4);
				alterWithConstCountBean23to24(db, CT_5);
				alterWithConstCountBean23to24(db, CT_WA2014);
				alterWithConstCountBean23to24(db, CT_IBO);
				alterWithConstCountBean23to24(db, CT_ASA5);
				alterWithConstCountBean23to24(db, CT_ASA6);				
			} catch (SQLException e) {
				 Log.e(TABLE_NAME, "Can't alter table",e);
			}		
			break;
		// There is no break, so an upgrade from 32 adds the description column and then runs
		// everything under case 47.
		case 32:
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_DESCRIPTION);			
			//no break
		case 47:
			// Adds miss colors to counttype and zone colors to counttypedtl before alterFrom47to48
			// fills both for three standard types.
			DatabaseTable.alterTableAddColumn(db, TABLE_NAME, COL_MISS_COLORS);
			DatabaseTable.alterTableAddColumn(db, "counttypedtl", TableCountTypeDtl.COL_ZONE_COLORS);
			alterFrom47to48(db);
		}		
	}	
	
	/**
	 * Writes the header, then one counttypedtl row per kill in each arrow's list, all linked to
	 * the new row id. Returns that id, or -1 when SQLite rejects the insert, in which case no
	 * details are written.
	 */
	public static long insertNewCountType(CountTypeBean newCountType, SQLiteDatabase db){
		TableContent tc=new TableContent();		
		// An id of zero or less is left out so that the autoincrement key assigns one; a positive
		// id is stored as given.
		if (newCountType.getId()>0){		
			tc.put(COL_ID, newCountType.getId());
		}
		tc.put(COL_NAME, newCountType.getName());
		tc.put(COL_DESCRIPTION, newCountType.getDescription());
		tc.put(COL_TYPE, newCountType.getType());
		tc.put(COL_VISIBLE, newCountType.getVisible());
		tc.put(COL_ARROW_SUMUP, newCountType.getSumUpArrows());
		tc.put(COL_MISS_POINTS, newCountType.getMissPoints());
		tc.put(COL_ONLINE_ID, newCountType.getOnlineID());
		tc.put(COL_MAX_TRG_POINTS, newCountType.getMaxTargetPoints());
		tc.put(COL_MISS_COLORS, newCountType.getMissColors());
		// The customized name and score picture are not written here, so a new row starts with
		// NULL in both.
		tc.put(COL_OBJECT_ID, newCountType.getObjectId());
		
		// During an upgrade from an old version some columns are not added yet, so only
		// existing columns are written.
		ContentValues cv = tc.getContent();
		// For example, during the step from version 3 the visible and arrowsumup columns are not
		// there yet, so their values are removed before the insert.
		removeMissingColumns(db, TABLE_NAME, cv);
		long newID = db.insert(TABLE_NAME, null,cv); 
		if (newID>-1){
			Log.d(TABLE_NAME, "Inserted CountType: "+newCountType.getName()+" - ID "+newID);
			// The detail map is keyed by arrow number. Each kill in an arrow's list becomes its
			// own row carrying that arrow number and the new header id.
			for (Map.Entry<Integer, Vector<BaseCountTypeDtlBean>> killTuple: newCountType.getCountDtls().entrySet()){
				Integer arrowNr=killTuple.getKey();
				for (BaseCountTypeDtlBean ctKill : killTuple.getValue()) {
					TableCountTypeDtl.insertNewCountTypeDtl(arrowNr, newID, ctKill, db);
				}
			}
		}else{
			Log.e(TABLE_NAME, "Could not create counttype: "+newCountType.getName()+" - ID ");
		}			
		return newID;
	}
	
	/**
	 * Removes from cv every key that is not a column of the table. A zero-row query is enough
	 * because its cursor still reports the column names.
	 */
	static void removeMissingColumns(SQLiteDatabase db, String table, ContentValues cv){
		Cursor c = db.rawQuery("SELECT * FROM "+table+" LIMIT 0", null);
		try{
			// The loop runs over a copy of the key set because keys are removed from cv inside it.
			for (String key : new ArrayList<String>(cv.keySet())){
				// getColumnIndex returns -1 for a name the cursor does not have, and that marks
				// the key for removal.
				if (c.getColumnIndex(key)<0){
					cv.remove(key);
				}
			}
		}finally{
			c.close();
		}
	}
	
	/**
	 * Rewrites the header row for the bean's id. Only when exactly one row changed does it replace
	 * all of that id's detail rows with the bean's current map and return true. When no row
	 * matched it returns false and leaves the details as they were.
	 */
	public static boolean updateCountType(CountTypeBean newCountType, SQLiteDatabase db){
		TableContent tc=new TableContent();
		tc.put(COL_NAME, newCountType.getName());
		tc.put(COL_DESCRIPTION, newCountType.getDescription());
		tc.put(COL_TYPE, newCountType.getType());
		tc.put(COL_VISIBLE, newCountType.getVisible());
		tc.put(COL_ARROW_SUMUP, newCountType.getSumUpArrows());
		tc.put(COL_MISS_POINTS, newCountType.getMissPoints());
		tc.put(COL_ONLINE_ID, newCountType.getOnlineID());		
		tc.put(COL_MAX_TRG_POINTS, newCountType.getMaxTargetPoints());
		tc.put(COL_MISS_COLORS, newCountType.getMissColors());
		
		// Unlike insertNewCountType, this writes the customized name, while the object id and
		// score picture keep their stored values.
		tc.put(COL_CUST_NAME, newCountType.getCustomizedName());
		
		// The id is concatenated into the selection as a number. A bean id with no stored row
		// updates nothing, and the method returns false.
		int countUpd=db.update(TABLE_NAME, tc.getContent(), COL_ID.name+" = "+newCountType.getId(), null);
		if (countUpd==1){
			// Deleting before reinserting makes the stored details match the bean, including kills
			// that were removed from it.
			db.delete("counttypedtl", TableCountTypeDtl.COL_COUNTTYPE_ID.name+" = "+newCountType.getId(), null);
			for (Map.Entry<Integer, Vector<BaseCountTypeDtlBean>> killTuple: newCountType.getCountDtls().entrySet()){
				Integer arrowNr=killTuple.getKey();
				for (BaseCountTypeDtlBean ctKill : killTuple.getValue()) {
					TableCountTypeDtl.insertNewCountTypeDtl(arrowNr, newCountType.getId(), ctKill, db);
				}
			}						
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Builds a full bean from the current row of a cursor that was queried with getAllColumns as
	 * its projection. The cursor is not moved.
	 */
	public static CountTypeBean createBean(Cursor c,SQLiteDatabase db){
		CountTypeBean cb=new CountTypeBean();			
		long cbID=c.getLong(COL_ID.index);
		cb.setId(cbID);
		// The stored name goes through TranslationContext, so the bean holds translated text
		// rather than the stored code.
		cb.setName(TranslationContext.getInstance().getTranslation(c.getString(COL_NAME.index))); 
		cb.setDescription(c.getString(COL_DESCRIPTION.index));
		cb.setType(c.getInt(COL_TYPE.index));
		cb.setSumUpArrows(c.getInt(COL_ARROW_SUMUP.index));
		cb.setVisible(c.getInt(COL_VISIBLE.index));
		cb.setMissPoints(c.getInt(COL_MISS_POINTS.index));
		cb.setOnlineID(c.getString(COL_ONLINE_ID.index));
		cb.setObjectId(c.getString(COL_OBJECT_ID_INDEX));
		cb.setScorePicture(c.getBlob(COL_SCORE_PIC_BLOB.index));
		cb.setCustomizedName(c.getString(COL_CUST_NAME.index));
		cb.setMaxTargetPoints(c.getInt(COL_MAX_TRG_POINTS.index));
		cb.setMissColors(c.getString(COL_MISS_COLORS.index));
		
		// Runs one more query per bean, so loading n count types costs n+1 queries. The details
		// are null when the count type has none.
		cb.setCountDtls(loadCountTypeDetails(cbID, db));
		
		return cb;
	}
	
	/**
	 * Runs the count type query. On SQLiteException it asks DatabaseExceptionHandler to handle the
	 * error and retries the query when the handler returns true; otherwise it returns null, and
	 * every caller in this class checks for null.
	 */
	private static Cursor loadCountTypes(SQLiteDatabase db, String selAdd, String sortCol){
		Cursor c=null;
		try{
		 c=db.query(TABLE_NAME, getAllColumns(), selAdd, null, null, null, sortCol);
		}catch (SQLiteException e) {
			if (new DatabaseExceptionHandler(db).handleException(e, new TableCountType())){
				//retry
				c=loadCountTypes(db, selAdd, sortCol);
			}
		}
		return c;
	}	
	
	/**
	 * Method returns all available count type beans of the whole db
	 * @param visibleOnly if true, only visible count types will be returned
	 * @param notDiscOnly if true, disc count types will not be returned
	 * @param discOnly if true, only disc count types will be returned
	 * @param withMissColors if true, only count types with miss colors will be returned
	 * @return CountTypeBeans with entire count type details
	 */
	public static SortMap<Long, CountTypeBean> loadAllCountTypes(SQLiteDatabase db,boolean visibleOnly, boolean notDiscOnly, boolean discOnly, boolean withMissColors){
		SortMap<Long, CountTypeBean> ctList=new SortMap<Long, CountTypeBean>();
		// The selection starts with id > 0 so that each flag can append an AND clause. For
		// example, visibleOnly with discOnly gives id > 0 AND visible = 1 AND delable = 2.
		String selAdd=COL_ID.name+" > 0";
		if (visibleOnly){
			selAdd+=" AND "+COL_VISIBLE.name+" = 1";
		}
		// discOnly takes precedence: when both discOnly and notDiscOnly are true, only disc types
		// are returned.
		if (discOnly){
			selAdd+=" AND "+COL_TYPE.name+" = "+COUNT_TYPE_DISC;			
		}else if (notDiscOnly){
			selAdd+=" AND "+COL_TYPE.name+" != "+COUNT_TYPE_DISC;
		}
		
		if (withMissColors){
			selAdd+=" AND "+COL_MISS_COLORS.name+" != ''";
		}
		
		// Rows are read in ascending id order and put into the map under their id.
		Cursor c=loadCountTypes(db, selAdd, COL_ID.name+" asc");
		if (c!=null){
			if (c.moveToFirst()){
				do{
					CountTypeBean cb=createBean(c, db);					
					ctList.put(cb.getId(), cb);
				}while(c.moveToNext());
			}
			c.close();
		}		
		return ctList;
	}
	
	/**
	 * method loads all count types with the same miss points, arrow sum up and details
	 * as the given count type, excluding the given count type itself
	 * @param excludeInvisible if true, only count types with an online id are returned
	 * @return SortMap<countTypeID, CountTypeBean>
	 */
	public static SortMap<Long, CountTypeBean> loadAllCountTypesHeaders(boolean excludeInvisible,SQLiteDatabase db,CountTypeBean compCountType){
		SortMap<Long, CountTypeBean> ctList=new SortMap<Long, CountTypeBean>();
		String selAdd=COL_ID.name+" > 0";
		if (excludeInvisible){
			// The javadoc's excludeInvisible flag filters on online id, not on the visible column.
			selAdd+=" AND "+COL_ONLINE_ID.name+" is not null";
		}
		
		// add also an extra condition here to be sure to exclude 
		// the count type to compare		
		selAdd+=" AND "+COL_ID.name+" != "+String.valueOf(compCountType.getId());
		
		Cursor c=loadCountTypes(db, selAdd, COL_ID.name+" asc");
		if (c!=null){
			if (c.moveToFirst()){
				do{
					// Only the columns needed for the cheap checks are read at first, so rows that
					// differ in miss points or arrow sum-up never run the detail query.
					long countTypeID = c.getLong(COL_ID.index);
					
					CountTypeBean cb=new CountTypeBean();			
					cb.setId(countTypeID);
					cb.setName(TranslationContext.getInstance().getTranslation(c.getString(COL_NAME.index)));								
					cb.setDescription(c.getString(COL_DESCRIPTION.index));
					cb.setType(c.getInt(COL_TYPE.index));
					cb.setSumUpArrows(c.getInt(COL_ARROW_SUMUP.index));
					cb.setVisible(c.getInt(COL_VISIBLE.index));
					cb.setMissPoints(c.getInt(COL_MISS_POINTS.index));
					cb.setMaxTargetPoints(c.getInt(COL_MAX_TRG_POINTS.index));
										
					if(compCountType.getMissPoints() != cb.getMissPoints() ||
							compCountType.getSumUpArrows() != cb.getSumUpArrows()){
						// continue inside a do-while jumps to the moveToNext condition, so the
						// loop still moves on to the next row.
						continue;
					}
					
					cb.setOnlineID(c.getString(COL_ONLINE_ID.index));
					cb.setScorePicture(c.getBlob(COL_SCORE_PIC_BLOB.index));
					cb.setCustomizedName(c.getString(COL_CUST_NAME.index));
					cb.setMissColors(c.getString(COL_MISS_COLORS.index));
										
					cb.setCountDtls(loadCountTypeDetails(countTypeID, db));
					
					// The given bean's isSameCountDtls makes the final decision. It compares
					// against the details loaded for this row, which are null when the row has
					// none.
					if (compCountType.isSameCountDtls(cb.getCountDtls())){
						ctList.put(countTypeID, cb);
					}					
				}while(c.moveToNext());
			}
			c.close();
		}		
		return ctList;
	}
	
	/**
	 * loads all count types grouped by their count type group id
	 */
	public static Map<Integer, List<CountTypeBean>> loadAllCountTypesGrouped(SQLiteDatabase db){
		// Returns one list for each group with a non-negative id, keyed by that id, even when the
		// list is empty. Count types are matched to a group through the delable column.
		Map<Integer, List<CountTypeBean>> ctMap=new HashMap<Integer, List<CountTypeBean>>();
		
		for (CountTypeGroupBean cg : TableCountTypeGrp.loadAllCountTypeGroups(db)){
			if (cg.getGroupID()<0){continue;} // skip groups with negative ids
			List<CountTypeBean> ctList = new ArrayList<CountTypeBean>();
			// The list goes into the map before it is filled, so a group whose query returns null
			// keeps an empty list.
			ctMap.put(cg.getGroupID(), ctList);		
			
			// Runs one query per group, plus one detail query for each count type found.
			Cursor c=loadCountTypes(db, COL_TYPE.name+" = " + cg.getGroupID(),COL_ID.name+" asc");
			if (c!=null){
				if (c.moveToFirst()){
					do{
						CountTypeBean cb=createBean(c, db);					
						ctList.add(cb);
					}while(c.moveToNext());
				}
				c.close();
			}
		}				
		return ctMap;
	}
	
	/**
	 * Method loads all details of the given count type id
	 * @param countTypeID
	 * @param db
	 * @return all count type details organized as Map<arrowNr, Collection<kill tuples>>, null if there are none
	 */
	public static Map<Integer,Vector<BaseCountTypeDtlBean>> loadCountTypeDetails(long countTypeID, SQLiteDatabase db){
		// Sorting by arrow nr and then kill nr keeps each arrow's rows next to each other, and the
		// grouping below depends on that.
		Cursor c=db.query("counttypedtl", TableCountTypeDtl.getAllColumns(), TableCountTypeDtl.COL_COUNTTYPE_ID.name+" ="+countTypeID, null, null, null,  TableCountTypeDtl.COL_ARROW_NR.name+","+TableCountTypeDtl.COL_KILL_NR.name+" asc");
		// Stays null when the query finds no rows, so callers get null rather than an empty map.
		Map<Integer, Vector<BaseCountTypeDtlBean>> map=null;
		if (c.moveToFirst()){
			map=new HashMap<Integer, Vector<BaseCountTypeDtlBean>>();
			// -1 marks that no row has been read yet, so the first row does not store an empty
			// list.
			int prevArrowNr=-1;
			int curArrowNr=-1;
			Vector<BaseCountTypeDtlBean> vKills=new Vector<BaseCountTypeDtlBean>();
			do{//arrow(key)|kill(value)
				curArrowNr=c.getInt(TableCountTypeDtl.COL_ARROW_NR.index);
				// Example: rows with arrow numbers 1, 1, 2 give {1: [kill1, kill2], 2: [kill3]}.
				// The list for arrow 1 is stored when the first row of arrow 2 arrives.
				if (prevArrowNr!=curArrowNr&&prevArrowNr!=-1){// If not first row and arrow nr has changed
					//new arrow so current arrow has now all kills
					map.put(prevArrowNr, vKills);
					vKills=new Vector<BaseCountTypeDtlBean>();
				}
				
				CountTypeDtlBean ctd=new CountTypeDtlBean();
				ctd.setKillID(c.getLong(TableCountTypeDtl.COL_KILL_ID.index));
				ctd.setKillIndex(c.getInt(TableCountTypeDtl.COL_KILL_NR.index));
				ctd.setPoints(c.getInt(TableCountTypeDtl.COL_POINTS.index));
				ctd.setZoneTlCodeTranslate(c.getString(TableCountTypeDtl.COL_ZONE_TLCODE.index));
				ctd.setZoneColors(c.getString(TableCountTypeDtl.COL_ZONE_COLORS.index));
				vKills.add(ctd);
				
				prevArrowNr=curArrowNr;
			}while (c.moveToNext());
			//vKills contains killTuples for last arrow
			map.put(curArrowNr, vKills); 
		}
		c.close();
		return map;
	}
	
	
	/**
	 * method loads one specific count type bean
	 * @return null if count type was not found
	 */
	public static CountTypeBean loadCountTypeByID(long countTypeID,SQLiteDatabase db){		
		CountTypeBean loadedBean=null;
		// At most one row can match because id is the primary key, so the sort by name has no
		// effect here.
		String selAdd=COL_ID.name+" = "+countTypeID;
		
		Cursor c=loadCountTypes(db, selAdd, COL_NAME.name+" asc");
		if (c!=null){
			if (c.moveToFirst()){
				loadedBean=createBean(c, db);
			}
			c.close();
		}		
		return loadedBean;
	}	
	
	/**
	 * method loads a count type bean by using the parse object id
	 * @param countTypeObjectID
	 * @param db
	 * @return null if count type was not found
	 */
	public static CountTypeBean loadCountTypeByObjectID(String countTypeObjectID,SQLiteDatabase db){		
		CountTypeBean loadedBean=null;
		// sqlEscapeString quotes and escapes the value. A null argument becomes the text null
		// through String.valueOf, so it matches only rows that store that text.
		String selAdd=COL_OBJECT_ID.name+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(countTypeObjectID));
		
		Cursor c=loadCountTypes(db, selAdd, COL_ID.name+" asc");
		if (c!=null){
			// A bean is returned only when exactly one row matches, so duplicate object ids give
			// null.
			if (c.getCount()==1&&c.moveToFirst()){
				loadedBean=createBean(c, db);
			}
			c.close();
		}		
		return loadedBean;
	}	
	
	public static CountTypeBean loadCountTypeByOnlineID(String onlineID,SQLiteDatabase db){		
		CountTypeBean loadedBean=null;
		String selAdd=COL_ONLINE_ID.name+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(onlineID));
		
		// When several rows share an online id, the first one by name is returned.
		Cursor c=loadCountTypes(db, selAdd, COL_NAME.name+" asc");
		if (c!=null){
			if (c.moveToFirst()){
				loadedBean=createBean(c, db);
			}
			c.close();
		}		
		return loadedBean;
	}	
			
	/*
	 * Standard count types created during database upgrades.
	 * Each upgrade method must only run once, otherwise the count types are inserted again.
	 */		
	private static final ConstCountBean CT_1 = new ConstCountBean("3P3Z_20_f", "7jYdrI2KWE", 1, "Count_type_name_3Arrow_3",20, "#FFFFFF");
	private static final ConstCountBean CT_2 = new ConstCountBean("2P4Z_11_f", "8bLZgzhm9G", 2, "Count_type_name_2Arrow",11);
	private static final ConstCountBean CT_3 = new ConstCountBean("1P3Z_15_f", "ZvWeUapefl", 3, "Count_type_name_1Arrow",15);
	private static final ConstCountBean CT_4 = new ConstCountBean("3P2Z_20_f", "DLEhS0Gt5e", 4, "Count_type_name_3Arrow_2h",20);
	private static final ConstCountBean CT_5 = new ConstCountBean("3P2Z_15_f", "62C2W25bHV", 5, "Count_type_name_3Arrow_2l",15);

	private static final ConstCountBean CT_WA2014 = new ConstCountBean("2P4Z_11_t", "n6KOmCdm3r", 10000, "Count_type_name_1add1Arrow_4",22, "#FFFFFF");
	private static final ConstCountBean CT_IBO =  new ConstCountBean("1P4Z_11_f", "5HKl3PCdcC", 10100, "Count_type_name_1Arrow_4",11, "#FFFFFF");
	private static final ConstCountBean CT_ASA5 =  new ConstCountBean("1P5Z_14_f", "R0Kj8vGD2i", 10200, "Count_type_name_1Arrow_5",14);
	private static final ConstCountBean CT_ASA6 =   new ConstCountBean("1P6Z_14_f", "OSV6Mb9UGl", 10300, "Count_type_name_1Arrow_6",14);
	/**
	 * The four disc constants are used only by addNewDiscStandardCountTypeFrom23to24. They are not
	 * part of the nine-row updates in cases 15 and 23.
	 */
	private static final ConstCountBean CT_D_FIELD = new ConstCountBean("D6Z_6_t", "eI1gy8NVNQ", 10400, "Count_type_name_6DiscField",18, "#666666");
	private static final ConstCountBean CT_D_10 = new ConstCountBean("D10Z_10_t", "1kle7AXDGb", 10500, "Count_type_name_10Disc",30, "#666666");
	private static final ConstCountBean CT_D_6C = new ConstCountBean("D7Z_10_t", "ciwegQoO2B", 10600, "Count_type_name_10Disc6RingCenter",30, "#666666");
	private static final ConstCountBean CT_D_5C = new ConstCountBean("D6Z_10_t", "GPWUT8O1xv", 10700, "Count_type_name_10Disc5RingCenter",30, "#666666");
	
	/**
	 * Inserts five system types. Each one comes from a ConstCountBean plus kill lists built per
	 * arrow, and the arrow number passed to addCountDtls becomes the arrow nr column.
	 */
	public static void fillStandardCountTypesFrom3to4(SQLiteDatabase db){
		/*
		 * CT_1 - 3Pfeile-3Zone
		 */
		CountTypeBean ct=CT_1.createStandartBean(false, COUNT_TYPE_SYSTEM);
		//kill for first arrow
		Vector<BaseCountTypeDtlBean> vKills=new Vector<BaseCountTypeDtlBean>(3);
		// The second argument is the kill number that alterFrom47to48 matches when it recolors
		// these zones. The third argument for kill 1 of CT_1 drops from 20 on the first arrow to
		// 14 on the second and 8 on the third.
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 20, "#FFF534,#FE1B14"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 18, "#42B7C8"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 3, 16, "#666666"));
		ct.addCountDtls(1, vKills);
		//kill for second arrow
		vKills=new Vector<BaseCountTypeDtlBean>(3);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 14, "#FFF534,#FE1B14"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 12, "#42B7C8"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 3, 10, "#666666"));
		ct.addCountDtls(2, vKills);
		//kill for third arrow
		vKills=new Vector<BaseCountTypeDtlBean>(3);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 8, "#FFF534,#FE1B14"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 6, "#42B7C8"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 3, 4, "#666666"));
		ct.addCountDtls(3, vKills);
		// The return value is not checked here; insertNewCountType only logs a failed insert.
		insertNewCountType(ct,db);
		
		/*
		 * CT_2 - 2Pfeile-4Zone
		 */
		ct=CT_2.createStandartBean(false, COUNT_TYPE_SYSTEM);
		//kill for first arrow
		vKills=new Vector<BaseCountTypeDtlBean>(4);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 11));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 10));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[6], 3, 8));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 4, 5));
		ct.addCountDtls(1, vKills);
		//kill for second arrow
		vKills=new Vector<BaseCountTypeDtlBean>(4);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 4));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 4));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[6], 3, 3));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 4, 1));
		ct.addCountDtls(2, vKills);	
		insertNewCountType(ct,db);
		
		/*
		 * CT_3 - 1Pfeil-3Zone
		 */
		ct=CT_3.createStandartBean(false, COUNT_TYPE_SYSTEM);
		//kill for first arrow
		vKills=new Vector<BaseCountTypeDtlBean>(3);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 15));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 12));		
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 3, 7));		
		ct.addCountDtls(1, vKills);		
		insertNewCountType(ct,db);
		
		/*
		 * CT_4 - 3Pfeile-2Zone-20Punkte
		 */
		ct=CT_4.createStandartBean(false, COUNT_TYPE_SYSTEM);
		//kill for first arrow
		vKills=new Vector<BaseCountTypeDtlBean>(2);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 1, 20));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 2, 16));
		ct.addCountDtls(1, vKills);			
		vKills=new Vector<BaseCountTypeDtlBean>(2);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 1, 14));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 2, 10));
		ct.addCountDtls(2, vKills);	
		vKills=new Vector<BaseCountTypeDtlBean>(2);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 1, 8));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 2, 4));
		ct.addCountDtls(3, vKills);
		insertNewCountType(ct,db);
		
		/*
		 * CT_5 - 3Pfeile-2Zone-15Punkte
		 */
		ct=CT_5.createStandartBean(false, COUNT_TYPE_SYSTEM);
		//kill for first arrow
		vKills=new Vector<BaseCountTypeDtlBean>(2);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 1, 15));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 2, 12));			
		ct.addCountDtls(1, vKills);			
		vKills=new Vector<BaseCountTypeDtlBean>(2);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 1, 10));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 2, 7));			
		ct.addCountDtls(2, vKills);	
		vKills=new Vector<BaseCountTypeDtlBean>(2);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 1, 5));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 2, 2));			
		ct.addCountDtls(3, vKills);
		insertNewCountType(ct,db);
	}
	
	/**
	 * Inserts CT_WA2014 with identical four-zone kill lists for arrows 1 and 2, each zone with one
	 * color.
	 */
	public static void addNewStandardCountTypeFrom4to5(SQLiteDatabase db){
		/*
		 * CT_WA2014 - 2P4Z Pfeil, completed by the same values
		 */
		CountTypeBean ct=CT_WA2014.createStandartBean(true, COUNT_TYPE_SYSTEM);
		//kill for first arrow		
		Vector<BaseCountTypeDtlBean> vKills=new Vector<BaseCountTypeDtlBean>(4);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 11, "#FFF534"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 10, "#FE1B14"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[6], 3, 8, "#42B7C8"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 4, 5, "#666666"));
		ct.addCountDtls(1, vKills);		
		
		//kill for second arrow
		vKills=new Vector<BaseCountTypeDtlBean>(4);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[4], 1, 11, "#FFF534"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[5], 2, 10, "#FE1B14"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[6], 3, 8, "#42B7C8"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 4, 5, "#666666"));
		ct.addCountDtls(2, vKills);		
		insertNewCountType(ct, db);		
	}
	
	/**
	 * Inserts two single-arrow system types: CT_IBO with four zones and CT_ASA5 with five.
	 */
	public static void addNewStandardCountTypeFrom7to8(SQLiteDatabase dbWritable){
		/*
		 * CT_IBO - 1P4Z 1 arrow
		 */
		CountTypeBean ct=CT_IBO.createStandartBean(false,COUNT_TYPE_SYSTEM);		
		Vector<BaseCountTypeDtlBean> vKills = new Vector<BaseCountTypeDtlBean>(4);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[2], 1, 11, "#FFF534"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[3], 2, 10, "#FE1B14"));		
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[6], 3, 8, "#42B7C8"));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 4, 5, "#666666"));
		ct.addCountDtls(1, vKills);
		insertNewCountType(ct,dbWritable);
		
		/*
		 * CT_ASA5 - 1P5Z 1 arrow
		 */
		ct = CT_ASA5.createStandartBean(false,COUNT_TYPE_SYSTEM);		
		// The capacity of 4 is only a starting size; this vector grows to hold five entries.
		vKills=new Vector<BaseCountTypeDtlBean>(4);
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[0], 1, 14));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[1], 2, 12));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[3], 3, 10));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[6], 4, 8));
		vKills.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 5, 5));			
		ct.addCountDtls(1, vKills);		
		insertNewCountType(ct,dbWritable);
	}
	
	public static void addNewStandardCountTypeFrom8to11(SQLiteDatabase dbWritable){
		/*
		 * CT_ASA6 - 1P6Z 1 arrow
		 */
		CountTypeBean ct=CT_ASA6.createStandartBean(false,0);		
		Vector<BaseCountTypeDtlBean> v=new Vector<BaseCountTypeDtlBean>(4);
		v.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[0], 1, 14));
		v.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[1], 2, 12));
		v.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[2], 3, 11));
		v.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[3], 4, 10));
		v.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[6], 5, 8));
		v.add(new CountTypeDtlBean(TableCountKillZoneNames.ZONE_NAMES_TLCODE[7], 6, 5));
		ct.addCountDtls(1, v);
		insertNewCountType(ct,dbWritable);
	}
	
	/**
	 * Updates the existing standard row that has the constant's local id instead of inserting a
	 * new one. It sets the online id, object id and name code, then passes the local id twice and
	 * the online id to TableEventPlayer.convertEventCountType.
	 */
	private static void alterWithConstCountBean15to16(SQLiteDatabase dbWritable, ConstCountBean constCountBean){
		//don't create new but update the existing row with the online ID
		//important is also to update the name (TLCode) and all calls to the name will then use the TLCode as well
		TableContent tc = new TableContent();
		tc.put(COL_ONLINE_ID, constCountBean.onlineId);
		tc.put(COL_OBJECT_ID, constCountBean.objectId);
		tc.put(COL_NAME, constCountBean.nameTlCode);
		// When no row has that id, the update changes nothing and raises no error.
		dbWritable.update(TABLE_NAME, tc.getContent(), COL_ID.name+" = "+constCountBean.localId, null);

		TableEventPlayer.convertEventCountType(dbWritable, constCountBean.localId, constCountBean.localId, constCountBean.onlineId);		
	}
	
	/**
	 * Sets max target points on the standard row with the constant's local id; if that row is
	 * missing, nothing changes.
	 */
	private static void alterWithConstCountBean23to24(SQLiteDatabase dbWritable, ConstCountBean constCountBean){
		TableContent tc = new TableContent();
		tc.put(COL_MAX_TRG_POINTS, constCountBean.maxTargetPoints);
		dbWritable.update(TABLE_NAME, tc.getContent(), COL_ID.name+" = "+constCountBean.localId, null);
	}
	
	/**
	 * Inserts four disc types, each with one arrow of ring zones, values and colors. CT_D_10 has
	 * eleven entries, with both the X and 10 ring valued 10; CT_D_6C and CT_D_5C keep only the
	 * first seven and the first six of those entries.
	 */
	public static void addNewDiscStandardCountTypeFrom23to24(SQLiteDatabase db){
		/*
		 * standard disc count types
		 */
		CountTypeBean ct=CT_D_FIELD.createStandartBean(true,COUNT_TYPE_DISC);		
		Vector<BaseCountTypeDtlBean> v=new Vector<BaseCountTypeDtlBean>(4);
		v.add(new CountTypeDtlBean("Frag_event_hit_Xring", 1, 6, "#FAF032"));
		v.add(new CountTypeDtlBean("Frag_event_hit_5ring", 2, 5, "#F5EB31"));
		v.add(new CountTypeDtlBean("Frag_event_hit_4ring", 3, 4, "#000000"));
		v.add(new CountTypeDtlBean("Frag_event_hit_3ring", 4, 3, "#050505"));
		v.add(new CountTypeDtlBean("Frag_event_hit_2ring", 5, 2, "#0A0A0A"));
		v.add(new CountTypeDtlBean("Frag_event_hit_1ring", 6, 1, "#0F0F0F"));
		ct.addCountDtls(1, v);
		
		insertNewCountType(ct, db);
		
		// 10 field
		ct=CT_D_10.createStandartBean(true,COUNT_TYPE_DISC);		
		v=new Vector<BaseCountTypeDtlBean>(4);
		v.add(new CountTypeDtlBean("Frag_event_hit_Xring", 1, 10, "#FFF533"));
		v.add(new CountTypeDtlBean("Frag_event_hit_10ring", 2, 10, "#FAF032"));
		v.add(new CountTypeDtlBean("Frag_event_hit_9ring", 3, 9, "#F5EB31"));
		v.add(new CountTypeDtlBean("Frag_event_hit_8ring", 4, 8, "#FF1C14"));
		v.add(new CountTypeDtlBean("Frag_event_hit_7ring", 5, 7, "#FA1C14"));
		v.add(new CountTypeDtlBean("Frag_event_hit_6ring", 6, 6, "#03B7FF"));
		v.add(new CountTypeDtlBean("Frag_event_hit_5ring", 7, 5, "#03B6FC"));
		v.add(new CountTypeDtlBean("Frag_event_hit_4ring", 8, 4, "#333333"));
		v.add(new CountTypeDtlBean("Frag_event_hit_3ring", 9, 3, "#363636"));
		v.add(new CountTypeDtlBean("Frag_event_hit_2ring", 10, 2, "#FFFFFF"));
		v.add(new CountTypeDtlBean("Frag_event_hit_1ring", 11, 1, "#FCFCFC"));
		ct.addCountDtls(1, v);
		
		insertNewCountType(ct, db);	
		
		// 10 field 6 center ring
		ct=CT_D_6C.createStandartBean(true,COUNT_TYPE_DISC);		
		v=new Vector<BaseCountTypeDtlBean>(4);
		v.add(new CountTypeDtlBean("Frag_event_hit_Xring", 1, 10, "#FFF533"));
		v.add(new CountTypeDtlBean("Frag_event_hit_10ring", 2, 10, "#FAF032"));
		v.add(new CountTypeDtlBean("Frag_event_hit_9ring", 3, 9, "#F5EB31"));
		v.add(new CountTypeDtlBean("Frag_event_hit_8ring", 4, 8, "#FF1C14"));
		v.add(new CountTypeDtlBean("Frag_event_hit_7ring", 5, 7, "#FA1C14"));
		v.add(new CountTypeDtlBean("Frag_event_hit_6ring", 6, 6, "#03B7FF"));
		v.add(new CountTypeDtlBean("Frag_event_hit_5ring", 7, 5, "#03B6FC"));
		ct.addCountDtls(1, v);
		
		insertNewCountType(ct, db);
		
		// 10 field 5 center ring
		ct=CT_D_5C.createStandartBean(true,COUNT_TYPE_DISC);		
		v=new Vector<BaseCountTypeDtlBean>(4);
		v.add(new CountTypeDtlBean("Frag_event_hit_Xring", 1, 10, "#FFF533"));
		v.add(new CountTypeDtlBean("Frag_event_hit_10ring", 2, 10, "#FAF032"));
		v.add(new CountTypeDtlBean("Frag_event_hit_9ring", 3, 9, "#F5EB31"));
		v.add(new CountTypeDtlBean("Frag_event_hit_8ring", 4, 8, "#FF1C14"));
		v.add(new CountTypeDtlBean("Frag_event_hit_7ring", 5, 7, "#FA1C14"));
		v.add(new CountTypeDtlBean("Frag_event_hit_6ring", 6, 6, "#03B7FF"));
		ct.addCountDtls(1, v);
		
		insertNewCountType(ct, db);
	}
	
	/**
	 * add missing colors for standard count types from V47 to V48
	 * 
	 * @param dbWritable
	 */
	private static void alterFrom47to48(SQLiteDatabase dbWritable){		
		TableContent tc = new TableContent();	
		
		// The detail filter has no arrow number, so one update colors a kill number on every
		// arrow. For example, kill 1 of CT_1 gets #FFF534,#FE1B14 on all three arrows.
		String whereDtl=TableCountTypeDtl.COL_COUNTTYPE_ID.name+" = ? and "+TableCountTypeDtl.COL_KILL_NR.name+" = ?";
		TableContent tcMissCol = new TableContent();
		tcMissCol.put(COL_MISS_COLORS, "#FFFFFF");
		String whereCt=COL_ID.name+" = ? ";
		
		// CT 1
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#FFF534,#FE1B14");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_1.localId),"1"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#42B7C8");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_1.localId),"2"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#666666");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_1.localId),"3"});
		
		// Gives the CT_1 header the shared miss color. The same statement follows for CT_WA2014
		// and CT_IBO.
		dbWritable.update(TABLE_NAME, tcMissCol.getContent(), whereCt, new String[]{String.valueOf(CT_1.localId)});
		
		// CT WA2014
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#FFF534");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_WA2014.localId),"1"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#FE1B14");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_WA2014.localId),"2"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#42B7C8");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_WA2014.localId),"3"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#666666");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_WA2014.localId),"4"});
		
		dbWritable.update(TABLE_NAME, tcMissCol.getContent(), whereCt, new String[]{String.valueOf(CT_WA2014.localId)});		
		
		// CT IBO
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#FFF534");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_IBO.localId),"1"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#FE1B14");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_IBO.localId),"2"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#42B7C8");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_IBO.localId),"3"});
		tc.put(TableCountTypeDtl.COL_ZONE_COLORS, "#666666");
		dbWritable.update("counttypedtl", tc.getContent(), whereDtl, new String[]{String.valueOf(CT_IBO.localId),"4"});
		
		dbWritable.update(TABLE_NAME, tcMissCol.getContent(), whereCt, new String[]{String.valueOf(CT_IBO.localId)});		
	}

	/*
	 * CloudSync methods
	 */
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public void updInsDelObject(SQLiteDatabase dbWritable, ParseObject syncObj){
		// Finds the local row by object id, then deletes it, updates it or inserts it. In the last
		// two cases it rewrites the row's detail rows from the object's detail list.
		PTCountType compObj = (PTCountType)syncObj;
		
		// 0 means that no local row exists, which relies on stored ids being positive.
		long localID = 0;
		
		// relations
		Cursor c=dbWritable.query(TABLE_NAME, new String[]{COL_ID.name}, COL_OBJECT_ID.name+" = " +DatabaseUtils.sqlEscapeString(String.valueOf(compObj.getObjectId())), null, null, null, null);
		if (c.moveToFirst()){
			localID=c.getLong(0);
		}
		c.close();
		
		// A deleted object with no local row needs no action. Otherwise the header and all of its
		// detail rows are removed.
		if(compObj.isStatusDeleted()){
			if(localID > 0){												
				dbWritable.delete(TABLE_NAME, COL_OBJECT_ID.name + " = " +DatabaseUtils.sqlEscapeString(String.valueOf(compObj.getObjectId())), null);
				dbWritable.delete("counttypedtl", TableCountTypeDtl.COL_COUNTTYPE_ID.name +" = "+ localID, null);				
			}			
		}else{//new or mod
			TableContent tc = new TableContent();
			// Stores the server's update time as milliseconds since the epoch.
			tc.put(COL_UPDSTMP, compObj.getUpdatedAt().getTime());
			
			tc.put(COL_ONLINE_ID, compObj.getOnlineID());
			tc.put(COL_DESCRIPTION, compObj.getDescription());
			tc.put(COL_NAME, compObj.getName());
			tc.put(COL_ARROW_SUMUP, compObj.isArrowSumUp());
			tc.put(COL_MISS_POINTS, compObj.getMissPoints());
			tc.put(COL_TYPE, compObj.getTypeID());
			tc.put(COL_MAX_TRG_POINTS, compObj.getMaxTargetPoints());
			tc.put(COL_MISS_COLORS, compObj.getMissColors());
			
			// Other types do not write visible, so an insert takes the column default of 1 and an
			// update keeps the stored value.
			if (compObj.getTypeID()==COUNT_TYPE_GLOBAL_ARCHERS){
				//global archer count types are always hidden
				tc.put(COL_VISIBLE, 0);
			}		
			
			// When getData throws, the picture column is left out: an update keeps the stored
			// blob, an insert leaves it NULL, and the sync continues.
			ParseFile parseFile = compObj.getScorePic();
			if (parseFile!=null){			
			   try {
				tc.put(COL_SCORE_PIC_BLOB, parseFile.getData());
			} catch (ParseException e) {
				Log.w("counttypesync", "could not get score image data ",e);
			}
			}
			
			// An existing row is updated by object id and its details are deleted, so the loop
			// below inserts the object's list fresh.
			if (localID>0){//modified record
				//First update all columns!!
				dbWritable.update(TABLE_NAME, tc.getContent(),COL_OBJECT_ID.name+" = " +DatabaseUtils.sqlEscapeString(String.valueOf(compObj.getObjectId())), null);
				
				// Then all dtls are elim to be able to insert them again in next step
				dbWritable.delete("counttypedtl", TableCountTypeDtl.COL_COUNTTYPE_ID.name +" = "+ localID, null);
			}else{//new record
				// A new row stores the object id so that later syncs of the same object find it
				// through the lookup above.
				tc.put(COL_OBJECT_ID, compObj.getObjectId());
			
				localID = dbWritable.insert(TABLE_NAME, null, tc.getContent());
			}
			
			// only when a record was inserted, the dtls can be inserted, or when updated to be sure all dtls are gone
			List<PTCountTypeDetail> detailsList = compObj.getCountTypeDetails();
			// With a null list nothing is inserted, so an updated record is left with no detail
			// rows.
			if(detailsList != null){
				for(PTCountTypeDetail details : detailsList){
					TableContent detTC = new TableContent();
					
					// relation
					detTC.put(TableCountTypeDtl.COL_COUNTTYPE_ID, localID);
					
					detTC.put(TableCountTypeDtl.COL_ZONE_TLCODE, details.getZoneName());
					detTC.put(TableCountTypeDtl.COL_ARROW_NR, details.getArrowNr());
					detTC.put(TableCountTypeDtl.COL_KILL_NR, details.getKillNr());
					detTC.put(TableCountTypeDtl.COL_POINTS, details.getPoints());
					detTC.put(TableCountTypeDtl.COL_ZONE_COLORS, details.getColors());
					dbWritable.insert("counttypedtl", null, detTC.getContent());
				}
			}	
		}		
	}

	@Override
	public void updUploadSuccess(SQLiteDatabase dbWritable,ParseObject obj,String newObjID){
		//nothing to update after upload
	}	
	
}
