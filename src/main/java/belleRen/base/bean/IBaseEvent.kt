/*
 * Read-only view of an event's id and its tournament group and round object IDs, all nullable.
 */
package belleRen.base.bean

interface IBaseEvent {
    val tournamentGroupObjectID: String?
    val tournamentRoundObjectID: String?
    val eventId: Long?
}
