/*
 * Track data for one target index; isFilled needs targetIndex above zero and a non-null track.
 */
package belleRen.base.bean.event

open class EventTrackTarget {
  var id: Long? = 0L
  var objectID: String? = null
  var targetIndex: Int? = 0
  var track: String? = null
  var trackSum: String? = null
  fun isFilled(): Boolean {
    return targetIndex?.let { return@let it > 0 && track != null } ?: false
  }
}
