/*
 * Shows where one player's hits landed during an event, on a kill image with filters kept in a
 * bottom sheet. onCreate reads the "evID" extra and loads the event and its players from the
 * database. It also preselects the player whose id matches ArchContext's own-player id.
 * prepareElements, run on every onStart, wires the player spinner, the image navigation buttons
 * and the filter checkboxes. Picking a player loads its XY results into kivKillXY and writes a
 * points line into the header, or shows a dialog and finishes when there are none. The flags
 * calcAllArrows and constraintArrowIdx decide how that points line is computed.
 */
package dpe.belleRen.activity.scatter

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dpe.belleRen.ArchActivity
import dpe.belleRen.ArchContext
import dpe.belleRen.R
import dpe.belleRen.bean.CountTypeBean
import dpe.belleRen.bean.EventBean
import dpe.belleRen.bean.Player
import dpe.belleRen.bean.PlayerSortMap
import dpe.belleRen.databinding.ScatterActivityBinding
import dpe.belleRenCloud.bean.ResultCallBack

class ScatterActivity : ArchActivity() {


    private lateinit var binding: ScatterActivityBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    /**
     * Stays null when the intent has no extras or the database finds no event, and prepareElements
     * then only shows a toast.
     */
    private var event: EventBean? = null
    private var players: PlayerSortMap? = null
    /**
     * Starts as the own player and is replaced by each spinner selection; checkbox handlers reload
     * statistics only while it is non-null.
     */
    private var selPlayer: Player? = null


    private val logtag = "SCATTER_ACT"

    /**
     * True means the header uses player.currentPoints as stored; false means points are recomputed
     * from the database using constraintArrowIdx. Only the all-arrows checkbox changes it.
     */
    private var calcAllArrows = true
    /**
     * One flag per arrow: index 0 is arrow 1 and index 5 is arrow 6, matching the six checkboxes.
     * The array itself is passed to the database query.
     */
    private val constraintArrowIdx = booleanArrayOf(true, true, true, true, true, true)


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.binding = ScatterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without extras, event, players and selPlayer all stay null.
        intent.extras?.let { extras ->

            val evID = extras.getLong("evID") // returns default value 0 if not found ...

            // A missing "evID" key yields 0, which is then used as the lookup id.
            this.event = this.getDatabaseInstance().loadEventByID(evID)

            this.players = this.getDatabaseInstance().loadAllPlayerOfEvent(evID, null, false)

            // Null if the own player is not among this event's players.
            this.selPlayer = this.players?.getPlayer(ArchContext.getOwnPlayerID())

        }


        // BottomSheet
        this.bottomSheetBehavior = BottomSheetBehavior.from(this.binding.scatterFilter.scatterFilterBottomSheet)
        // Tapping the sheet toggles it between expanded and collapsed.
        this.binding.scatterFilter.scatterFilterBottomSheet.setOnClickListener {
            if (this.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                this.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                this.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }


    override fun onStart() {
        super.onStart()

        // Runs again each time the activity returns to the foreground, so the listeners and
        // spinner adapter are rebuilt each time.
        this.prepareElements()

    }

    private fun prepareElements() {

        if (this.event == null) {
            getUserInteraction().showToast("WTF - No event found")
        } else {

            // Temporary header; loadPlayerEventStat overwrites it with the points line once a
            // player is selected.
            this.binding.textViewScatterEventname.text = this.event!!.eventName


            // PLAYERS SPINNER :
            this.binding.spinnerScatterPlayers.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p0: AdapterView<*>?) { }
                // Non-Player items are ignored. selPlayer is stored before playerSelected so later
                // checkbox changes recompute for this player.
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, idx: Int, p3: Long) {
                    val item = adapterView.adapter.getItem(idx)
                    if (item is Player) {
                        this@ScatterActivity.selPlayer = item
                        this@ScatterActivity.playerSelected(item)
                    }
                }
            }
            val playerSortMapAdapter = PlayerMapAdapter(this.players, true)
            // Receives the preselected player's id, or null when no own player was found.
            playerSortMapAdapter.attachSpinner(this.binding.spinnerScatterPlayers, (this.selPlayer?.id))

            // KILL-IMAGE
            this.binding.scatterKillImage.kivKillXY.deactivateTouch(true)

            // KILL-IMAGE-NAVIGATION:
            this.binding.scatterKillImage.btnKillViewBack.setOnClickListener {
                // Each image change needs a repaint so the view shows the results for the new
                // image.
                this.binding.scatterKillImage.kivKillXY.killImageBack()
                this.binding.scatterKillImage.kivKillXY.paintResultListOnKillImage()
            }
            this.binding.scatterKillImage.btnKillViewNext.setOnClickListener {
                this.binding.scatterKillImage.kivKillXY.killImageNext()
                this.binding.scatterKillImage.kivKillXY.paintResultListOnKillImage()
            }

            // KILL-IMAGE-FILTERS:
            binding.scatterFilter.checkboxScatterMapKillImageId.setOnCheckedChangeListener { compoundButton, valueChange ->
                binding.scatterKillImage.kivKillXY.setConstrainHitsOnKillImageId(valueChange)
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage()
            }
            // Disables the per-arrow boxes while all arrows are shown. calcAllArrows is assigned
            // before loadPlayerEventStat runs, so the header is recomputed in the new mode.
            binding.scatterFilter.checkboxScatterMapAllArrows.setOnCheckedChangeListener { compoundButton, valueChange ->
                binding.scatterKillImage.kivKillXY.setConstraintShowAllArrows(valueChange)
                this.enableArrowCheckBoxes(!valueChange)
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage()
                this.calcAllArrows = valueChange
                this.selPlayer?.let { this.loadPlayerEventStat(it) }
            }
            // The listener is attached first, so if the box was unchecked this runs it. That
            // disables the six arrow boxes and keeps calcAllArrows true.
            binding.scatterFilter.checkboxScatterMapAllArrows.isChecked = true

            binding.scatterFilter.checkboxScatterArrow1.text = "1. ${getString(R.string.ResultStatBean_arrow)}"
            // Checkbox 1 maps to index 0; the view is repainted for that arrow, then the flag is
            // stored and stats reloaded.
            binding.scatterFilter.checkboxScatterArrow1.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage(0, isChecked)
                updateConstraintArrow(0, isChecked)
            }

            binding.scatterFilter.checkboxScatterArrow2.text = "2. ${getString(R.string.ResultStatBean_arrow)}"
            binding.scatterFilter.checkboxScatterArrow2.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage(1, isChecked)
                updateConstraintArrow(1, isChecked)
            }

            binding.scatterFilter.checkboxScatterArrow3.text = "3. ${getString(R.string.ResultStatBean_arrow)}"
            binding.scatterFilter.checkboxScatterArrow3.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage(2, isChecked)
                updateConstraintArrow(2, isChecked)
            }

            binding.scatterFilter.checkboxScatterArrow4.text = "4. ${getString(R.string.ResultStatBean_arrow)}"
            binding.scatterFilter.checkboxScatterArrow4.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage(3, isChecked)
                updateConstraintArrow(3, isChecked)
            }

            binding.scatterFilter.checkboxScatterArrow5.text = "5. ${getString(R.string.ResultStatBean_arrow)}"
            binding.scatterFilter.checkboxScatterArrow5.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage(4, isChecked)
                updateConstraintArrow(4, isChecked)
            }

            binding.scatterFilter.checkboxScatterArrow6.text = "6. ${getString(R.string.ResultStatBean_arrow)}"
            binding.scatterFilter.checkboxScatterArrow6.setOnCheckedChangeListener { buttonView, isChecked ->
                binding.scatterKillImage.kivKillXY.paintResultListOnKillImage(5, isChecked)
                updateConstraintArrow(5, isChecked)
            }

        }

    }

    /**
     * arrowIdx must be 0..5, or the array write throws. The new flag takes effect in the immediate
     * stats reload.
     */
    private fun updateConstraintArrow(arrowIdx: Int, showArrow: Boolean) {
        this.constraintArrowIdx[arrowIdx] = showArrow
        this.selPlayer?.let { this.loadPlayerEventStat(it) }
    }

    /**
     * Worked case: with all arrows unchecked off and arrow 2 unticked, constraintArrowIdx is
     * [true,false,true,true,true,true]. The header then shows killCounts.currentPoints from the
     * database call with that array. The averages part always comes from the player object.
     */
    private fun loadPlayerEventStat(player: Player) {
        if ( this.calcAllArrows) {
            this.binding.textViewScatterEventname.text = "${getString(R.string.ResultStatBean_points)}: ${player.currentPoints}; DPS/BHS ${player.playerAverageScores}"
        } else {

            // With no event id the header keeps its previous text.
            if (this.event?.eventId != null) {
                val erb = this.getDatabaseInstance().loadPlayerEventStat(this.event!!.eventId!!, player.id, player.arrow2Target, this.constraintArrowIdx)
                binding.textViewScatterEventname.text = "${getString(R.string.ResultStatBean_points)}: ${erb.killCounts.currentPoints}; DPS/BHS ${player.playerAverageScores}"
            }
        }
    }

    private fun enableArrowCheckBoxes(enabled: Boolean) {
        this.binding.scatterFilter.checkboxScatterArrow1.isEnabled = enabled
        binding.scatterFilter.checkboxScatterArrow2.isEnabled = enabled
        binding.scatterFilter.checkboxScatterArrow3.isEnabled = enabled
        binding.scatterFilter.checkboxScatterArrow4.isEnabled = enabled
        binding.scatterFilter.checkboxScatterArrow5.isEnabled = enabled
        binding.scatterFilter.checkboxScatterArrow6.isEnabled = enabled
    }

    private fun playerSelected(player: Player) {

        this.loadPlayerEventStat(player)

        // Relies on event and its id being set, since the spinner that leads here is only wired
        // when event is non-null.
        val results = this.getDatabaseInstance().loadXYResultsOfPlayer(this.event!!.eventId!!, player.id)

        if (results.isNotEmpty()) {
            val countTypeList =
                ArchContext.getCountTypeMap(this.getDatabaseInstance())
            // The count type is chosen by the player's countTypeID from the map ArchContext builds
            // using the database.
            val countTypeBean = countTypeList[player.countTypeID] as CountTypeBean

            this.binding.scatterKillImage.kivKillXY.setPlayerResult(results, countTypeBean)
            this.binding.scatterKillImage.kivKillXY.paintResultListOnKillImage()
        } else {

            // DIALOG OHNE RESULTAT verlassen

            this.getUserInteraction().showMessageAndTrigger(
                getString(R.string.Dialog_Header_Attention),
                getString(R.string.Dialog_Body_no_xy_results),
                getString(R.string.Dialog_Button_okay),
                object : ResultCallBack<Any>() {
                    override fun resultCall(result: Any?) {
                        // Confirming the dialog leaves the screen, so a player without XY results
                        // ends the activity.
                        onLeaveActivity()
                    }
                }, null, null)


        }

    }


    /**
     * Logs, finishes the activity and reports false to the caller.
     */
    override fun onLeaveActivity(): Boolean {
        Log.i(this.logtag, "onLeaveActivity")
        this.finish()
        return false
    }

}
