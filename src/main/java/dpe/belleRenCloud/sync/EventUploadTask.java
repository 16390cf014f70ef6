/*
 * Uploads one locally stored event to the Parse backend in stages, and stores each finished stage
 * in the local sync status so an event that is already partly online only sends its remaining
 * parts. doInBackground loads the event's players with their results and, for NEED_UPDATE, its
 * track; it then saves and fetches the event. handleFetchedEvent then runs comments, targets and
 * players in that order, each stage gated by initialSyncStatus. The fields carry the current event
 * and that starting status between these methods, and commentUploadFailed lets the comment stage
 * stop the later stages. Progress lines reach the ISyncUserInteraction through onProgressUpdate.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableEvent;
import dpe.belleRen.db.tables.TableEventComment;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TableEventTarget;
import dpe.belleRen.db.tables.TableEventTrack;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventComment;
import dpe.belleRenCloud.bean.transfer.PTEventPlayer;
import dpe.belleRenCloud.bean.transfer.PTEventTarget;
import dpe.belleRenCloud.bean.transfer.PTEventTrack;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

public class EventUploadTask extends SyncAsyncTask<PTEvent, ListStringIconItem, Long> {

    private final String logtag = "EV_UL";
    /**
     * Receives the progress texts and progress steps published during the upload.
     */
    private ISyncUserInteraction context;
    /**
     * Passed to loadEventPlayer, where it affects which local players are loaded.
     */
    private boolean fullSync;
    /**
     * Starts as the task parameter and is replaced by the fetched server copy in
     * handleFetchedEvent, so later stages use its object id and update time.
     */
    private PTEvent event;
    /**
     * Status read before any upload; every stage decision compares against this value, not against
     * the statuses written during the run.
     */
    private ESyncStatus initialSyncStatus;
    /**
     * Parcours online id taken before upload, compared with the fetched event's id in
     * checkForUpdatedOnlineId.
     */
    private String parcoursOnlineId = null;
    /**
     * Set by uploadEventComment on any failure; handleFetchedEvent then returns before targets and
     * players.
     */
    private boolean commentUploadFailed = false;

    public EventUploadTask(ISyncUserInteraction _context, SyncDBHandler _sdh, boolean fullSync, ResultCallBack<Exception> ec) {
        super(_sdh, ec);
        this.context = _context;
        this.fullSync = fullSync;
    }

    @Override
    protected void onProgressUpdate(ListStringIconItem... logs) {
        super.onProgressUpdate(logs);
        if (logs != null && logs.length > 0) {
            context.addSyncText(logs[0]);
        }
        context.doProgressStep();
    }

    @Override
    protected Long doInBackground(PTEvent... params) {
        // Only the first parameter is uploaded.
        this.event = params[0];
        this.parcoursOnlineId = event.getParcoursOnlineID();
        this.initialSyncStatus = event.getSyncStatus();

        Thread.currentThread().setName("UL:" + event.getInsStmp());

        List<PTEventPlayer> eventPlayers = sdh.loadEventPlayer(event.getLocalEventId(), event.getStatus(),
                event.getLocalPlayerIDs(), fullSync);

        Log.d(logtag, "1-UL:" + event.getName() + ", INS:" + event.getInsStmp() + " size " + eventPlayers.size());

        // Every player gets its results attached before any upload, so later saves send players
        // and results together.
        for (PTEventPlayer ptEventPlayer : eventPlayers) {
            ptEventPlayer.setEventResults(sdh.loadEventResult(event.getLocalEventId(),
                    ptEventPlayer.getLocalPlayerId(), event.getStatus()));
        }

        PTEventTrack eventTrack = null;
        try {
            // Only an event needing a full update is saved; any other status means the event is
            // already online, so it is only fetched before the later stages.
            if (ESyncStatus.NEED_UPDATE == initialSyncStatus) {
                try {
                    eventTrack = sdh.loadEventTrack(event.getLocalEventId());
                } catch (Exception e) {
                    // A track that fails to load is reported, and the event is saved without it.
                    new HandlingException(e).transferException(logtag, "Could not load Track");
                }
                if (eventTrack != null) {
                    event.setTrack(eventTrack);
                    eventTrack.setStatus(event.getStatus());
                    eventTrack.setParcoursOnlineID(event.getParcoursOnlineID());
                }

                //Uploading event filled with Track directly, fullfills 1to1 relation between event/track
                event.save();
            }

            // fetch returns the server state, which handleFetchedEvent then uses in place of the
            // local object.
            handleFetchedEvent((PTEvent) event.fetch(), eventPlayers);

        } catch (ParseException e) {
            // The rest of the handling runs only when handleSyncULParseExcpetion does not return
            // -1.
            if (handleSyncULParseExcpetion(e, errorCallback) != -1) {
                if (e.getMessage() != null) {
                    // event already exists online, continue with the object id delivered in the message
                    if (e.getMessage().startsWith("EDAR,")) {
                        // The message is split on commas and its second part becomes the object
                        // id; e.g. "EDAR,xYz" sets object id xYz, and the following fetch loads
                        // that existing online event.
                        String[] split_split = e.getMessage().split(",");

                        event.setObjectId(split_split[1]);

                        try {
                            // fetched event removed track, so we have to set it manually
                            if (event.getTrack() == null && eventTrack != null) {
                                event.setTrack(eventTrack);
                                eventTrack.setStatus(event.getStatus());
                                eventTrack.setParcoursOnlineID(event.getParcoursOnlineID());
                            }
                            handleFetchedEvent((PTEvent) event.fetch(), eventPlayers);
                        } catch (ParseException e1) {
                            Log.e(logtag, "Could not fetch Event");
                        }
                    } else if (e.getMessage().startsWith("UPID,")) {
                        // This case only publishes a progress line naming the event and its
                        // parcours id; no local status changes.
                        publishProgress(new ListStringIconItem(event.getName() + ", "
                                + event.getEventDate() + "\n" + context.getUserInteraction().getString(R.string.sync_error_unknown_parcours)
                                + (event.getParcoursOnlineID()), R.drawable.ic_action_file_cloud_off));
                    }

                } else {
                    new HandlingException(e).transferException(logtag, "SYNC_UL_EVENT");
                }
            }
        }

        // The result is always 0; outcomes are reported through progress lines, local status and
        // HandlingException.
        return 0L;
    }

    /**
     * Each stage writes an intermediate status: NEED_UPDATE becomes EVENT_ONLY, comments set
     * EVENT_WITH_COMMENT, targets set EVENT_WITH_TARGET and players set STATUS_UPDATED. For
     * example, a start status of EVENT_WITH_COMMENT skips save, track and comments and goes
     * straight to targets and players. A null fetch result does nothing.
     */
    private void handleFetchedEvent(PTEvent newEvent,
                                    List<PTEventPlayer> eventPlayers) {
        if (newEvent != null) {

            checkForUpdatedOnlineId(newEvent);

            this.event = newEvent;

            Log.d(logtag, "2-UL: EV Saved" + event.getName() + ", INS:" + event.getInsStmp());

            // Deleted events are shown with the cancel icon, all others with the upload icon.
            int iconId = (event.isStatusDeleted()) ? R.drawable.ic_action_file_cloud_cancel :
                    R.drawable.ic_action_file_cloud_upload;
            publishProgress(new ListStringIconItem(event.getName() + ", "
                    + event.getEventDate(), iconId));

            if (ESyncStatus.NEED_UPDATE == initialSyncStatus) {
                sdh.updUploadSuccess(new TableEvent(), event, ESyncStatus.EVENT_ONLY);
                PTEventTrack track = event.getTrack();
                if (track != null) {
                    // The track is given the event's local id before its status is stored, so the
                    // local update can relate it to the event.
                    track.setLocalEventId(event.getLocalEventId());
                    sdh.updUploadSuccess(new TableEventTrack(), track, ESyncStatus.STATUS_UPDATED);
                }
            }

            // Step 2 Event+Comment only
            if (ESyncStatus.NEED_UPDATE == initialSyncStatus
                    || ESyncStatus.EVENT_ONLY == initialSyncStatus) {
                List<PTEventComment> eventComments = sdh.loadEventComment(event,
                        ArchContext.getOwnPlayerID(), ArchContext.getOwnPlayerMail());

                if (!eventComments.isEmpty()) {
                    uploadEventComment(eventComments);
                    // A failed comment upload returns here, before targets and players, leaving
                    // the event at the status it had reached.
                    if (commentUploadFailed) {
                        return;
                    }
                }
            }

            // Step 3 Event+Target only
            if (ESyncStatus.NEED_UPDATE == initialSyncStatus
                    || ESyncStatus.EVENT_ONLY == initialSyncStatus
                    || ESyncStatus.EVENT_WITH_COMMENT == initialSyncStatus) {
                List<PTEventTarget> eventTargets = sdh.loadEventTargets(event);
                if (!eventTargets.isEmpty()) {
                    // A failed target upload does not stop the player step below.
                    uploadEventTargets(eventTargets);
                }
            }

            // Step 4 Event+Player
            if (!eventPlayers.isEmpty()) {
                // For these earlier statuses the event's online players are downloaded and merged
                // first; any other status uploads the local players directly.
                if (ESyncStatus.NEED_UPDATE == initialSyncStatus
                        || ESyncStatus.EVENT_ONLY == initialSyncStatus
                        || ESyncStatus.EVENT_WITH_COMMENT == initialSyncStatus
                        || ESyncStatus.EVENT_WITH_TARGET == initialSyncStatus) {
                    downloadEventPlayerResult(eventPlayers);
                } else {
                    uploadEventPlayerResult(eventPlayers);
                }
            } else {
                Log.d(logtag, "5-UL: Event saved" + event.getName() + ", INS:" + event.getInsStmp() + " id " + event.getLocalEventId());
                // Without players, the event is marked fully uploaded at this point.
                sdh.updUploadSuccess(new TableEvent(), event, ESyncStatus.STATUS_UPDATED);
            }
        }
    }

    /**
     * Runs only when a parcours id existed before upload and the server returned a different one,
     * compared ignoring case. The event is then moved to the local default location for the new
     * id; a lookup result of 0 or less leaves the location unchanged.
     */
    private void checkForUpdatedOnlineId(PTEvent evt) {
        // after uploading a completly new event from other parcours online id, the local assignment to location not possible, do it here
        if (parcoursOnlineId != null && !parcoursOnlineId.equalsIgnoreCase(evt.getParcoursOnlineID())) {
            long locId = sdh.findLocalDefaultLocationId(evt.getParcoursOnlineID());
            if (locId > 0) {
                evt.setLocalLocationId(locId);
            }
        }
    }

    private void uploadEventComment(List<PTEventComment> comments) {
        try {
            // saveAll sends all comments in one batch, and fetchAllIfNeeded returns them with
            // server fields for the local update.
            ParseObject.saveAll(comments);
            handleFetchedEventComments(ParseObject.fetchAllIfNeeded(comments));
        } catch (ParseException e) {
            commentUploadFailed = true;
            if (handleSyncULParseExcpetion(e, errorCallback) != -1) {
                new HandlingException(e).transferException(logtag, "SYNC_UL_PE_EVENTCOMMENT");
            }
        } catch (RuntimeException re) {
            commentUploadFailed = true;
            new HandlingException(re).transferException(logtag, "SYNC_UL_RE_EVENTCOMMENT");
        }
    }

    /**
     * Marks the event EVENT_WITH_COMMENT and each comment as updated, then stores the event's
     * update time as the latest timestamp of the comment table.
     */
    private void handleFetchedEventComments(
            List<PTEventComment> rv) {
        if (rv != null) {
            Log.d(logtag, "3-UL: EVComment saved" + event.getName() + ", INS:"
                    + event.getInsStmp() + " id " + event.getLocalEventId());
            sdh.updUploadSuccess(new TableEvent(), event,
                    ESyncStatus.EVENT_WITH_COMMENT);
            for (PTEventComment comment : rv) {
                sdh.updUploadSuccess(new TableEventComment(), comment,
                        ESyncStatus.STATUS_UPDATED);
            }
            sdh.setMaxTimestamp(TableEventComment.TABLE_NAME,
                    event.getUpdatedAt());
        }
    }

    private void uploadEventTargets(List<PTEventTarget> targets) {
        try {
            ParseObject.saveAll(targets);
            handleFetchedEventTargets(ParseObject
                    .fetchAllIfNeeded(targets));

        } catch (ParseException e) {
            if (handleSyncULParseExcpetion(e, errorCallback) != -1) {
                new HandlingException(e).transferException(logtag, "SYNC_UL_PE_EVENTTARGET");
            }
        } catch (RuntimeException re) {
            new HandlingException(re).transferException(logtag, "SYNC_UL_PE_EVENTTARGET");
        }
    }

    /**
     * Marks the event EVENT_WITH_TARGET and each target as updated, then stores the event's update
     * time as the latest timestamp of the target table.
     */
    private void handleFetchedEventTargets(List<PTEventTarget> rv) {
        if (rv != null) {
            Log.d(logtag, "4-UL: EVTarget saved" + event.getName() + ", INS:"
                    + event.getInsStmp() + " id " + event.getLocalEventId());
            sdh.updUploadSuccess(new TableEvent(), event,
                    ESyncStatus.EVENT_WITH_TARGET);
            for (PTEventTarget target : rv) {
                sdh.updUploadSuccess(new TableEventTarget(), target,
                        ESyncStatus.STATUS_UPDATED);
            }
            sdh.setMaxTimestamp(TableEventTarget.TABLE_NAME,
                    event.getUpdatedAt());
        }
    }

    private void uploadEventPlayerResult(List<PTEventPlayer> eventPlayers) {
        for (PTEventPlayer eventPlayer : eventPlayers) {
            // Each player is linked to the uploaded event both as an object and as its object id
            // string before saving.
            eventPlayer.setEvent(event);
            eventPlayer.setEventString(event.getObjectId());
        }
        try {
            ParseObject.saveAll(eventPlayers);
            handleFetchedEventPlayer(ParseObject.fetchAllIfNeeded(eventPlayers));
        } catch (ParseException e) {
            if (handleSyncULParseExcpetion(e, errorCallback) != -1) {
                new HandlingException(e).transferException(logtag, "SYNC_UL_PE_EVENTPLAYER");
            }
        } catch (RuntimeException re) {
            new HandlingException(re).transferException(logtag, "SYNC_UL_RE_EVENTPLAYER");
        }
    }

    /**
     * Used for both downloaded and uploaded players; either way the event is marked STATUS_UPDATED
     * and the event timestamp is set to the event's update time.
     */
    private void handleFetchedEventPlayer(List<PTEventPlayer> rv) {
        if (rv != null) {
            Log.d(logtag, "5-UL: EVPlayer saved" + event.getName() + ", INS:"
                    + event.getInsStmp() + " id " + event.getLocalEventId());
            sdh.updUploadSuccess(new TableEvent(), event,
                    ESyncStatus.STATUS_UPDATED);
            for (PTEventPlayer eventPlayer : rv) {
                sdh.updUploadSuccess(new TableEventPlayer(), eventPlayer,
                        ESyncStatus.STATUS_UPDATED);
            }

            sdh.setMaxTimestamp("event", event.getUpdatedAt());
        }
    }

    // download the online players of the event, map their local player ids by mail and save them,
    // afterwards upload the local player objects
    private void downloadEventPlayerResult(List<PTEventPlayer> eventPlayers) {
        ParseQuery<PTEventPlayer> query = PTEventPlayer.getQuery();
        // Selects the online players of this event that carry an email, with their results
        // included.
        query.whereEqualTo("eventID", event);
        query.whereExists("playerEmail");
        query.include("eventResults");

        List<PTEventPlayer> onlineEventPlayersDL;
        try {
            onlineEventPlayersDL = query.find();
            if (onlineEventPlayersDL != null && !onlineEventPlayersDL.isEmpty()) {
                for (PTEventPlayer dlEventPlayer : onlineEventPlayersDL) {
                    // set local event id
                    dlEventPlayer.setLocalEventId(event.getLocalEventId());
                    // set local player - ids in dl event player
                    for (int i = 0; i < eventPlayers.size(); i++) {
                        // Emails are compared ignoring case; if several local players share a
                        // mail, the last one's id is kept, and a downloaded player without a match
                        // gets no local id from this loop.
                        if (eventPlayers.get(i).getPlayerMail()
                                .equalsIgnoreCase(dlEventPlayer.getPlayerMail())) {
                            dlEventPlayer.setLocalPlayerId(eventPlayers.get(i).getLocalPlayerId());
                        }
                    }
                }
                // Downloaded players are written locally first, then the local players are
                // uploaded; a null or empty result goes straight to upload.
                handleFetchedEventPlayer(onlineEventPlayersDL);
                uploadEventPlayerResult(eventPlayers);
            } else {
                uploadEventPlayerResult(eventPlayers);
            }
        } catch (ParseException e) {
            // When the query fails the error is only reported, and the local players are not
            // uploaded in this run.
            new HandlingException(e).transferException(logtag, "SYNC_UL_DL_EVENTPLAYER");
        } catch (RuntimeException re) {
            new HandlingException(re).transferException(logtag, "SYNC_UL_RE_DL_EVENTPLAYER");
        }
    }

}
