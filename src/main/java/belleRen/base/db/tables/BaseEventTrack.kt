/*
 * Maps the event track table, which stores per event and target index a track and a summed track
 * as text, and loads all of an event's rows as EventTrackTarget beans through createBean. Reads
 * select getAllColumns, whose sixth entry is the sync object id read at COL_OBJECT_ID_INDEX.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.EventTrackTarget
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTable
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseEventTrack : BaseTable() {
    companion object Columns {
        const val COL_OBJECT_ID_INDEX = 5
        val TABLE_NAME = "eventtrack"

        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_EVENT_ID = BaseColumn("eventid", "integer not null", 1, true)
        val COL_TRACK_COORDS = BaseColumn("track", "text", 2)
        val COL_TRACK_SUMMED = BaseColumn("tracksum", "text", 3)

        val COL_TARGETINDEX = BaseColumn("targetidx", "integer", 4)
    }

    public override val tableName: String get() {
        return TABLE_NAME
    }

    public override val allTableColumns: List<BaseColumn> get() {
        return listOf(COL_ID, COL_EVENT_ID, COL_TRACK_COORDS, COL_TRACK_SUMMED, COL_TARGETINDEX)
    }

    open fun getAllColumns(): List<String> {
        return listOf(COL_ID.name, COL_EVENT_ID.name, COL_TRACK_COORDS.name, COL_TRACK_SUMMED.name, COL_TARGETINDEX.name, BaseTableCloudSync.SyncColumns.COL_OBJECT_ID.name)
    }

    /**
     * Returns an empty list when the event has no rows; no order clause is given, so entries
     * follow the database's row order.
     */
    open fun loadTrackOfEvent(database:IDatabase, eventID: Long): List<EventTrackTarget> {
        val tracks: MutableList<EventTrackTarget> = ArrayList()

        val whereClause = COL_EVENT_ID.name + " = " + eventID

        val cursor = database.query(tableName, getAllColumns(), whereClause, null)
        if (cursor.moveToFirst()) {
            do {
                tracks.add(createBean(cursor))
            } while (cursor!!.moveToNext())
        }
        cursor.close()

        return tracks
    }

    /**
     * Both text columns are copied as strings without parsing; the object id is read by position,
     * so the cursor must come from a query on getAllColumns.
     */
    fun createBean( cur: IDBCursor): EventTrackTarget {
        val target = EventTrackTarget()
        target.id = cur.getLong(COL_ID)
        target.targetIndex = cur.getInt(COL_TARGETINDEX)
        target.track = cur.getString(COL_TRACK_COORDS)
        target.trackSum = cur.getString(COL_TRACK_SUMMED)
        target.objectID = cur.getObjectId(COL_OBJECT_ID_INDEX)
        return target
    }
}
