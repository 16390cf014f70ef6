/*
 * Keeps per-event option rows (target amount, manual points, start position, tournament type) and
 * converts them to BaseEventOptionsBean. insertEventOptions adds a new row on every call, and
 * loadEventOptions returns the row with the highest id for the event. As a result, the most recent
 * insert decides what is loaded, while updateTargetAmount changes every row of the event.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.BaseEventOptionsBean
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTable
import belleRen.base.db.InputContent
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseEventOptions : BaseTable() {

    companion object Columns {
        val TABLE_NAME = "eventoptions"

        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_EVENT_ID = BaseColumn("eventid", "integer not null", 1, true)
        val COL_TARGET_AMOUNTS = BaseColumn("trgtamount", "number", 2)
        val COL_ALLOW_MANUAL_POINTS = BaseColumn("manpoints", "number", 3)
        val COL_GRP_START_POSITION = BaseColumn("startpos", "number", 4)
        val COL_TOURNAMENT_TYPE = BaseColumn("tournamentype", "text", 5)
    }

    override val tableName: String
        get() = TABLE_NAME

    override val allTableColumns: List<BaseColumn>
        get() = listOf(
                COL_ID, COL_EVENT_ID, COL_TARGET_AMOUNTS, COL_ALLOW_MANUAL_POINTS, COL_GRP_START_POSITION, COL_TOURNAMENT_TYPE
        )

    /**
     * The order here matches the column indices that createBean reads.
     */
    open val allColumns: List<String>
        get() = listOf(
                COL_ID.name, COL_EVENT_ID.name, COL_TARGET_AMOUNTS.name, COL_ALLOW_MANUAL_POINTS.name, COL_GRP_START_POSITION.name, COL_TOURNAMENT_TYPE.name
        )

    /**
     * Inserts new event options for given eventId
     */
    fun insertEventOptions(database: IDatabase, eventId: Long, eventOption: BaseEventOptionsBean): Long {
        val eventOptionCV = InputContent().apply {
            put(COL_EVENT_ID, eventId)
            put(COL_TARGET_AMOUNTS, eventOption.maxTargetAmount)
            put(COL_ALLOW_MANUAL_POINTS, eventOption.allowManualPoints)
            put(COL_GRP_START_POSITION, eventOption.startTarget)
            put(COL_TOURNAMENT_TYPE, eventOption.tournamentType)
        }

        // Returns the result of database.insert for the new row; no check for an existing row of
        // the same event happens here.
        return database.insert(TABLE_NAME, eventOptionCV)
    }

    /**
     * Updates target amount for event
     */
    open fun updateTargetAmount(database: IDatabase, eventId: Long, eventOption: BaseEventOptionsBean): Boolean {

        val eventOptionCV = InputContent().apply {
            put(COL_TARGET_AMOUNTS, eventOption.maxTargetAmount)
        }
        // True only when exactly one row changed: with no row for the event, or with two rows, the
        // result is false, although in the second case both rows were updated.
        return database.update(TABLE_NAME, eventOptionCV, "${COL_EVENT_ID.name} = $eventId") == 1
    }

    /**
     * Loads the last added event options for given eventId.
     */
    open fun loadEventOptions(database: IDatabase, eventID: Long): BaseEventOptionsBean? {
        var eventOption: BaseEventOptionsBean? = null
        val whereClause = COL_EVENT_ID.name + " = " + eventID

        // Newest row first, so after two inserts for one event the second one is loaded.
        val cur = database.query(tableName, allColumns, whereClause, "${COL_ID.name} desc")

        if (cur.moveToFirst())
            eventOption = createBean(cur)

        cur.close()

        return eventOption
    }

    /**
     * Creates eventoptions object from cursor
     * @param cur Cursor
     * @return Bean object
     */
    fun createBean(cur: IDBCursor): BaseEventOptionsBean {
        val bean = BaseEventOptionsBean()

        // A null value leaves the bean field as it is; unlike the comment table, zero is accepted
        // here.
        cur.getInt(COL_TARGET_AMOUNTS)?.let {
            bean.maxTargetAmount = it
        }
        cur.getInt(COL_GRP_START_POSITION)?.let {
            bean.startTarget = it
        }

        cur.getBool(COL_ALLOW_MANUAL_POINTS)?.let {
            bean.allowManualPoints = it
        }

        // A null tournament type is passed through to the bean unchanged.
        bean.tournamentType = cur.getString(COL_TOURNAMENT_TYPE)

        return bean
    }
}
