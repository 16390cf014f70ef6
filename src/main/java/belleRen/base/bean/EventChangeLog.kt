/*
 * Mutable record of one points change: player, arrow, old and new points, target indexes and a
 * change stamp.
 */
package belleRen.base.bean

class EventChangeLog {

    var playerID : Long = 0L
    var arrowNr : Int = 0
    var points : Int = 0
    var oldPoints : Int = 0
    var targetIdx : Int = 0
    var actTargetIdx : Int = 0
    var changeStmp : Long = 0L
}
