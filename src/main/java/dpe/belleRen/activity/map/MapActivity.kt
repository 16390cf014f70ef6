/*
 * Shows either a scored event or a location on a Google map, with a draggable panel that describes
 * whatever is selected. Data loading waits for the map: onMapReady registers the click listeners
 * and only then reads the intent extras, because every paint step draws through the
 * late-initialised map. An event draws one red track and an end marker per filled track target; a
 * location draws a marker per target, plus a line from its first peg where one is known. Marker
 * clicks show the details for one target, and map clicks restore the summary; the event view wins
 * when both kinds of data are loaded.
 */
package dpe.belleRen.activity.map

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import belleRen.base.bean.event.EventTrackTarget
import belleRen.base.bean.event.LocationTarget

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator

import dpe.belleRen.ArchActivity
import dpe.belleRen.ArchActivityStarter
import dpe.belleRen.R
import dpe.belleRen.bean.EventBean
import dpe.belleRen.bean.Location
import dpe.belleRen.bean.Player
import dpe.belleRen.bean.PlayerSortMap
import dpe.belleRen.bean.Target
import dpe.belleRen.databinding.MapsActivityBinding
import dpe.belleRen.db.handler.EventDBHandler
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.services.ParcoursService

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class MapActivity : ArchActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapClickListener {


    private lateinit var mMap: GoogleMap
    /**
     * Offset from the finger's raw screen position to the panel's position, recorded on touch-down
     * and reused on each move.
     */
    var dX = 0f
    var dY = 0f
    private lateinit var binding: MapsActivityBinding
    private var trackTargetData: List<EventTrackTarget>? = null
    private var locationTargets : List<Target>? = null
    private var players: PlayerSortMap? = null
    private var event: EventBean? = null
    private lateinit var eventDBHandler : EventDBHandler

    private val logtag = "MAP_ACT"
    private lateinit var iconGenerator : IconGenerator
    internal var location: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        eventDBHandler = EventDBHandler(databaseInstance)

        // The map is requested asynchronously, so mMap cannot be used until onMapReady runs.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map_event) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Lets the user drag the context panel around the screen.
        binding.viewMapEventContext.linearLayoutMap.setOnTouchListener { view, motionEvent ->  onTouch(view, motionEvent) }

        // Markers are drawn as framed text bitmaps produced by this generator.
        iconGenerator =  IconGenerator(this)
        iconGenerator.setTextAppearance(R.style.TextAppearance_SmallBlack)
        iconGenerator.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.map_marker_frame))
    }

    private fun handleIntent() {
        Log.d(logtag, "handleIntent")
        // A missing extra reads as 0 through getLong, and both loaders skip ids that are not
        // positive, so only the kinds of data that were passed get drawn.
        intent.extras?.let {
            loadEventData(it.getLong("evID"))
            loadLocationData(it.getLong("locID"))
        }
    }

    private fun loadEventData(eventID: Long) {
        if(eventID > 0) {
            this.event = databaseInstance.loadEventByID(eventID)
            this.players = databaseInstance.loadAllPlayerOfEvent(eventID, null, true)
            this.trackTargetData = databaseInstance.loadEventTrack(eventID)
            this.paintTrackMap()
        }
    }

    /**
     * Reloads the location and its targets, repaints them and rebuilds the menu. The sync callback
     * calls it again after clearing the map. A null result from loadLocation throws at the
     * non-null assertion.
     */
    internal fun loadLocationData(locationID: Long) {
        if (locationID > 0) {
            databaseInstance.loadLocation(locationID).let {
                this.location = it
                // targets
                this.locationTargets = it!!.targetList
                this.paintTargetMap()
                // the menu offers its items only with a location, which comes after the map
                invalidateOptionsMenu()
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Items are rebuilt on every prepare, so clearing first keeps them from being added twice.
        menu.clear()
        location?.let {


            // open target list
            menu.add(R.string.target_list_act).apply {
                setIcon(R.drawable.ic_action_wild_animals)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                setOnMenuItemClickListener {
                    ArchActivityStarter.startTargetList(this@MapActivity, this@MapActivity.location!!.id)
                    true
                }
            }

            // load/update targets
            menu.add(getString(R.string.event_sync)).apply {
                setIcon(R.drawable.ic_action_refresh)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                setOnMenuItemClickListener {

                    this@MapActivity.userInteraction.showProgressDialog(this@MapActivity.getString(R.string.progress_msg_queryParcoursTarget))
                    // When the sync reports back, the dialog is hidden, all markers and lines are
                    // removed, and the location is reloaded so the map shows the synced targets.
                    // The result value is not checked.
                    ParcoursService.syncParcoursTargets(this@MapActivity.userInteraction, this@MapActivity.location!!, this@MapActivity.databaseInstance, object: ResultCallBack<Boolean>() {
                        override fun resultCall(result: Boolean) {
                            this@MapActivity.userInteraction.hideProgressDialog()
                            this@MapActivity.clearMap()
                            this@MapActivity.loadLocationData(this@MapActivity.location!!.id)
                        }
                    })


                    true
                }
            }

        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun onTouch(view: View, event: MotionEvent): Boolean {

        // Example of a drag: with view.x 100 and a touch-down at rawX 150, dX is -50; moving the
        // finger to rawX 200 places the view at x 150, so the panel keeps its offset under the
        // finger.
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
            {
                dX = view.x - event.rawX
                dY = view.y - event.rawY
            }
            // A duration of 0 makes the view jump straight to the finger with no animation lag.
            MotionEvent.ACTION_MOVE ->        view.animate()
                .x(event.rawX + dX)
                .y(event.rawY + dY)
                .setDuration(0)
                .start()
            else -> return false
        }
        return true
    }

    private fun paintTrackMap() {

        this.event?.let {
            binding.textViewMapEventTitle.text = it.eventName
            paintEventContext()
        }

        // Each track is a JSON object whose first key names the target and holds an array of
        // points with "la" and "lo" fields. The key becomes both the marker text and its tag,
        // which onMarkerClick turns into a target number.
        trackTargetData?.forEach { eventTrackTarget ->
            if(eventTrackTarget.isFilled()) {
                try {
                    var polyLineOptions = PolylineOptions().color(Color.RED).width(5f)
                    // A JSONException anywhere in a track skips that track before its line is
                    // added; the tracks already drawn stay on the map.
                    val json = JSONTokener(eventTrackTarget.track).nextValue() as JSONObject
                    val key = json.keys().next()
                    val array = json.getJSONArray(key)
                    var endPoint: LatLng? = null
                    for (i in 0 until array.length()) {
                        array.getJSONObject(i).apply {
                            val latLng = LatLng(getDouble("la"), getDouble("lo"))
                            polyLineOptions = polyLineOptions.add(latLng)
                            // Only the last point is kept, so the marker sits where the track
                            // ends; an empty array still adds an empty line but no marker.
                            endPoint = latLng
                        }
                    }

                    mMap.addPolyline(polyLineOptions)

                    endPoint?.let {
                        val marker = mMap.addMarker(getTargetMarker(key, it))
                        marker?.apply { tag = key }
                    }

                    // The camera moves for each track in turn, so it rests on the end of the last
                    // track drawn.
                    endPoint?.let { mMap.moveCamera(CameraUpdateFactory.newLatLng(it)) }

                } catch (e: JSONException) {
                    Log.e(logtag, e.toString())
                }
            }
        }

    }

    private fun paintTargetMap() {

        this.location?.let {
            binding.textViewMapEventTitle.text = it.locName
            paintLocationContext()
        }


        // Shared across targets, so the camera finally centres on the last target that has
        // coordinates.
        var endPoint: LatLng? = null
        locationTargets?.forEach { target ->
            target.coordinateLatLong?.let { coordinate ->
                val latLng = LatLng(coordinate[0], coordinate[1])
                endPoint = latLng

                target.firstPegCoordinateLatLong?.let { firstPegCoordinate ->
                    val polyLineOptions = PolylineOptions().color(Color.RED).width(5f)
                        .add(LatLng(firstPegCoordinate[0], firstPegCoordinate[1]))
                        .add(latLng)
                    mMap.addPolyline(polyLineOptions)
                }

                // The target index as text is the marker tag; a null index gives the text "null",
                // which onMarkerClick fails to parse and only logs.
                val marker = mMap.addMarker(getTargetMarker(target.index.toString(), latLng))
                marker?.apply { tag = target.index.toString() }
            }
        }
        endPoint?.let { mMap.moveCamera(CameraUpdateFactory.newLatLng(it)) }

    }

    /**
     * Lists every player's name and current points in the PlayerSortMap's sorted key order, as the
     * event summary.
     */
    private fun paintEventContext() {
        binding.viewMapEventContext.tableContext.removeAllViews()
        players?.let {
            it.sortedKeys.forEach { key ->
                val player = it[key] as Player
                val row = TableRow(baseContext)
                addToRow(row, player.name, 5, 10)
                addToRow(row, player.currentPoints.toString(), 10, 5)
                binding.viewMapEventContext.tableContext.addView(row)
            }

            binding.viewMapEventContext.textViewHeader.text = getText(R.string.Frag_name_result)
            binding.viewMapEventContext.textViewDesc.visibility = View.GONE

        }

    }

    /**
     * Shows each player's points for one target, taken from the stored event results. Players with
     * no result for that target get no row.
     */
    private fun paintTargetContext(targetNumber: Int) {

        binding.viewMapEventContext.textViewHeader.text = "${getText(R.string.Frag_result_target)} $targetNumber"
        binding.viewMapEventContext.tableContext.removeAllViews()

        var description = ""

        players?.let { sortPlayers ->
            event?.let { event ->
                event.eventId?.let { eventID ->
                    val targetResultMap = eventDBHandler.loadTargetEventResult(eventID, targetNumber)
                    sortPlayers.sortedKeys.forEach { key ->
                        val player = sortPlayers[key] as Player
                        targetResultMap[key]?.let { result ->
                            val row = TableRow(baseContext)
                            addToRow(row, player.name, 5, 10)
                            addToRow(row, result.points.toString(), 10, 5)
                            binding.viewMapEventContext.tableContext.addView(row)
                            // Each player's result can overwrite this, so the text shown comes
                            // from the last player in sort order whose result has a target name.
                            result.targetName?.let { description = it }
                        }
                    }
                }
            }
        }

        description.let {
            if (it.isNotEmpty()) {
                binding.viewMapEventContext.textViewDesc.visibility = View.VISIBLE
                binding.viewMapEventContext.textViewDesc.text = it
            }
            else {
                binding.viewMapEventContext.textViewDesc.visibility = View.GONE
            }
        }
    }

    /**
     * For a location, a selected target shows its name and, when it has a non-empty image URL, its
     * picture. An unknown number hides the description but leaves the image as it was.
     */
    private fun paintLocationTargetContext(targetNumber: Int) {

        binding.viewMapEventContext.textViewHeader.text = "${getText(R.string.Frag_result_target)} $targetNumber"
        binding.viewMapEventContext.tableContext.removeAllViews()

        findTarget(targetNumber)?.let {
            binding.viewMapEventContext.textViewDesc.visibility = View.VISIBLE
            binding.viewMapEventContext.textViewDesc.text = it.targetName

            if(it.imageUrl != null && it.imageUrl!!.isNotEmpty()) {
                withGlide(it.imageUrl!!)
                binding.viewMapEventContext.imageTarget.visibility = View.VISIBLE
            } else {
                binding.viewMapEventContext.imageTarget.visibility = View.GONE
            }
        } ?: run {
            binding.viewMapEventContext.textViewDesc.visibility = View.GONE
        }
    }

    private fun withGlide(imagePath:String)
    {
        try {
                 // The thumbnail request first shows a copy at a tenth of full size; the
                 // placeholder stays until loading finishes, and a failed load shows the alert
                 // icon.
                 Glide.with(baseContext)
                     .load(imagePath)
                     .thumbnail(0.1f)
                     .placeholder( R.drawable.ic_action_download)
                     .error (android.R.drawable.ic_dialog_alert)
                     .into(binding.viewMapEventContext.imageTarget)
             }
        catch (e: Exception) {
            Log.e("ImagePopup ", e.message!!)
        }
        }


    /**
     * Returns the first target whose index equals the number, cast to LocationTarget; targets
     * without an index never match.
     */
    private fun findTarget(targetNumber: Int) : LocationTarget? {

        locationTargets?.forEach { target ->
            target.index?.let { index ->
                if(index == targetNumber) {
                    return target as LocationTarget
                }
            }
        }
        return null
    }

    /**
     * Resets the panel to the location summary, with a header such as "12" followed by the target
     * label text when 12 targets were loaded.
     */
    private fun paintLocationContext() {
        binding.viewMapEventContext.tableContext.removeAllViews()
        binding.viewMapEventContext.imageTarget.visibility = View.GONE

        location?.let {
            binding.viewMapEventContext.textViewDesc.visibility = View.GONE
        }


        locationTargets?.let {
            binding.viewMapEventContext.textViewHeader.text =  "${it.size} ${getString(R.string.Frag_Prep_target)}"

        }
    }


    /**
     * Padding values are in raw pixels, applied at start and end only.
     */
    private fun addToRow(row: TableRow, result: String, paddingStart: Int, paddingEnd: Int) {
        val textView = TextView(baseContext)
        TextViewCompat.setTextAppearance(textView, R.style.TextAppearance_SmallBlack)
        textView.setPadding(paddingStart, 0, paddingEnd, 0)
        textView.text = result
        row.addView(textView)
    }

    /**
     * The same text serves as the marker icon and its title.
     */
    private fun getTargetMarker(targetText: String, coodinate: LatLng): MarkerOptions {

        iconGenerator.makeIcon(targetText).let {
            val icon: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(it)

            return MarkerOptions()
                .position(coodinate)
                .title(targetText)
                .icon(icon)
        }
    }

    /**
     * Listeners are attached before any data is loaded, so the markers drawn by handleIntent
     * already respond to clicks.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        mMap.setOnMarkerClickListener(this)
        mMap.setOnMapClickListener(this)

        handleIntent()
    }

    internal fun clearMap() {
        mMap.clear()
    }

    /**
     * Returning true consumes the click, which suppresses the map's default camera move and info
     * window for tagged markers. Markers without a tag fall through to that default.
     */
    override fun onMarkerClick(marker: Marker): Boolean {

        (marker.tag as String?)?.let {
            try {

                // With both players and an event loaded, event results take precedence over
                // location targets.
                if(players != null && event != null) {
                    paintTargetContext(it.toInt())
                }
                else if (locationTargets != null) {
                    paintLocationTargetContext(it.toInt())
                }
            } catch (e: NumberFormatException) {
                Log.d(logtag, e.toString())
            }
            return true
        }
        return false
    }

    /**
     * A tap on empty map restores the summary for whichever kind of data is shown, using the same
     * precedence as marker clicks.
     */
    override fun onMapClick(latLng: LatLng) {

        if(players != null && event != null) {
            paintEventContext()
        }
        else if (locationTargets != null) {
            paintLocationContext()
        }
    }

    /**
     * Leaving closes the activity; the false result is handed back to the caller.
     */
    override fun onLeaveActivity(): Boolean {
        Log.i(logtag, "onLeaveActivity")
        finish()
        return false
    }

}
