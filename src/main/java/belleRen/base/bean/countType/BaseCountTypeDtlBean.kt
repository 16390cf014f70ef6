package belleRen.base.bean.countType

/**
 * bean of a base count type detail
 */
open class BaseCountTypeDtlBean {
    var killIndex: Int = 0
    var points: Int = 0
    var zoneName: String? = null
    /**
     * Open so subclasses may override how the zone code is held.
     */
    open var zoneTlCode: String? = null
    var zoneColors: String? = null
    var killID: Long = 0
}
