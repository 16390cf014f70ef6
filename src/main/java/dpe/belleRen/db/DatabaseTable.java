/*
 * Base for table definitions: subclasses give a table name and its columns, and createTable turns
 * them into CREATE TABLE SQL. Static helpers build WHERE-clause fragments, each prefixed by the
 * caller's operator, and they return "" for null or empty values so they can be concatenated
 * unconditionally. The DDL helpers catch and log SQL errors instead of throwing, so a schema step
 * that fails does not stop later ones.
 */
package dpe.belleRen.db;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import belleRen.base.db.BaseTable;
import belleRen.base.interfaces.IBaseColumn;

public abstract class DatabaseTable {
	
	 /** constant column "1", e.g. for "SELECT 1 [...]" */
	 public static final TableColumn COL_1_IS_1 = new TableColumn("1", "", 0);
	
	public DatabaseTable() {
		super();
	}

	/**
	 * Subclasses return true to have CloudSync.CREATE_SYNC_COLUMNS appended to their CREATE TABLE
	 * statement.
	 */
	protected boolean needSyncColumns() {
		return false;
	}
	
	public abstract String getTableName();
	public abstract TableColumn[] getAllTableColumns();

	/**
	 * Returns SQLiteDatabase.update's count of affected rows.
	 */
	public static int update(final SQLiteDatabase db, final String tableName,
			final TableContent tContent,
			final String whereClause, final String[] whereArgs) {
		
		return db.update(tableName, 
				tContent.getContent(), 
				whereClause, 
				whereArgs);
	}

	/**
	 * Condition on a column holding comma separated values.
	 * @param id is a String as passed to internal queries
	 */
	public static String whereContainsCSV(final String operator, final String table, final IBaseColumn col, final String id) {
		// Example: ("AND", "t", col ids, " 7 ") gives " AND t.ids like '%,7,%' ". It matches only
		// where the id is enclosed by commas in the stored text.
		if (id != null && !id.isEmpty())
			return " " + operator + " " + table+"."+col.name() + " like " + DatabaseUtils.sqlEscapeString("%," + id.trim() + ",%") + " ";
		return "";
	}

	public static String whereMatches(final String operator, final String table, final IBaseColumn col, final String value) {
		
		// The value is trimmed and quoted by sqlEscapeString, which doubles embedded quotes; any %
		// or _ in the value still acts as a LIKE wildcard.
		if (value != null && !value.isEmpty())
			return " " + operator + " " + table+"."+col.name() + " like " + DatabaseUtils.sqlEscapeString("%" + value.trim() + "%") + " ";
		return "";
	}
	
	/**
	 * Same as the table-qualified form, but the column name is left unqualified.
	 */
	public static String whereMatches(final String operator, final IBaseColumn col, final String value) {
		
		if (value != null && !value.isEmpty())
			return " " + operator + " " + col.name() + " like " + DatabaseUtils.sqlEscapeString("%" + value.trim() + "%") + " ";
		return "";
	}
	
	/** use alias */
	public static String whereEquals(final String operator, final String alias, final IBaseColumn col, final String value) {
		
		// Example: ("OR", "a", col name, "x") gives " OR a.name = 'x' ".
		if (value != null && !value.isEmpty())
			return " " + operator + " " + alias+"."+col.name() + " = " + DatabaseUtils.sqlEscapeString(value.trim()) + " ";
		return "";
	}
	
	public static String whereEquals(final String operator, final IBaseColumn col, final String value) {
		
		if (value != null && !value.isEmpty())
			return " " + operator + " " + col.name() + " = " + DatabaseUtils.sqlEscapeString(value.trim()) + " ";
		return "";
	}

	/**
	 * Under SQL NULL rules, rows where the column is NULL are excluded as well.
	 */
	public static String whereNotEquals(final String operator, final IBaseColumn col, final String value) {
		
		if (value != null && !value.isEmpty())
			return " " + operator + " " + col.name() + " != " + DatabaseUtils.sqlEscapeString(value.trim()) + " ";
		return "";
	}
	
	public static String whereNotStartsWith(final String operator, final IBaseColumn col, final String value) {
		
		// Excludes rows whose value begins with the given text; the % is appended after trimming.
		if (value != null && !value.isEmpty())
			return " " + operator + " " + col.name() + " not like " + DatabaseUtils.sqlEscapeString(value.trim() + "%") + " ";
		return "";
	}
	
	/**
	 * Failure is only logged (for example when the column already exists), so the upgrade
	 * continues.
	 */
	public static void alterTableAddColumn(final SQLiteDatabase db, final String tableName, final IBaseColumn col) {
		final String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + col.colCreate();
		try {
			db.execSQL(sql);
			Log.d(tableName, "ADD COLUMN " + col.name());
		} catch (SQLException sqlE) {
			Log.e(tableName, "Can't execute: " + sql, sqlE);
		}
	}
	
	/** Execute but catch the SQLException */
	public static void execCatchedSQL(final SQLiteDatabase db, final String tableName, final String sql) {

		try {
			db.execSQL(sql);
			Log.d(tableName, "Executed");
		} catch (SQLException sqlE) {
			Log.e(tableName, "Can't execute: " + sql, sqlE);
		}
	}
	
	public static void dropTable(final SQLiteDatabase db, final String tableName) {
		
		try {
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			Log.d(tableName, "DROP");
		} catch (SQLException sqlE) {
			Log.e(tableName, "Can't drop: " + tableName, sqlE);
		}
	}
	
	/**
	 * On failure, createTable() is called a second time to build the SQL for the log message.
	 */
	public static void createTable(final SQLiteDatabase db, final BaseTable t) {

		try {
			db.execSQL(t.createTable());
			Log.d(t.getTableName(), "CREATE TABLE");
		} catch (Exception ex) {
			Log.e(t.getTableName(), "Could not create table " + t.createTable());
			Log.e(t.getTableName(), ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Example: columns "id INTEGER" and "name TEXT" give "CREATE TABLE t (id INTEGER,name TEXT)".
	 * The sync columns, when present, follow after one more comma.
	 */
	public static void createTable(final SQLiteDatabase db, final DatabaseTable table) {
		final StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(table.getTableName()).append(" (");
		
		final TableColumn[] colArray = table.getAllTableColumns();
		for (int i = 0; i < colArray.length; i++) {
			sb.append(colArray[i].colCreate());
			if (i < colArray.length - 1)
				sb.append(",");
		}
		if (table.needSyncColumns())
			sb.append(",").append(CloudSync.CREATE_SYNC_COLUMNS);
		sb.append(")");

		try {
			db.execSQL(sb.toString());
			Log.d(table.getTableName(), "CREATE TABLE");
		} catch (Exception ex) {
			Log.e(table.getTableName(), "Could not create table " + sb.toString());
			Log.e(table.getTableName(), ex.getLocalizedMessage());
		}
	}
}
