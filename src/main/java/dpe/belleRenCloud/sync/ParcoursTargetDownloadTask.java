package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.R;
import dpe.belleRen.bean.Location;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableTarget;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.ParcoursTarget;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Downloads the targets of one parcours that changed since that parcours' last target update, and
 * stores them in the local target table.
 */
public class ParcoursTargetDownloadTask extends
        SyncDownloadAsyncTask<String, Integer, Integer, ParcoursTarget> {

    /**
     * The parcours, whose targets should be synchronized
     */
    private Location syncLocation;

    /**
     * Constructor of the ParcourseTargetDownloadTask
     *
     * @param context     user interaction showing the progress
     * @param sdh         sdh responsible for handling the sync operations
     * @param parcours    the parcours, whose targets should be synchronized
     * @param errorHandle handler error handler for the errors to be produced during the execution of the task
     */
    public ParcoursTargetDownloadTask(ISyncUserInteraction context, SyncDBHandler sdh, Location parcours,
                                      ResultCallBack<Exception> errorHandle) {
        super(context, sdh, errorHandle);
        this.syncLocation = parcours;
    }

    @Override
    protected Integer doInBackground(String... params) {
        this.publishProgress(-1);

        Thread.currentThread().setName("AT:ParcoursTarget");

        // A parcours without an online ID has no cloud counterpart, so nothing is queried and 0 is
        // returned.
        if (syncLocation.getOnlineID() != null) {

            ParseQuery query = ParseQuery.getQuery("parcoursTarget");

            // The timestamp is kept per location, not per table. A null value means this parcours
            // was never synced, so all of its targets are fetched.
            Date lastUpdate = this.sdh.loadLastTargetUpdate(syncLocation.getId());
            if (lastUpdate != null) {
                query.whereGreaterThan("updatedAt", lastUpdate);
            }

            query.setLimit(1000);
            // Only targets that have an index are downloaded.
            query.whereExists("index");
            query.whereEqualTo("onlineID", syncLocation.getOnlineID());

            // Returns the number of downloaded targets. On a failure it returns 0 or -1, as
            // decided by the exception handlers.
            return handleParseQuery(query, "target");
        } else {
            return 0;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if (super.context != null) {
            if (progress != null && progress.length == 1) {
                if (progress[0] == -1) {
                    // The text is set only for the -1 marker; any other single value becomes the
                    // progress boundary.
                    context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_queryParcoursTarget));
                } else {
                    context.setProgressBoundaries(progress[0]);
                }
            } else {
                context.doProgressStep();
            }
        } else {
            Log.wtf("AT:ParcoursTarget", "context null?");
        }
    }

    @Override
    void saveQueryList(List<ParcoursTarget> objectList) {

        // updInsDelObject takes a list of locations, so the single parcours is wrapped in one.
        List<Location> parcoursAsList = new ArrayList<>();
        parcoursAsList.add(syncLocation);
        this.publishProgress(objectList.size());

        /**
         * FIXME check if it is sufficient to synchronize the
         * elements. Or do we have to clear the set before..
         */
        TableTarget target = new TableTarget();
        for (ParcoursTarget targetObject : objectList) {
            target.updInsDelObject(this.sdh.getDatabase(), parcoursAsList, targetObject);
        }
        // Runs only when at least one target was downloaded, because saveQueryList is never called
        // with an empty list.
        target.removeLocalTargets(this.sdh.getDatabase(), syncLocation);
    }

}
