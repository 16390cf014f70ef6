/*
 * Wraps the tournament cloud functions. Every public method fills a map tagged with syncVers and
 * the given IDs, then calls IParseCloud.callFunctionInBackground. startTournamentGroup and
 * finishTournamentGroup both go through "updateTournamentGroup" and differ only in the status "S"
 * or "F". finalizeTournamentGroupResult also reads the event's stored change logs from the
 * IDatabase through BaseEventChangeLog. It groups them by tournament user before sending.
 */
package belleRen.base.parse.service

import belleRen.base.bean.IBaseEvent
import belleRen.base.bean.IBasePlayer
import belleRen.base.db.tables.BaseEventChangeLog
import belleRen.base.interfaces.IDatabase
import belleRen.base.interfaces.IParseCloud

class BaseTournamentService(var database: IDatabase, var parseCloud: IParseCloud) {

    /**
     * Every public method sends this value as "syncVers", so changing it changes what each cloud
     * call reports.
     */
    private val Tournament_Sync_Version = "3.0"

    fun startTournamentGroup(tournamentGroupID: String) {
        val data = HashMap<String, Any>()
        data["syncVers"] = Tournament_Sync_Version
        data["tournamentGroupID"] = tournamentGroupID
        data["status"] = "S" // Store status Started

        // No callback is passed, so the caller never sees the result or an error of this update.
        parseCloud.callFunctionInBackground("updateTournamentGroup", data)

    }

    /**
     * Each optional filter is added only when non-null. tournamentGroupId goes under the key
     * "tournamentGroupID".
     */
    fun queryForTournament(playerEmail: String, parcoursOnlineID: String?, tournamentObjectId: String?,
                           tournamentGroupId: String?,
                           response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["playerEmail"] = playerEmail
        data["syncVers"] = Tournament_Sync_Version
        if (parcoursOnlineID != null) data["parcoursOnlineID"] = parcoursOnlineID
        if (tournamentObjectId != null)
            data["tournamentObjectId"] = tournamentObjectId
        if (tournamentGroupId != null)
            data["tournamentGroupID"] = tournamentGroupId

        parseCloud.callFunctionInBackground("searchTournament", data, response)
    }

    fun queryForCurrentTournaments(parcoursOnlineID: String?, response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["syncVers"] = Tournament_Sync_Version
        if (parcoursOnlineID != null) data["parcoursOnlineID"] = parcoursOnlineID

        parseCloud.callFunctionInBackground("searchCurrentTournaments", data, response)
    }

    fun queryForTournamentUsers(tournamentObjectId: String, withoutTUserGroup: Boolean,
                                response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["syncVers"] = Tournament_Sync_Version
        data["tournamentObjectId"] = tournamentObjectId
        data["withoutTUserGroup"] = withoutTUserGroup

        parseCloud.callFunctionInBackground("searchTournamentUsers", data, response)
    }

    fun queryForTournamentGroups(tournamentObjectId: String, playerEmail: String?,
                                 tournamentGroupID: String?, allGroups: Boolean?, startPosition: Int?,
                                 response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["syncVers"] = Tournament_Sync_Version
        data["tournamentObjectId"] = tournamentObjectId
        if (playerEmail != null) data["playerEmail"] = playerEmail
        if (tournamentGroupID != null)
            data["tournamentGroupID"] = tournamentGroupID
        if (allGroups != null)
            data["allGroups"] = allGroups
        // A start position of 0 or below is treated like null and not sent.
        if (startPosition != null && startPosition > 0)
            data["startPosition"] = startPosition

        parseCloud.callFunctionInBackground("searchTournamentGroups", data, response)
    }

    fun queryForTournamentUser(playerEmail: String, tournamentUserID: String?, tournamentGroupID: String,
                               add2Group: Boolean,
                               response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["playerEmail"] = playerEmail
        data["syncVers"] = Tournament_Sync_Version
        data["tournamentGroupID"] = tournamentGroupID
        data["add2Group"] = add2Group
        if (tournamentUserID != null)
            data["tournamentUserID"] = tournamentUserID

        parseCloud.callFunctionInBackground("searchTournamentUser", data, response)
    }

    /**
     * Mark Tournament Group with STATUS Finished
     */
    fun finishTournamentGroup(tournamentGroupID: String) {
        val data = HashMap<String, Any>()
        data["syncVers"] = Tournament_Sync_Version
        data["tournamentGroupID"] = tournamentGroupID
        data["status"] = "F" // Store status F=Finished

        parseCloud.callFunctionInBackground("updateTournamentGroup", data)

    }

    /**
     * Validate Tournament Users of the event's tournament group and round
     */
    fun validateTournamentUsers(event: IBaseEvent, response: (ServiceResponse) -> Unit) {
        // If either ID is null, no call is made and response is never invoked, so a caller waiting
        // on the callback gets nothing.
        if (event.tournamentGroupObjectID != null && event.tournamentRoundObjectID != null) {
            val data = HashMap<String, Any>()
            data["syncVers"] = Tournament_Sync_Version
            data["tournamentGroupID"] = event.tournamentGroupObjectID!!
            data["tournamentRoundID"] = event.tournamentRoundObjectID!!

            parseCloud.callFunctionInBackground("validateTournamentUsers", data, response)
        }
    }

    /**
     * Update Actual Tournament Group Result
     */
    fun updateActualTournamentGroupResult(event: IBaseEvent,
                                          maxTargets : Int,
                                          actTargetNumber: Int,
                                          actTargetAmount: Int, actResults : Any,
                                          response: (ServiceResponse) -> Unit) {
        val data = HashMap<String, Any>()
        data["syncVers"] = Tournament_Sync_Version
        // Unlike validate and finalize, this method does not check the IDs first. A missing group
        // or round ID throws here.
        data["tournamentGroupID"] = event.tournamentGroupObjectID!!
        data["tournamentRoundID"] = event.tournamentRoundObjectID!!
        data["actTargetNumber"] = actTargetNumber
        data["actTargetAmount"] = actTargetAmount
        data["actResults"] = actResults
        data["maxTargets"] = maxTargets

        parseCloud.callFunctionInBackground("setActualGroupResult", data, response)
    }


    /**
     * Finalize Tournament Group Result
     */
    fun finalizeTournamentGroupResult(event: IBaseEvent, playersList: List<IBasePlayer>,
                                      actResults: Any,
                                      response: (ServiceResponse) -> Unit) {
        if (event.tournamentGroupObjectID != null && event.tournamentRoundObjectID != null) {
            val data = HashMap<String, Any>()
            data["syncVers"] = Tournament_Sync_Version
            data["tournamentGroupID"] = event.tournamentGroupObjectID!!
            data["tournamentRoundID"] = event.tournamentRoundObjectID!!
            data["actResults"] = actResults

            // eventId is asserted non-null even though only the group and round IDs were checked
            // above.
            val tBufferedLogs = getEventChangeLogObject(event.eventId!!, playersList)
            // The helper returns null only when no change logs are stored. In that case the
            // "changeLogs" key is left out.
            if (tBufferedLogs != null)
                data["changeLogs"] = tBufferedLogs
            parseCloud.callFunctionInBackground("finalizeGroupResult", data, response)
        }
    }

    /**
     * Load Event Change log value
     */
    private fun getEventChangeLogObject(eventId: Long, playersList: List<IBasePlayer>): Any? {
        val tChangeLogs = BaseEventChangeLog().loadEventChangeLog(database, eventId, 0L)
        if (!tChangeLogs.isEmpty()) {
            val result = HashMap<String, Any>()
            // Players without a tournamentUserID are skipped, so their change logs are never sent.
            for (player in playersList) {
                if (player.tournamentUserID != null) {
                    val tTempLogs = HashMap<String, Any>()
                    var counter = 0
                    for (changeLog in tChangeLogs) {
                        // Logs are matched to a player by comparing changeLog.playerID with
                        // player.id. The full log list is scanned once for each player.
                        if (changeLog.playerID == player.id) {
                            // The counter is pre-incremented, so keys start at "1". A player with
                            // three matching logs gets the keys "1", "2" and "3", in the order
                            // loadEventChangeLog returned them.
                            counter++
                            val tChangeLog = HashMap<String, Any>()
                            tChangeLog["arrowNr"] = changeLog.arrowNr
                            tChangeLog["points"] = changeLog.points
                            tChangeLog["oldPoints"] = changeLog.oldPoints
                            tChangeLog["targetIdx"] = changeLog.targetIdx
                            tChangeLog["actTargetIdx"] = changeLog.actTargetIdx
                            tChangeLog["changeStmp"] = changeLog.changeStmp
                            tTempLogs[counter.toString()] = tChangeLog
                        }
                    }
                    // A player with no matching logs gets no entry. If logs exist but none match a
                    // player, the returned map is empty but non-null, and it is still sent.
                    if (!tTempLogs.isEmpty())
                        result[player.tournamentUserID!!] = tTempLogs
                }
            }
            return result
        }
        return null
    }

    /**
     * Load current Tournament Result
     */
    private fun getCurrentResult(playersList: List<IBasePlayer>): Any {
        val result = HashMap<String, Any>()
        for (player in playersList) {
            if (player.tournamentUserID != null) {
                val tCurResult = HashMap<String, Any>()
                // Maps each tournament user ID to a nested map holding only that player's current
                // points.
                tCurResult["points"] = player.currentPoints
                result[player.tournamentUserID!!] = tCurResult
            }
        }
        return result
    }

}
