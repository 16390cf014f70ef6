/*
 * Draws line charts of stored scoring results in a screen backed by ChartModel. It shows either
 * one event's per-target results for its players, or the user's own events over time with location
 * and count-type filters. onStart registers LiveData observers, configures the chart and then asks
 * the model to load data based on the launch extras. The observers render through eventsToChart,
 * singlePlayerToChart or multiplePlayersToChart and rebuild the draggable legend from chartLegend.
 * Legend checkboxes, type buttons, the title link and the spinners write selection and visibility
 * state back into the model and redraw. onStop removes the observers so the next onStart can add
 * them again.
 */
package dpe.belleRen.activity.chart

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import belleRen.base.bean.chart.TargetIndexAdvResponse
import belleRen.base.bean.event.BaseEventBean
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import dpe.belleRen.ArchActivity
import dpe.belleRen.ArchContext
import dpe.belleRen.R
import dpe.belleRen.activity.counttype.CountTypeMapAdapter
import dpe.belleRen.activity.location.LocationMapAdapter
import dpe.belleRen.bean.CountTypeBean
import dpe.belleRen.bean.Location
import dpe.belleRen.bean.SortMap
import dpe.belleRen.databinding.ChartLineActivityBinding
import kotlin.math.roundToInt

/**
 * The activity is its own listener for chart value taps and for both filter spinners, so
 * onValueSelected and onItemSelected receive events from views set up below.
 */
class ChartActivity : ArchActivity(), OnChartValueSelectedListener,
    AdapterView.OnItemSelectedListener {

    private lateinit var binding: ChartLineActivityBinding
    /**
     * Offset between the legend view's position and the finger's raw screen position, captured on
     * ACTION_DOWN and added back on ACTION_MOVE so the view keeps its grab point; e.g. view x 100
     * and rawX 250 give dX -150, and a move to rawX 300 places the view at x 150.
     */
    var dX = 0f
    var dY = 0f
    /**
     * Applied to the value labels of every data set built in this class.
     */
    private var valueTextSize = 12f
    /**
     * Six colors indexed by data-set type (0 to 2) or by player order; legend dots use the same
     * index, so a legend entry and its line share a color, and players past the sixth get no line.
     */
    private val lineColors = arrayListOf(Color.BLUE, Color.RED, Color.GREEN, Color.CYAN, Color.MAGENTA, Color.LTGRAY)

    lateinit var chartViewModel: ChartModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps the same ChartModel across configuration changes, so selections
        // such as lineType and visibility flags survive a rotation.
        chartViewModel = ViewModelProvider(this).get(ChartModel::class.java)
        binding = ChartLineActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onStart() {
        super.onStart()

        // Observers must be re-added on every start because onStop removes them; a LiveData that
        // already holds a value delivers it again when the activity becomes active, which redraws
        // the chart.
        paintLiveData()
        initChart()

        // Bundle.getLong returns 0 for a missing key, so without evID the events-over-time branch
        // runs; with no extras at all nothing is loaded.
        val extras: Bundle? = intent.extras
        if (extras != null) {
            val evID = extras.getLong("evID")
            val locID = extras.getLong("locID")
            val ctID = extras.getLong("ctObjID")

            // A positive evID loads that event and every player's result for it; otherwise the
            // location list for the filter and the user's events filtered by locID and ctObjID are
            // loaded.
            if (evID > 0) {
                chartViewModel.loadEventById(evID, getDatabaseInstance())
                chartViewModel.loadAllPlayerOfEvent(evID, getDatabaseInstance())
            } else {
                chartViewModel.loadAllLocations(getDatabaseInstance())
                chartViewModel.loadUserEvents(locID, ctID, getDatabaseInstance())
            }
        }
    }

    private fun initChart() {
        binding.chartLine.legend.textSize = 16f
        binding.chartLine.legend.setTextColor(ContextCompat.getColor(baseContext, R.color.primary_color))

        binding.chartLine.description.isEnabled = false
        binding.chartLine.setOnChartValueSelectedListener(this)

        // Marks the points button as the chosen line type before the user picks one in
        // onTypeClicked.
        binding.elementChartLegend.btnLegendPoints.isSelected = true


        binding.elementChartLegend.linearLayoutChartLegend.setOnTouchListener {
            v: View, event: MotionEvent -> onTouch(v, event)
        }
        // Redraws all players with the current lineType and asks the model for the group legend;
        // the chartLegend observer only shows this button when more than one player exists and
        // line types are hidden.
        binding.elementChartLegend.imageButtonLegendBack.setOnClickListener {
            chartViewModel.playersResult.value?.let { playersResults -> multiplePlayersToChart(playersResults) }
            chartViewModel.groupLegend()
        }

        binding.chartLine.xAxis.textColor = ContextCompat.getColor(baseContext, R.color.primary_color)
        binding.chartLine.axisLeft.textColor = ContextCompat.getColor(baseContext, R.color.primary_color)
        binding.chartLine.axisRight.textColor = ContextCompat.getColor(baseContext, R.color.primary_color)

        // Only flips the model flag; the filterSpinnerVisible observer swaps the spinner panel
        // visibility and the button icon.
        binding.btnChartFilter.setOnClickListener {
            chartViewModel.switchFilterVisible()
        }
    }

    /**
     * Pairs with paintLiveData in onStart; without these calls each restart would add another
     * observer and every update would render more than once.
     */
    override fun onStop() {
        super.onStop()
        chartViewModel.playersResult.removeObservers(this)
        chartViewModel.locationEvents.removeObservers(this)
        chartViewModel.locations.removeObservers(this)
        chartViewModel.chartLegend.removeObservers(this)
        chartViewModel.filterSpinnerVisible.removeObservers(this)
    }

    private fun paintLiveData() {

        // A map with one entry shows that player's points, DPS and BHS lines per target; two or
        // more entries draw one line per player.
        chartViewModel.playersResult.observe(this) { playersResults ->
            playersResults?.let {
                if (it.size == 1) {
                    for ((_, value) in it) {
                        singlePlayerToChart(value)
                    }
                } else {
                    multiplePlayersToChart(it)
                }
            }
        }
        chartViewModel.locationEvents.observe(this) { events ->
            events?.let { eventsToChart(it) }
        }
        // attachFilterAdapters ignores a null map, so the spinners stay unfilled until locations
        // arrive.
        chartViewModel.locations.observe(this) { locations ->
            attachFilterAdapters(locations)
        }

        // A null legend hides the whole legend panel; otherwise the panel is rebuilt from scratch
        // on every emission.
        chartViewModel.chartLegend.observe(this) { chartLegend ->
            if (chartLegend != null) {
                binding.elementChartLegend.linearLayoutLegendLineType.visibility =
                    if (chartLegend.showLineTypes) LinearLayout.VISIBLE else LinearLayout.GONE
                // The back button, which returns to all players, is hidden while line-type buttons
                // are shown or when there is at most one player to return to.
                if (chartLegend.showLineTypes || chartViewModel.players == null || chartViewModel.players!!.size <= 1) {
                    binding.elementChartLegend.imageButtonLegendBack.visibility = LinearLayout.GONE
                } else {
                    binding.elementChartLegend.imageButtonLegendBack.visibility = LinearLayout.VISIBLE
                }
                binding.elementChartLegend.linearLayoutChartLegend.visibility = LinearLayout.VISIBLE
                // A positive linkEventId turns the title into an underlined link that switches
                // between the linked event and the events-over-time view.
                if (chartLegend.linkEventId > 0) {
                    val mySpannableString = SpannableString(chartLegend.title)
                    mySpannableString.setSpan(
                        UnderlineSpan(),
                        0,
                        chartLegend.title.length,
                        0
                    )
                    binding.elementChartLegend.textViewChartTitle.text = mySpannableString
                    binding.elementChartLegend.textViewChartTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    TextViewCompat.setTextAppearance(
                        binding.elementChartLegend.textViewChartTitle,
                        R.style.LinkText
                    )

                    binding.elementChartLegend.textViewChartTitle.setOnClickListener {
                        // Without player results the linked event is loaded; otherwise the event
                        // is reset and locationEvents is assigned its own value so its observer
                        // fires again and redraws the events chart.
                        if (chartViewModel.playersResult.value == null) {
                            chartViewModel.loadEventById(chartLegend.linkEventId, getDatabaseInstance())
                            chartViewModel.loadAllPlayerOfEvent(chartLegend.linkEventId, getDatabaseInstance())
                        } else {
                            chartViewModel.resetEvent()
                            chartViewModel.locationEvents.value?.let { chartViewModel.locationEvents.value = it }
                        }
                    }
                } else {
                    binding.elementChartLegend.textViewChartTitle.text = chartLegend.title
                    // The back-arrow drawable is shown only while an events list is loaded, i.e.
                    // when there is an events view to go back to.
                    if (chartViewModel.locationEvents.value != null) {
                        binding.elementChartLegend.textViewChartTitle.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_baseline_arrow_back_24,
                            0,0,0
                        )
                    }
                }
                binding.elementChartLegend.textViewChartDesc.text = chartLegend.description
                // Entries and playerIds line up by index; entries past the end of playerIds get a
                // null id and become line-type toggles, e.g. three entries with no ids give
                // toggles 0, 1 and 2.
                binding.elementChartLegend.linearLayoutChartContent.removeAllViews()
                for ((i, entry) in chartLegend.entries.withIndex()) {
                    val pid =
                        if (i < chartLegend.playerIds.size)
                            chartLegend.playerIds[i]
                        else null
                    addTextViewToLegend(i, entry, pid)
                }
            } else {
                binding.elementChartLegend.linearLayoutChartLegend.visibility = LinearLayout.GONE
            }
        }
        // True shows the filter panel with the filter-off icon; false hides it and restores the
        // filter icon.
        chartViewModel.filterSpinnerVisible.observe(this) {
            if (it) {
                binding.elementChartSpinners.linearLayoutElementFilterSpinner.visibility = LinearLayout.VISIBLE
                binding.btnChartFilter.setImageResource(R.drawable.ic_baseline_filter_alt_off_24)
            } else {
                binding.elementChartSpinners.linearLayoutElementFilterSpinner.visibility = LinearLayout.GONE
                binding.btnChartFilter.setImageResource(R.drawable.ic_baseline_filter_alt_24)
            }
        }
    }

    /**
     * Both spinners get an extra first item with id -1 for all locations or all count types;
     * attachSpinner receives the model's selected id, and both report changes to onItemSelected.
     */
    private fun attachFilterAdapters(locationMap: SortMap<Long, Location>?) {
        locationMap?.let {
            val locationMapAdapter = LocationMapAdapter(locationMap)
            val allLocations = Location()
            allLocations.id = -1
            allLocations.locName = getString(R.string.Frag_history_allLocations)
            locationMapAdapter.putFirst(allLocations.id, allLocations)
            locationMapAdapter.attachSpinner(
                binding.elementChartSpinners.spinnerFilterLocations,
                chartViewModel.selectedLocationId
            )
            binding.elementChartSpinners.spinnerFilterLocations.onItemSelectedListener = this
            binding.elementChartSpinners.linearLayoutElementFilterSpinner.background = ContextCompat.getDrawable(baseContext, R.drawable.shape_rect_rounded_white_strokeplus);


            val ctAdapter = CountTypeMapAdapter(getDatabaseInstance(), true)
            val allCountTypes = CountTypeBean()
            allCountTypes.id = -1
            allCountTypes.name = getString(R.string.Frag_history_allCountTypes)
            ctAdapter.putFirst(allCountTypes.id, allCountTypes)
            ctAdapter.attachSpinner(
                binding.elementChartSpinners.spinnerFilterEvents,
                chartViewModel.selectedCountTypeId
            )
            binding.elementChartSpinners.spinnerFilterEvents.onItemSelectedListener = this
        }
    }

    /**
     * id is the entry's position in the legend and also indexes lineColors and
     * playerInfoLinesVisible; a non-null playerID makes a player checkbox, otherwise a line-type
     * checkbox.
     */
    private fun addTextViewToLegend(id: Int, entry: String, playerID: Long?) {
        val box = CheckBox(baseContext)
        if (playerID != null) {
            box.isChecked = chartViewModel.playerVisible[playerID] == true

            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Drops view input events still queued for the checkbox, such as a pending
                    // click, before switching the chart to this player.
                    widget.cancelPendingInputEvents()
                    chartViewModel.selectedPlayerId = playerID
                    playerSelected(playerID)
                }
            }
            // The span covers index 1 to the end, so only the name after the leading space is the
            // link; for "Ann" the text is " Ann" and the span is 1 to 4.
            val text = " $entry"
            val mySpannableString = SpannableString(text)
            mySpannableString.setSpan(clickableSpan, 1, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            box.text = mySpannableString
            // ClickableSpan only receives taps when the text uses LinkMovementMethod.
            box.movementMethod = LinkMovementMethod.getInstance()
            TextViewCompat.setTextAppearance(box, R.style.LinkText)

            // Toggling a player only changes the multi-player chart, which skips players whose
            // playerVisible flag is not true.
            box.setOnCheckedChangeListener { _, isChecked ->
                chartViewModel.playerVisible[playerID] = isChecked
                chartViewModel.playersResult.value?.let { multiplePlayersToChart(it) }
            }
        } else {
            // playerInfoLinesVisible is read by position, so index 0, 1 and 2 are the points or
            // DPS, DPS or BHS, and BHS lines of the draw methods below.
            box.isChecked = chartViewModel.playerInfoLinesVisible[id]
            box.text = entry
            TextViewCompat.setTextAppearance(box, R.style.TextAppearance_SmallBlack)

            // Redraws whichever view is loaded; with several players, only a previously selected
            // single player is redrawn, since the multi-player chart does not use these flags.
            box.setOnCheckedChangeListener { _, isChecked ->
                chartViewModel.playerInfoLinesVisible[id] = isChecked
                chartViewModel.locationEvents.value?.let { eventsToChart(it) }
                chartViewModel.playersResult.value?.let { playersResult ->
                    if (playersResult.size == 1) {
                        for ((_, value) in playersResult) {
                            singlePlayerToChart(value)
                        }
                    } else {
                        if (chartViewModel.selectedPlayerId != null) {
                            playerSelected(chartViewModel.selectedPlayerId!!)
                        }
                    }
                }
            }
        }
        val drawable = AppCompatResources.getDrawable(baseContext, R.drawable.ic_baseline_circle_24)
        // The colored dot is added only for indexes 0 to 5, matching the line colors.
        if (drawable != null && id < lineColors.size) {
            drawable.setTint(lineColors[id])

            box.compoundDrawablePadding = 5;
            box.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        binding.elementChartLegend.linearLayoutChartContent.addView(box)
    }

    /**
     * An id with no result, or no loaded results, leaves chart and legend unchanged; otherwise it
     * switches to that player's lines and the single-player legend.
     */
    fun playerSelected(playerID: Long) {
        val playerResult = chartViewModel.playersResult.value?.get(playerID)
        if (playerResult != null) {
            singlePlayerToChart(playerResult)
            chartViewModel.singleLegend(playerResult)
        }
    }

    /**
     * x is the event's index in the list and y the own player's DPS or BHS; events without an own
     * result are skipped but keep their index, so three events with the middle one missing give x
     * values 0 and 2.
     */
    fun eventsToChart(events: List<BaseEventBean>) {
        val dpsEntries: ArrayList<Entry> = ArrayList()
        val bhsEntries: ArrayList<Entry> = ArrayList()
        for ((i, ev) in events.withIndex()) {
            ev.ownPlayerResult?.playerResult?.let { playerResult ->
                val entryDPS = Entry(
                    i.toFloat(),
                    playerResult.playerDPS,
                )
                // The event is attached to the entry so onValueSelected can recognise event points
                // and build the event legend.
                entryDPS.data = ev
                dpsEntries.add(entryDPS)

                val entryLMS = Entry(
                    i.toFloat(),
                    playerResult.playerBHS,
                )
                entryLMS.data = ev
                bhsEntries.add(entryLMS)
            }
        }
        val dataSets: ArrayList<ILineDataSet> = ArrayList()
        // Type 0 is DPS and type 1 is BHS here, which decides each line's color and its visibility
        // flag.
        if (chartViewModel.playerInfoLinesVisible[0])
            dataSets.add(buildLineDataSet(dpsEntries, 0))
        if (chartViewModel.playerInfoLinesVisible[1])
            dataSets.add(buildLineDataSet(bhsEntries, 1))
        binding.chartLine.notifyDataSetChanged()
        binding.chartLine.data = LineData(dataSets)
        binding.chartLine.invalidate()
        binding.chartLine.legend.isEnabled = true


        // A custom legend replaces the automatic one with a single label counting all events
        // passed in, including those without an own result.
        val eventsAmount = LegendEntry()
        eventsAmount.label = getString(R.string.chart_event_amount) + ": " + events.size
        binding.chartLine.legend.setCustom(arrayOf(eventsAmount))
        // The filter button is shown only in this events view; both player views hide it.
        binding.btnChartFilter.visibility = LinearLayout.VISIBLE
    }

    /**
     * type picks the color from lineColors, so it must be between 0 and 5; the label is left null.
     */
    fun buildLineDataSet(values: List<Entry>, type: Int): LineDataSet {
        val newDataSet = LineDataSet(values, null)
        newDataSet.color = lineColors[type]
        newDataSet.valueTextColor = lineColors[type]
        newDataSet.valueTextSize = valueTextSize
        return newDataSet
    }

    /**
     * Each target index gives a points entry (type 0, integer labels), a DPS entry (type 1) and,
     * only when isPlayerBHSdifferent is true, a BHS entry (type 2).
     */
    fun singlePlayerToChart(targetResult: TargetIndexAdvResponse) {
        val bhsPlayer = targetResult.isPlayerBHSdifferent
        var dataSet0: List<Entry> = ArrayList()
        var dataSet1: List<Entry> = ArrayList()
        var dataSet2: List<Entry> = ArrayList()
        for ((i, sftResult) in targetResult.targetResultList.withIndex()) {
            // List plus list builds a new list on each pass, so dataSet0 is reassigned rather than
            // appended to.
            dataSet0 = dataSet0 + listOf(
                Entry(i.toFloat(), sftResult.targetPoints.toFloat())
            )
            dataSet1 = dataSet1 + listOf(
                Entry(i.toFloat(), sftResult.dps)
            )
            if (bhsPlayer)
                dataSet2 = dataSet2 + listOf(
                    Entry(i.toFloat(), sftResult.bhs)
                )
        }
        val dataSets: ArrayList<ILineDataSet> = ArrayList()
        val lds0 = buildLineDataSet(dataSet0, 0)
        lds0.valueFormatter = PointsValueFormatter()
        if (chartViewModel.playerInfoLinesVisible[0])
            dataSets.add(lds0)
        if (chartViewModel.playerInfoLinesVisible[1])
            dataSets.add(buildLineDataSet(dataSet1, 1))
        if (bhsPlayer) {
            if (chartViewModel.playerInfoLinesVisible[2])
                dataSets.add(buildLineDataSet(dataSet2, 2))
        }
        binding.chartLine.notifyDataSetChanged()
        binding.chartLine.data = LineData(dataSets)
        // The chart's own legend is disabled here; the separate legend layout describes the lines.
        binding.chartLine.legend.isEnabled = false
        binding.chartLine.invalidate()
        binding.btnChartFilter.visibility = LinearLayout.GONE
    }

    class PointsValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // toInt truncates toward zero, so 7.9 shows as "7" and -2.5 as "-2".
            return value.toInt().toString()
        }
    }

    /**
     * Players are walked in sortedKeys order, and colorIdx advances for every player that has a
     * result, hidden or not, so hiding one keeps the others' colors; with A, B and C and B hidden,
     * A is blue and C green.
     */
    fun multiplePlayersToChart(playersResultMap: java.util.HashMap<Long, TargetIndexAdvResponse>) {

        var bhsPlayer = false
        var colorIdx = 0
        val dataSets: ArrayList<ILineDataSet> = ArrayList()
        chartViewModel.players?.let { players ->
            for (id in players.sortedKeys) {
                val playerResult = playersResultMap[id]
                if (playerResult != null) {
                    // The BHS button is offered when any player with a result, visible or hidden,
                    // has isPlayerBHSdifferent set.
                    bhsPlayer = bhsPlayer || playerResult.isPlayerBHSdifferent
                    if (colorIdx < lineColors.size && chartViewModel.playerVisible[id] == true) {
                        dataSets.add(
                            playerPointLine(
                                playerResult,
                                ArchContext.getOwnPlayerID() == id,
                                lineColors[colorIdx]
                            )
                        )
                    }
                    colorIdx++
                }
            }
        }
        // Hidden first and shown again only when needed, so a previous draw's visibility never
        // carries over.
        binding.elementChartLegend.btnLegendBhs.visibility = LinearLayout.GONE
        if (bhsPlayer)
            binding.elementChartLegend.btnLegendBhs.visibility = LinearLayout.VISIBLE
        binding.chartLine.notifyDataSetChanged()
        binding.chartLine.data = LineData(dataSets)
        binding.chartLine.legend.isEnabled = false
        binding.chartLine.invalidate()
        binding.btnChartFilter.visibility = LinearLayout.GONE
    }

    /**
     * lineType 0 plots cumulative currPoints with integer labels, 1 plots DPS and 2 plots BHS; any
     * other value yields an empty line. The own player's line is drawn thicker.
     */
    fun playerPointLine(targetResult: TargetIndexAdvResponse, ownPlayer: Boolean, color: Int): LineDataSet {
        val dataSet0: ArrayList<Entry> = ArrayList()
        if (chartViewModel.lineType == 0) {
            for ((i, sftResult) in targetResult.targetResultList.withIndex()) {
                dataSet0.add(
                    Entry(
                        i.toFloat(),
                        sftResult.currPoints.toFloat()
                    )
                )
            }
        } else if (chartViewModel.lineType == 1) {
            for ((i, sftResult) in targetResult.targetResultList.withIndex()) {
                dataSet0.add(
                    Entry(
                        i.toFloat(),
                        sftResult.dps
                    )
                )
            }
        } else if (chartViewModel.lineType == 2) {
            for ((i, sftResult) in targetResult.targetResultList.withIndex()) {
                dataSet0.add(
                    Entry(
                        i.toFloat(),
                        sftResult.bhs
                    )
                )
            }
        }
        val playerPointsLine = LineDataSet(dataSet0, null)
        playerPointsLine.color = color
        playerPointsLine.valueTextColor = color
        playerPointsLine.valueTextSize = valueTextSize
        if (chartViewModel.lineType == 0)
            playerPointsLine.valueFormatter = PointsValueFormatter()
        if (ownPlayer) {
            playerPointsLine.lineWidth = 2.5f
        }
        return playerPointsLine
    }

    override fun onLeaveActivity(): Boolean {
        // Clears the count-type map held in ArchContext before the activity finishes.
        ArchContext.setCountTypeMap(null)
        finish()
        return false
    }

    // Lets the legend be dragged around over the chart
    private fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN and ACTION_MOVE are consumed; a zero duration moves the view at once
        // instead of animating.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dX = v.x - event.rawX
                dY = v.y - event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                v.animate()
                    .x(event.rawX + dX)
                    .y(event.rawY + dY)
                    .setDuration(0)
                    .start()
            }
            else -> return false
        }
        return true
    }

    /**
     * Works like a radio group: all three buttons are cleared, the tapped one is selected, and its
     * id sets lineType before the players chart and group legend are rebuilt.
     */
    fun onTypeClicked(v: View) {
        binding.elementChartLegend.btnLegendPoints.isSelected = false
        binding.elementChartLegend.btnLegendDps.isSelected = false
        binding.elementChartLegend.btnLegendBhs.isSelected = false
        v.isSelected = true
        when (v.id) {
            R.id.btn_legend_points -> chartViewModel.lineType = 0
            R.id.btn_legend_dps -> chartViewModel.lineType = 1
            R.id.btn_legend_bhs -> chartViewModel.lineType = 2
        }
        chartViewModel.playersResult.value?.let { multiplePlayersToChart(it) }
        chartViewModel.groupLegend()
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

        // Only entries built by eventsToChart carry a BaseEventBean, so taps on player lines are
        // ignored.
        if (e != null && e.data is BaseEventBean) {
            // x was set from the event index and is used here to look up the entry in both sets.
            val xpos = e.x.roundToInt()
            val dataSets = (binding.chartLine.data as LineData).dataSets
            // The event legend needs both values, so it is only updated while both the DPS and BHS
            // sets are shown; getEntryForXValue with NaN matches by x alone.
            if (dataSets.size == 2) {
                val dpsVal = dataSets[0].getEntryForXValue(xpos.toFloat(), Float.NaN).y
                val bhsVal = dataSets[1].getEntryForXValue(xpos.toFloat(), Float.NaN).y
                chartViewModel.eventLegend((e.data as BaseEventBean), dpsVal, bhsVal)
            }
        }
    }

    override fun onNothingSelected() {
        //doNothing
    }

    /**
     * Both spinners share this handler; the selected item's type decides whether the location or
     * the count-type filter is reloaded, and the first "all" items pass id -1.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val selItem = parent.adapter.getItem(position)
        if (selItem is Location) {
            val locID = selItem.id
            chartViewModel.loadUserEventsLocation(locID, getDatabaseInstance())
        } else if (selItem is CountTypeBean) {
            val ctID = selItem.id
            chartViewModel.loadUserEventsCountType(ctID, getDatabaseInstance())
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //doNothing
    }
}
