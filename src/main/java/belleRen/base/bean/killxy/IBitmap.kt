/*
 * Abstracts pixel lookup: getPixelColor returns a nullable color array per coordinate.
 */
package belleRen.base.bean.killxy

interface IBitmap {

    fun getPixelColor(x: Int, y: Int): IntArray?

    val width: Int

    val height: Int
}
