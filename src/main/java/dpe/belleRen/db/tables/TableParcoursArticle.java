/*
 * Keeps the local "parcoursarticle" table, in which each article is tied to a parcours by pacid
 * and to an owner by ownid. The loader queries with getAllColumns and turns each row into a
 * ParcoursArticle through createBean. The two remove methods delete every row of one parcours or
 * of one owner. updInsDelObject applies a cloud object by deleting it, or by updating it by object
 * id and inserting it when nothing matched. TableParcours calls removeParcoursArticles followed by
 * this update-or-insert to replace a parcours' articles.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseObject;

import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;
import dpe.belleRenCloud.bean.parcours.ParcoursArticle;

import java.util.ArrayList;
import java.util.List;

public class TableParcoursArticle extends CloudSync
{
	public static final String 		TABLE_NAME					= "parcoursarticle";
	
	/**
	 * Index values are cursor positions in getAllColumns and must change together with it.
	 */
	public static final TableColumn 	COL_ID 						= new TableColumn( "id", 					"integer primary key autoincrement", 0	);
	public static final TableColumn 	COL_NAME 					= new TableColumn( "name",  				"text", 				1	);
	public static final TableColumn 	COL_CURRENCY 				= new TableColumn( "currency",  			"text", 				2	);
	public static final TableColumn 	COL_STATUS 					= new TableColumn( "status", 				"text", 				3	);
	public static final TableColumn 	COL_GROUP	 				= new TableColumn( "artgroup", 				"text", 				4	);
	public static final TableColumn 	COL_PRICE 					= new TableColumn( "price", 				"integer", 				5	);
	public static final TableColumn 	COL_PARCOURS_ID 			= new TableColumn( "pacid", 				"text", 				6	);
	public static final TableColumn 	COL_OWNER_ID 				= new TableColumn( "ownid", 				"text", 				7	);
	

	/**
	 * Object id follows the 8 declared columns (positions 0 to 7), so it sits at cursor position
	 * 8.
	 */
	public static final int			COL_OBJECT_ID_INDEX			= 8;

	
	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	
	// returns all column names in cursor index order, object id last
	public static String[] getAllColumns()
	{
		return new String[] { COL_ID.name, COL_NAME.name, COL_CURRENCY.name, COL_STATUS.name,
							  COL_GROUP.name, COL_PRICE.name, COL_PARCOURS_ID.name, COL_OWNER_ID.name,
							  COL_OBJECT_ID.name }; 	
	}
	
	
	public static void alterTableLoop(SQLiteDatabase db, int loopNr)
	{
		// Only step 28 creates the table, the same step that creates the parcours table.
		if ( loopNr == 28 )
			createTable( db, new TableParcoursArticle());
	}
	
	
	
	/*************************************************************************************************
	* loading function
	*************************************************************************************************/
	public static List<ParcoursArticle> loadParcoursArticles( SQLiteDatabase db, String parcoursID, String ownID)
	{
		// The list stays null both when no id is given and when nothing matches, so callers get
		// null rather than an empty list.
		List<ParcoursArticle>		parcoursArticles	= null;
		String 						selection			= null;
		String[]					selectionArgs		= null;
		
		// The parcours id wins when both ids are given.
		if ( parcoursID != null)
		{
			selection 		= COL_PARCOURS_ID.name + " = ?";
			selectionArgs	= new String[] { parcoursID };
		}
		else if ( ownID != null)
		{
			selection 		= COL_OWNER_ID.name + " = ?";
			selectionArgs	= new String[] { ownID };
		}
		else
			return parcoursArticles;
				
		
		Cursor cursor = db.query( TABLE_NAME, getAllColumns(), selection, selectionArgs, null, null, null );

		if ( cursor.moveToFirst() == true )
		{
			parcoursArticles		= new ArrayList<ParcoursArticle>();
			
			do 
			{
				parcoursArticles.add( createBean( cursor, db ));
			
			} while ( cursor.moveToNext() == true );
		}

		cursor.close();

		return parcoursArticles;
	}


	
	
	/*************************************************************************************************
	* UI functions
	*************************************************************************************************/
	public static ParcoursArticle createBean( Cursor cursor, SQLiteDatabase db)
	{
		ParcoursArticle 		bean 			= new ParcoursArticle();

		// Every field is read by position, so the cursor must follow the getAllColumns order.
		bean.setObjectId( 	   cursor.getString( 	COL_OBJECT_ID_INDEX )); 

		bean.setLocalId(	   cursor.getLong( 		COL_ID.index ));
		bean.setOwnerID(	   cursor.getString( 	COL_OWNER_ID.index ));
		bean.setParcoursID(	   cursor.getString( 	COL_PARCOURS_ID.index ));
		bean.setName( 		   cursor.getString( 	COL_NAME.index ));
		bean.setPrice(	   	   cursor.getDouble( 	COL_PRICE.index ));		
		bean.setCurrency(	   cursor.getString( 	COL_CURRENCY.index ));
		bean.setGroup(	   	   cursor.getString( 	COL_GROUP.index ));
		bean.setStatus( 	   cursor.getString( 	COL_STATUS.index ));
		
		return bean;
	}
	
	
	public void removeParcoursArticles( SQLiteDatabase db, String parcoursID)
	{
		// Deletes every article of the parcours, whatever its status or owner.
		db.delete( TABLE_NAME, COL_PARCOURS_ID.name + " = ?", new String[] { String.valueOf( parcoursID ) } );
	}
	
	
	public void removeOwnerArticles( SQLiteDatabase db, String ownerID)
	{
		// Deletes every article of the owner, across all of its parcours.
		db.delete( TABLE_NAME, COL_OWNER_ID.name + " = ?", new String[] { String.valueOf( ownerID ) } );
	}
	
	

	/*************************************************************************************************
	* Cloud functions
	*************************************************************************************************/		
	@Override
	public TableColumn[] getAllTableColumns() 
	{
		// Object id is omitted here, unlike getAllColumns, where it is appended last.
		return new TableColumn[] {	COL_ID,	COL_NAME, COL_CURRENCY, COL_STATUS,
				 					COL_GROUP, COL_PRICE, COL_PARCOURS_ID, COL_OWNER_ID };
	}
	
	
	@Override
	public void updInsDelObject( SQLiteDatabase db, ParseObject cloudBean)
	{
		// The cast requires callers to pass a ParcoursArticle.
		ParcoursArticle	article			= (ParcoursArticle)cloudBean;
		
		if ( article.isStatusDeleted())
		{
			db.delete( TABLE_NAME, COL_OBJECT_ID.name + " = ?", new String[] { String.valueOf( article.getObjectId()) } );
		}
		else
		{
			int				counter		= 0;
			TableContent	content 	= new TableContent();
			String[]		idArgs		= new String[] { String.valueOf( cloudBean.getObjectId()) };
		
			content.put( COL_UPDSTMP, 		article.getUpdatedAt().getTime());
			
			content.put( COL_NAME,			article.getName());
			content.put( COL_CURRENCY,		article.getCurrency());
			content.put( COL_PRICE, 		article.getPrice());
			content.put( COL_GROUP, 		article.getGroup());
			content.put( COL_STATUS,		article.getStatus());
			// Parcours id and owner id are copied as the article holds them, so TableParcours sets
			// the parcours id before calling in.
			content.put( COL_PARCOURS_ID,	article.getParcoursID());
			content.put( COL_OWNER_ID,		article.getOwnerID());
			
			content.putSyncStatus( ESyncStatus.STATUS_UPDATED );
			
			// The update runs first by object id; when no row matched, the object id is added and
			// the row inserted, and the local id comes from the insert or, after an update, from a
			// lookup by object id.
			counter = db.update( TABLE_NAME, content.getContent(), 
						COL_OBJECT_ID.name + " = ?", idArgs);
		
			if ( counter == 0)
			{			
				content.put( COL_OBJECT_ID, article.getObjectId());

				article.setLocalId( db.insert( TABLE_NAME, null, content.getContent()));
			}
			else
			{			
				String[]	columns	= new String[] { COL_ID.name };
				Cursor		cursor	= db.query( TABLE_NAME, columns, COL_OBJECT_ID.name + " = ?", idArgs, null, null, null);

				if ( cursor.moveToFirst())
				{
					article.setLocalId( cursor.getLong(0));			
				}

				cursor.close();
			}
		}
	}

	
	@Override
	public void updUploadSuccess( SQLiteDatabase db, ParseObject object, String objectId ) 
	{
		// not needed
	}

}
