/*
 * Pairs a target name with its points, which default to zero.
 */
package belleRen.base.bean.event

class TargetEventResult {
  var targetName : String? = null
  var points : Int = 0
}
