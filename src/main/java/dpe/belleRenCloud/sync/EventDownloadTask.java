/*
 * Downloads one cloud event into the local database together with its players, track, targets and,
 * when an own player is known, comments. doInBackground validates the event, resolves or creates
 * its local location, then queries the event's players. saveQueryList writes the event and its
 * track; once local player ids are mapped, it writes the players and runs the comment and target
 * tasks on the same thread. The stored 'eventplayer' timestamp, read in the constructor, limits
 * the player query to newer rows unless a full sync is forced, and the highest updatedAt seen is
 * written back afterwards.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableEvent;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TableEventTrack;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventPlayer;
import dpe.belleRenCloud.bean.transfer.PTEventTrack;
import dpe.belleRenCloud.interfaces.IPTPlayer;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class EventDownloadTask extends SyncDownloadAsyncTask<PTEvent, ListStringIconItem, Long, PTEventPlayer> {
    private final String logtag = "EV_DL";
    private boolean fullSync; // true for fully refreshing event players
    private PTEvent event;
    /**
     * Newest event-player updatedAt stored by an earlier sync, read once at construction; it is
     * the lower bound of the incremental player query.
     */
    private final Date eventPlayerStmp;


    public EventDownloadTask(ISyncUserInteraction context, SyncDBHandler handler, boolean fullSyncer, ResultCallBack<Exception> err) {
        super(context, handler, err);
        this.fullSync = fullSyncer;
        eventPlayerStmp = sdh.loadMaxTimestamp("eventplayer");
    }

    protected Long doInBackground(PTEvent... events) {
        // Only the first event is handled; any further arguments are ignored.
        this.event = events[0];
        if (eventValidation()) {
            Thread.currentThread().setName("DL:" + event.getInsStmp());
            findLocalLocationID(new ResultCallBack<Long>() {
                @Override
                public void resultCall(Long localLocationId) {
                    // A location that could not be resolved is stored as 0 rather than null.
                    if (localLocationId == null) localLocationId = 0L;
                    Log.d(logtag, "1-DL:" + event.getName() + ", INS:" + event.getInsStmp() + " id " + localLocationId);
                    event.setLocalLocationId(localLocationId);
                    // A tournament already present locally stops here, so its players are not
                    // downloaded.
                    if (event.isTournament() && sdh.isTournamentExisting(event)) return;
                    sdh.handleEventExistsWithoutSync(event);
                    // For an event with no local id yet, the timestamp filter is dropped so that
                    // all its players are fetched, not only those changed since the last sync.
                    if (event.getLocalEventId() <= 0) fullSync = true;
                    downloadEventPlayerResult();
                }
            });
        }
        // Returns the event's local id as it stands when findLocalLocationID returns; an event
        // that fails validation is returned without any download.
        return event.getLocalEventId();
    }

    /**
     * Accepts an event only if it has an updatedAt value and, when it is a tournament, a
     * tournament round.
     */
    private boolean eventValidation() {
        if (event.getUpdatedAt() == null) {
            return false;
        } else if (event.isTournament()) {
            return event.hasTournamentRound();
        } else {
            return true;
        }
    }

    protected void onProgressUpdate(ListStringIconItem... progress) {
        super.onProgressUpdate(progress);
        // Without a context nothing is shown; the first item, if any, is added as text, and each
        // update advances the progress by one step.
        if (context != null) {
            if (progress != null && progress.length > 0) context.addSyncText(progress[0]);
            context.doProgressStep();
        }
    }

    /**
     * Fetches the event's track if it is not yet loaded, tags it with the local event id and
     * writes it; a fetch failure is only logged, so the event sync continues without the track.
     */
    private void downloadEventTrack() {
        PTEventTrack track = event.getTrack();
        if (track != null)
            try {
                track.fetchIfNeeded();
                track.setLocalEventId(event.getLocalEventId());
                new TableEventTrack().updInsDelObject(sdh.getDatabase(), track);
            } catch (ParseException e) {
                Log.e(logtag, "Could not fetch track", e);
            }
    }

    private void downloadEventPlayerResult() {
        ParseQuery<PTEventPlayer> query = PTEventPlayer.getQuery();
        query.whereEqualTo("eventID", event);
        // Only player entries that have an email are downloaded, and their event results come back
        // in the same query.
        query.whereExists("playerEmail");
        query.include("eventResults");
        if (!fullSync) {
            query.whereGreaterThan("updatedAt", eventPlayerStmp);
        }
        // For smart tournaments, entries whose object ids are already stored for this event's
        // local players are excluded from the query.
        if (event.isSmartTournament()) {
            final Collection<String> notIds = sdh.loadEventPlayerObjectIds(event.getLocalEventId(), event.getLocalPlayerIDs());
            if (!notIds.isEmpty())
                query.whereNotContainedIn("objectId", notIds);
        }
        handleParseQuery(query, "eventplayer");
    }

    @Override
    void saveQueryList(final List<PTEventPlayer> queryResult) {
        Log.d(logtag, "2-DL-EVP:" + event.getName() + ", INS:" + event.getInsStmp() + " size " + queryResult.size());
        // If the own player's entry is deleted while the event is not, the event and every
        // downloaded entry are marked deleted before being written; count-type mapping is skipped
        // in that case.
        if (!event.isStatusDeleted() && isOwnEventPlayerDeleted(queryResult)) {
            for (PTEventPlayer playerResult : queryResult) {
                playerResult.setStatusDeleted();
            }
            event.setStatusDeleted();
        } else {
            eventPlayerCountTypedMapping(queryResult);
        }
        // The progress line shows the name and date, with a cancel icon for deleted events and a
        // download icon otherwise.
        final int resId = event.isStatusDeleted() ? R.drawable.ic_action_file_cloud_cancel : R.drawable.ic_action_file_cloud_download;
        publishProgress(new ListStringIconItem(event.getName() + ", " + event.getEventDate(), resId));
        // The event is written before the track and players, which read their local event id from
        // it.
        synchronizeToCloudSyncTable(event, new TableEvent());
        downloadEventTrack();
        // Runs after the local player id mapping; players are written only here. After that,
        // comments (only with an own player id and mail) and then targets are downloaded on the
        // current thread.
        ResultCallBack<Integer> successHandler = new ResultCallBack<Integer>() {
            @Override
            public void resultCall(Integer integer) {
                Log.d(logtag, "3-DL-SUCSSESS:" + event.getName() + ", INS:" + event.getInsStmp() + " id " + event.getLocalEventId());
                synchronizeToEventPlayerTable(queryResult, new TableEventPlayer());
                if (ArchContext.hasOwnPlayerID() && ArchContext.getOwnPlayerMail() != null) {
                    //import latest comment
                    new EventCommentDownloadTask(context, sdh, getErrorCallback()).doInBackground(event);
                }
                new EventTargetDownloadTask(context, sdh, getErrorCallback()).doInBackground(event);
            }
        };
        // Called by the mapper for a player; an event player gets the event's local event and
        // location ids before handleEventPlayerWithoutSync.
        ResultCallBack<IPTPlayer> playerHandler = new ResultCallBack<IPTPlayer>() {
            @Override
            public void resultCall(IPTPlayer iptPlayer) {
                if (iptPlayer instanceof PTEventPlayer) {
                    PTEventPlayer eventPlayer = (PTEventPlayer) iptPlayer;
                    eventPlayer.setLocalEventId(event.getLocalEventId());
                    eventPlayer.setLocalLocationId(event.getLocalLocationId());
                    sdh.handleEventPlayerWithoutSync(eventPlayer);
                }
            }
        };
        LocalObjectMapper.handleLocalPlayerIDMapping(sdh, (List) queryResult, event, playerHandler, successHandler);
    }

    /**
     * For the own player's entries (mail compared ignoring case) that carry only a count-type
     * online id, the matching object id is looked up locally, set and saved to the cloud; a save
     * failure is reported and the loop continues. Every entry then gets its local count-type id.
     */
    private void eventPlayerCountTypedMapping(List<PTEventPlayer> eventPlayerList) {
        // update the countType field of own event players where only the online id of the count type is known
        for (PTEventPlayer eventPlayer : eventPlayerList) {
            if (eventPlayer.getCountType() == null && eventPlayer.getCountTypeOnlineID() != null && ArchContext.getOwnPlayerMail() != null && ArchContext.getOwnPlayerMail().equalsIgnoreCase(eventPlayer.getPlayerMail())) {
                String objectId = sdh.findCountTypeObjectId(eventPlayer.getCountTypeOnlineID());
                if (objectId != null)
                    try {
                        eventPlayer.setCountTypeObjectId(objectId);
                        eventPlayer.save();
                    } catch (ParseException e) {
                        new HandlingException(e).transferException(logtag, "Could not update eventPlayer with objectId", objectId);
                    }
            }
            eventPlayer.setLocalCountTypeId(findLocalCountTypeID(eventPlayer));
        }
    }

    /**
     * True when any entry with the own player's mail, compared ignoring case, is marked deleted;
     * always false when no own mail is set.
     */
    private boolean isOwnEventPlayerDeleted(List<PTEventPlayer> eventPlayerList) {
        boolean inactive = false;
        String ownPlayerMail = ArchContext.getOwnPlayerMail();
        if (ownPlayerMail != null) {
            for (PTEventPlayer eventPlayer : eventPlayerList)
                if (ownPlayerMail.equalsIgnoreCase(eventPlayer.getPlayerMail()) && eventPlayer.isStatusDeleted()) {
                    inactive = true;
                    break;
                }
        }
        return inactive;
    }

    /**
     * Hands the local location id to the callback. An id above 0 already on the event is used as
     * is; otherwise the database lookup is tried, and if it finds none, the event's parcours is
     * fetched and turned into a new local location.
     */
    private void findLocalLocationID(final ResultCallBack<Long> localID) {
        if (event.getLocalLocationId() > 0) {
            localID.setResult(event.getLocalLocationId());
            localID.run();
        } else {
            sdh.findLocalLocationID(event, new ResultCallBack<Long>() {
                @Override
                public void resultCall(Long localLocationId) {
                    if (localLocationId == null || localLocationId == 0) {
                        try {
                            Parcours parcours = (Parcours) event.getParcours().fetchIfNeeded();
                            if (parcours.isStatusDeleted()) {
                                // A parcours deleted in the cloud maps the event to the default
                                // location instead.
                                handleDeletedParcours(localID);
                            } else {
                                parcours.getParcoursOwner().fetchIfNeeded();
                                localLocationId = sdh.insertNewLocationCheckName(parcours.createLocation());
                                localID.setResult(localLocationId);
                            }
                        } catch (ParseException e) {
                            // A parse error for which the handler returns 0 is treated like a
                            // deleted parcours.
                            if (handleSyncDLParseExcpetion(e, "fetch_parcours_" + event.getParcoursOnlineID(), errorCallback) == 0) {
                                handleDeletedParcours(localID);
                            }
                        } catch (HandlingException e) {
                            // In this branch no result is set before run() below.
                            e.transferException(logtag, "Could not create parcours for downloaded event id", event.getObjectId());
                        }
                    } else {
                        localID.setResult(localLocationId);
                    }
                    // The callback runs once in every branch, including after a failed fetch.
                    localID.run();
                }
            });
        }
    }

    /**
     * Uses the local id of the default location with that code, rewrites the event's parcours
     * online id to the same code, and saves the event to the cloud in the background.
     */
    private void handleDeletedParcours(ResultCallBack<Long> localID) {
        // fall back to the default location
        localID.setResult(sdh.findLocalDefaultLocationId("AT_3DSB_00"));
        event.setParcoursOnlineID("AT_3DSB_00");
        event.saveInBackground();
    }

    private long findLocalCountTypeID(PTEventPlayer eventPlayer) {
        String countTypeObjectID = eventPlayer.getCountType() != null ? eventPlayer.getCountType().getObjectId() : null;
        long localID = sdh.findLocalCountTypeID(eventPlayer.getCountTypeOnlineID(), countTypeObjectID);
        // A 0 result means the count type could not be mapped; it is reported but still returned
        // and stored on the player.
        if (localID == 0)
            new HandlingException("Could not map count type to local ID: " + eventPlayer.getCountTypeOnlineID() + "/" + eventPlayer.getCountTypeObjectId()).transferException(logtag);
        return localID;
    }

    private void synchronizeToEventPlayerTable(List<PTEventPlayer> queryResult, CloudSync localTable) {
        // Starts at the epoch so that any real updatedAt is later; for example, rows updated at
        // 10:00 and 10:05 store 10:05 under the table's name.
        Date maxTimestamp = new Date(0);
        for (ParseObject parseObj : queryResult) {
            if (parseObj.getUpdatedAt().after(maxTimestamp)) maxTimestamp = parseObj.getUpdatedAt();
            localTable.updInsDelObject(sdh.getDatabase(), parseObj);
        }
        sdh.setMaxTimestamp(localTable.getTableName(), maxTimestamp);
    }

}
