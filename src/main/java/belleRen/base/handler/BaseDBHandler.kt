/*
 * Gives callers one entry point to event, comment, result, track, location and target-catalog
 * storage. Each method builds a fresh table helper, passes it this handler's IDatabase with the
 * caller's ids, and returns the helper's result unchanged. Most methods are open, so a subclass
 * can replace single lookups while keeping the shared database. Only the last-comment lookup both
 * reads and writes.
 */
package belleRen.base.handler

import belleRen.base.bean.event.EventComment
import belleRen.base.bean.event.EventTarget
import belleRen.base.bean.event.EventTrackTarget
import belleRen.base.bean.event.LocationTarget
import belleRen.base.bean.event.TargetCatalog
import belleRen.base.bean.event.TargetEventResult
import belleRen.base.db.tables.BaseEvent
import belleRen.base.db.tables.BaseEventComment
import belleRen.base.db.tables.BaseEventPlayer
import belleRen.base.db.tables.BaseEventResult
import belleRen.base.db.tables.BaseEventTarget
import belleRen.base.db.tables.BaseEventTrack
import belleRen.base.db.tables.BaseLocationTarget
import belleRen.base.db.tables.BaseTargetBrand
import belleRen.base.db.tables.BaseTargetCatalog
import belleRen.base.interfaces.IDatabase

/**
 * iDatabase is the one connection that every helper call receives, and the handler keeps no other
 * state, so an instance needs no setup beyond construction.
 */
open class BaseDBHandler(val iDatabase: IDatabase) {
    fun insertEventTarget(eventId: Long, target: EventTarget): Long {
        return BaseEventTarget().insertEventTarget(iDatabase, eventId, target)
    }

    open fun loadEventTrack(eventId: Long): List<EventTrackTarget> {
        return BaseEventTrack().loadTrackOfEvent(iDatabase, eventId)
    }

    open fun setEventPlayerCoordXY(eventId: Long, playerIds: Array<Long>) {
        return BaseEventPlayer().setEventPlayerCoordXY(iDatabase, eventId, playerIds)
    }

    open fun closeEvent(eventId: Long, duration: Int): Boolean {
        return BaseEvent().closeEvent(iDatabase, eventId, duration)
    }

    /**
     * Loads the last comment for this target at the location and, if one exists,
     * stores it as the comment of the given event.
     */
    open fun loadLastTargetCommentForLocation(eventId: Long, locationId: Long, playerId: Long, targetIndex: Int): EventComment? {
        // One helper instance serves both the lookup by location and the write keyed to the event.
        val baseEventComment = BaseEventComment()
        val comment = baseEventComment.loadLastTargetCommentForLocation(iDatabase, locationId, playerId, targetIndex)
        // When the location has no earlier comment, nothing is written and null is returned, so
        // the event keeps whatever comment it had.
        if (comment != null)
            baseEventComment.insertOrUpdateComment(iDatabase, eventId, playerId, locationId, targetIndex, comment)
        return comment
    }

    fun loadTargetEventResult(eventId: Long, targetIndex: Int): Map<Long, TargetEventResult> {
        return BaseEventResult().getTargetEventResult(iDatabase, eventId, targetIndex)
    }

    open fun loadEventComment(eventId: Long, playerId: Long, targetIndex: Int): EventComment? {
        return BaseEventComment().loadComment(iDatabase, eventId, playerId, targetIndex)
    }

    open fun loadAllTargetCatalog(): MutableList<TargetCatalog> {
        // Brands are loaded first and passed in, so the catalog loader has the full brand list
        // before it builds any entry.
        return BaseTargetCatalog().loadAllTargetCatalog(iDatabase, BaseTargetBrand().loadAllTargetBrands(iDatabase))
    }

    fun hasLocationCoordinates(locationId: Long): Boolean {
        return BaseLocationTarget().hasLocationCoordinates(iDatabase, locationId)
    }

    fun loadLocationTargets(locationId: Long): MutableList<LocationTarget> {
        return BaseLocationTarget().loadLocationTargets(iDatabase, locationId)
    }
}
