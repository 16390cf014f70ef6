/*
 * Maps a disc online id to its size labels: three ids share five sizes, the field id gets four,
 * and any other id gets null.
 */
package belleRen.base.constants

class DiscSizeHelper {

    fun getDiscSizes(onlineId: String) : Array<String>? {
        return if(onlineId == ECTDiscObjectId.CT_D_6C.id
            || onlineId == ECTDiscObjectId.CT_D_5C.id
            || onlineId == ECTDiscObjectId.CT_D_10.id) {
             arrayOf("40", "60", "80", "92", "122")
        } else if(onlineId == ECTDiscObjectId.CT_D_FIELD.id) {
             arrayOf("20", "40", "60", "80")
        } else null
    }

}
