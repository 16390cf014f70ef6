/*
 * Stores notifications in a local SQLite table and reads them back as PTNotification beans. The
 * table is created at database version 30. Inserts write title, message and link, leaving the id
 * to autoincrement and the date to the column default. loadAllNotificatons returns every row,
 * newest id first.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dpe.belleRen.bean.PTNotification;
import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;

import java.util.ArrayList;
import java.util.List;

public class TableNotification extends DatabaseTable{
	/**
	 * Die Spalten der Notification Tabelle
	 */
	public static final String TABLE_NAME = "notification";
	
	public static final TableColumn COL_ID = new TableColumn("id", "integer primary key autoincrement", 0);
	public static final TableColumn COL_TITLE = new TableColumn("title", "text", 1);
	public static final TableColumn COL_MESSSAGE = new TableColumn("msg", "text", 2);
	public static final TableColumn COL_LINK = new TableColumn("link", "text", 3);
	public static final TableColumn COL_DATE = new TableColumn("date", "date default CURRENT_DATE", 4);

	/**
	 * The order fixes the positions 0 to 4 that createBean reads.
	 */
	public static String[] getAllColumns()
	{
		return new String[]{
			COL_ID.name,
			COL_TITLE.name,
			COL_MESSSAGE.name,
			COL_LINK.name,
			COL_DATE.name
		};
	}
	@Override
	public TableColumn[] getAllTableColumns() {
		return new TableColumn[] { 
				COL_ID, COL_TITLE, COL_MESSSAGE,
				COL_LINK, COL_DATE
		};
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	public static void alterTableLoop(SQLiteDatabase database, int currentDbVersion) {
		switch (currentDbVersion)
		{
		// Version 30 is where this table first appears, so older databases get it created empty.
		case 30:
			TableNotification table = new TableNotification();
			createTable(database, table);
			break;
		}
	}
	
	public static PTNotification createBean(Cursor cursor)
	{
		PTNotification not = new PTNotification();
		not.setId(cursor.getLong(0));
		not.setTitle(cursor.getString(1));
		not.setMessage(cursor.getString(2));
		not.setLink(cursor.getString(3));
		// The date is read back as the stored text.
		not.setDate(cursor.getString(4));
		return not;
	}
	
	public static long insertNewNotification(SQLiteDatabase database, PTNotification bean)
	{
		TableContent content = new TableContent();
		content.put(COL_TITLE, bean.getTitle());
		content.put(COL_MESSSAGE, bean.getMessage());
		content.put(COL_LINK, bean.getLink());
		
		// The date column is not set here, so SQLite fills it with the current date; a failed
		// insert gives -1, which is stored as the bean id.
		long id = database.insert(TABLE_NAME, null, content.getContent());
		Log.d("DATABASE", "Inserted Notification: "+bean.getMessage()+ " - ID "+id);
		bean.setId(id);
		return id;
	}
	
	public static List<PTNotification> loadAllNotificatons(SQLiteDatabase database)
	{
		List<PTNotification> notifications = new ArrayList<PTNotification>();
		String selection = COL_ID.name + " > 0";
		// Returns an empty list, not null, when there are no rows.
		Cursor cursor = database.query(TABLE_NAME, getAllColumns(), selection, null, null, null, COL_ID + " desc");
		if (cursor.moveToFirst()){
			do	{
				notifications.add(createBean(cursor));
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return notifications;
	}
	
	
}
