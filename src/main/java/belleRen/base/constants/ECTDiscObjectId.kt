/*
 * Disc identifiers as online id strings; isDisc tests exact equality, so null never matches.
 */
package belleRen.base.constants

enum class ECTDiscObjectId(val id: String) {

    CT_D_FIELD("D6Z_6_t"),
    CT_D_10("D10Z_10_t"),
    CT_D_6C("D7Z_10_t"),
    CT_D_5C("D6Z_10_t"),
    CT_D_IFAA_5_3("D4Z_5_t_1000"),
    CT_D_IFAA_5_1("D6Z_5_t"),
    CT_D_IFAA_F_H("D4Z_5_t");

    fun isDisc(onlineId: String?): Boolean {
        return id == onlineId
    }
}
