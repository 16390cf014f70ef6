/*
 * Brand of targets, with a numeric id, a string objectID and an optional name.
 */
package belleRen.base.bean.event

open class TargetBrand {
  var id: Long = 0L
  var objectID: String = ""
  var brandName: String? = null
}
