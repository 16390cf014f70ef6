/*
 * Runs a screen for recording details of one target for an event and player: distances, size,
 * level, posture, hill posture, tags and an optional disc size. onCreate reads the ids from the
 * intent extras, loads any saved EventComment and copies it into the views and selection fields
 * through fillElements. Button taps then update those fields, with 0 or null meaning nothing
 * chosen. The OK menu item copies the fields back into the comment, stores it and closes the
 * screen. Seven LiveData flags, read from settings and flipped by checkable menu items, show or
 * hide each section while observed between onResume and onStop.
 */
package dpe.belleRen.activity.target

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import belleRen.base.bean.event.EventComment
import belleRen.base.constants.DiscSizeHelper
import dpe.belleRen.ArchActivity
import dpe.belleRen.R
import dpe.belleRen.databinding.TrainingTargetActBinding

class TrainingTargetData : ArchActivity() {
	private lateinit var binding: TrainingTargetActBinding
	private var eventId = 0L
	private var playerId = 0L
	private var locationId = 0L
	/**
	 * Selection fields hold a chosen button's code (1001 to 1005, depending on the group) or 0 for
	 * none; handleCommentDetail saves 0 as null.
	 */
	private var targetIndex = 0
	private var sizeSelection = 0
	private var postureSelection = 0
	private var postureHillSelection = 0
	private var levelSelection = 0
	/**
	 * Level typed into the measure field. When non-null it wins over levelSelection on save, and
	 * the handlers keep at most one of the two set.
	 */
	private var levelManual: Int? = null
	/**
	 * Text of the chosen disc size button, or null when none is chosen.
	 */
	private var discSizeSelection: String? = null
	/**
	 * Stays null unless initDiscSizes built buttons; handleCommentDetail then leaves the comment's
	 * discSize untouched.
	 */
	private var discSizeButtons : MutableList<Button>? = null
	private var eventComment: EventComment? = null
	private var ctOnlineId: String? = null
	private val logtag = "TRAINING_TARGET_ACT"

	/**
	 * One visibility flag per section, seeded in onCreate from settings with a default of true;
	 * the menu code dereferences them with !!, so they must be set before the menu is prepared.
	 */
	private val showDist = MutableLiveData<Boolean>()
	private val showSize = MutableLiveData<Boolean>()
	private val showPosture = MutableLiveData<Boolean>()
	private val showLevel = MutableLiveData<Boolean>()
	private val showLevelMeasure = MutableLiveData<Boolean>()
	private val showPostureHill = MutableLiveData<Boolean>()
	private val showMTag = MutableLiveData<Boolean>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = TrainingTargetActBinding.inflate(layoutInflater)
		setContentView(binding.root)
		val extras = intent.extras
		if (extras != null) {
			eventId = extras.getLong("evID")
			playerId = extras.getLong("plyIDs")
			locationId = extras.getLong("locID")
			targetIndex = extras.getInt("trgtIdx")
			ctOnlineId = extras.getString("ctObjID")

			if (eventId > 0 && playerId > 0 && targetIndex > 0) { eventComment = databaseInstance.loadComment(eventId, playerId, targetIndex) }
		}
		
		showDist.value = archSettings.isSetting("bTargetDist", true)
		showSize.value = archSettings.isSetting("bTargetSize", true)
		showPosture.value = archSettings.isSetting("bTargetPosture", true)
		showLevel.value = archSettings.isSetting("bTargetLevel", true)
		showLevelMeasure.value = archSettings.isSetting("bTargetLevelNum", true)
		showPostureHill.value = archSettings.isSetting("bTargetPostureHill", true)
		showMTag.value = archSettings.isSetting("bTargetMTag", true)
		binding.autoTextViewTargetMTag.initCommentHistory(archSettings)

		binding.editTextTargetLevelMeasure.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {}
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			// Fires on every change, including setText calls from fillElements and onLevelClicked,
			// so those calls also run onLevelMeasure.
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { if(s != null) onLevelMeasure(s.toString()) }})
		// The listener is registered first, so the manual level that fillElements writes passes
		// through onLevelMeasure too.
		if (eventComment == null) { eventComment = EventComment() } else { eventComment?.let { fillElements(it) } }
		// Gets the comment so that its saved discSize can preselect the matching button.
		eventComment?.let{ initDiscSizes(it) }
	}

	override fun onPrepareOptionsMenu(menu: Menu): Boolean {
		// Clears and re-inflates on each call, so the check marks always mirror the current flag
		// values.
		menu.clear()
		menuInflater.inflate(R.menu.menutargettraining, menu)
		val miFilter = menu.findItem(R.id.menu_target_size)
		miFilter.isChecked = showSize.value!!
		var item = menu.findItem(R.id.menu_target_dist)
		item.isChecked = showDist.value!!
		item = menu.findItem(R.id.menu_target_posture)
		item.isChecked = showPosture.value!!
		item = menu.findItem(R.id.menu_target_level)
		item.isChecked = showLevel.value!!
		item = menu.findItem(R.id.menu_target_level_measure)
		item.isChecked = showLevelMeasure.value!!
		item = menu.findItem(R.id.menu_target_posture_hill)
		item.isChecked = showPostureHill.value!!
		item = menu.findItem(R.id.menu_target_mtag)
		item.isChecked = showMTag.value!!
		return super.onPrepareOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when(item.itemId) {
			// OK saves and closes; every other item flips one section flag and its setting key.
			// super is called for all items.
			R.id.menu_add_ok ->{ handleTakeSelectedEntities() }
			R.id.menu_target_dist ->{ updateMenuLiveData(item, showDist, "bTargetDist") }
			R.id.menu_target_size ->{ updateMenuLiveData(item, showSize, "bTargetSize") }
			R.id.menu_target_posture ->{ updateMenuLiveData(item, showPosture, "bTargetPosture") }
			R.id.menu_target_level ->{ updateMenuLiveData(item, showLevel, "bTargetLevel") }
			R.id.menu_target_level_measure ->{ updateMenuLiveData(item, showLevelMeasure, "bTargetLevelNum") }
			R.id.menu_target_posture_hill ->{ updateMenuLiveData(item, showPostureHill, "bTargetPostureHill") }
			R.id.menu_target_mtag ->{ updateMenuLiveData(item, showMTag, "bTargetMTag") }
		}
		return super.onOptionsItemSelected(item)
	}

	private fun initDiscSizes(pEventComment: EventComment)
	{
		// The disc section is built only when ctOnlineId is set and the helper returns a list;
		// otherwise discSizeButtons stays null.
		ctOnlineId?.let{
			val discSizeHelper = DiscSizeHelper()
			val discSizes = discSizeHelper.getDiscSizes(it)
			if (discSizes != null) {
				discSizeButtons = ArrayList<Button>()
				discSizeSelection = pEventComment.discSize
				binding.textViewTargetDiscTitle.visibility = View.VISIBLE
				binding.linearLayoutTargetDisc.visibility = View.VISIBLE
				var newBtn: Button
				for (discSize in discSizes) {
					newBtn = Button(baseContext)
					discSizeButtons?.add(newBtn)
					newBtn.setOnClickListener {tview: View -> onDiscSizeClicked(tview as Button)}
					newBtn.text = discSize
					// Preselection is an exact string match between the saved discSize and the
					// button text.
					newBtn.isSelected = pEventComment.discSize == discSize
					newBtn.background = ContextCompat.getDrawable(baseContext, R.drawable.selector_input_zone_radio)
					val parms = LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT)
					parms.weight = 1f
					newBtn.layoutParams = parms
					binding.linearLayoutTargetDisc.addView(newBtn)
				}
			}
		}
	}

	private fun updateMenuLiveData(item: MenuItem, showLiveData: MutableLiveData<Boolean>, keyConstants: String)
	{
		// Flips the flag, mirrors it on the menu check mark and persists it, e.g. showSize true
		// becomes false, the item is unchecked, "bTargetSize" is saved as false and an active
		// observer hides the size section.
		showLiveData.value = !showLiveData.value!!
		item.isChecked = showLiveData.value!!
		archSettings.editSettings(keyConstants, showLiveData.value!!)
	}

	override fun onResume() {
		super.onResume()
		// LiveData delivers its current value when an observer becomes active, so each section's
		// visibility is applied right after resume.
		paintLiveData()
	}

	private fun paintLiveData()
	{
		// Only true shows the section; a null value hides it like false.
		showDist.observe(this) { checked: Boolean? ->
			if (checked == true) {
				binding.linearLayoutTargetDist.visibility = View.VISIBLE
				binding.textViewTargetDistTitle.visibility = View.VISIBLE
			} else {
				binding.linearLayoutTargetDist.visibility = View.GONE
				binding.textViewTargetDistTitle.visibility = View.GONE
			}
		}
		showSize.observe(this) { checked: Boolean? ->
			if (checked == true) {
				binding.linearLayoutTargetSize.visibility = View.VISIBLE
				binding.textViewTargetSizeTitle.visibility = View.VISIBLE
			} else {
				binding.linearLayoutTargetSize.visibility = View.GONE
				binding.textViewTargetSizeTitle.visibility = View.GONE
			}
		}
		showPosture.observe(this) { checked: Boolean? ->
			if (checked == true) {
				binding.linearLayoutTargetPosture.visibility = View.VISIBLE
			} else {
				binding.linearLayoutTargetPosture.visibility = View.GONE
			}
		}
		showLevel.observe(this) { checked: Boolean? ->
			if (checked == true) {
				binding.linearLayoutTargetLevel.visibility = View.VISIBLE
			} else {
				binding.linearLayoutTargetLevel.visibility = View.GONE
			}
		}
		showLevelMeasure.observe(this) { checked: Boolean? ->
			if (checked == true) {
				binding.editTextTargetLevelMeasure.visibility = View.VISIBLE
			} else {
				binding.editTextTargetLevelMeasure.visibility = View.GONE
			}
		}
		showPostureHill.observe(this) { checked: Boolean? ->
			if (checked == true) {
				binding.linearLayoutTargetHillPosture.visibility = View.VISIBLE
				binding.textViewTargetHillPostureTitle.visibility = View.VISIBLE
			} else {
				binding.linearLayoutTargetHillPosture.visibility = View.GONE
				binding.textViewTargetHillPostureTitle.visibility = View.GONE
			}
		}
		showMTag.observe(this) { checked: Boolean? ->
			if (checked == true) {
				binding.autoTextViewTargetMTag.visibility = View.VISIBLE
				binding.textViewTargetMtag.visibility = View.VISIBLE
			} else {
				binding.autoTextViewTargetMTag.visibility = View.GONE
				binding.textViewTargetMtag.visibility = View.GONE
			}
		}
	}

	override fun onStop() {
		super.onStop()
		// Pairs with paintLiveData in onResume; without these removals each resume would add
		// another observer to every flag.
		showDist.removeObservers(this)
		showSize.removeObservers(this)
		showPosture.removeObservers(this)
		showLevel.removeObservers(this)
		showLevelMeasure.removeObservers(this)
		showPostureHill.removeObservers(this)
		showMTag.removeObservers(this)
	}

	override fun onLeaveActivity(): Boolean {
		finish()
		// Closes the screen without calling handleEntityCreateORChange, so unsaved edits are
		// dropped.
		return false
	}

	private fun fillElements(pEventComment: EventComment) {
		// A null distance leaves its field as laid out.
		var distance = pEventComment.distance_estimate
		if (distance != null) { binding.editTextTargetDistEst.setText(distance.toString()) }
		distance = pEventComment.distance_meter
		if (distance != null) { binding.editTextTargetDistMeter.setText(distance.toString()) }
		binding.autoTextViewTargetMTag.setText(pEventComment.getTagAsCSV())

		// A size code outside 1002 to 1004 still goes into sizeSelection and is saved back
		// unchanged, but no button shows it.
		var number = pEventComment.size
		if (number != null) {
			sizeSelection = number
			when (sizeSelection) {
				1002 -> binding.btnTargetSizeSmall.isSelected = true
				1003 -> binding.btnTargetSizeMedium.isSelected = true
				1004 -> binding.btnTargetSizeLarge.isSelected = true
			}
		}
		number = pEventComment.level
		if (number != null) {
			levelSelection = number
			when (levelSelection) {
				1001 -> binding.btnTargetLevelBelowSteep.isSelected = true
				1002 -> binding.btnTargetLevelBelow.isSelected = true
				1003  -> binding.btnTargetLevelFlat.isSelected = true
				1004  -> binding.btnTargetLevelAbove.isSelected = true
				1005  -> binding.btnTargetLevelAboveSteep.isSelected = true
				else ->
					{
						// any other level is a manually entered measure
						binding.editTextTargetLevelMeasure.setText(levelSelection.toString())
						// For a stored level of 15, the field shows "15", levelManual is 15,
						// levelSelection is 0, and saving writes 15 back.
						levelManual = number
						levelSelection = 0
					}
			}
		}
		number = pEventComment.posture
		if (number != null) {
			postureSelection = number
			when (postureSelection) {
				1001 -> binding.btnTargetPostureDownhillSteep.isSelected = true
				1002 -> binding.btnTargetPostureDownhill.isSelected = true
				1003 -> binding.btnTargetPostureFlat.isSelected = true
				1004 -> binding.btnTargetPostureUphill.isSelected = true
				1005 -> binding.btnTargetPostureUphillSteep.isSelected = true
			}
		}
		// The hill group uses only 1001 (to) and 1005 (from).
		number = pEventComment.postureHill
		if (number != null) {
			postureHillSelection = number
			when(postureHillSelection) {
				1001 -> binding.btnTargetHillPostureTo.isSelected = true
				1005 -> binding.btnTargetHillPostureFrom.isSelected = true
			}
		}
	}

	private fun handleTakeSelectedEntities() {
		// handleEntityCreateORChange returns true in every case, so this path always hides the
		// keyboard and finishes.
		if (handleEntityCreateORChange()) {
			userInteraction.hideKeyboard(null)
			finish()
		}
	}

	private fun handleEntityCreateORChange(): Boolean {
		if (eventComment == null) eventComment = EventComment()
		eventComment?.let {
			handleCommentDetail(it)
			// locationId is read only here, as one of the keys passed with the comment.
			databaseInstance.insertOrUpdateComment(eventId, playerId, locationId, targetIndex, eventComment)
		}
		return true
	}

	private fun handleCommentDetail(pEventComment: EventComment) {
		try { pEventComment.distance_estimate = binding.editTextTargetDistEst.text.toString().toDoubleOrNull() } catch (ignore: NumberFormatException) {}
		try { pEventComment.distance_meter = binding.editTextTargetDistMeter.text.toString().toDoubleOrNull() } catch (ignore: NumberFormatException) {}
		pEventComment.tag = binding.autoTextViewTargetMTag.getCSVText(archSettings)
		// The disc size is written only when buttons were built, so a comment whose ct id has no
		// sizes keeps its loaded value.
		if (discSizeButtons != null) pEventComment.discSize = discSizeSelection

		if (sizeSelection > 0) pEventComment.size = sizeSelection else pEventComment.size = null
		if (levelSelection > 0) pEventComment.level = levelSelection else pEventComment.level = null
		// A typed level overrides the button code, e.g. levelSelection 0 and levelManual 25 save
		// level 25.
		levelManual?.let { pEventComment.level = it }
		if (postureSelection > 0) pEventComment.posture = postureSelection else pEventComment.posture = null
		if (postureHillSelection > 0) pEventComment.postureHill = postureHillSelection else pEventComment.postureHill = null
	}

	/**
	 * Works like a radio group that can be emptied: tapping the selected button clears it to 0;
	 * any other tap clears all three, then selects the tapped one and maps its id to a code.
	 */
	fun onSizeClicked(view: View) {
		userInteraction.hideKeyboard(rootView)
		if (view.isSelected) {
			view.isSelected = false
			sizeSelection = 0
			return
		}
		binding.btnTargetSizeSmall.isSelected = false
		binding.btnTargetSizeMedium.isSelected = false
		binding.btnTargetSizeLarge.isSelected = false
		view.isSelected = true
		when (view.id) {
			R.id.btn_target_size_large -> sizeSelection = 1004
			R.id.btn_target_size_medium -> sizeSelection = 1003
			R.id.btn_target_size_small -> sizeSelection = 1002
		}
	}

	/**
	 * Same toggle scheme as onSizeClicked, over five posture codes from 1001 (downhill steep) to
	 * 1005 (uphill steep).
	 */
	fun onPostureClicked(view: View) {
		userInteraction.hideKeyboard(rootView)
		if (view.isSelected) {
			view.isSelected = false
			postureSelection = 0
			return
		}
		binding.btnTargetPostureUphillSteep.isSelected = false
		binding.btnTargetPostureUphill.isSelected = false
		binding.btnTargetPostureFlat.isSelected = false
		binding.btnTargetPostureDownhill.isSelected = false
		binding.btnTargetPostureDownhillSteep.isSelected = false
		view.isSelected = true
		when (view.id) {
			R.id.btn_target_posture_downhill -> postureSelection = 1002
			R.id.btn_target_posture_downhill_steep -> postureSelection = 1001
			R.id.btn_target_posture_flat -> postureSelection = 1003
			R.id.btn_target_posture_uphill -> postureSelection = 1004
			R.id.btn_target_posture_uphill_steep -> postureSelection = 1005
		}
	}

	fun onLevelClicked(view: View) {
		userInteraction.hideKeyboard(rootView)
		// Clears the typed level even when the tap only deselects, so after deselecting, no level
		// is saved at all.
		levelManual  = null
		if (view.isSelected) {
			view.isSelected = false
			levelSelection = 0
			return
		}
		binding.btnTargetLevelAboveSteep.isSelected = false
		binding.btnTargetLevelAbove.isSelected = false
		binding.btnTargetLevelFlat.isSelected = false
		binding.btnTargetLevelBelow.isSelected = false
		binding.btnTargetLevelBelowSteep.isSelected = false
		// Emptying the field runs onLevelMeasure, which sets levelSelection to 0 and leaves
		// levelManual null. The code is therefore assigned after this step; swapping the order
		// would lose the tapped level.
		binding.editTextTargetLevelMeasure.setText(null as CharSequence?)
		view.isSelected = true
		when (view.id) {
			R.id.btn_target_level_above -> levelSelection = 1004
			R.id.btn_target_level_above_steep -> levelSelection = 1005
			R.id.btn_target_level_below -> levelSelection = 1002
			R.id.btn_target_level_below_steep -> levelSelection = 1001
			R.id.btn_target_level_flat -> levelSelection = 1003
		}
	}

	private fun onLevelMeasure(value: String) {
		try {
			// This runs before the parse, so any edit clears the button level. That includes text
			// that does not parse, such as the empty text left by onLevelClicked. In that case
			// levelManual is cleared.
			levelSelection = 0
			levelManual = null
			// Buttons are deselected only when the text parses, e.g. "-7" gives levelManual -7 and
			// clears every level button.
			levelManual = value.toInt()
			binding.btnTargetLevelAboveSteep.isSelected = false
			binding.btnTargetLevelAbove.isSelected = false
			binding.btnTargetLevelFlat.isSelected = false
			binding.btnTargetLevelBelow.isSelected = false
			binding.btnTargetLevelBelowSteep.isSelected = false
		} catch (ignore: NumberFormatException) { }
	}

	/**
	 * Same toggle scheme for the two hill buttons, storing 1005 for from and 1001 for to.
	 */
	fun onPostureHillClicked(view: View) {
		userInteraction.hideKeyboard(rootView)
		if (view.isSelected) {
			view.isSelected = false
			postureHillSelection = 0
			return
		}
		binding.btnTargetHillPostureTo.isSelected = false
		binding.btnTargetHillPostureFrom.isSelected = false
		view.isSelected = true
		when (view.id) {
			R.id.btn_target_hill_posture_from -> postureHillSelection = 1005
			R.id.btn_target_hill_posture_to -> postureHillSelection = 1001
		}
	}

	/**
	 * Toggles like the other groups but stores the button text rather than a code, the same text
	 * that initDiscSizes compares against on load.
	 */
	private fun onDiscSizeClicked(view: Button) {
		userInteraction.hideKeyboard(rootView)
		if (view.isSelected) {
			view.isSelected = false
			discSizeSelection = null
			return
		}
		// Deselects every generated disc button before marking the tapped one, so at most one
		// stays selected.
		discSizeButtons?.let{
			for (button in it)
				button.isSelected = false
		}
		view.isSelected = true
		discSizeSelection = view.text.toString()
	}
}
