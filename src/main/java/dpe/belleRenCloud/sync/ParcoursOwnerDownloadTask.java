/*
 * Downloads parcours owner rows changed after the timestamp stored for "parcoursowner", with their
 * articles included, and writes them into the local database through TableParcoursOwner.
 * doInBackground first publishes -1 so the screen shows the query message.
 * handleTimeStampParseQuery then runs the query and hands a non-empty result to saveQueryList.
 * saveQueryList publishes the batch size as the progress bound, and the base class then steps the
 * bar once per stored row.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.R;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableParcoursOwner;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.ParcoursOwner;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * Downloads the parcours owner entries changed since the last synchronization
 * from the cloud and stores them in the local database synchronization table
 *
 */
public class ParcoursOwnerDownloadTask extends
        SyncDownloadAsyncTask<String, Integer, Integer, ParcoursOwner> {

    public ParcoursOwnerDownloadTask(ISyncUserInteraction context, SyncDBHandler sdh,
                                     ResultCallBack<Exception> errorCallback) {
        super(context, sdh, errorCallback);
    }


    @Override
    protected Integer doInBackground(String... params) {

        this.publishProgress(-1);

        Thread.currentThread().setName("AT:ParcoursOwners");
        ParseQuery<ParcoursOwner> query = ParcoursOwner.getQuery();
        // Include the articles
        query.include("articles");
        // At most 1000 rows come per run; the base query sorts oldest first, so any rows left over
        // are fetched on a later run once the stored timestamp has moved forward.
        query.setLimit(1000);

        return handleTimeStampParseQuery(query, "parcoursowner");
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if (super.context != null) {
            if (progress != null && progress.length == 1) {
                // -1 is the marker sent before the query; any other single value is the number of
                // rows about to be stored.
                if (progress[0] == -1) {
                    context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_QueryParcours) + " 2");
                } else {
                    context.setProgressBoundaries(progress[0]);
                }
            } else {
                // publishProgress(null) arrives here with a null array and advances the bar by one
                // row.
                context.doProgressStep();
            }
        } else {
            Log.wtf("AT:Parcours", "context null?");
        }
    }

    @Override
    void saveQueryList(List<ParcoursOwner> objectList) {
        this.publishProgress(objectList.size());
        super.synchronizeToCloudSyncTable(objectList, new TableParcoursOwner());
    }
}
