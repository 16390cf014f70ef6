/*
 * Downloads the own player's comments on one event and stores them in the local event comment
 * table. The event passed to the task is kept in a field because saveQueryList later stamps its
 * local event and location ids onto each comment before the sync-table merge. The task's result is
 * that local event id.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.ArchContext;
import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableEventComment;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventComment;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

public class EventCommentDownloadTask extends SyncDownloadAsyncTask<PTEvent, ListStringIconItem, Long, PTEventComment> {

    private final String logtag = "EV_DL-EC";
    /**
     * Set in doInBackground and read by saveQueryList, so it must be set before the query is
     * handled.
     */
    private PTEvent event;

    public EventCommentDownloadTask(ISyncUserInteraction context, SyncDBHandler sdh, ResultCallBack<Exception> errorCallback) {
        super(context, sdh, errorCallback);
    }

    @Override
    protected Long doInBackground(PTEvent... params) {

        // Only the first event is used, and at least one must be passed.
        event = params[0];

        Thread.currentThread().setName("DL-EC:" + event.getInsStmp());

        Log.d(logtag,"1-DL-EC:" + event.getName() + ", INS:" + event.getInsStmp());

        downloadEventComments(ArchContext.getOwnPlayerMail());

        return event.getLocalEventId();
    }

    private void downloadEventComments(String playerMail) {

        ParseQuery<PTEventComment> commentQuery = PTEventComment.getQuery();
        // Filters by the event object itself and by the own player's email.
        commentQuery.whereEqualTo("eventID", event);
        commentQuery.whereEqualTo("playerEmail", playerMail);

        handleParseQuery(commentQuery, TableEventComment.TABLE_NAME);

    }


    @Override
    void saveQueryList(List<PTEventComment> downloadedList) {
        Log.d(logtag,"2-DL-EC:" + event.getName() + ", INS:" + event.getInsStmp() + " size " + downloadedList.size());

        for (PTEventComment pTEventComment : downloadedList) {
            // Local ids are set on each comment before the merge so the rows link to the local
            // player, event and location.
            pTEventComment.setLocalPlayerId(ArchContext.getOwnPlayerID());
            pTEventComment.setLocalEventId(event.getLocalEventId());
            pTEventComment.setLocalLocationId(event.getLocalLocationId());
        }

        synchronizeToCloudSyncTable(downloadedList, new TableEventComment());
    }
}
