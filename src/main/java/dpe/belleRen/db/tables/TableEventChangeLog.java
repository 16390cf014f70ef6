/*
 * Creates the event change-log table when upgrading from schema version 37, and deletes all
 * change-log rows of one local event, as TableEvent does when removing an event.
 */
package dpe.belleRen.db.tables;

import android.database.sqlite.SQLiteDatabase;

import belleRen.base.db.tables.BaseEventChangeLog;

import dpe.belleRen.db.DatabaseTable;

public class TableEventChangeLog extends BaseEventChangeLog
{
	public static void alterTableLoop(SQLiteDatabase db, int oldVersion)
	{
		switch (oldVersion)
		{
		case 37:
			DatabaseTable.createTable(db, new TableEventChangeLog());
			break;
		}
	}

	public void deleteForEvent(SQLiteDatabase db, long localEventId) {
		String where = getCOL_EVENT_ID().getName() + " = " + localEventId;
		db.delete(getTableName(), where, null);
	}
}
