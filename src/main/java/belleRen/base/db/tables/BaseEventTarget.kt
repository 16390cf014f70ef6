/*
 * Maps the event target table, which stores for an event the target at each target index with its
 * name, group and catalog id, and converts rows to and from EventTarget beans. loadEventTargets
 * reads rows through getAllColumns and createBean, insertEventTarget writes one target, and delete
 * clears all targets of an event.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.EventTarget
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.db.InputContent
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseEventTarget : BaseTableCloudSync() {
    companion object Columns {
        /**
         * Matches the sync object id's position as the seventh entry of getAllColumns; it shifts
         * if columns are added before it.
         */
        const val COL_OBJECT_ID_INDEX = 6
        val TABLE_NAME = "eventtarget"

        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_EVENT_ID = BaseColumn("eventid", "integer", 1)
        val COL_TARGETINDEX = BaseColumn("targetidx", "integer", 2)
        val COL_NAME = BaseColumn("name", "text", 3)
        val COL_GROUP = BaseColumn("grp", "integer", 4)
        val COL_TARGET_CATALOG_ID = BaseColumn("targetcatid", "text", 5)
    }

    public override val tableName: String get() {
        return TABLE_NAME
    }

    public override val allTableColumns: List<BaseColumn> get() {
        return listOf(COL_ID, COL_EVENT_ID, COL_TARGETINDEX, COL_NAME, COL_GROUP, COL_TARGET_CATALOG_ID)
    }

    open fun getAllColumns(): List<String> {
        return listOf(COL_ID.name, COL_EVENT_ID.name, COL_TARGETINDEX.name, COL_NAME.name, COL_GROUP.name, COL_TARGET_CATALOG_ID.name,
            BaseTableCloudSync.SyncColumns.COL_OBJECT_ID.name)
    }

    /**
     * Removes every target row of the event and returns what database.delete reports.
     */
    open fun delete(database: IDatabase, eventId: Long): Int {
        val where = "${COL_EVENT_ID.name} = $eventId"
        return database.delete(tableName, where)
    }

    /**
     * reload all targets with targetIndexes for the event ID.
     *
     * @param eventId
     * - the event.
     */
    open fun loadEventTargets(database: IDatabase, eventId: Long): List<EventTarget> {
        val res: MutableList<EventTarget> = ArrayList()
        val whereClause = COL_EVENT_ID.name + " = " + eventId

        // No order clause is given, so the list follows the database's row order rather than
        // target index.
        val cur = database.query(tableName, getAllColumns(), whereClause, null)
        if (cur.moveToFirst()) {
            do {
                res.add(createBean(cur))
            } while (cur.moveToNext())
        }
        cur.close()

        return res
    }

    /**
     * insert a target with its targetIndex for the event ID.
     *
     * @param eventId
     * - the event.
     */
    fun insertEventTarget(database: IDatabase, eventId: Long, target: EventTarget): Long {
        // The id is left to autoincrement and the object id is not written here; the result of
        // database.insert is returned.
        val content = InputContent()
        content.put(COL_EVENT_ID, eventId)
        content.put(COL_TARGETINDEX, target.index)
        content.put(COL_NAME, target.targetName)
        content.put(COL_GROUP, target.group)
        content.put(COL_TARGET_CATALOG_ID, target.targetCatalogObjectID)

        return database.insert(TABLE_NAME, content)
    }

    /**
     * Expects a cursor selected with getAllColumns, since the object id is read by its position.
     */
    fun createBean( cur: IDBCursor): EventTarget{
        val target = EventTarget()
        target.id = cur.getLong(COL_ID)
        target.index = cur.getInt(COL_TARGETINDEX)
        target.targetName = cur.getString(COL_NAME)
        target.group = cur.getInt(COL_GROUP)
        target.targetCatalogObjectID = cur.getString(COL_TARGET_CATALOG_ID)
        target.objectID = cur.getObjectId(COL_OBJECT_ID_INDEX)
        return target
    }
}
