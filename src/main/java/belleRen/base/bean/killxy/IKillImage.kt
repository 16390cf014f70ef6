/*
 * Callback receiving the full zone list, and a touch release with an arrow index.
 */
package belleRen.base.bean.killxy

interface IKillImage {

    fun allZones(selectedZones: List<HitPoint>)

    fun touchUp(selectedZone: HitPoint, arrowIdx: Int)

}
