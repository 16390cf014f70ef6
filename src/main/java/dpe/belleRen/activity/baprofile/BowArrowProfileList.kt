/*
 * Lists a player's bow-and-arrow profiles and switches to a form for adding or editing one. On
 * each resume it syncs the profiles with the cloud, or skips the sync when offline. It then builds
 * an adapter from the local database for playerId and paints the list. Tapping a row opens the
 * form filled from that profile, while choosing a bow type from the speed dial opens an empty form
 * for that type. Whether editProfile is null is the state that tells add from edit across the
 * menu, save and delete paths; saving and deleting both touch the adapter, the local database and
 * the sync service.
 */
package dpe.belleRen.activity.baprofile

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import belleRen.base.bean.BowArrowProfile
import belleRen.base.constants.EArrowTypes
import belleRen.base.constants.EBowTypes

import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView

import dpe.belleRen.ArchContext
import dpe.belleRen.R
import dpe.belleRen.activity.ArchEntityListActivity
import dpe.belleRenCloud.bean.ResultCallBack
import dpe.belleRenCloud.interfaces.IUserInteraction
import dpe.belleRenCloud.services.ParseExceptionHandler
import dpe.belleRenCloud.sync.SynchronisationExecutor

class BowArrowProfileList : ArchEntityListActivity() {
    
    /**
     * Stays 0 when no player id was passed, and createAdapter then builds no adapter.
     */
    private var playerId: Long = 0
    /**
     * Stays null until createAdapter runs with a positive playerId; the delete and save paths
     * dereference it with !!, so they rely on it having been built.
     */
    private var bowArrowAdapter: BowArrowAdapter? = null
    /**
     * Set by the speed dial and cleared when a list row is tapped; it drives the form title and
     * hidden fields, and becomes the bowTypeId of a newly created profile.
     */
    private var selBowType: EBowTypes? = null
    /**
     * Non-null while an existing profile is open in the form, and null in add mode; it is reset by
     * handlePaintEntityList and after a successful save.
     */
    private var editProfile: BowArrowProfile? = null

    /**
     * Returns null when the current layout has no view with this id.
     */
    override fun getListView(): ListView? {
        val result = findViewById<View>(R.id.listView_ba_profile)
        if (result != null) {
            return result as ListView
        }
        return null
    }

    /**
     * In form mode the accept icon is always offered, and the delete-confirmation text is passed
     * only when an existing profile is being edited, while a new one gets 0.
     */
    public override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (isEntityListShown()) {
            return super.onPrepareOptionsMenu(menu)
        }
        if (editProfile != null) {
            return onPrepareOptionsMenu(menu, 0, 0,
                R.drawable.ic_action_accept,
                R.string.Dialog_Body_deleteBAProfile)
        }
        return onPrepareOptionsMenu(menu, 0, 0,
            R.drawable.ic_action_accept, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both the list layout and the form layout go to the base class, which swaps between them.
        super.onCreate(savedInstanceState, R.layout.ba_profile_activity, R.layout.ba_profile_add_activity)

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // A missing "plyIDs" key leaves playerId at 0, because getLong defaults to 0.
            playerId = extras.getLong("plyIDs")
        }
    }

    override fun onResume() {
        super.onResume()
        // The sync runs on every resume, so the list is rebuilt each time the activity returns to
        // the foreground.
        startUpWithSync()
    }

    private fun startUpWithSync() {
        getUserInteraction().showProgressDialog(getString(R.string.progress_msg_QueryProfile))
        // The callback hides the dialog and repaints whether the sync ran or was skipped for lack
        // of network.
        this.syncAllBAProfiles(ArchContext.getOwnPlayerMail(), object : ResultCallBack<Int?>() {
            override fun resultCall(result: Int?) {
                getUserInteraction().hideProgressDialog()
                createAdapter()
                handlePaintEntityList()
            }
        })
    }

    /**
     * Replaces the adapter with a fresh one loaded from the database; when playerId is 0 or less
     * it does nothing and keeps any earlier adapter.
     */
    fun createAdapter() {
        if (playerId > 0) {
            this.bowArrowAdapter = BowArrowAdapter(this@BowArrowProfileList,
                getDatabaseInstance().loadBAProfiles(playerId))
        }
    }

    /**
     * In add mode it reads the form into a throwaway profile and reports a change only if the
     * mandatory data is filled; in edit mode it always returns true.
     */
    override fun foundChangesInEntityAdd(): Boolean {
        if (this.editProfile == null) {
            // not edit = add
            val bowArrowProfile = BowArrowProfile()
            handleProfile(bowArrowProfile)
            return bowArrowProfile.isMandatoryDataFilled()
        }
        return true
    }

    /**
     * Only non-null fields are written into the form, so a null field leaves whatever text the
     * view already holds; tmpBowLength is reused for every numeric field.
     */
    private fun fillElements(baProfile: BowArrowProfile) {
        val tmpPName = baProfile.name
        if (tmpPName != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_Name)
            editView.setText(tmpPName)
        }
        var tmpBowLength = baProfile.bowLength
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_bow_length)
            editView.setText(tmpBowLength.toString())
        }
        tmpBowLength = baProfile.bowWeight
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_bow_weight)
            editView.setText(tmpBowLength.toString())
        }
        tmpBowLength = baProfile.drawWeight
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_drawweight)
            editView.setText(tmpBowLength.toString())
        }
        tmpBowLength = baProfile.braceHeight
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_brace_height)
            editView.setText(tmpBowLength.toString())
        }
        val tmpBowDesc = baProfile.bowDesc
        if (tmpBowDesc != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_bow_desc)
            editView.setText(tmpBowDesc)
        }
        val tmpAType = baProfile.arrowType
        if (tmpAType != null) {
            val editView = findViewById<Spinner>(R.id.spinner_ba_profile_arrowtype)
            // Maps an arrow type id to a spinner position by subtracting one, e.g. id 2 selects
            // position 1.
            editView.setSelection(tmpAType.id - 1)
        }
        tmpBowLength = baProfile.arrowLength
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_arrow_length)
            editView.setText(tmpBowLength.toString())
        }
        tmpBowLength = baProfile.arrowWeight
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_arrow_weight)
            editView.setText(tmpBowLength.toString())
        }
        tmpBowLength = baProfile.spine
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_spine)
            editView.setText(tmpBowLength.toString())
        }
        tmpBowLength = baProfile.diameter
        if (tmpBowLength != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_diameter)
            editView.setText(tmpBowLength.toString())
        }
        val tmpADesc = baProfile.arrowDesc
        if (tmpADesc != null) {
            val editView = findViewById<EditText>(R.id.editText_ba_profile_arrow_desc)
            editView.setText(tmpADesc)
        }
    }

    /**
     * Name is always assigned, even when empty. Numeric fields go through text2Float, so empty or
     * unparsable text sets them to null. Descriptions are set only when non-empty, so clearing one
     * keeps the old value on an edited profile.
     */
    private fun handleProfile(bowArrowProfile: BowArrowProfile) {
        var editView = findViewById<EditText>(R.id.editText_ba_profile_Name)
        bowArrowProfile.name = editView.text.toString()
        editView = findViewById<EditText>(R.id.editText_ba_profile_bow_length)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.bowLength = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_bow_weight)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.bowWeight = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_drawweight)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.drawWeight = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_brace_height)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.braceHeight = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_bow_desc)
        if (editView.text != null) {
            val tmpDesc = editView.text.toString()
            if (tmpDesc.length > 0) {
                bowArrowProfile.bowDesc = tmpDesc
            }
        }
        val spinner = findViewById<Spinner>(R.id.spinner_ba_profile_arrowtype)
        // When the selected item is not an EArrowTypes, arrowType keeps its previous value.
        if (spinner.selectedItem is EArrowTypes) {
            bowArrowProfile.arrowType = spinner.selectedItem as EArrowTypes
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_arrow_length)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.arrowLength = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_arrow_weight)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.arrowWeight = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_spine)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.spine = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_diameter)
        if (editView.text != null) {
            val tmpLength = editView.text.toString()
            bowArrowProfile.diameter = text2Float(tmpLength)
        }
        editView = findViewById<EditText>(R.id.editText_ba_profile_arrow_desc)
        if (editView.text != null) {
            val tmpDesc = editView.text.toString()
            if (tmpDesc.length > 0) {
                bowArrowProfile.arrowDesc = tmpDesc
            }
        }
    }

    /**
     * Turns empty text or text that Float parsing rejects into null, e.g. "70.5" gives 70.5f and
     * "abc" gives null.
     */
    private fun text2Float(text: String): Float? {
        try {
            if (text.length > 0) {
                return text.toFloat()
            }
        } catch (e: NumberFormatException) {
            // nothing to do here
        }
        return null
    }

    /**
     * Does nothing when no profile is open. Otherwise it removes the profile from the adapter,
     * flags its remote status "D" only when it has an objectId, deletes the local row by id, and
     * returns to the list.
     */
    override fun handleDeleteEntity() {
        if (this.editProfile != null) {
            this.bowArrowAdapter!!.removeProfile(this.editProfile!!)
            if (this.editProfile!!.objectId != null) {
                SynchronisationExecutor(getDatabaseInstance())
                    .updateBAProfileStatus(this.editProfile!!.objectId!!, "D")
            }
            getDatabaseInstance().deleteBAProfile(this.editProfile!!.id)
            // we have just deleted an element from the list so we go back to entity list
            this.handleChangeBackToEntityList()
        }
    }

    /**
     * A new profile takes selBowType as its bow type. If the mandatory data is filled, the profile
     * is stored locally, added to the adapter when new, and all profiles are resynced before the
     * adapter is rebuilt and reattached.
     */
    override fun handleEntityCreateORChange(): Boolean {
        var createAfterWards = false
        if (this.editProfile == null) {
            this.editProfile = BowArrowProfile()
            this.editProfile!!.bowTypeId = this.selBowType
            createAfterWards = true
        }
        this.handleProfile(this.editProfile!!)
        if (this.editProfile!!.isMandatoryDataFilled()) {
            getDatabaseInstance()
                .insertOrUpdateBAProfile(playerId, this.editProfile)
            if (createAfterWards) {
                // Edited profiles are already in the adapter, so only new ones are added.
                this.bowArrowAdapter!!.addProfile(this.editProfile!!)
            }
            // Cleared before the sync, so the next form opens in add mode.
            this.editProfile = null
            getUserInteraction().showProgressDialog(getString(R.string.progress_msg_QueryProfile))
            // A null mail is passed here, whereas the startup and refresh syncs pass the own
            // player's mail.
            this.syncAllBAProfiles(null, object : ResultCallBack<Int?>() {
                override fun resultCall(result: Int?) {
                    getUserInteraction().hideProgressDialog()
                    createAdapter()
                    getListView()?.adapter = bowArrowAdapter
                }
            })
            return true
        }
        // Nothing is saved. An edited profile stays set for another attempt; a new one is dropped.
        if (createAfterWards) {
            // Dropping the new profile makes the next attempt build a fresh one from selBowType.
            this.editProfile = null
        }
        getUserInteraction().showToast(R.string.Toast_Body_NotAllMandatoryFilled)
        return false
    }

    /**
     * When offline, afterSync.run() is invoked directly instead of syncing, so each caller's
     * dialog and list handling still happens.
     */
    private fun syncAllBAProfiles(playerMail: String?, afterSync: ResultCallBack<Int?>) {
        if (getUserInteraction().isNetworkConnected(false)) {
            SynchronisationExecutor(getDatabaseInstance())
                .synchronizeBowArrowProfiles(
                    getUserInteraction() as IUserInteraction,
                    playerMail,
                    ParseExceptionHandler.handleCallbackException(getUserInteraction() as IUserInteraction),
                    afterSync)
        } else {
            afterSync.run()
        }
    }

    override fun handleEntityEdit() {
        TODO("Not yet implemented")
    }

    /**
     * Taking the selection just closes the activity.
     */
    override fun handleTakeSelectedEntities() {
        this.finish()
    }

    /**
     * Clearing editProfile makes any form opened next from the speed dial start in add mode.
     */
    override fun handlePaintEntityList() {
        this.editProfile = null
        if (this.bowArrowAdapter != null && getListView() != null) {
            getListView()!!.adapter = this.bowArrowAdapter
            // Tapping a row opens the form in edit mode; selBowType is cleared so that the title
            // and hidden fields come from the profile's own bowTypeId.
            getListView()!!.onItemClickListener = OnItemClickListener { _, _, position, _ ->
                editProfile = bowArrowAdapter!!.getItem(position)
                selBowType = null
                handleChangeToEntityAdd()
                handlePaintAddEntityItems()
            }
        }
        // Restores the list state the base class kept, such as the scroll position.
        if (this.getListViewState() != null && getListView() != null) {
            getListView()!!.onRestoreInstanceState(this.getListViewState())
        }

        val mSwipeLayout = findViewById<SwipeRefreshLayout>(R.id.swiperefresh_ba_profile)
        if (mSwipeLayout != null) {
            // Pull-to-refresh resyncs; its callback stops the spinner, rebuilds the adapter and
            // repaints, which registers this listener again.
            mSwipeLayout.setOnRefreshListener {
                syncAllBAProfiles(ArchContext.getOwnPlayerMail(), object : ResultCallBack<Int?>() {
                    override fun resultCall(result: Int?) {
                        getUserInteraction().hideProgressDialog()
                        mSwipeLayout.isRefreshing = false
                        createAdapter()
                        handlePaintEntityList()
                    }
                })
            }
        }
        // Called on every repaint, so handleFAB's guard decides whether actions are added again.
        this.handleFAB()
    }


    /**
     * Items are added only while the view holds two or fewer children, so later repaints do not
     * add the bow types a second time once they are present.
     */
    private fun handleFAB() {
        val speedDialView = findViewById<SpeedDialView>(R.id.speedDial_ba_profile)
        if (speedDialView != null && speedDialView.childCount <= 2) {
            speedDialView.setMainFabClosedBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.fab_grey, this.theme))
            speedDialView.setMainFabOpenedBackgroundColor(
                ResourcesCompat.getColor(resources, R.color.fab_grey, this.theme))

            // Each bow type becomes an action whose id is the type's id; the icon comes from the
            // adapter when one exists.
            for (t in EBowTypes.values()) {
                speedDialView.addActionItem(SpeedDialActionItem.Builder(
                    t.id, getDrawableFor(t))
                    .setFabBackgroundColor(ResourcesCompat.getColor(resources, R.color.fab_grey, this.theme))
                    .setLabelBackgroundColor(ResourcesCompat.getColor(resources, R.color.fab_grey, this.theme))
                    .setFabImageTintColor(Color.WHITE)
                    .setLabel(getUserInteraction().getString(t.translationKey))
                    .setLabelColor(Color.WHITE)
                    .create())
            }
            // Maps the chosen action id back to its bow type; an unknown id keeps the previous
            // selBowType. The form is then opened and painted for that type.
            speedDialView.setOnActionSelectedListener { actionItem: SpeedDialActionItem ->
                val id = actionItem.id
                selBowType = when (id) {
                    EBowTypes.REC_TR.id -> EBowTypes.REC_TR
                    EBowTypes.REC_BB.id -> EBowTypes.REC_BB
                    EBowTypes.REC_OL.id -> EBowTypes.REC_OL
                    EBowTypes.BLOWGUN.id -> EBowTypes.BLOWGUN
                    EBowTypes.COMPOUND.id -> EBowTypes.COMPOUND
                    EBowTypes.CROSSBOW.id -> EBowTypes.CROSSBOW
                    EBowTypes.HORSEBOW.id -> EBowTypes.HORSEBOW
                    EBowTypes.LONGBOW.id -> EBowTypes.LONGBOW
                    EBowTypes.PRIM.id -> EBowTypes.PRIM
                    else -> selBowType
                }
                this.handleChangeToEntityAdd()
                this.handlePaintAddEntityItems()
                false
            }
        }
    }

    /**
     * Falls back to the generic bow icon when no adapter exists, e.g. when playerId is 0.
     */
    private fun getDrawableFor(bowType: EBowTypes): Int {
        return if (bowArrowAdapter != null) bowArrowAdapter!!.getDrawableBow(bowType) else R.drawable.ic_action_bow
    }

    override fun handleSearchForEntity() {
        TODO("Not yet implemented")
    }

    /**
     * A fresh arrow-type adapter is set on each paint, so the spinner starts at its default before
     * fillElements selects the profile's type.
     */
    override fun handlePaintAddEntityItems() {
        val spinner = findViewById<Spinner>(R.id.spinner_ba_profile_arrowtype)
        spinner.adapter = ArrowTypeAdapter(baseContext)

        // The selected type is shown first; in edit mode the profile's own bow type then overrides
        // it.
        showEntityItems(this.selBowType)

        if (this.editProfile != null) {
            fillElements(this.editProfile!!)
            showEntityItems(this.editProfile!!.bowTypeId)
        }
    }

    /**
     * A null type changes nothing. Blowgun hides draw weight and brace height with GONE, which
     * frees their space. Crossbow hides only brace height with INVISIBLE, which keeps its space.
     * No view is made visible again here.
     */
    private fun showEntityItems(bowType: EBowTypes?) {
        if (bowType != null) {
            val title = findViewById<TextView>(R.id.textView_ba_profile_bow_title)
            title.text = getUserInteraction().getString(bowType.translationKey)

            when (bowType) {
                EBowTypes.BLOWGUN -> {
                    findViewById<EditText>(R.id.editText_ba_profile_drawweight).visibility = View.GONE
                    findViewById<EditText>(R.id.editText_ba_profile_brace_height).visibility = View.GONE
                }
                EBowTypes.CROSSBOW -> {
                    findViewById<EditText>(R.id.editText_ba_profile_brace_height).visibility = View.INVISIBLE
                }
                else -> {
                }
            }
        }
    }
}
