/*
 * Downloads Parse targets only for locally favorited locations and applies them to the local
 * target table. doInBackground loads the favorite locations into a field, and saveQueryList reads
 * that same list, so it depends on doInBackground having run first. Targets are applied one by one
 * and the newest update time is stored as the table timestamp. After that, the local targets of
 * each favorite location are removed.
 */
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
 * Targets are only downloaded for favorite locations.
 */
public class ParcoursFavoriteTargetDownloadTask extends SyncDownloadAsyncTask<String, Integer, Integer, ParcoursTarget> {

    private List<Location> favoriteLocations;

    public ParcoursFavoriteTargetDownloadTask(ISyncUserInteraction _context, SyncDBHandler _sdh, ResultCallBack<Exception> fse) {
        super(_context, _sdh, fse);
    }

    @Override
    protected Integer doInBackground(String... params) {
        publishProgress(-1);
        Thread.currentThread().setName("AT:ParcoursFavoriteTarget");

        // reading all favorite locations from DB
        favoriteLocations = sdh.loadFavoriteLocationsWithOnlineTargets();

        // With no favorite locations there is no query, and the result is 0.
        if (favoriteLocations != null && favoriteLocations.size() > 0) {
            // query settings
            ParseQuery<ParcoursTarget> query = ParseQuery.getQuery("parcoursTarget");

            query.setLimit(1000);

            List<String> fllItems = new ArrayList<>(favoriteLocations.size());
            for (Location l : favoriteLocations) {
                fllItems.add(l.getOnlineID());
            }

            // Only targets that have an index and whose onlineID matches a favorite location's
            // online id are requested.
            query.whereExists("index");
            query.whereContainedIn("onlineID", fllItems);
            return handleTimeStampParseQuery(query, "target");
        }
        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... logs) {
        super.onProgressUpdate(logs);
        if (context != null) {
            if (logs != null && logs.length == 1) {
                if (logs[0] == -1) {
                    context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_queryParcoursTarget));
                } else {
                    context.setProgressBoundaries(logs[0]);
                }
            } else {
                context.doProgressStep();
            }
        } else {
            Log.wtf("AT:ParcoursFavoriteTarget", "context null?");
        }
    }

    @Override
    void saveQueryList(List<ParcoursTarget> rv) {
        publishProgress(rv.size());

        TableTarget table = new TableTarget();
        // Starts at the epoch so the first target's time replaces it; e.g. update times t1 before
        // t2 store t2, and an empty list stores the epoch.
        Date maxUpdateTime = new Date(0);

        for (ParcoursTarget so : rv) {
            if (so.getUpdatedAt().after(maxUpdateTime)) {
                maxUpdateTime = so.getUpdatedAt();
            }
            // Each target is inserted, updated or deleted against the favorite locations list.
            table.updInsDelObject(sdh.getDatabase(), favoriteLocations, so);
        }
        sdh.setMaxTimestamp(table.getTableName(), maxUpdateTime);

        // remove the local targets of each favorite location
        for (int i = 0; i < favoriteLocations.size(); i++) {
            table.removeLocalTargets(sdh.getDatabase(), favoriteLocations.get(i));
        }
    }

}
