/*
 * Maps the event result table, where each row holds the points of one arrow number shot by a
 * player at a target index of an event, and reads it back in two shapes. getTargetEventResult
 * totals points per player for one target index. loadResultTargetIndexOfPlayer walks one player's
 * rows in target and arrow order, passes each row (built by buildChartTargetResult) to a
 * TargetIndexAdvResponse that keeps running totals, and closes a TargetIndexResult at every change
 * of target index. Every read selects getAllColumns, so the column positions declared here must
 * match that list's order.
 */
package belleRen.base.db.tables

import belleRen.base.bean.chart.ChartTargetResult
import belleRen.base.bean.chart.TargetIndexAdvResponse
import belleRen.base.bean.chart.TargetIndexResult
import belleRen.base.bean.event.TargetEventResult
import belleRen.base.constants.EEventResultTypes
import belleRen.base.db.BaseColumn
import belleRen.base.db.BaseTable
import belleRen.base.db.BaseTableCloudSync
import belleRen.base.interfaces.IDBCursor
import belleRen.base.interfaces.IDatabase

open class BaseEventResult : BaseTable() {
    companion object Columns {
        /**
         * Position of the sync object id in getAllColumns: entries 0–13 are this table's own
         * columns, so the object id appended last lands at 14.
         */
        const val COL_OBJECT_ID_INDEX = 14
        val TABLE_NAME = "eventresult"

        val COL_ID = BaseColumn("id", "integer primary key autoincrement", 0)
        val COL_EVENT_ID = BaseColumn("eventid", "integer not null", 1, true)
        val COL_PLAYER_ID = BaseColumn("playerid", "integer not null", 2, true)
        val COL_TARGET_ID = BaseColumn("targetid", "integer not null", 3, true)
        val COL_ARROW_NR = BaseColumn("arrownr", "integer", 4)
        val COL_KILL = BaseColumn("kill", "integer", 5)
        val COL_POINTS = BaseColumn("points", "integer", 6)
        val COL_TARGETINDEX = BaseColumn("targetidx", "integer not null", 7, true)

        val COL_RESULT_TYPE = BaseColumn("resulttype", "text NOT NULL DEFAULT 'N' ", 8, true)

        val COL_TARGET_NAME = BaseColumn("trgtname", "text", 9)
        val COL_COORD_X = BaseColumn("coordx", "integer", 10)
        val COL_COORD_Y = BaseColumn("coordy", "integer", 11)
        val COL_KILL_IMAGE = BaseColumn("killimg", "integer", 12)
        val COL_POTENTIAL_POINTS = BaseColumn("potpoints", "integer", 13)
        /**
         * Selected on its own in countCoordXYEntries, so the count is the only column of that
         * query and sits at position 0.
         */
        val COL_COUNT = BaseColumn("count(*)", "integer", 0)
        // anzahl 14 damit neue spaltenposition ab 14 beginnen
    }

    public override val tableName: String get() {
        return TABLE_NAME
    }

    public override val allTableColumns: List<BaseColumn> get() {
        return listOf(
            COL_ID,
            COL_EVENT_ID,
            COL_PLAYER_ID,
            COL_TARGET_ID,
            COL_ARROW_NR,
            COL_KILL,
            COL_POINTS,
            COL_TARGETINDEX,
            COL_RESULT_TYPE,
            COL_TARGET_NAME,
            COL_COORD_X,
            COL_COORD_Y,
            COL_KILL_IMAGE,
            COL_POTENTIAL_POINTS
        )
    }

    /**
     * The order here has to match the positions given to the columns above and
     * COL_OBJECT_ID_INDEX; a new column must be added to both this list and allTableColumns at the
     * matching position.
     */
    open fun getAllColumns(): List<String> {
        return listOf(
            COL_ID.name,
            COL_EVENT_ID.name,
            COL_PLAYER_ID.name,
            COL_TARGET_ID.name,
            COL_ARROW_NR.name,
            COL_KILL.name,
            COL_POINTS.name,
            COL_TARGETINDEX.name,
            COL_RESULT_TYPE.name,
            COL_TARGET_NAME.name,
            COL_COORD_X.name,
            COL_COORD_Y.name,
            COL_KILL_IMAGE.name,
            COL_POTENTIAL_POINTS.name,
            BaseTableCloudSync.SyncColumns.COL_OBJECT_ID.name
        )
    }

    /**
     * Counts one player's rows in an event whose kill image value is above zero; returns 0 when
     * the cursor has no row.
     */
    open fun countCoordXYEntries(database: IDatabase, eventID: Long, playerId: Long): Int {
        var rtn = 0
        val whereClause =
            COL_KILL_IMAGE.name + " > 0 AND " + COL_EVENT_ID.name + " = " + eventID + " AND " + COL_PLAYER_ID + " = " + playerId
        val cur = database.query(TABLE_NAME, listOf(COL_COUNT.name), whereClause, null)
        if (cur.moveToFirst()) {
            rtn = cur.getInt(COL_COUNT)!!
        }
        cur.close()
        return rtn
    }

    /**
     * load the event entries of one target index and return the summed up points per player.
     *
     * @param eventID event id
     *
     * @return map of player id to the summed up result
     */
    open fun getTargetEventResult(database: IDatabase, eventID: Long, targetIndex: Int): Map<Long, TargetEventResult> {
        var bean: TargetEventResult?
        val rtn: MutableMap<Long, TargetEventResult> = HashMap()
        var whereClause = COL_EVENT_ID.name + " = " + eventID
        whereClause += " AND " + COL_TARGETINDEX.name + " = " + targetIndex
        // Rows arrive grouped by player, so each player's arrows are summed in one pass, and only
        // the first row of a player supplies the target name.
        val oderClause = COL_PLAYER_ID.name + ", " + COL_TARGETINDEX.name + ", " + COL_ARROW_NR.name + " ASC"

        val cur = database.query(tableName, getAllColumns(), whereClause, oderClause)

        var playerId: Long?
        if (cur.moveToFirst()) {
            do {
                playerId = cur.getLong(COL_PLAYER_ID)

                // Rows without a player id are skipped; a row without points still creates or
                // keeps the player's entry but adds nothing to it.
                if (playerId != null) {
                    // Spieler schon in das map?
                    bean = rtn[playerId.toLong()]

                    if (bean == null) {
                        // erstelle einen ergebnis container
                        bean = TargetEventResult()

                        val targetName = cur.getString(COL_TARGET_NAME)
                        if (targetName != null) {
                            bean.targetName = targetName
                        }
                    }
                    // Example: a player with rows of 10 and 8 points ends with points 18.
                    var points = cur.getInt(COL_POINTS)

                    if (points != null) {
                        bean!!.points = bean!!.points + points.toInt()
                    }
                    rtn[playerId.toLong()] = bean
                }
            } while (cur.moveToNext())
        }
        cur.close()
        return rtn
    }

    /**
     * load the results of a player ordered by target index and sum them up per target.
     *
     * @param eventID event id
     *
     * @return the summed up results per target index
     */
    open fun loadResultTargetIndexOfPlayer(database: IDatabase,
            eventID: Long, playerID: Long, playerArrow2Target: Int, startTarget: Int): TargetIndexAdvResponse {

        // bei target seitenwechsel summieren wir die punkte
        var chartTargetResult: ChartTargetResult?
        var targetIndexResult: TargetIndexResult? = null
        val response = TargetIndexAdvResponse()
        // Starting from startTarget, a first row with a higher index counts as a target change,
        // and the indices between startTarget and that row are padded as skipped targets.
        var lastTargetidx: Int = startTarget
        var targetIdx: Int

        // Rows of result type INVALID or MISS_XY are left out, so they neither add to the totals
        // nor mark a target index as reached.
        var whereClause =
            COL_EVENT_ID.name + " = " + eventID + " AND " + COL_PLAYER_ID.name + " = " + playerID +
                " AND " + COL_RESULT_TYPE.name + " not in ('" + EEventResultTypes.INVALID.id + "','" + EEventResultTypes.MISS_XY.id + "')"

        val oderClause = COL_TARGETINDEX.name + ", " + COL_ARROW_NR.name + " ASC"

        val cur = database.query(tableName, getAllColumns(), whereClause, oderClause)

        if (cur.moveToFirst()) {
            targetIndexResult = null;
            do {
                targetIdx = cur.getInt(COL_TARGETINDEX)!!

                // Built before the change handling, but its points are added only after the
                // previous target's result has been stored.
                chartTargetResult = buildChartTargetResult(cur, targetIdx)

                // A change of target index closes the previous TargetIndexResult: its intermediate
                // points are taken from the running totals the response has collected so far, it
                // is added to the response, and a fresh one is started for the new target.
                if (targetIdx !=  lastTargetidx) {
                    // target wechsel
                    if( null == targetIndexResult){
                        // init targetIndexResult
                        targetIndexResult = TargetIndexResult()
                    } else {

                        // speichere die zwischensummen und
                        targetIndexResult.setIntermediatePoints(
                            response.currentPoints,
                            response.bowHunterPoints,
                            response.shootCounter
                        )

                        // speichere targetIndexResult mit punkten der letzten scheibe
                        response.add(targetIndexResult)
                        targetIndexResult = TargetIndexResult()
                    }

                    // wir muessen auch checken ob wir Target uebersprungen haben
                    val targetDiff = targetIdx - lastTargetidx
                    // Indices lying between the previous and the current target had no kept rows,
                    // so each gets an empty entry; for example, going from 2 to 5 adds entries for
                    // 3 and 4, placed after target 2's result and before target 5's, which keeps
                    // the list in index order.
                    if (targetDiff > 1) {
                        for (l in 1..targetDiff - 1) {
                            val idxPad = lastTargetidx + l

                            val emptyChartTargetResult = ChartTargetResult()
                            emptyChartTargetResult.setNullScore()
                            emptyChartTargetResult.targetIndex = idxPad

                            // Padded entries carry zero intermediate points instead of the running
                            // totals.
                            val emptyTargetIndexResult = TargetIndexResult()
                            // setze null werte ein
                            emptyTargetIndexResult.setIntermediatePoints(
                                0,
                                0,
                                0
                            )
                            emptyTargetIndexResult.addPoints(emptyChartTargetResult!!.points)

                            // The empty score still goes through putCounterBean, so the response's
                            // counters also see the skipped target.
                            response.putCounterBean(
                                emptyChartTargetResult,
                                true, playerArrow2Target
                            )

                            // speichere das leere targetIndexResult der uebersprungenen scheibe
                            response.add(emptyTargetIndexResult)
                        }
                    }
                }

                // Every kept row updates the response's running totals; playerArrow2Target is
                // passed on unchanged.
                response.putCounterBean(chartTargetResult, true, playerArrow2Target)

                // Points accumulate on the result of the target index currently being read.
                targetIndexResult!!.addPoints(chartTargetResult!!.points)
                lastTargetidx = targetIdx
            } while (cur.moveToNext())

            // speichere die zwischensummen und speichere targetIndexResult mit punkten der letzten scheibe
            targetIndexResult!!.setIntermediatePoints(
                response.currentPoints,
                response.bowHunterPoints,
                response.shootCounter
            )

            // The last target has no following change to close it, so its totals are stored here
            // after the loop; an empty cursor leaves the response empty.
            response.add(targetIndexResult)
        }

        cur.close()
        return response
    }

    /**
     * Converts the current row to a ChartTargetResult; a null column leaves that field at its
     * ChartTargetResult default.
     */
    private fun buildChartTargetResult(dbCursor: IDBCursor, targetIdx: Int): ChartTargetResult {
        val chartTargetResult = ChartTargetResult()

        var arrowNrDb = dbCursor.getInt(COL_ARROW_NR)
        // Arrow number and kill are 1-based in the table and 0-based in the bean: arrow number 1
        // becomes arrowIdx 0.
        if (arrowNrDb != null) chartTargetResult.arrowIdx = arrowNrDb - 1

        var hitDb = dbCursor.getInt(COL_KILL)
        if (hitDb != null) chartTargetResult.killIdx = hitDb - 1

        var points = dbCursor.getInt(COL_POINTS)
        if (points != null) chartTargetResult.points = points

        var targetid = dbCursor.getLong(COL_TARGET_ID)
        if (targetid != null) chartTargetResult.targetId = targetid

        // The index comes from the caller, which has already read it from this same row.
        chartTargetResult.targetIndex = targetIdx

        var resType = dbCursor.getString(COL_RESULT_TYPE)
        if (resType != null) chartTargetResult.resultType = resType

        var targetName = dbCursor.getString(COL_TARGET_NAME)
        if (targetName != null) chartTargetResult.targetName = targetName
        return chartTargetResult
    }


}
