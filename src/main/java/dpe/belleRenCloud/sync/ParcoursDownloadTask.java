/*
 * Downloads parcours records with their articles from Parse and writes them into the local
 * parcours table, reporting progress to the sync interaction. doInBackground publishes -1 for the
 * query text, then returns the result of handleTimeStampParseQuery for the key parcours.
 * saveQueryList publishes the row count as the progress bound and passes the list to
 * synchronizeToCloudSyncTable.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.R;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableParcours;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * Downloads the parcours including their articles.
 * AT = ASYNC TASK
 */
public class ParcoursDownloadTask extends
        SyncDownloadAsyncTask<String, Integer, Integer, Parcours> {

    public ParcoursDownloadTask(ISyncUserInteraction _context,
                                SyncDBHandler _sdh, ResultCallBack<Exception> fse) {
        super(_context, _sdh, fse);

    }

    @Override
    protected Integer doInBackground(String... params) {
        publishProgress(-1);
        Thread.currentThread().setName("AT:Parcours");
        // query settings
        ParseQuery<Parcours> query = Parcours.getQuery();
        // Including articles makes each parcours arrive with its article objects.
        query.include("articles");

        // At most 1000 rows are requested per query.
        query.setLimit(1000);

        return handleTimeStampParseQuery(query, "parcours");
    }

    @Override
    protected void onProgressUpdate(Integer... logs) {
        super.onProgressUpdate(logs);
        if (context != null) {
            if (logs != null && logs.length == 1) {
                if (logs[0] == -1) {
                    // A single -1 shows the parcours query text followed by " 1"; any other single
                    // value sets the progress maximum, and other argument counts advance one step.
                    context.setModusText(context.getUserInteraction().getString(
                            R.string.progress_msg_QueryParcours)
                            + " 1");
                } else {
                    context.setProgressBoundaries(logs[0]);
                }
            } else {
                context.doProgressStep();
            }
        } else {
            Log.wtf("AT:Parcours", "context null?");
        }
    }

    @Override
    void saveQueryList(List<Parcours> rv) {
        publishProgress(rv.size());

        // save all loaded elements in database
        synchronizeToCloudSyncTable(rv, new TableParcours());

    }

}
