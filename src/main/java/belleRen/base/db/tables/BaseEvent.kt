package belleRen.base.db.tables

import belleRen.base.bean.event.BaseEventBean
import belleRen.base.constants.EEventTypes
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTable
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.db.InputContent
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

/**
 * This class describes/creates the event table
 */
open class BaseEvent : BaseTable() {

    /***********************************************
     * TABLE CONSTANTS
     */
    companion object Columns {

        // Table name
        val TABLE_NAME = "event"

        // Columns names
        val COL_ID: BaseColumn = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_LOCATION_ID: BaseColumn = BaseColumn("locationid", "integer not null", 1, true)
        val COL_NAME: BaseColumn = BaseColumn("name", "text not null", 2, true)
        val COL_DATE: BaseColumn = BaseColumn("date", "date default CURRENT_DATE", 3)
        val COL_STATUS: BaseColumn = BaseColumn("status", "text default 'A'", 4)
        val COL_LOCATION_ONLINE_ID: BaseColumn = BaseColumn("loconlineid", "text", 5)
        val COL_INSSTMP = BaseColumn("insstmp", "integer", 6)
        /**
         * Rows inserted without a type get the normal event type id as their default.
         */
        val COL_TYPE = BaseColumn("type", "text NOT NULL DEFAULT '" + EEventTypes.NORMAL_EVENT.id + "'", 7)
        // index 8 is the object id column of BaseTableCloudSync

        val COL_TOURNAMENT_ID = BaseColumn("tournamentid", "text", 9)
        val COL_EVENT_COUNTTYPE_ONLINEID = BaseColumn("evcoutypeonlineid", "text", 10)
        val COL_EVENT_PLAYER_IDs = BaseColumn("evplayeridcvs", "text", 11)
        val COL_TAG = BaseColumn("tag", "text", 12)
        val COL_TOURNAMENT_ROUND_ID = BaseColumn("tournamentroundid", "text", 13)
        val COL_TOURNAMENT_GROUP_ID = BaseColumn("tournamentgroupid", "text", 14)
        val COL_PARCOURS_VISIT_ID = BaseColumn("visitid", "text", 15)
        val COL_DURATION = BaseColumn("duration", "integer", 16)
        val COL_EVENT_COUNTTYPE_OBJECT_ID = BaseColumn("evcoutypeobjid", "text", 17)

        // These indices can be used for faster access to the cursor columns when creating
        // columns beans
        const val COL_OBJECT_ID_INDEX = 8
        /**
         * Cursor index for the sync status column, which is not among this table's own columns.
         */
        const val COL_SYNC_STAT_INDEX = 18

        const val STATUS_OPEN = "A"
        const val STATUS_CLOSED = "C"
    }

    //TABLE GETTERS
    override val tableName: String
        get() = TABLE_NAME

    /**
     * Index 8 is absent here because the object id column belongs to BaseTableCloudSync.
     */
    override val allTableColumns: List<BaseColumn>
        get() = listOf(COL_ID, COL_LOCATION_ID, COL_NAME, COL_DATE,
                COL_STATUS, COL_LOCATION_ONLINE_ID, COL_INSSTMP,
                COL_TYPE, COL_TOURNAMENT_ID, COL_EVENT_COUNTTYPE_ONLINEID,
                COL_EVENT_PLAYER_IDs, COL_TAG, COL_TOURNAMENT_ROUND_ID,
                COL_TOURNAMENT_GROUP_ID, COL_PARCOURS_VISIT_ID, COL_DURATION,
                COL_EVENT_COUNTTYPE_OBJECT_ID)

    /**
     * The order matters: each name's position equals its column index (0–17). Index 8 is the sync
     * object id, so COL_OBJECT_ID_INDEX lines up with query cursors built from this list.
     */
    open val allColumns: List<String>
        get() = listOf<String>(
                COL_ID.name, COL_LOCATION_ID.name, COL_NAME.name, COL_DATE.name,
                COL_STATUS.name, COL_LOCATION_ONLINE_ID.name, COL_INSSTMP.name,
                COL_TYPE.name, BaseTableCloudSync.SyncColumns.COL_OBJECT_ID.name, COL_TOURNAMENT_ID.name, COL_EVENT_COUNTTYPE_ONLINEID.name,
                COL_EVENT_PLAYER_IDs.name, COL_TAG.name, COL_TOURNAMENT_ROUND_ID.name,
                COL_TOURNAMENT_GROUP_ID.name, COL_PARCOURS_VISIT_ID.name, COL_DURATION.name,
                COL_EVENT_COUNTTYPE_OBJECT_ID.name)

    /**
     * Close an event.
     *
     * @param database reference to the database
     * @param id  the id of the event
     * @param duration event duration
     * @return true if closing successfull
     */
    open fun closeEvent(database: IDatabase, id: Long, duration: Int): Boolean {
        // The closed status and the duration are written in one update, so a closed event always
        // carries the duration passed here.
        val newData = InputContent()
        newData.put(COL_STATUS, STATUS_CLOSED)
        newData.put(COL_DURATION, duration)

        // Success means exactly one row matched the id. An unknown id changes no rows and returns
        // false.
        val affectedRows = database.update(TABLE_NAME, newData, "${COL_ID.name}=$id")
        return affectedRows == 1
    }

    /**
     * Only some columns are read. Fields for the others keep the bean's defaults.
     */
    fun createBean(cur: IDBCursor): BaseEventBean {
        val bean = BaseEventBean()

        bean.eventId = cur.getLong(COL_ID)
        bean.locationId = cur.getLong(COL_LOCATION_ID)
        bean.eventName = cur.getString(COL_NAME)
        bean.insstmp = cur.getLong(COL_INSSTMP)
        bean.eventType = cur.getString(COL_TYPE)
        bean.status = cur.getString(COL_STATUS)
        bean.date = cur.getString(COL_DATE)
        bean.eventCountTypeObjectId = cur.getString(COL_EVENT_COUNTTYPE_OBJECT_ID)
        return bean
    }

    /**
     * Load a list of all events of a given user of a location
     * @param database the database reference
     * @param locationId the location id (set to -1 for all locations)
     * @param playerMail the user who's events we want to get
     * @param countTypeID  passed on when loading the player result of each event
     * @return the list of EventBeans with a result for this user
     */
    open fun loadUserEventsByLocation(database: IDatabase, locationId: Long,
                                      playerMail: String, countTypeID: Long?): List<BaseEventBean> {
        val entries = mutableListOf<BaseEventBean>()
        // An always-true filter gives the query a selection when no location is given. Any
        // locationId of 0 or below, not only -1, loads events of all locations.
        var selection = "1 = 1"
        if (locationId > 0) {
            selection = "${COL_LOCATION_ID.name} = $locationId"
        }

        // Sort ascending
        val sortOrder = "${COL_INSSTMP.name} ASC"
        val cursor = database.query(tableName, allColumns, selection, sortOrder)
        if (cursor.moveToFirst()) { // gather all entries in loop through cursor
            do {
                val bean = createBean(cursor)

                // Beans without an id are skipped, because the player result lookup needs the
                // event id.
                if (bean.eventId != null) {
                    val playerResultsBL = BaseEventPlayer()
                    bean.ownPlayerResult = playerResultsBL.loadPlayerResultOfEvent(database,
                            bean.eventId!!, playerMail, countTypeID, bean.startTarget - 1)
                    // Events where this player has no result are dropped. The list holds only
                    // events the player took part in, oldest insstmp first.
                    if (bean.ownPlayerResult != null) {
                        entries.add(bean)
                    }

                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return entries
    }


}
