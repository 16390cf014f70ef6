/*
 * Downloads group place records from the Parse class groupPlace and writes them into the local
 * group place table, showing progress on the sync interaction. doInBackground publishes -1 so the
 * query text is shown, then returns the result of handleTimeStampParseQuery for the key
 * groupplace. saveQueryList publishes the row count as the progress bound and passes the list to
 * synchronizeToCloudSyncTable.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.R;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableGroupPlace;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * Downloads the group places.
 * AT = ASYNC TASK
 */
public class GroupPlaceDownloadTask extends SyncDownloadAsyncTask<String, Integer, Integer, GroupPlace> {

    public GroupPlaceDownloadTask(ISyncUserInteraction _context, SyncDBHandler _sdh, ResultCallBack<Exception> fse) {
        super(_context, _sdh, fse);
    }

    @Override
    protected Integer doInBackground(String... params) {
        publishProgress(-1);
        Thread.currentThread().setName("AT:GroupPlace");
        // query settings
        ParseQuery<GroupPlace> query = ParseQuery.getQuery("groupPlace");
        // At most 1000 rows are requested per query.
        query.setLimit(1000);
        return handleTimeStampParseQuery(query, "groupplace");
    }

    @Override
    protected void onProgressUpdate(Integer... logs) {
        super.onProgressUpdate(logs);
        if (context != null) {
            if (logs != null && logs.length == 1) {
                if (logs[0] == -1) {
                    context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_queryGroupPlace));
                } else {
                    context.setProgressBoundaries(logs[0]);
                }
            } else {
                context.doProgressStep();
            }
        } else {
            Log.wtf("AT:GroupPlace", "context null?");
        }
    }

    @Override
    void saveQueryList(List<GroupPlace> rv) {
        publishProgress(rv.size());
        // save all loaded elements in database
        synchronizeToCloudSyncTable(rv, new TableGroupPlace());

    }

}
