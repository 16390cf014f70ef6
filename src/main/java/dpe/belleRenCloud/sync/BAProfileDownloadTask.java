/*
 * Downloads one player's bow arrow profiles, selected by email, and stores them in the local
 * profile table. It relies on the base class's timestamp query handling and sync-table merge.
 * Progress uses an Integer protocol: a single -1 shows the query message, any other single value
 * sets the bar's boundaries, and anything else advances one step.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.R;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableBowArrowProfile;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTUserBowArrowProfile;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * Download the player's bow arrow profiles, which are unknown or newer than in local db
 */
public class BAProfileDownloadTask  extends SyncDownloadAsyncTask<String, Integer, Integer, PTUserBowArrowProfile> {

    /**
     * The player email that filters the playerEmail column; the task params are not used.
     */
    private final String email;

    public BAProfileDownloadTask(ISyncUserInteraction context, SyncDBHandler sdh, String email, ResultCallBack<Exception> errorCallback) {
        super(context, sdh, errorCallback);

        this.email = email ;
    }

    @Override
    protected Integer doInBackground(String... params) {
        final String logtag = "AT:BowArrowProfile";

        // The sentinel -1 makes onProgressUpdate show the profile query message before the query
        // runs.
        publishProgress(-1);

        Thread.currentThread().setName(logtag);

        ParseQuery<PTUserBowArrowProfile> query = PTUserBowArrowProfile.getQuery();

        // At most 1000 rows come back from this query.
        query.setLimit(1000);
        query.whereEqualTo("playerEmail", email);

        return handleTimeStampParseQuery(query, TableBowArrowProfile.TABLE_NAME);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if (context != null) {
            if (progress != null && progress.length == 1){
                if (progress[0] == -1) {
                    context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_QueryProfile));
                } else {
                    context.setProgressBoundaries(progress[0]);
                }
            } else {
                context.doProgressStep();
            }
        } else {
            // Progress is only logged and otherwise dropped when no context was given.
            Log.wtf("AT:BowArrowProfile", "context null?");
        }
    }

    @Override
    void saveQueryList(List<PTUserBowArrowProfile> downloadedList) {
        // Merges the downloaded profiles into TableBowArrowProfile.
        synchronizeToCloudSyncTable(downloadedList, new TableBowArrowProfile());
    }
}
