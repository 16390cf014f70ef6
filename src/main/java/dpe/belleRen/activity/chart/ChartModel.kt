/*
 * Holds the state behind the chart screens in a view model: the loaded event, its players with one
 * result per player, the user's events per location and count type, and a single legend that every
 * chart view reads. loadEventById has to run before loadAllPlayerOfEvent, because the player
 * results take their start index from the event, and the legend is only filled in once the event
 * has created it. singleLegend and groupLegend rewrite the same legend object in place and then
 * post it again. resetEvent clears the event state but keeps the location and filter selections.
 */
package dpe.belleRen.activity.chart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import belleRen.base.bean.chart.ChartLegend
import belleRen.base.bean.chart.TargetIndexAdvResponse
import belleRen.base.bean.event.BaseEventBean
import dpe.belleRen.ArchContext
import dpe.belleRen.bean.EventBean
import dpe.belleRen.bean.Location
import dpe.belleRen.bean.PlayerSortMap
import dpe.belleRen.bean.SortMap
import dpe.belleRen.db.Database
import java.math.RoundingMode
import java.text.DecimalFormat

class ChartModel : ViewModel() {
    var selectedPlayerId: Long? = null
    var lineType: Int = 0
    var players: PlayerSortMap? = null

    private val ownPlayerEmail = ArchContext.getOwnPlayerMail()

    /**
     * Both ids stay -1 until one of the loadUserEvents methods stores a selection.
     */
    var selectedLocationId: Long = -1
    var selectedCountTypeId: Long = -1

    // Show or hide a player from chart - (player.id, true/false)
    var playerVisible: HashMap<Long, Boolean> = HashMap()

    // Info lines to show and hide
    // 0 .. Points
    // 1 .. DPS
    // 2 .. BHS
    var playerInfoLinesVisible: ArrayList<Boolean> = arrayListOf(true, true, true)

    // Boolean
    val filterSpinnerVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    // HashMap for share pos on charts and event startTarget
    val playersResult: MutableLiveData<HashMap<Long, TargetIndexAdvResponse>?> = MutableLiveData(null)

    // List of BaseEventBean for user per location
    val locationEvents: MutableLiveData<List<BaseEventBean>?> = MutableLiveData(null)

    // SortMap of locations from database
    val locations: MutableLiveData<SortMap<Long, Location>?> = MutableLiveData(null)

    // Same model to show legend from graph and activity
    val chartLegend: MutableLiveData<ChartLegend?> = MutableLiveData(null)

    var event: EventBean? = null

    /**
     * A legend is created only when the database returns an event, so loading an unknown id leaves
     * chartLegend as it was.
     */
    fun loadEventById(eventId: Long, databaseInstance: Database) {
        event = databaseInstance.loadEventByID(eventId)
        event?.let {
            // Init Legend for event. Show only title and date
            val legendModel = ChartLegend()
            legendModel.title = it.eventName
            legendModel.description = it.date
            chartLegend.value = legendModel
        }
    }

    /**
     * Every player starts out visible, and each result is fetched from index eventStartTarget() -
     * 1; for example, startTarget 3 gives 2, and 0 if no event is loaded.
     */
    fun loadAllPlayerOfEvent(eventId: Long, databaseInstance: Database) {
        // Load players from database and initialize visibility
        players = databaseInstance.loadAllPlayerOfEvent(eventId, null, true)
        val map: HashMap<Long, TargetIndexAdvResponse> = HashMap()

        players!!.sortedKeys.forEach { playerId ->
            val player = players!!.getPlayer(playerId)
            // Set player visibility
            playerVisible[player.id] = true

            // Load TargetIndexAdvResponse for every player
            val targetIndexAdvResponse = databaseInstance.loadResultTargetIndexOfPlayer(eventId, player, eventStartTarget() - 1)
            targetIndexAdvResponse.playerName = player.name
            map[player.id] = targetIndexAdvResponse
        }
        playersResult.value = map

        // Set legend of ChartModel
        if (players != null && chartLegend.value != null) {
            // The loop runs over the single map entry to pass its value on; two or more players
            // get the per-line-type group legend instead.
            if (map.size == 1) for ((_, p) in map)
                singleLegend(p)
            else
                groupLegend()
        }
    }


    ///////////////////////////////////////////////////////
    // Legend from chart
    ////////////////////////////////////////////////////

    // Legend to show only one player info (Points, DPS, BHS)
    fun singleLegend(playerResult: TargetIndexAdvResponse) {
        // Needs a legend to exist already, which loadEventById provides.
        val legend = chartLegend.value!!
        legend.playerIds.clear()
        legend.entries.clear()

        legend.showLineTypes = false

        legend.entries.add("Points: " + playerResult.currentPoints)
        legend.entries.add("DPS: ${roundFloat(playerResult.playerDPS)}")
        // playerIds is kept the same length as entries; null marks a line that belongs to no
        // particular player.
        legend.playerIds.add(null)
        legend.playerIds.add(null)

        // BHS is added as a third line only when it differs from DPS.
        if (playerResult.isPlayerBHSdifferent) {
            legend.entries.add("BHS: ${roundFloat(playerResult.playerBHS)}")
            legend.playerIds.add(null)
        }

        chartLegend.value = legend
    }

    // Legend to show more than one player (Points or DPS or BHS)
    fun groupLegend() {
        val legend = chartLegend.value!!
        legend.playerIds.clear()
        legend.entries.clear()

        legend.showLineTypes = true

        // Entries follow the sortedKeys order, and players with no stored result are skipped.
        players!!.sortedKeys.forEach { playerID ->
            val targetIndexAdvResponse = playersResult.value!![playerID]
            targetIndexAdvResponse?.let {
                // lineType chooses the metric shown for every player: 0 gives points, 1 gives DPS
                // and 2 gives BHS.
                when (lineType) {
                    0 -> legend.entries.add(it.playerName + ": ${it.currentPoints}")
                    1 -> legend.entries.add(it.playerName + ": ${roundFloat(it.playerDPS)}")
                    2 -> legend.entries.add(it.playerName + ": ${roundFloat(it.playerBHS)}")
                }
                legend.playerIds.add(playerID)
            }

        }

        chartLegend.value = legend
    }

    /**
     * Builds a fresh legend for one event from the list and replaces any player legend;
     * linkEventId is only set when the event has an id.
     */
    fun eventLegend(event: BaseEventBean, dps: Float, bhs: Float) {
        val legend = ChartLegend()
        if (event.eventId != null)
            legend.linkEventId = event.eventId!!

        legend.title = "${event.eventName}"
        legend.description = "${event.date}"

        legend.showLineTypes = false
        legend.entries.clear()
        legend.entries.add("DPS: ${roundFloat(dps)}")
        if (dps != bhs) {
            legend.entries.add("BHS: ${roundFloat(bhs)}")
        }

        chartLegend.value = legend
    }

    //////////////////////////////////////////////////////
    fun loadAllLocations(databaseInstance: Database) {
        locations.value = databaseInstance.loadAllLocationsMap(true, 0, false)
    }

    /**
     * All three loaders store the selection they are given and query with the other value as last
     * stored, so changing only the location keeps the earlier count type, which is -1 if none was
     * chosen yet.
     */
    fun loadUserEvents(locationId: Long, countTypeId: Long, databaseInstance: Database) {
        selectedLocationId = locationId
        selectedCountTypeId = countTypeId
        locationEvents.value = databaseInstance.loadUserEventsByLocation(locationId, countTypeId, ownPlayerEmail)
    }

    fun loadUserEventsLocation(locationId: Long, databaseInstance: Database) {
        selectedLocationId = locationId
        locationEvents.value = databaseInstance.loadUserEventsByLocation(locationId, selectedCountTypeId, ownPlayerEmail)
    }

    fun loadUserEventsCountType(countTypeId: Long, databaseInstance: Database) {
        selectedCountTypeId = countTypeId
        locationEvents.value = databaseInstance.loadUserEventsByLocation(selectedLocationId, countTypeId, ownPlayerEmail)
    }

    private fun eventStartTarget(): Int {
        // Falls back to 1 when no event is loaded.
        return event?.startTarget ?: 1
    }

    ////////////////////////////////////////////////////////////////
    // Other required functions
    ///////////////////////////////////////////////////////////////
    fun roundFloat(number: Float): String {
        // "#.##" with rounding DOWN cuts off after two decimals and drops trailing zeros: 3.456
        // gives "3.45", 2.0 gives "2". The decimal separator follows the default locale.
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.DOWN

        return df.format(number)
    }

    fun switchFilterVisible() {
        // This works because the value starts as false and is only ever negated.
        filterSpinnerVisible.value = !filterSpinnerVisible.value!!
    }

    /**
     * Locations, the count type and location selection, and playerVisible survive the reset.
     */
    fun resetEvent() {
        selectedPlayerId = null
        playersResult.value = null
        players = null
        event = null
        chartLegend.value = null
    }
}
