/*
 * Maps each score-image choice to a numeric id, a drawable and an optional label. Ids are not
 * unique: both the plain and the all-field WA entries use 9, and the WA field variants share one
 * drawable, differing only by id and label.
 */
package dpe.belleRen.popup

import dpe.belleRen.R

enum class EKillImages(val id: Int, val resId: Int, val desc: String? = null) {

    IMG_KILL_RIGHT(1, R.drawable.score_1_right),
    IMG_KILL_LEFT(2, R.drawable.score_2_left),
    IMG_KILL_ROUND(3, R.drawable.score_3_round),
    IMG_KILL_OVAL(4, R.drawable.score_4_oval),
    IMG_KILL_EYE(5, R.drawable.score_5_eye),
    IMG_DISC_10(6, R.drawable.score_6_disc10),
    IMG_DISC_6(7, R.drawable.score_7_disc6),
    IMG_DISC_5(8, R.drawable.score_8_disc5),
    IMG_FIELD_WA(9, R.drawable.score_9_wafield),
    IMG_FIELD_WA_ALL(9, R.drawable.score_9_wafield, ""),
    IMG_FIELD_WA_TOP(91, R.drawable.score_9_wafield, "20 - TOP"),
    IMG_FIELD_WA_MID(92, R.drawable.score_9_wafield, "20 - MIDDLE"),
    IMG_FIELD_WA_BOTTOM(93, R.drawable.score_9_wafield, "20 - BOTTOM"),

    IMG_DISC_IFAA_5_3(94, R.drawable.score_10_ifaa_5_3),
    IMG_DISC_IFAA_5_1(95, R.drawable.score_11_ifaa_5_1),
    IMG_DISC_IFAA_FIELD_HUNTER(96, R.drawable.score_12_ifaa_fieldhunter)

}
