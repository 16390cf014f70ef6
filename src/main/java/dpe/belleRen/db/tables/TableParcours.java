/*
 * Mirrors the local "parcours" SQLite table to Parcours beans and back. The loaders build a
 * selection and query with getAllColumns, so each cursor position equals the column's index. They
 * hand every row to createBean, which also pulls the group place, owner and articles from their
 * own tables and drops rows whose owner cannot be loaded. In the other direction, updInsDelObject
 * takes a cloud object and deletes it, or updates it by object id and inserts it when no row
 * matched, then rebuilds its article rows through TableParcoursArticle. The table itself is
 * created by alterTableLoop at step 28.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.ParcoursArticle;
import dpe.belleRenCloud.dialog.ParcoursFilter;
import dpe.belleRenCloud.interfaces.IPTPointInterest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableParcours extends CloudSync
{
	public static final String 		TABLE_NAME					= "parcours";

	/**
	 * Each column's third argument is its position in the getAllColumns array, which createBean
	 * uses as the cursor index, so adding or reordering a column means changing both places
	 * together.
	 */
	public static final TableColumn 	COL_ID 						= new TableColumn( "id", 					"integer primary key autoincrement", 0	);
	public static final TableColumn 	COL_NAME 					= new TableColumn( "name", 					"text", 							1	);
	public static final TableColumn 	COL_ONLINE_ID 				= new TableColumn( "onlineid", 				"text", 							2	);
	public static final TableColumn 	COL_DESCRIPTION 			= new TableColumn( "description", 			"text", 							3	);
	public static final TableColumn 	COL_TARGET_AMOUNT 			= new TableColumn( "trgtamount", 			"integer", 							4	);
	public static final TableColumn 	COL_SINGLE_PRICE 			= new TableColumn( "dayprice", 				"text", 							5	);
	public static final TableColumn 	COL_SPECIAL_PRICE 			= new TableColumn( "specialprice", 			"text", 							6	);
	public static final TableColumn 	COL_CATEGORY 				= new TableColumn( "category", 				"text", 							7	);
	public static final TableColumn 	COL_CONSTRAINTS 			= new TableColumn( "constraints", 			"text", 							8	);
	public static final TableColumn 	COL_RATING_AVERAGE 			= new TableColumn( "ratingav", 				"integer", 							9	);
	public static final TableColumn 	COL_RATING_COUNT 			= new TableColumn( "ratingco", 				"integer", 							10	);
	public static final TableColumn 	COL_STATUS 					= new TableColumn( "status", 				"text", 							11	);
	public static final TableColumn 	COL_SORT_INDEX 			= new TableColumn( "sortindex", 			"integer", 							12	);
	public static final TableColumn 	COL_TYPE 					= new TableColumn( "type", 					"text", 							13	);
	public static final TableColumn 	COL_TARGET_CHANGED 			= new TableColumn( "trgtchanged",			"numeric",							14	);
	public static final TableColumn 	COL_GROUP_PLACE 			= new TableColumn( "groupplaceid", 			"text", 							15	);
	public static final TableColumn 	COL_GROUP_MAIN_PLACE 		= new TableColumn( "maingroupplaceid", 		"text", 							16	);
	public static final TableColumn 	COL_PARCOURS_OWNER 			= new TableColumn( "parcoursownerid", 		"text", 							17	);
	public static final TableColumn 	COL_EDITOR 					= new TableColumn( "editor", 				"text", 							18	);

	/**
	 * Object id is not among the declared columns and is appended after the 19 declared ones
	 * (positions 0 to 18), so it lands at cursor position 19.
	 */
	public static final int			COL_OBJECT_ID_INDEX			= 19;
	
	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	
	// returns all column names in cursor index order, object id last
	public static String[] getAllColumns()
	{
		// The order here must match the index values above; for example COL_STATUS is the twelfth
		// name and so has index 11.
		return new String[] { COL_ID.name, COL_NAME.name, COL_ONLINE_ID.name, COL_DESCRIPTION.name,
							  COL_TARGET_AMOUNT.name, COL_SINGLE_PRICE.name, COL_SPECIAL_PRICE.name, COL_CATEGORY.name,
							  COL_CONSTRAINTS.name, COL_RATING_AVERAGE.name, COL_RATING_COUNT.name, COL_STATUS.name,
							  COL_SORT_INDEX.name, COL_TYPE.name, COL_TARGET_CHANGED.name, COL_GROUP_PLACE.name, 
							  COL_GROUP_MAIN_PLACE.name, COL_PARCOURS_OWNER.name, COL_EDITOR.name, COL_OBJECT_ID.name };	
	}

	
	/**
	 * Only step 28 creates the table; every other step number leaves it untouched.
	 */
	public static void alterTableLoop(SQLiteDatabase db, int loopNr)
	{
		if ( loopNr == 28 )
			createTable( db, new TableParcours());
	}

	
	
	/*************************************************************************************************
	* loading function
	*************************************************************************************************/
	public static Parcours loadParcours( SQLiteDatabase db, String objectID, String onlineID)
	{
		Parcours 		retParcours 	= null;
		
		// Rows with status "D" are never returned by this lookup.
		String 			selection		= whereNotEquals( "", COL_STATUS, "D");

		
		// The object id wins when both ids are given; with neither, the method returns null
		// without querying.
		if ( objectID != null )
			selection	+= whereEquals( "AND", COL_OBJECT_ID, objectID );
		else if ( onlineID != null )
			selection	+= whereEquals( "AND", COL_ONLINE_ID, onlineID );
		else
			return retParcours;

		Cursor 			cursor 			= db.query(TABLE_NAME, getAllColumns(), selection, null, null, null, null);  

		// Only the first matching row is used, and createBean can still yield null when that row's
		// owner cannot be loaded.
		if ( cursor.moveToFirst() == true )
		{
			retParcours = createBean( cursor, db );
		}
		
		cursor.close();
		
		return retParcours;
	}
	
	
	public static List<IPTPointInterest> loadParcoursfromGroupPlace( SQLiteDatabase db, GroupPlace mainPlace, GroupPlace subPlace)
	{
		List<IPTPointInterest>	parcoursList 	= new ArrayList<IPTPointInterest>();
		StringBuilder 			selection		= new StringBuilder();

		// Rows whose online id starts with "AT_3DSB_" are excluded; unlike loadParcours there is
		// no status check here.
		selection.append( whereNotStartsWith( "", COL_ONLINE_ID, "AT_3DSB_" ));
			
		// A null place adds no condition, so passing both as null lists every row that passes the
		// prefix check.
		if ( mainPlace != null )
			selection.append( whereEquals( "AND", COL_GROUP_MAIN_PLACE, mainPlace.getObjectId() ));
		
		if ( subPlace != null )
			selection.append( whereEquals( "AND", COL_GROUP_PLACE, subPlace.getObjectId() ));
		
		// Rows are ordered by sort index first, then by online id ascending among equal sort
		// indexes.
		Cursor 			cursor 			= db.query(TABLE_NAME, getAllColumns(), 
											selection.toString(), null, null, null, COL_SORT_INDEX.name + "," + COL_ONLINE_ID.name + " asc" );
		Parcours		bean;
		
		if ( cursor.moveToFirst() == true )
		{
			do
			{
				bean = createBean( cursor, db );
				
				// Rows without a loadable owner come back as null from createBean and are skipped,
				// so the list can be shorter than the cursor.
				if ( bean != null )
					parcoursList.add( bean );
				
			} while ( cursor.moveToNext() == true );
		}
		
		cursor.close();
		
		return parcoursList;
	}
	
	
	public static List<Parcours> loadParcoursForOwner( SQLiteDatabase db, String parOwnerID)
	{
		List<Parcours>		parcoursList 	= new ArrayList<Parcours>();
		// No status or online id prefix condition applies here, unlike the other loaders.
		String 				selection		= whereEquals( "", COL_PARCOURS_OWNER, parOwnerID );

		
		Cursor 				cursor 			= db.query(TABLE_NAME, getAllColumns(), 
													selection, null, null, null, COL_SORT_INDEX.name + "," + COL_ONLINE_ID.name + " asc" );
		Parcours			bean;
		
		if ( cursor.moveToFirst() == true )
		{
			do
			{
				bean = createBean( cursor, db );
				
				if ( bean != null )
					parcoursList.add( bean );
				
			} while ( cursor.moveToNext() == true );
		}
		
		cursor.close();
		
		return parcoursList;
	}
	
	
	
	public static List<IPTPointInterest> loadParcoursWithFilter( SQLiteDatabase db, ParcoursFilter myFilter)
	{
		List<IPTPointInterest> 	parcoursList 	= new ArrayList<IPTPointInterest>();
		Parcours 				bean;
		StringBuilder 			query 			= new StringBuilder();
		
		// filter query
		query.append( "SELECT " + TABLE_NAME + ".*" +
					  " FROM " + TABLE_NAME + 
					  " LEFT JOIN " + "parcoursowner" +
					  " ON " + COL_PARCOURS_OWNER.name + " = " + "parcoursowner" + "." + COL_OBJECT_ID.name );
		
		query.append( whereEquals( "WHERE", TABLE_NAME,
							COL_STATUS, "A"));

		query.append( whereNotStartsWith( "AND",
							COL_ONLINE_ID, "AT_3DSB_" ));

		// Requiring the joined owner's status to be "A" keeps only parcours whose owner row exists
		// and is active.
		query.append( whereEquals( "AND", "parcoursowner",
							TableParcoursOwner.COL_STATUS, "A"));
		
		// Country narrows by the main group place and region by the group place.
		if ( myFilter.getCountry() != null )
			query.append( whereEquals( "AND", TableParcours.TABLE_NAME,
							COL_GROUP_MAIN_PLACE, myFilter.getCountry().getObjectId()));

		if ( myFilter.getRegion() != null )
			query.append( whereEquals( "AND", TableParcours.TABLE_NAME,
							TableParcours.COL_GROUP_PLACE, myFilter.getRegion().getObjectId()));

		if ( myFilter.getConstraints() != null )
		{
			// Each constraint adds its own AND clause, so a row must match all of them, not just
			// one; the category loops below work the same way.
			for ( String constraint : myFilter.getConstraints())
			{
				query.append( whereMatches( "AND", TableParcours.TABLE_NAME,
								COL_CONSTRAINTS, constraint ));
			}
		}
		
		if ( myFilter.getParCategory() != null )
		{
			for ( String category: myFilter.getParCategory())
			{
				query.append( whereMatches( "AND", TableParcours.TABLE_NAME,
								COL_CATEGORY, category ));
			}
		}

		if ( myFilter.getParOwnCategory() != null )
		{
			for ( String category: myFilter.getParOwnCategory())
			{
				query.append( whereMatches( "AND", "parcoursowner",
								TableParcoursOwner.COL_CATEGORY, category ));
			}
		}
			
		// Zip and type are appended every time, with whatever values the filter holds.
		query.append( whereMatches( "AND", "parcoursowner",
						TableParcoursOwner.COL_ZIP, myFilter.getFilterZip()));

		query.append( whereMatches( "AND", TableParcours.TABLE_NAME,
						COL_TYPE, myFilter.getFilterType()));
		
		// the search criteria are OR-combined inside brackets
		if ( myFilter.needOrQueries() == true )
		{
			// The "AND (" opens the bracket that both branches below close with ")", so the OR
			// terms combine only with each other; dropping either close would leave the SQL
			// unbalanced.
			query.append( whereMatches( "AND (", TableParcours.TABLE_NAME,
							COL_NAME, myFilter.getFilterSearchCrit()));
				
			query.append( whereMatches( "OR", "parcoursowner",
							TableParcoursOwner.COL_NAME, myFilter.getFilterSearchCrit()));

			try
			{
				// Parsing only decides which owner column is searched: "75001" parses and adds the
				// zip, while "Lyon", or a number too large for an int such as "12345678901",
				// throws and adds the place instead.
				Integer.parseInt( myFilter.getFilterSearchCrit());   
				
				query.append( whereMatches( "OR", "parcoursowner",
								TableParcoursOwner.COL_ZIP, myFilter.getFilterSearchCrit()));
					
				query.append( ")" );
			}
			catch(NumberFormatException nFE)
			{   
				query.append( whereMatches( "OR", "parcoursowner",
								TableParcoursOwner.COL_PLACE, myFilter.getFilterSearchCrit()));
					
				query.append( ")" );
			}
		}
		
		query.append( " ORDER BY " + COL_SORT_INDEX.name + "," + COL_ONLINE_ID.name + " asc " );
		
		// createBean reads this cursor by position, so the table's column order must match the
		// index values declared above.
		Cursor cursor 	= db.rawQuery( query.toString(), null);
		
		if ( cursor.moveToFirst() == true )		// at least one parcours found?
		{
			do
			{
				bean = createBean( cursor, db );

				if ( bean != null )
					parcoursList.add( bean );
				
			} while ( cursor.moveToNext() == true );
		}
		
		cursor.close();
		
		return parcoursList;
	}
	
	

	/*************************************************************************************************
	* UI functions
	*************************************************************************************************/	
	public static Parcours createBean( Cursor cursor, SQLiteDatabase db)
	{
		// Every field is read by position, so the cursor must follow the getAllColumns order.
		Parcours		bean 			= new Parcours();
		GroupPlace		groupPlace;

		bean.setObjectId( 	  		cursor.getString( COL_OBJECT_ID_INDEX ));

		bean.setLocalId(	  		cursor.getLong( 	COL_ID.index ));
		bean.setName(		  		cursor.getString( 	COL_NAME.index ));
		bean.setOnlineID( 	  		cursor.getString( 	COL_ONLINE_ID.index ));
		bean.setDescription(  		cursor.getString( 	COL_DESCRIPTION.index ));
		bean.setTargetAmount( 		cursor.getInt( 		COL_TARGET_AMOUNT.index ));
		bean.setDayPrice( 			cursor.getString( 	COL_SINGLE_PRICE.index ));
		bean.setSpecialPrice( 		cursor.getString( 	COL_SPECIAL_PRICE.index ));
		bean.setCategory( 	  		cursor.getString( 	COL_CATEGORY.index ));
		bean.setConstraints( 		cursor.getString( 	COL_CONSTRAINTS.index ));
		bean.setRatingAverage( 		cursor.getDouble(	COL_RATING_AVERAGE.index ));
		bean.setRatingCount( 		cursor.getInt( 		COL_RATING_COUNT.index ));
		bean.setStatus( 			cursor.getString( 	COL_STATUS.index ));
		bean.setSortIndex( 		cursor.getInt( 		COL_SORT_INDEX.index ));
		bean.setType( 				cursor.getString( 	COL_TYPE.index ));
		// The value is kept as milliseconds, so a stored 0 becomes the epoch date rather than
		// null.
		bean.setTargetChanged( 		new Date( 			cursor.getLong( COL_TARGET_CHANGED.index )));

		// The main group place is taken from the loaded group place's parent, not from the stored
		// main group place column; an unknown group place leaves both unset.
		groupPlace	= TableGroupPlace.loadGroupPlace( db, cursor.getString( COL_GROUP_PLACE.index ));
		
		if ( groupPlace != null )
		{
			bean.setGroupMainPlace( groupPlace.getParentGroupPlace());
			bean.setGroupPlace( groupPlace );
		}
		
		bean.setEditor( 		   	cursor.getString( 	COL_EDITOR.index ));
		
		bean.setParcoursOwner( TableParcoursOwner.loadParcoursOwner( db, cursor.getString( COL_PARCOURS_OWNER.index )));
		
		// Without an owner the bean is discarded before its articles are loaded, and the callers
		// skip the null.
		if (bean.getParcoursOwner() == null )
			return null;
		
		// Articles are looked up by this parcours' object id; the result is null when none exist.
		bean.setArticles( TableParcoursArticle.loadParcoursArticles( db, bean.getObjectId(), null ));
		
		return bean;
	}
	
	
	/*************************************************************************************************
	* Cloud functions
	*************************************************************************************************/	
	@Override
	public TableColumn[] getAllTableColumns() 
	{
		// Object id is left out of this list, unlike getAllColumns, which appends it at position
		// 19.
		return new TableColumn[] {	COL_ID,	COL_NAME, COL_ONLINE_ID, COL_DESCRIPTION,
									COL_TARGET_AMOUNT, COL_SINGLE_PRICE, COL_SPECIAL_PRICE, COL_CATEGORY,
									COL_CONSTRAINTS, COL_RATING_AVERAGE, COL_RATING_COUNT, COL_STATUS,
									COL_SORT_INDEX, COL_TYPE, COL_TARGET_CHANGED, COL_GROUP_PLACE,
									COL_GROUP_MAIN_PLACE, COL_PARCOURS_OWNER, COL_EDITOR };
	}
	
	
	@Override
	public void updInsDelObject( SQLiteDatabase db, ParseObject cloudBean)
	{
		// The cast requires callers to pass a Parcours.
		Parcours	parcours		= (Parcours)cloudBean;
		
		if ( parcours.isStatusDeleted())
		{
			db.delete( TABLE_NAME, COL_OBJECT_ID.name + " = ?", new String[] { String.valueOf( parcours.getObjectId()) } );
		}
		else
		{
			int				counter		= 0;
			TableContent	content 	= new TableContent();
			String[]		idArgs		= new String[] { String.valueOf( cloudBean.getObjectId()) };
		
		
			// The update stamp is the cloud object's last update time in milliseconds.
			content.put( COL_UPDSTMP, 				parcours.getUpdatedAt().getTime());

			content.put( COL_NAME,		  			parcours.getName());
			content.put( COL_ONLINE_ID,	  			parcours.getOnlineID());
			content.put( COL_DESCRIPTION,  			parcours.getDescription());
			content.put( COL_TARGET_AMOUNT,			parcours.getTargetAmount());
			content.put( COL_SINGLE_PRICE, 			parcours.getDayPrice());
			content.put( COL_SPECIAL_PRICE, 		parcours.getSpecialPrice());
			content.putList( COL_CATEGORY,			parcours.getCategory());
			content.putList( COL_CONSTRAINTS,		parcours.getConstraints());
			content.put( COL_RATING_AVERAGE, 		parcours.getRatingAverage());
			content.put( COL_RATING_COUNT, 			parcours.getRatingCount());
			content.put( COL_STATUS, 				parcours.getStatus());
			content.put( COL_SORT_INDEX, 		parcours.getSortIndex());
			content.put( COL_TYPE, 					parcours.getType());
			content.putDate( COL_TARGET_CHANGED, 	parcours.getTargetChanged());
			content.putSyncStatus( ESyncStatus.STATUS_UPDATED);
			content.putPointer( COL_GROUP_PLACE, 	parcours.getGroupPlace());
			content.putPointer( COL_GROUP_MAIN_PLACE, 	parcours.getGroupMainPlace());
			content.putPointer( COL_PARCOURS_OWNER, parcours.getParcoursOwner());
			content.putPointer( COL_EDITOR, 		parcours.getEditor());

			// The update runs first by object id; a count of 0 means no local row yet, so the same
			// content is inserted with the object id added.
			counter = db.update( TABLE_NAME, content.getContent(), 
					 				 COL_OBJECT_ID.name + " = ?", idArgs);
		
			if ( counter == 0)
			{			
				content.put( COL_OBJECT_ID, parcours.getObjectId());

				// The local id is the new row id, or -1 when Android's insert fails.
				parcours.setLocalId( db.insert( TABLE_NAME, null, content.getContent()));
			}
			else
			{			
				// An update does not return the row id, so the local id is read back by object id.
				String[]	columns	= new String[] { COL_ID.name };
				Cursor		cursor	= db.query( TABLE_NAME, columns, COL_OBJECT_ID.name + " = ?", idArgs, null, null, null);

				if ( cursor.moveToFirst())
				{
					parcours.setLocalId( cursor.getLong(0));			
				}

				cursor.close();
			}
		
			// Save Relation Table
			TableParcoursArticle	tbParticles = new TableParcoursArticle();
			
			// All article rows of this parcours are removed before the current ones are written,
			// so articles dropped in the cloud do not linger locally.
			tbParticles.removeParcoursArticles( db, parcours.getObjectId());
			
			if ( parcours.getArticles() != null )
			{
				for ( ParcoursArticle article : parcours.getArticles())
				{
					// Each article is tied to this parcours before its own update-or-insert,
					// overwriting any parcours id it carried.
					article.setParcoursID( parcours.getObjectId());
					tbParticles.updInsDelObject( db, article);
				}
			}
		}
	}

	
	@Override
	public void updUploadSuccess( SQLiteDatabase db, ParseObject object, String objectId ) 
	{
		// not needed
	}

}	// TableParcours
