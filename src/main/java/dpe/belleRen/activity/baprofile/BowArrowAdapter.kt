/*
 * Binds a list of bow/arrow profiles to rows inflated from element_ba_profil and draws each row
 * from one profile. getView reuses a recycled row when Android passes one in, so row views are
 * looked up once and kept in a ViewHolder stored under the TAG_VIEW tag. Each row then shows the
 * name, a cloud mark, spine and draw-weight text and a bow-type icon. addProfile and removeProfile
 * change the list given to the constructor in place and then tell the list view to redraw.
 */
package dpe.belleRen.activity.baprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import belleRen.base.bean.BowArrowProfile
import belleRen.base.constants.EBowTypes

import dpe.belleRen.ArchActivity
import dpe.belleRen.R

/**
 * Adapter Klasse für das einfache verwalten von Bow Arrow Profilen
 */
class BowArrowAdapter(private val act: ArchActivity // activity
                      , private val baProfiles: MutableList<BowArrowProfile>) : BaseAdapter() {
    // inflater für ListView
    private val inflater: LayoutInflater = act.layoutInflater

    override fun getCount(): Int {
        return baProfiles.size
    }

    override fun getItem(position: Int): BowArrowProfile {
        return baProfiles[position]
    }

    override fun getItemId(position: Int): Long {
        // Throws if the profile has no id, so each profile shown here needs one.
        return baProfiles[position].id!!.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View? {
        var convertView = view

        // Rows are only inflated when no recycled view is given, and the holder is tagged on right
        // away so later reuse of this view skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.element_ba_profil, null)
            val newHolder = ViewHolder()
            newHolder.textName = convertView!!.findViewById(R.id.textView_element_name) as TextView
            newHolder.textBow = convertView.findViewById(R.id.textView_element_bow_desc) as TextView
            newHolder.textArrow = convertView.findViewById(R.id.textView_element_arrow_desc) as TextView
            newHolder.button = convertView.findViewById(R.id.checkBox_element_active) as CheckBox
            newHolder.icon = convertView.findViewById(R.id.imageView_element_bow_icon) as ImageView
            convertView.setTag(R.id.TAG_VIEW, newHolder)
        }

        val entry = getItem(position)
        // This cast relies on every row having come through the inflate branch above, which always
        // sets the holder tag.
        val vh = convertView?.getTag(R.id.TAG_VIEW) as ViewHolder

        // name
        vh.textName?.text = entry.name

        // icon
        if (entry.objectId != null) {
            // The else branch must clear the drawable, or a recycled row could keep the cloud icon
            // of the profile it showed before.
            vh.textName?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_file_cloud_done_bl, 0)
        } else {
            vh.textName?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // arrow and bow description
        setArrowDescription(entry, vh.textArrow)
        setBowDescription(entry, vh.textBow)

        vh.icon?.setImageResource(getDrawableBow(entry.bowTypeId))
        return convertView
    }

    private fun setBowDescription(baProfile: BowArrowProfile, textView: TextView?) {
        var showStr = ""

        // With a draw weight of 40 this gives the localized label followed by ": 40".
        if (baProfile.drawWeight != null) {
            showStr += (act.getString(R.string.ba_profile_draw_weight) + ": "
                    + baProfile.drawWeight!!)
        }

        if (showStr.length > 0) {
            textView?.visibility = View.VISIBLE
            textView?.text = showStr
        } else {
            // INVISIBLE keeps the row's space, unlike GONE, and resets a recycled row that showed
            // text before.
            textView?.visibility = View.INVISIBLE
        }
    }

    private fun setArrowDescription(baProfile: BowArrowProfile, textView: TextView?) {
        var showStr = ""

        if (baProfile.spine != null) {
            showStr += (act.getString(R.string.ba_profile_spine) + ": "
                    + baProfile.spine!!)
        }

        if (showStr.length > 0) {
            textView?.visibility = View.VISIBLE
            textView?.text = showStr
        } else {
            textView?.visibility = View.INVISIBLE
        }
    }

    fun getDrawableBow(bowTypeId: EBowTypes?): Int {
        // A missing bow type falls back to the generic bow icon, and each known type gets its own
        // numbered icon.
        if (bowTypeId == null) {
            return R.drawable.ic_action_bow
        }
        when (bowTypeId) {
            EBowTypes.REC_TR -> return R.drawable.ic_bow_1_rec_tr
            EBowTypes.REC_BB -> return R.drawable.ic_bow_2_rec_bb
            EBowTypes.REC_OL -> return R.drawable.ic_bow_3_rec_ol
            EBowTypes.COMPOUND -> return R.drawable.ic_bow_4_compound
            EBowTypes.LONGBOW -> return R.drawable.ic_bow_5_longbow
            EBowTypes.HORSEBOW -> return R.drawable.ic_bow_6_horse
            EBowTypes.PRIM -> return R.drawable.ic_bow_7_prim
            EBowTypes.CROSSBOW -> return R.drawable.ic_bow_8_crossbow
            EBowTypes.BLOWGUN -> return R.drawable.ic_bow_9_blowgun
        }
    }

    fun addProfile(editProfile: BowArrowProfile) {
        // notifyDataSetChanged makes the list view call getCount and getView again, so the new
        // entry appears.
        baProfiles.add(editProfile)
        notifyDataSetChanged()
    }

    fun removeProfile(editProfile: BowArrowProfile) {
        // remove matches by equals, and if nothing matches, the list stays the same but a redraw
        // still happens.
        baProfiles.remove(editProfile)
        notifyDataSetChanged()
    }

    /**
     * Halter für die View Elemente
     */
    class ViewHolder {
        /**
         * Set once when the row is inflated and reused for as long as the view is recycled.
         */
        var textName: TextView? = null
        var textBow: TextView? = null
        var textArrow: TextView? = null
        var button: CheckBox? = null
        var icon: ImageView? = null
    }


}
