/*
 * Downloads every target of one event, with no timestamp filter, and writes them locally under the
 * event's local id. doInBackground takes the event, names the thread and builds the query.
 * saveQueryList stamps each result with the local event id before handing the list to
 * synchronizeToCloudSyncTable.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableEventTarget;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventTarget;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

public class EventTargetDownloadTask extends SyncDownloadAsyncTask<PTEvent, ListStringIconItem, Long, PTEventTarget> {

    private final String logtag = "EV_DL-ET";

    private PTEvent event;

    public EventTargetDownloadTask(ISyncUserInteraction context, SyncDBHandler handler, ResultCallBack<Exception> err) {
        super(context, handler, err);

    }

    /**
     * Only the first event is used; its local id should already be set, since every downloaded
     * target copies it and it is also the returned value.
     */
    protected Long doInBackground(PTEvent... events) {
        event = events[0];
        Thread.currentThread().setName("DL-EC:" + event.getInsStmp());
        Log.d(logtag, "1-DL-EC:" + event.getName() + ", INS:" + event.getInsStmp());
        downloadEventTargets();
        return event.getLocalEventId();
    }


    private void downloadEventTargets() {
        ParseQuery<PTEventTarget> query = PTEventTarget.getQuery();
        query.whereEqualTo("eventID", event);
        handleParseQuery(query, TableEventTarget.TABLE_NAME);
    }

    @Override
    void saveQueryList(final List<PTEventTarget> queryResult) {
        Log.d(logtag, "2-DL-ET:" + event.getName() + ", INS:" + event.getInsStmp() + " size " + queryResult.size());
        for (PTEventTarget ec : queryResult) {
            ec.setLocalEventId(event.getLocalEventId());
        }
        synchronizeToCloudSyncTable(queryResult, new TableEventTarget());
    }

}
