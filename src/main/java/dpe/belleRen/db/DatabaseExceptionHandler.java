/*
 * Tries to repair the schema after an SQLiteException by reading the error text. A missing column
 * is added to the table with ALTER TABLE, and a missing table is created with
 * DatabaseTable.createTable. It returns true only when a repair statement ran without failing.
 * Other errors return false, and so do failed repairs, after being passed to HandlingException.
 */
package dpe.belleRen.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import dpe.belleRen.bean.HandlingException;

public class DatabaseExceptionHandler {

	private static final String LOGTAG = "DBExec";

	private static final String CODE = " (code ";
	private static final String NO_SUCH_COL = "no such column: ";
	private static final String NO_SUCH_TABLE = "no such table: ";

	private SQLiteDatabase database;
	
	public DatabaseExceptionHandler(SQLiteDatabase db) {
		database = db;
	}


	public boolean handleException(SQLiteException sqlEx, DatabaseTable table) {
		boolean isHandled = false;
		Log.d(LOGTAG, "Could not load open events "+sqlEx.fillInStackTrace());
		
		int posColEx = sqlEx.getMessage().indexOf(NO_SUCH_COL);
		if (posColEx > -1) {
			isHandled = handleMissingColumn(sqlEx, posColEx, table);
		} else if (sqlEx.getMessage().contains(NO_SUCH_TABLE)) {
			isHandled = handlingMissingTable(table);
		} 
		
		return isHandled;
	}
	
	
	private boolean handleMissingColumn(SQLiteException sqlEx, int posColEx, DatabaseTable table) {
		boolean isHandled = false;
		int codePos = sqlEx.getMessage().indexOf(CODE);
		if (codePos > -1) {
			// The column name is the text between the "no such column: " marker and " (code ". For
			// a message like "no such column: score (code 1)" it yields "score", which is then
			// matched case-insensitively against the table's declared columns.
			String columnName = sqlEx.getMessage().substring(posColEx+NO_SUCH_COL.length(), codePos).trim();
			for (TableColumn column : table.getAllTableColumns()) {
				if (columnName.equalsIgnoreCase(column.name)) {
					try {
						database.execSQL("ALTER TABLE "+table.getTableName()+" ADD COLUMN "+ column.colCreate());
						isHandled = true;
					} catch (Exception ex) {
						new HandlingException(ex).transferException(LOGTAG, "Could not create column"+column.name+" in "+table.getTableName());
					}	
					break;
				}
			}
		}
		return isHandled;
	}

	private boolean handlingMissingTable(DatabaseTable table) {
		boolean isHandled = false;
		try {
			DatabaseTable.createTable(database, table);
			isHandled = true;
		} catch (Exception ex) {
			new HandlingException(ex).transferException(LOGTAG, "Could not create table"+table.getTableName());
		}
		return isHandled;
	}

	

}
