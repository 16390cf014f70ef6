/*
 * Mutable, mostly nullable description of a bow and arrow setup, shown in adapters by its name
 * with a right icon of 0. isMandatoryDataFilled treats it as complete once name is non-empty and
 * bowTypeId is set; the measurements and descriptions stay optional.
 */
package belleRen.base.bean

import belleRen.base.constants.EArrowTypes
import belleRen.base.constants.EBowTypes
import belleRen.base.interfaces.IMapAdapterName

class BowArrowProfile : IMapAdapterName {

    var id: Long? = 0
    var objectId: String? = null
    var bowTypeId: EBowTypes? = null
    var name: String? = null
    var bowLength: Float? = null
    var braceHeight: Float? = null
    var bowWeight: Float? = null
    var drawWeight: Float? = null
    var arrowType: EArrowTypes? = null
    var spine: Float? = null
    var diameter: Float? = null
    var arrowLength: Float? = null
    var arrowWeight: Float? = null
    var bowDesc : String? = null
    var arrowDesc : String? = null

    fun isMandatoryDataFilled() = !name.isNullOrEmpty() && bowTypeId != null

    override fun getAdapterDisplayName(): String? {
        return name
    }

    override fun getAdapterRightIcon(): Int {
        return 0
    }

}
