/*
 * Adds to EventTarget a coordinate pair stored as comma-separated text and a '#'-separated peg
 * list, both parsed on demand into Double arrays.
 */
package belleRen.base.bean.event

open class LocationTarget : EventTarget() {
  var coordinates: String? = null
  var coordinatePegs: List<String>? = null
  var coordPegs: String? = null
  var markUpload: Boolean = false
  var targetComment: EventComment? = null
  /**
   * Keeps the raw string, then keeps only the '#' pieces that contain a comma, so "1,2#x#3,4"
   * gives ["1,2","3,4"]. An empty string gives null.
   */
  open fun setCoordinatePegs(coordinatePegs: String?) {
    this.coordPegs = coordinatePegs
    this.coordinatePegs = coordinatePegs?.let {
      if (it.isNotEmpty()) {
        mutableListOf<String>().apply {
          it.split("#").forEachIndexed { index, value ->
            if (value.contains(","))
              this.add(value)
          }
        }
      } else null
    }
  }

  open fun getCoordinateLatLong(): Array<Double>? {
    return coordinates?.split(",")?.run {
      if (size == 2) arrayOf(this[0].toDouble(), this[1].toDouble())
      else null
    }
  }

  /**
   * Parses only the first peg, by the same two-part rule.
   */
  open fun getFirstPegCoordinateLatLong(): Array<Double>? {
    return coordinatePegs?.run {
      when {
        isNotEmpty() -> this[0].split(",").run {
          if (size == 2) arrayOf(this[0].toDouble(), this[1].toDouble())
          else null
        }
        else -> null
      }
    }
  }
}
