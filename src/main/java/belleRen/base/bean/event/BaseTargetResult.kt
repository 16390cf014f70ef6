package belleRen.base.bean.event

/**
 * Hit position on a kill image. Coordinates, kill image and potential points stay null while
 * the result was not entered on a kill image.
 */
abstract class BaseTargetResult {
  var x: Int? = null
  var y: Int? = null
  var killImageId: Int? = null
  var potPoints: Int? = null

  fun hasXY(): Boolean {
    return x != null && y != null
  }
}
