/*
 * Stores one comment record per event, player and target index, and maps rows back to EventComment
 * objects. insertOrUpdateComment works as an upsert: it updates the rows matching that key and
 * inserts a new row only when none matched. The load methods query allColumns, which adds the
 * cloud-sync object id column after this table's own columns, and pass the first row of the cursor
 * to createBean. createBean reads fixed column positions, so allColumns, allTableColumns and the
 * column indices must stay in the same order.
 */
package belleRen.base.db.tables

import belleRen.base.bean.event.EventComment
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.db.InputContent
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseEventComment : BaseTableCloudSync() {

    companion object Columns {
        val TABLE_NAME = "eventcomment"

        /**
         * The third argument of each column matches its position in allColumns, so a new column
         * must be added in the same order to all three lists.
         */
        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_EVENT_ID = BaseColumn("eventid", "integer", 1)
        val COL_PLAYER_ID = BaseColumn("playerid", "integer", 2)
        val COL_TARGETINDEX = BaseColumn("targetidx", "integer", 3)
        val COL_COMMENT = BaseColumn("trgtname", "text", 4)
        val COL_EMOJI = BaseColumn("emoji", "integer", 5)
        val COL_LOCATION_ID = BaseColumn("locid", "integer", 6)
        val COL_DISTANCE_ESTIMATE = BaseColumn("estDist", "integer", 7)
        val COL_DISTANCE_METER = BaseColumn("metDist", "integer", 8)
        val COL_SIZE = BaseColumn("size", "integer", 9)
        val COL_LEVEL = BaseColumn("level", "integer", 10)
        val COL_POSTURE = BaseColumn("posture", "integer", 11)
        val COL_POSTURE_HILL = BaseColumn("posturehill", "integer", 12)
        val COL_TAG = BaseColumn("tag", "text", 13)
        val COL_DISC_SIZE = BaseColumn("discsize", "text", 14)

        // offset of all sync columns
        const val COL_OBJECT_ID_INDEX = 15
    }

    override val tableName: String
        get() = TABLE_NAME

    override val allTableColumns: List<BaseColumn>
        get() = listOf(
                COL_ID, COL_EVENT_ID, COL_PLAYER_ID, COL_TARGETINDEX, COL_COMMENT,
                COL_EMOJI, COL_LOCATION_ID, COL_DISTANCE_ESTIMATE, COL_DISTANCE_METER, COL_SIZE,
                COL_LEVEL, COL_POSTURE, COL_POSTURE_HILL, COL_TAG, COL_DISC_SIZE
        )

    /**
     * Unlike allTableColumns, this list ends with COL_OBJECT_ID at position 15, which is where
     * createBean reads the object id through COL_OBJECT_ID_INDEX.
     */
    open val allColumns: List<String>
        get() = listOf(
                COL_ID.name, COL_EVENT_ID.name, COL_PLAYER_ID.name, COL_TARGETINDEX.name, COL_COMMENT.name,
                COL_EMOJI.name, COL_LOCATION_ID.name, COL_DISTANCE_ESTIMATE.name, COL_DISTANCE_METER.name, COL_SIZE.name,
                COL_LEVEL.name, COL_POSTURE.name, COL_POSTURE_HILL.name, COL_TAG.name, COL_DISC_SIZE.name, COL_OBJECT_ID.name
        )

    /**
     * Inserts or updates a [EventComment]
     */
    fun insertOrUpdateComment(database: IDatabase, eventId: Long, playerId: Long, locationId: Long, targetIndex: Int, eventComment: EventComment) {
        // Event, target index and player together form the key of a comment row; every row
        // matching it is updated.
        val whereClause = ("${COL_EVENT_ID.name} = $eventId AND "
                + "${COL_TARGETINDEX.name} = $targetIndex AND "
                + "${COL_PLAYER_ID.name} = $playerId")

        val eventCommentCV = InputContent().apply {
            put(COL_COMMENT, eventComment.comment)
            put(COL_EMOJI, eventComment.emoji)
            put(COL_DISTANCE_ESTIMATE, eventComment.distance_estimate)
            put(COL_DISTANCE_METER, eventComment.distance_meter)
            put(COL_SIZE, eventComment.size)
            put(COL_LEVEL, eventComment.level)
            put(COL_POSTURE, eventComment.posture)
            put(COL_POSTURE_HILL, eventComment.postureHill)
            putList(COL_TAG, eventComment.tag)
            put(COL_DISC_SIZE, eventComment.discSize)
        }

        // The update runs first, with only the comment fields set, so an existing row keeps its
        // key columns and its location id.
        val updatedRows = database.update(TABLE_NAME, eventCommentCV, whereClause)
        // Zero updated rows means no row has this key yet; the key columns and location are added
        // only now, so the location is set once and never changed by later updates.
        if (updatedRows == 0) {
            // if eventcomment was not set yet, create new one
            eventCommentCV.put(COL_EVENT_ID, eventId)
            eventCommentCV.put(COL_PLAYER_ID, playerId)
            eventCommentCV.put(COL_TARGETINDEX, targetIndex)
            eventCommentCV.put(COL_LOCATION_ID, locationId)

            database.insert(TABLE_NAME, eventCommentCV)
        }
    }

    /**
     * Loads [EventComment] for given eventcomment parameters.
     * @return the found comment or null
     */
    open fun loadComment(database: IDatabase, eventId: Long, playerId: Long, targetIndex: Int): EventComment? {
        var comment: EventComment? = null
        val whereClause = ("${COL_EVENT_ID.name} = $eventId AND "
                + "${COL_TARGETINDEX.name} = $targetIndex AND "
                + "${COL_PLAYER_ID.name} = $playerId")

        // The where clause can match more than one row; only the first row the cursor returns is
        // used.
        val cur = database.query(tableName, allColumns, whereClause, null)
        if (cur.moveToFirst()) {
            comment = createBean(cur)
        }
        // The cursor is closed whether or not a row was found; a missing row gives null.
        cur.close()

        return comment
    }

    /**
     * Loads the last [EventComment] for given target and location, without emoji and comment.
     * @return the last added comment
     */
    open fun loadLastTargetCommentForLocation(database: IDatabase, locationId: Long, playerId: Long, targetIndex: Int): EventComment? {
        var comment: EventComment? = null
        val whereClause = "${COL_LOCATION_ID.name} = $locationId AND "+"${COL_TARGETINDEX.name} = $targetIndex AND ${COL_PLAYER_ID.name} = $playerId"
        // Sorting by id descending puts the highest autoincrement id, the last inserted row for
        // this location, target and player, first.
        val cur = database.query(tableName, allColumns, whereClause, "${COL_ID.name} desc")
        if (cur.moveToFirst()) {
            comment = createBean(cur)
            // Only the remembered target values are kept; emoji and comment text are cleared
            // before the object is returned.
            comment?.emoji = null
            comment?.comment = null
        }
        cur.close()

        return comment
    }

    /**
     * Deletes all comments for given event and player
     */
    open fun delete(database: IDatabase, eventId: Long, playerId: Long): Int {
        // The target index is not part of this where clause, so comments for all targets of the
        // event and player are removed; the deleted row count is returned.
        val whereClause = "${COL_EVENT_ID.name} = $eventId AND ${COL_PLAYER_ID.name} = $playerId"
        return database.delete(tableName, whereClause)
    }

    /**
     * Creates eventcomment object from cursor
     *
     * @param cur Cursor
     * @return Bean object
     */
    fun createBean(cur: IDBCursor): EventComment {
        val bean = EventComment()
        bean.comment = cur.getString(COL_COMMENT)
        bean.objectId = cur.getObjectId(COL_OBJECT_ID_INDEX)

        cur.getListStringFromCSV(COL_TAG)?.let {
            bean.tag = it
        }

        // Zero or negative emoji, size, posture, posture hill and distance values leave the bean
        // field unset, so a stored 0 reads back as "not set".
        cur.getInt(COL_EMOJI)?.let {
            if (it > 0) {
                bean.emoji = it
            }
        }

        cur.getDouble(COL_DISTANCE_METER)?.let {
            if (it > 0.0) {
                bean.distance_meter = it
            }
        }

        cur.getDouble(COL_DISTANCE_ESTIMATE)?.let {
            if (it > 0.0) {
                bean.distance_estimate = it
            }
        }
        cur.getInt(COL_SIZE)?.let {
            if (it > 0) {
                bean.size = it
            }
        }
        // Level only skips exactly 0, so a stored -2 is kept as -2, while a stored size of -2 is
        // dropped.
        cur.getInt(COL_LEVEL)?.let {
            if (it != 0) {
                bean.level = it
            }
        }
        cur.getInt(COL_POSTURE)?.let {
            if (it > 0) {
                bean.posture = it
            }
        }

        cur.getInt(COL_POSTURE_HILL)?.let {
            if (it > 0) {
                bean.postureHill = it
            }
        }

        // The disc size is assigned directly, including when the cursor returns null for it.
        bean.discSize = cur.getString(COL_DISC_SIZE)
        return bean
    }
}
