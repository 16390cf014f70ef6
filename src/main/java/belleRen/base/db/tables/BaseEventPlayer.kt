/*
 * Maps rows of the eventplayer table, which link a player to an event and a count type, and turns
 * them into BaseEventPlayerBean objects. The companion object defines the columns; allTableColumns
 * gives the schema list, while getAllColumns gives the query projection, which also includes the
 * cloud-sync object-id name. loadPlayerResultOfEvent queries by event and email, builds a bean
 * with createBean, then fills in the player's target results through BaseEventResult.
 * setEventPlayerCoordXY writes per-player counts from BaseEventResult back into this table.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.BaseEventPlayerBean
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTable
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.db.InputContent
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseEventPlayer: BaseTable() {

    companion object Columns {
        val TABLE_NAME = "eventplayer"

        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_EVENT_ID = BaseColumn("eventid", "integer not null", 1, true)
        val COL_PLAYER_ID = BaseColumn("playerid", "integer not null",2,true)
        val COL_COUNTTYPE_ID = BaseColumn("counttypeid", "integer not null",3,true)
        val COL_MAX_TARGET_POINTS = BaseColumn("mxtrgtpts", "integer",4)
        val COL_ARROW_2_TARGET = BaseColumn("arr2trgt", "integer DEFAULT 1",5)
        val COL_PLAYER_NAME = BaseColumn("playername", "text",6)
        val COL_PLAYER_EMAIL = BaseColumn("playeremail", "text",7)
        val COL_COUNT_TYPE_ONLINE_ID = BaseColumn("coutypeonlineid", "text",8)
        // index 9 is the object id column of the cloud sync table
        const val COL_OBJECT_ID_INDEX = 9
        val COL_TOURNAMENT_USER_ID = BaseColumn("tournamentuserid", "text",10)
        val COL_TOURNAMENT_STATUS = BaseColumn("tournamentstatus", "text",11)
        val COL_SUM_POINTS = BaseColumn("sumpoints", "integer", 12)
        val COL_KILL_COUNTS = BaseColumn("killcounts", "text", 13)
        val COL_KILL_VALUE = BaseColumn("killvalue", "integer", 14)
        val COL_BA_PROFILE_OBJECT_ID = BaseColumn("baprofileobjid", "text", 15)
        val COL_BOW_TYPE_ID = BaseColumn("bowtypeid", "integer", 16)
        val COL_COORD_XY = BaseColumn("coordxy", "integer", 17)
        //object id des counttypes
        val COL_COUNT_TYPE_OBJECT_ID = BaseColumn("coutypeobjid", "text", 18)
    }

    override val tableName: String get() {
        return TABLE_NAME
    }

    /**
     * Listed in ascending order of each column's third BaseColumn argument; 9 is absent because
     * the sync object-id column is not part of this list.
     */
    override val allTableColumns: List<BaseColumn> get() {
        return listOf(COL_ID, COL_EVENT_ID, COL_PLAYER_ID, COL_COUNTTYPE_ID, COL_MAX_TARGET_POINTS, COL_ARROW_2_TARGET,
            COL_PLAYER_NAME, COL_PLAYER_EMAIL, COL_COUNT_TYPE_ONLINE_ID, COL_TOURNAMENT_USER_ID,
            COL_TOURNAMENT_STATUS, COL_SUM_POINTS, COL_KILL_COUNTS, COL_KILL_VALUE, COL_BA_PROFILE_OBJECT_ID,
            COL_BOW_TYPE_ID, COL_COORD_XY, COL_COUNT_TYPE_OBJECT_ID)
    }

    /**
     * Putting the sync object-id name between the online count-type id and the tournament user id
     * makes every name's position here equal to its column's third BaseColumn argument, 0 through
     * 18.
     */
    open fun getAllColumns(): List<String> {
        return listOf(COL_ID.name, COL_EVENT_ID.name, COL_PLAYER_ID.name, COL_COUNTTYPE_ID.name,
            COL_MAX_TARGET_POINTS.name, COL_ARROW_2_TARGET.name, COL_PLAYER_NAME.name, COL_PLAYER_EMAIL.name,
            COL_COUNT_TYPE_ONLINE_ID.name, BaseTableCloudSync.SyncColumns.COL_OBJECT_ID.name, COL_TOURNAMENT_USER_ID.name,
            COL_TOURNAMENT_STATUS.name, COL_SUM_POINTS.name, COL_KILL_COUNTS.name, COL_KILL_VALUE.name,
            COL_BA_PROFILE_OBJECT_ID.name, COL_BOW_TYPE_ID.name, COL_COORD_XY.name, COL_COUNT_TYPE_OBJECT_ID.name)
    }

    open fun setEventPlayerCoordXY(database: IDatabase, eventID: Long, playerIds: Array<Long>) {
        // The selection deliberately ends with "playerid = " and gets each id appended in the
        // loop, so event 5 and player 7 give "eventid = 5 and playerid = 7".
        val selection = Columns.COL_EVENT_ID.name + " = " + eventID + " and " + Columns.COL_PLAYER_ID.name + " = "
        for (playerId in playerIds) {
            val countXyValueTar: Int = BaseEventResult().countCoordXYEntries(database, eventID, playerId)
            // Players whose count is zero or less are skipped, so their stored coordxy value is
            // left unchanged.
            if (countXyValueTar > 0) {
                val content: InputContent = InputContent()
                content.put(COL_COORD_XY, countXyValueTar)
                database.update(TABLE_NAME, content, selection + playerId)
            }
        }
    }

    open fun loadPlayerResultOfEvent(database: IDatabase, eventID: Long, playerMail: String, countTypeID: Long?, startTarget: Int): BaseEventPlayerBean? {
        // Single quotes in the mail are doubled, so o'neil becomes o''neil inside the quoted SQL
        // literal.
        var selection = Columns.COL_EVENT_ID.name + " = " + eventID + " and " + Columns.COL_PLAYER_EMAIL.name + " = '" + playerMail.replace("'", "''") + "' "
        // A null, zero or negative countTypeID adds no count-type filter, so any count type of
        // that player in the event can match.
        if (countTypeID != null && countTypeID > 0) {
            selection = selection + " AND " + Columns.COL_COUNTTYPE_ID.name + " = " + countTypeID
        }
        val selectionArgs = Columns.COL_SUM_POINTS.name + "," + Columns.COL_KILL_VALUE + " DESC"
        var eventResultBean: BaseEventPlayerBean? = null
        val cursor = database.query(tableName, this.getAllColumns(), selection, selectionArgs)
        // Only the first returned row is used; when nothing matches, the method returns null.
        if (cursor.moveToFirst()) {
            eventResultBean = createBean(cursor)

            // Target results are loaded only when both the player id and the arrows-per-target
            // value were read as non-null.
            if (eventResultBean.playerId != null && eventResultBean.arr2Trgt != null) {
                try {
                    eventResultBean.playerResult = BaseEventResult().loadResultTargetIndexOfPlayer(database, eventID,
                            eventResultBean.playerId!!,
                            eventResultBean.arr2Trgt!!,
                            startTarget)
                } catch (e: Exception) {
                    // Any exception from loading results is swallowed, so the bean is still
                    // returned, just without playerResult set.
                    e.localizedMessage
                }
            }
        }
        // Closed whether or not a row was found.
        cursor.close()
        return eventResultBean
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position the cursor first.
     * The row id, tournament user id, tournament status and sync object id are not copied into the
     * bean.
     */
    fun createBean(cur: IDBCursor): BaseEventPlayerBean {

        val entity = BaseEventPlayerBean()
        entity.eventId = cur.getLong(COL_EVENT_ID)
        entity.playerId = cur.getLong(COL_PLAYER_ID)
        entity.countTypeId = cur.getLong(COL_COUNTTYPE_ID)
        entity.bowTypeId = cur.getInt(COL_BOW_TYPE_ID)
        entity.baProfileObjectID = cur.getString(COL_BA_PROFILE_OBJECT_ID)
        entity.countTypeOnlineId = cur.getString(COL_COUNT_TYPE_ONLINE_ID)
        entity.countTypeObjectId = cur.getString(COL_COUNT_TYPE_OBJECT_ID)
        entity.playerName = cur.getString(COL_PLAYER_NAME)
        entity.playerEmail = cur.getString(COL_PLAYER_EMAIL)
        entity.sumPoints = cur.getInt(COL_SUM_POINTS)
        entity.mxTrgtPts = cur.getInt(COL_MAX_TARGET_POINTS)
        entity.arr2Trgt = cur.getInt(COL_ARROW_2_TARGET)
        entity.killCounts = cur.getString(COL_KILL_COUNTS)
        entity.killValue = cur.getInt(COL_KILL_VALUE)
        entity.coordXY = cur.getInt(COL_COORD_XY)
        return entity
    }
}
