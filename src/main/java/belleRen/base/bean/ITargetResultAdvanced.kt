/*
 * Read-only view of one target result: its points, its arrowIdxForDB and its target index.
 */
package belleRen.base.bean

interface ITargetResultAdvanced {
    val points : Int
    val arrowIdxForDB : Int
    val targetIndex : Int
}
