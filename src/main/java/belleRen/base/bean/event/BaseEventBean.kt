package belleRen.base.bean.event

/**
 * Event row as BaseEvent reads it. Fields not read from the row keep these defaults.
 */
open class BaseEventBean {
  var eventId: Long? = null
  var locationId: Long? = null
  var eventName: String? = null
  var insstmp: Long? = null
  var eventType: String? = null
  var status: String? = null
  var date: String? = null
  var eventCountTypeObjectId: String? = null
  var startTarget: Int = 1
  var ownPlayerResult: BaseEventPlayerBean? = null
}
