/*
 * Groups reference colors for one zone; matchColor accepts a sample within RGB_RANGE of any stored
 * color, so an empty zone never matches.
 */
package belleRen.base.bean.killxy

class RGBHitZone {

    private val RGB_RANGE = 1

    private val touchPoints: MutableList<RGBPoint> = ArrayList(4)

    var paintX = 0
    var paintY = 0


    /**
     * Null inputs are dropped, so hasValidTouchPoints reflects only real colors.
     */
    fun addRGBPoint(touchPoint: RGBPoint?) {
        touchPoint?.let {
            touchPoints.add(it)
        }
    }

    fun hasValidTouchPoints(): Boolean {
        return touchPoints.isNotEmpty()
    }

    fun addPaintPosition(x: Int, y: Int) {
        paintX = x
        paintY = y
    }

    fun matchColor(rgbZone: RGBPoint): Boolean {
        for (point in touchPoints) {
            if (point.matchColor(rgbZone,RGB_RANGE)) {
                return true
            }
        }
        return false
    }
}
