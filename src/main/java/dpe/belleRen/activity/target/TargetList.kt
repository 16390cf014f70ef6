/*
 * An activity with two tabs: one lists an event's catalog targets with a text filter and an image
 * popup, the other lets the user pick a location in a spinner and see or edit that location's
 * targets. onCreate may preselect a location from the intent and open the location tab, and
 * onResume calls the inherited startUpWithSync. handlePaintEntityList repaints whichever tab
 * tabMode selects. Choosing a location stores it, fetches its parcours features from the cloud and
 * fills its target list, and those features decide whether a tap opens the target editor. The tab,
 * the list scroll state and the selected location id are kept across recreation through the saved
 * state bundle.
 */
package dpe.belleRen.activity.target

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView

import androidx.core.widget.TextViewCompat

import belleRen.base.bean.event.TargetCatalog

import dpe.belleRen.ArchActivityStarter
import dpe.belleRen.R
import dpe.belleRen.activity.location.LocationMapAdapter
import dpe.belleRen.bean.Location
import dpe.belleRen.bean.ParcoursFeatures
import dpe.belleRen.bean.ProFeatures
import dpe.belleRen.bean.Target
import dpe.belleRen.databinding.TargetListActivityBinding
import dpe.belleRen.popup.ImagePopup
import dpe.belleRenCloud.bean.ResultActionCallBack
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.interfaces.IUserInteraction
import dpe.belleRenCloud.services.ParcoursService

/**
 * Implements the activity to list user editable information's:
 *      - Target List of an Event
 *      - List of locations to edit the corresponding parcours
 */

class TargetList : TargetSyncBase() {

    /**
     * tabMode holds one of these two values; handlePaintEntityList treats anything that is not
     * MODE_TARGETS as the location tab.
     */
    private val MODE_TARGETS = 0
    private val MODE_LOCATIONS = 1
    private val logtag = "TRGT_LIST_ACT"

    /**
     * Starts on the targets tab; onCreate switches it when a positive locID extra is present, and
     * onRestoreInstanceState overwrites it.
     */
    private var tabMode:Int = MODE_TARGETS

    /**
     * The object and the id are kept separately: the menu and the edit check need the Location
     * object, reloads need only the id, and onRestoreInstanceState restores the id alone.
     */
    private var selectedLocation : Location? = null
    private var selectedLocationId : Long? = null
    /**
     * Reset from verifyOnlineTargets each time fillTargetLayout builds a new adapter.
     */
    private var allowEditTargets = false

    private lateinit var binding : TargetListActivityBinding

    /**
     * Built once in prepareElements and attached to the spinner again each time the location tab
     * is painted.
     */
    private var locationAdapter : LocationMapAdapter? = null

    /**
     * Created lazily on the first image tap and reused for later taps.
     */
    private var imagePopup : ImagePopup? = null
    //////////////////////////
    // INIT
    //////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TargetListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fetch selected Location if possible
        val extras = intent.extras
        if (extras != null) {
            // Bundle.getLong returns 0 for a missing key, so the check below also covers an intent
            // without locID.
            val locID = extras.getLong("locID")
            if (locID > 0) {
                selectedLocationId = locID
                // Force location edit tab
                tabMode = MODE_LOCATIONS
                // Loaded directly so the options menu can show location actions before the spinner
                // reports any selection.
                selectedLocation = databaseInstance.loadLocation(locID)
            }
        }

        // Only listeners and the location adapter are set up here; list content is painted later
        // through handlePaintEntityList.
        prepareElements()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the map or the target editor triggers the
        // startup sync again.
        startUpWithSync()
    }


    //////////////////////////
    // PREPARE MENU
    //////////////////////////

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Rebuilt from scratch because changeTab and spinner selection call invalidateOptionsMenu,
        // and the items depend on the current tab and location.
        menu.clear()

        // The targets tab shows no menu items at all.
        if (selectedLocation != null && tabMode == MODE_LOCATIONS) {
            // The map action is offered only for locations with stored coordinates.
            if (databaseInstance.hasLocationCoordinates(selectedLocation!!)) {
                val pointsIT = menu.add(R.string.Frag_Prep_target)
                pointsIT.setIcon(R.drawable.ic_action_waypoints)
                pointsIT.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                pointsIT.setOnMenuItemClickListener {
                    ArchActivityStarter.startMapForLocation(this, selectedLocation!!, true)
                    true
                }
            }
            //---------
            val refreshIT = menu.add(getString(R.string.event_sync))
            refreshIT.setIcon(R.drawable.ic_action_refresh)
            refreshIT.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            refreshIT.setOnMenuItemClickListener {
                // The progress dialog shown next is hidden in the callback passed by
                // syncTargetList.
                syncTargetList()
                userInteraction.showProgressDialog(getString(R.string.progress_msg_queryParcoursTarget))
                true
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    //////////////////////////
    // UI Init
    //////////////////////////
    
    private fun prepareElements() {

        onHandleSwipe(R.id.swiperefresh_target_list)
        // Prepare tab buttons
        binding.buttonTargetListTabTargets.setOnClickListener {
            changeTab(MODE_TARGETS)
        }
        binding.buttonTargetListTabLocations.setOnClickListener {
            changeTab(MODE_LOCATIONS)
        }
        // Add search filter
        binding.editTextTargetSearchTarget.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Null-safe because the target adapter may not exist yet when the user starts
                // typing.
                targetListAdapter?.filter?.filter(editable)
            }
        })
        //----------------
        // Prepare Location for next step
        locationAdapter = LocationMapAdapter(databaseInstance, false, -1, true)

    }

    /**
     * Rebuilds the menu for the new tab and repaints the matching list.
     */
    private fun changeTab(mode : Int) {
        tabMode = mode
        invalidateOptionsMenu()
        handlePaintEntityList()
    }

    override fun onLeaveActivity(): Boolean {
        Log.i(logtag, "onLeaveActivity")
        finish()
        // The activity is finished here and false is returned to the caller.
        return false
    }


    //////////////////////////
    // LIST Handling
    //////////////////////////

    override fun handlePaintEntityList() {

        //-----------
        // Prepare tab view
        TextViewCompat.setTextAppearance(binding.buttonTargetListTabTargets, if (tabMode == MODE_TARGETS) R.style.prepareTabButtons_active else R.style.prepareTabButtons)
        // Only the active tab's button gets the active style.
        TextViewCompat.setTextAppearance(binding.buttonTargetListTabLocations, if (tabMode == MODE_LOCATIONS) R.style.prepareTabButtons_active else R.style.prepareTabButtons)

        //-----------
        // Handle list view
        if (tabMode == MODE_TARGETS) {
            binding.LinearLayoutTargetListContentTargets.visibility = View.VISIBLE
            binding.LinearLayoutTargetListContentParcours.visibility = View.GONE
            // Until targetListAdapter exists, the targets list is left untouched.
            if (targetListAdapter != null) {
                binding.listViewTargetList.adapter = targetListAdapter
                binding.listViewTargetList.setOnItemClickListener { arg0, _, arg2, _ ->
                    userInteraction.hideKeyboard(binding.editTextTargetSearchTarget)
                    onClickTargetImage(arg0.getItemAtPosition(arg2) as TargetCatalog)
                }
                // Set last selected position again
                if (listViewState != null) {
                    // listViewState is shared by both lists; fillTargetLayout restores the same
                    // state on the location targets list.
                    binding.listViewTargetList.onRestoreInstanceState(listViewState)
                }
            }
        } else {
            binding.LinearLayoutTargetListContentParcours.visibility = View.VISIBLE
            binding.LinearLayoutTargetListContentTargets.visibility = View.GONE

            if (locationAdapter != null) {
                binding.spinnerTargetListLocations.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Items that are not a Location are ignored, leaving the current selection
                        // unchanged.
                        val item = parent?.adapter?.getItem(position)
                        if (item is Location) {
                            // The rebuild runs later on the UI thread, so the menu sees the
                            // selectedLocation assigned below.
                            this@TargetList.invalidateOptionsMenu()
                            selectedLocation = item
                            selectedLocationId = item.id

                            // The feature fetch is asynchronous, while the target list is filled
                            // right away from the database.
                            handleLocationTargetStatus()
                            fillTargetLayout(item.id)
                        }
                    }

                    override fun onNothingSelected(arg0: AdapterView<*>?) {}
                })
                locationAdapter?.attachSpinner(binding.spinnerTargetListLocations, selectedLocationId)
            }
        }
    }

    //////////////////////////
    // Handle Target selection
    //////////////////////////

    /**
     * Loads the parcours features of the selected location from the cloud,
     * they decide whether existing Targets may be edited
     */
    private fun handleLocationTargetStatus() {
        if (selectedLocation != null) {
            // Nothing to do for favorite locations, locations without online id or without network
            if (selectedLocation!!.isFavorit || !selectedLocation!!.hasOnlineID() || !userInteraction.isNetworkConnected(false)){
                return
            }
            // Start cloud process
            ParcoursService.getParcoursFeatures((userInteraction as IUserInteraction), selectedLocation!!.onlineID!!, false, object : ResultActionCallBack<Location, ParcoursFeatures>(selectedLocation!!) {
                override fun resultOriginCall(origin: Location, result: ParcoursFeatures?) {
                    Log.d(logtag, "Received parcours feature status")
                    // A null result clears the features, which makes later edit taps show the
                    // denied toast.
                    origin.parcoursFeatures = result
                }
            }, object : ResultCallBack<String>() {
                override fun resultCall(result: String?) {
                    // Nothing to do
                }
            })
        }
    }

    /**
     * Shows the targets of the given location
     */
    private fun fillTargetLayout(locationID : Long) {
        // A new adapter is created on each call, so a reload replaces the whole list with fresh
        // database contents.
        val adapter = TargetAdapter(databaseInstance, userInteraction, locationID)
        allowEditTargets = adapter.verifyOnlineTargets()
        binding.listViewTargetListLocationTargets.adapter = adapter
        binding.listViewTargetListLocationTargets.setOnItemClickListener { arg0, _, arg2, _ ->
            onClickEditTarget(arg0.getItemAtPosition(arg2) as Target)
        }
        
        // Set last selected position again
        if (listViewState != null) {
            binding.listViewTargetListLocationTargets.onRestoreInstanceState(listViewState)
        }
    }

    private fun onClickEditTarget(target: Target) {
        // Without this pro feature a tap does nothing, not even a toast.
        if (archSettings.isSettingFeature(ProFeatures.FEATURE_TARGETS)) {
            if (selectedLocation != null && selectedLocation!!.parcoursFeatures != null) {
                // Check if editing targets is allowed
                if (selectedLocation!!.parcoursFeatures!!.isAllowTargetEdit){
                    // A target without an index opens nothing, but the return still skips the
                    // denied toast.
                    val targetIndex = target.index?.toInt()
                    if (targetIndex != null) {
                        ArchActivityStarter.startTargetSelect(this, target.id, targetIndex, target.locationId!!, true)
                    }
                    return
                }
            }

            // Reached when features were never loaded or when they forbid editing targets.
            userInteraction.showToast(R.string.Toast_Body_edit_target_denied)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode : Int, data: Intent?) {
        // Only a result with request code 10, RESULT_OK and a "val" extra equal to RELOAD,
        // ignoring case, reloads the location target list.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val resultMessage = data?.getStringExtra("val")
            if (resultMessage != null && selectedLocationId != null) {
                // Reload targets
                if ("RELOAD".equals(resultMessage, ignoreCase = true)) {
                    fillTargetLayout(selectedLocationId!!)
                }
            }
        }
    }

    //////////////////////////
    // IMAGE FUNCTIONS
    //////////////////////////

    private fun onClickTargetImage(target: TargetCatalog) {
        Log.d(logtag, "target image clicked")
        if (imagePopup == null) {
            // The popup is configured only once, at creation time.
            imagePopup = ImagePopup(this, 10)
            imagePopup!!.setFullscreen(200, 50)
        }
        // Each tap loads the tapped target's imageUrl into the shared popup before showing it.
        imagePopup!!.initiatePopupWithGlide(target.imageUrl)
        imagePopup!!.viewPopup()
    }

    //////////////////////////
    // SYNC
    //////////////////////////

    private fun syncTargetList() {
        // The selected location is passed as a filter only when its targets are enabled; otherwise
        // null is passed.
        val filterLoc = if (selectedLocation?.isTargetsEnabled == true) selectedLocation else null
        syncAllTargetParcours(filterLoc, object : ResultCallBack<Int>() {
            override fun resultCall(result: Int?) {
                // Hidden whatever the result value is, including null.
                userInteraction.hideProgressDialog()
                // Reload Location target part
                if (selectedLocationId != null) {
                    // Without a selected location id nothing is reloaded after the sync.
                    fillTargetLayout(selectedLocationId!!)
                }
            }
        })
    }

    //////////////////////////
    // SAVE ACTIVITY STATE
    //////////////////////////
    
    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)
        // Only the id is restored, not the Location object, so selectedLocation stays null until
        // the spinner reports a selection.
        listViewState = state.getParcelable("LIST_STATE")
        tabMode = state.getInt("TAB_MODE")
        // When no id was saved, getLong returns 0 here rather than null.
        selectedLocationId = state.getLong("SEL_LOCATION")
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)

        if (tabMode == MODE_LOCATIONS) {
            // Only the visible tab's list scroll state is captured, into the shared listViewState.
            listViewState = binding.listViewTargetListLocationTargets.onSaveInstanceState()
        } else if (tabMode == MODE_TARGETS) {
            listViewState = binding.listViewTargetList.onSaveInstanceState()
        }
        state.putInt("TAB_MODE", tabMode)
        state.putParcelable("LIST_STATE", listViewState)
        // The id is written only when set; otherwise it is left out of the bundle.
        if (selectedLocationId != null) {
            state.putLong("SEL_LOCATION", selectedLocationId!!)
        }
    }
}
