/*
 * Downloads "pointInterest" rows changed after the timestamp stored for "pointinterest", with
 * bannerImageID included, and stores them through TablePointInterest. It follows the same order as
 * the other downloads: publish -1 for the message, run the timestamped query, then saveQueryList
 * sets the bar bound to the batch size, and each stored row steps the bar once.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.R;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TablePointInterest;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.ParcoursOwner;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

public class PointInterestDownloadTask extends
        SyncDownloadAsyncTask<String, Integer, Integer, ParcoursOwner> {

    public PointInterestDownloadTask(ISyncUserInteraction context, SyncDBHandler sdh,
                                     ResultCallBack<Exception> errorCallback) {
        super(context, sdh, errorCallback);

    }

    @Override
    protected Integer doInBackground(String... params) {
        this.publishProgress(-1);

        Thread.currentThread().setName("AT:PointInterest");
        ParseQuery query = ParseQuery.getQuery("pointInterest");

        query.include("bannerImageID");
        // Capped at 1000 rows; the ascending updatedAt order from the base class lets the next run
        // resume after the last stored row.
        query.setLimit(1000);

        return handleTimeStampParseQuery(query, "pointinterest");
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if (super.context != null) {
            if (progress != null && progress.length == 1) {
                if (progress[0] == -1) {
                    // The " 3" suffix tells this step apart from the owner download, which appends
                    // " 2" to the same message.
                    context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_QueryParcours) + " 3");
                } else {
                    context.setProgressBoundaries(progress[0]);
                }
            } else {
                context.doProgressStep();
            }
        } else {
            Log.wtf("AT:PointInterest", "context null?");
        }
    }

    @Override
    void saveQueryList(List<ParcoursOwner> objectList) {
        this.publishProgress(objectList.size());
        super.synchronizeToCloudSyncTable(objectList, new TablePointInterest());
    }
}
