/*
 * Holds points and pointIdx with two coordinate pairs, a position and a paint position, each set
 * together by its add method.
 */
package belleRen.base.bean.killxy

class HitPoint(val points: Int, val pointIdx: Int) {
    var x = 0
    var y = 0
    var paintX = 0
    var paintY = 0
    var potPoints : Int? = null

    fun addPosition(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    fun addPaintPosition(x: Int, y: Int) {
        paintX = x
        paintY = y
    }
}
