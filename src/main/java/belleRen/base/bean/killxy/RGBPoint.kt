/*
 * Represents a sampled color with optional points, index and touch coordinates; the secondary
 * constructors fill omitted values with zero.
 */
package belleRen.base.bean.killxy

class RGBPoint(
    var red: Int,
    var green: Int,
    var blue: Int,
    var points: Int,
    var pointIdx: Int,
    var touchX: Int,
    var touchY: Int
) {
    constructor(red: Int, green: Int, blue: Int) : this(red, green, blue, 0, 0, 0, 0)
    constructor(red: Int, green: Int, blue: Int, points: Int, pointIdx: Int) :
            this(red, green, blue, points, pointIdx, 0, 0)

    /**
     * The text leaves out points and pointIdx.
     */
    override fun toString(): String {
        return "X/Y   $touchX/$touchY   RGB(A) $red $green $blue"
    }

    /**
     * Compares each channel inclusively: with range 1, base (10,20,30) matches (11,19,30) but not
     * (12,20,30).
     */
    fun matchColor(rgb: RGBPoint, range: Int): Boolean {
        return (withinRange(red, rgb.red, range)
                && withinRange(green, rgb.green, range)
                && withinRange(blue, rgb.blue, range))
    }

    private fun withinRange(base: Int, compare: Int, range: Int): Boolean {
        return compare >= base - range && compare <= base + range
    }

}
