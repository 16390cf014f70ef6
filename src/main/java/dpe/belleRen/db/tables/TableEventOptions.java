/*
 * Creates the event options table when upgrading from schema version 39, and deletes every options
 * row belonging to one local event id, as TableEvent does when removing an event.
 */
package dpe.belleRen.db.tables;

import android.database.sqlite.SQLiteDatabase;

import belleRen.base.db.tables.BaseEventOptions;

import dpe.belleRen.db.DatabaseTable;

public class TableEventOptions extends BaseEventOptions
{
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
		switch (oldVersion)
		{
		case 39:
			DatabaseTable.createTable(db, new TableEventOptions());
			break;
		}
	}

	public void deleteForEvent(SQLiteDatabase db, long localEventId) {
		String where = Columns.getCOL_EVENT_ID().name() + " = " + localEventId;
		db.delete(getTableName(), where, null);
	}
}
