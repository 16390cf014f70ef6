/*
 * Keeps one timestamp row per table name and tells whether an initial sync is still due.
 * setMaxTimestamp updates the row for a name and inserts it when none exists. needInitialSync only
 * checks whether a row named counttype exists.
 */
package dpe.belleRen.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dpe.belleRen.db.DatabaseTable;
import dpe.belleRen.db.TableColumn;
import dpe.belleRen.db.TableContent;

import java.util.Date;

public class TableSyncStat extends DatabaseTable
{
    public static final String TABLE_NAME		= "syncStat";

    public static final TableColumn COL_ID			= new TableColumn ("id", 				"integer primary key autoincrement", 0);
    public static final TableColumn COL_NAME		= new TableColumn ("tblname", 			"text", 1);
    public static final TableColumn COL_UPDSTMP		= new TableColumn ("updstmp", 			"NUMERIC", 2);

    public static String[] getAllColumns()
    {
        return new String[]
                {
                        COL_ID.name
                        ,COL_NAME.name
                        ,COL_UPDSTMP.name
                };
    }

    @Override
    public TableColumn[] getAllTableColumns ()
    {
        return new TableColumn[]
                {
                        COL_ID
                        ,COL_NAME
                        ,COL_UPDSTMP
                };
    }

    public static void alterTableLoop (SQLiteDatabase db, int dbVer)
    {
        switch (dbVer)
        {
            case 14:
                createTable (db, new TableSyncStat ());
                break;
        }
    }

    /**
     * Works as an upsert: it updates by name first, then adds the name and inserts when zero rows
     * changed. A null timestamp throws NullPointerException before any write.
     */
    public static void setMaxTimestamp (SQLiteDatabase db, String table, Date timestamp)
    {
        TableContent statValues = new TableContent ();
        statValues.put(COL_UPDSTMP, timestamp.getTime());

        int rowsUpd = db.update(TABLE_NAME, statValues.getContent(), COL_NAME.name + " = ?", new String[]{ table });
        if (rowsUpd == 0)
        {
            statValues.put (COL_NAME, table);
            db.insert (TABLE_NAME, null, statValues.getContent());
        }
    }

    /**
     * Returns true when no row with the name counttype exists, meaning no timestamp was ever
     * stored under that name.
     */
    public static boolean needInitialSync (SQLiteDatabase db)
    {
        boolean needInitialSync;

        Cursor cursor = db.query(TABLE_NAME, getAllColumns(), COL_NAME.name + " = 'counttype'", null, null, null, null);

        needInitialSync = ! cursor.moveToFirst ();

        cursor.close ();

        return (needInitialSync);
    }

    @Override
    public String getTableName ()
    {
        return (TABLE_NAME);
    }

}
