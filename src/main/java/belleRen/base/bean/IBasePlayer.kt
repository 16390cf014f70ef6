/*
 * Read-only view of a player: a numeric id, a nullable tournament user ID and current points.
 */
package belleRen.base.bean

interface IBasePlayer {
    val tournamentUserID: String?
    val id: Long
    val currentPoints: Int
}
