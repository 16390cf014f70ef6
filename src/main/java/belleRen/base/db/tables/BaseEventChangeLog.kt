package belleRen.base.db.tables

import belleRen.base.bean.EventChangeLog
import belleRen.base.bean.ITargetResultAdvanced
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTable
import belleRen.base.db.InputContent
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

/**
 * This class describes/creates the eventChangeLog table
 */
open class BaseEventChangeLog : BaseTable() {

    /***********************************************
     * TABLE CONSTANTS
     */
    // Table name
    val TABLE_NAME = "eventchange"

    // Columns names
    val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
    val COL_EVENT_ID = BaseColumn("eventid", "integer not null", 1, true)
    val COL_PLAYER_ID = BaseColumn("playerid", "integer not null", 2, true)
    val COL_ARROW_NR = BaseColumn("arrownr", "integer", 3)
    val COL_POINTS = BaseColumn("points", "integer", 4)
    val COL_OLD_POINTS = BaseColumn("oldpoints", "integer", 5)
    val COL_TARGETINDEX = BaseColumn("targetidx", "integer not null", 6, true)
    // The act index of the eventPlayerResult which was changed
    val COL_ACT_TARGETINDEX = BaseColumn("acttargetidx", "integer not null", 7, true)
    val COL_CHANGE_STMP = BaseColumn("changestmp", "integer not null", 8, true)


    override val tableName: String
        get() = TABLE_NAME

    override val allTableColumns: List<BaseColumn>
        get() = listOf(COL_ID, COL_EVENT_ID, COL_PLAYER_ID, COL_ARROW_NR, COL_POINTS, COL_OLD_POINTS, COL_TARGETINDEX, COL_ACT_TARGETINDEX, COL_CHANGE_STMP)

    open val allColumns: List<String>
        get() = listOf(COL_ID.name, COL_EVENT_ID.name, COL_PLAYER_ID.name, COL_ARROW_NR.name, COL_POINTS.name,
                COL_OLD_POINTS.name, COL_TARGETINDEX.name, COL_ACT_TARGETINDEX.name, COL_CHANGE_STMP.name)


    /**
     * Each field is set only when the cursor value is non-null, so a NULL keeps the bean default.
     * The id and event id are never copied into the bean.
     */
    fun createBean(cur: IDBCursor): EventChangeLog {
        val bean = EventChangeLog()
        var `val`: Long? = cur.getLong(COL_PLAYER_ID)
        if (`val` != null) {
            bean.playerID = `val`
        }

        var `val2`: Int? = cur.getInt(COL_ARROW_NR)
        if (`val2` != null) {
            bean.arrowNr = `val2`
        }
        `val2` = cur.getInt(COL_POINTS)
        if (`val2` != null) {
            bean.points = `val2`
        }
        `val2` = cur.getInt(COL_OLD_POINTS)
        if (`val2` != null) {
            bean.oldPoints = `val2`
        }
        `val2` = cur.getInt(COL_TARGETINDEX)
        if (`val2` != null) {
            bean.targetIdx = `val2`
        }
        `val2` = cur.getInt(COL_ACT_TARGETINDEX)
        if (`val2` != null) {
            bean.actTargetIdx = `val2`
        }
        `val` = cur.getLong(COL_CHANGE_STMP)
        if (`val` != null) {
            bean.changeStmp = `val`
        }
        return bean
    }

    /**
     * Load all the log entries for the given event id ordered by player & change time asc
     * @param database the db
     * @param eventID  the event id
     * @param playerID if > 0 only the entries of this player are loaded
     * @return  a list of log entries.
     */
    open fun loadEventChangeLog(database: IDatabase, eventID: Long, playerID: Long): List<EventChangeLog> {
        val entries = mutableListOf<EventChangeLog>()
        var selection = COL_EVENT_ID.name + " = " + eventID
        // A playerID of 0 or below loads the entries of all players of the event.
        if (playerID > 0) {
            selection += " and " + COL_PLAYER_ID.name + " = " + playerID
        }
        // "asc" binds only to the change stamp, and the player id sorts ascending by default.
        // Entries are grouped per player and in change order within each group.
        val cur = database.query(tableName, allColumns, selection, COL_PLAYER_ID.name + "," + COL_CHANGE_STMP.name + " asc")
        if (cur.moveToFirst()) {
            do {
                val bean = createBean(cur)
                entries.add(bean)
            } while (cur.moveToNext())
        }
        cur.close()
        return entries
    }


    /**
     * This method compares the old arrow points with the new in the given list of
     * results for a player and target. If points are differing this
     * event is written in the event_change database table
     * @param database the database reference
     * @param targetResult the new target results of a player or team
     * @param oldTargetResult the old target result of a player or team before the target result will be changed by the forthcoming
     * @param updStmp the new update tiemstamp
     * @param eventID the id of the event
     * @param currentPlayerID the id of the player
     * @param actTargetIndex to the new target result
     */
    open fun logResultChange(database: IDatabase, targetResult: List<ITargetResultAdvanced>, oldTargetResult: List<ITargetResultAdvanced>,
                        updStmp: Long, eventID: Long, currentPlayerID: Long, actTargetIndex: Int) {
        // Old and new results are matched by list position. Old entries beyond the length of the
        // new list are never looked at.
        var oldPoints: Int
        var trad: ITargetResultAdvanced?
        var trad2: ITargetResultAdvanced?
        var cnt = targetResult.size
        for (i in 0 until cnt) {
            trad = targetResult[i]
            trad2 = null
            if (i < oldTargetResult.size) {
                trad2 = oldTargetResult[i]
            }
            // A new entry with no old entry at the same position is compared against -1. With 3
            // new and 2 old entries, the third is logged with oldpoints -1 unless its points are
            // also -1.
            oldPoints = -1 // -1 is the value for unset arrows
            if (trad2 != null) {
                oldPoints = trad2.points
            }
            // Only changed points produce a row, so one call inserts between zero and
            // targetResult.size rows.
            if (oldPoints != trad.points) {
                val content = InputContent()
                content.put(COL_EVENT_ID, eventID)
                content.put(COL_PLAYER_ID, currentPlayerID)
                content.put(COL_ARROW_NR, trad.arrowIdxForDB)
                content.put(COL_POINTS, trad.points)
                content.put(COL_OLD_POINTS, oldPoints)
                content.put(COL_TARGETINDEX, trad.targetIndex)
                content.put(COL_ACT_TARGETINDEX, actTargetIndex)
                // All rows inserted by one call share the same change stamp.
                content.put(COL_CHANGE_STMP, updStmp)
                database.insert(tableName, content)
            }
        }
    }

}
