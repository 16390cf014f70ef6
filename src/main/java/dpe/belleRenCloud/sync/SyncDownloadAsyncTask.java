package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.db.CloudSync;
import dpe.belleRen.db.ICloudSync;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.Date;
import java.util.List;

/**
 * helper class containing methods for task downloads (parcours, points
 * interest and targets)
 *
 * @param <Params>   The Parse Object Type for the parameters
 * @param <Progress> The Parse Object Type of the progress
 * @param <Result>   The Parse Object Type of the result to be produces
 * @param <PTObject> Any elements inferred from ParseObject
 * @see AsyncTask
 */
public abstract class SyncDownloadAsyncTask<Params, Progress, Result, PTObject>
        extends SyncAsyncTask<Params, Progress, Result> {

    protected Integer downloadSize;
    protected ISyncUserInteraction context;
    private final String logtag = "SYNC_TASK";

    /**
     * Constructor
     */
    public SyncDownloadAsyncTask(ISyncUserInteraction context, SyncDBHandler sdh,
                                 ResultCallBack<Exception> errorCallback) {
        super(sdh, errorCallback);
        this.downloadSize = 0;
        this.context = context;
    }

    /**
     * Only rows updated after the stored maximum for tableName are fetched, so repeated runs load
     * only changes.
     */
    protected Integer handleTimeStampParseQuery(ParseQuery query, String tableName) {

        addMaxTimestamp(query, tableName);

        return handleParseQuery(query, tableName);
    }

    protected Integer handleParseQuery(ParseQuery query, String tableName) {
        try {

            return handleParseQueryList(query.find(), tableName);

        } catch (ParseException exception) {

            Log.e(logtag, "Could not query for table :" + tableName, exception);
            // Returns -1 for a connection or session failure, otherwise 0.
            return handleSyncDLParseExcpetion(exception, tableName, errorCallback);

        } catch (RuntimeException rexp) {
            // This also catches runtime failures from saveQueryList, since it runs inside the try.
            // Returns -1 without calling the error callback.
            new HandlingException(rexp).transferException(logtag, "SYNC_DL_RE_QUERY", tableName);
            return -1;
        }
    }

    @SuppressWarnings("rawtypes")
    private Integer handleParseQueryList(List<PTObject> objectList, String tableName) {
        // Reset so that a null or empty result reports 0. For such a result saveQueryList is
        // skipped and no timestamp changes.
        this.downloadSize = 0;

        if (objectList != null) {
            if (!objectList.isEmpty()) {
                saveQueryList(objectList);
                // Assigned after saving, so an exception while saving leaves 0.
                this.downloadSize = objectList.size();
            }
        }
        Log.d(logtag, "Synchronize " + this.downloadSize + " elements for " + tableName);
        return downloadSize;
    }

    abstract void saveQueryList(List<PTObject> objectList);

    @SuppressWarnings("rawtypes")
    protected void addMaxTimestamp(ParseQuery query, String tableName) {
        query.whereGreaterThan("updatedAt", this.sdh.loadMaxTimestamp(tableName));
        // oldest first, so a capped batch leaves no row behind the stored timestamp
        query.orderByAscending("updatedAt");
    }

    /**
     * @param obj       object to store in the local table
     * @param synctable local table to synchronize
     */
    public void synchronizeToCloudSyncTable(ParseObject obj, CloudSync synctable) {
        synctable.updInsDelObject(this.sdh.getDatabase(), obj);

        this.sdh.setMaxTimestamp(synctable.getTableName(), obj.getUpdatedAt());
    }

    /**
     * @param objectList objects to store in the local table
     * @param synctable  local table to synchronize
     */
    public void synchronizeToCloudSyncTable(List<PTObject> objectList, ICloudSync synctable) {

        // Starts at the epoch and ends as the largest updatedAt of the list. An empty list would
        // pass the epoch to setMaxTimestamp.
        Date synctimestamp = new Date(0);
        // PTObject is unbounded, so the list is recast. An element that is not a ParseObject
        // throws a ClassCastException.
        for (ParseObject obj : (List<ParseObject>) (List) objectList) {
            if (obj.getUpdatedAt().after(synctimestamp)) {
                synctimestamp = obj.getUpdatedAt();
            }

            synctable.updInsDelObject(this.sdh.getDatabase(), obj);

            publishProgress(null);
        }
        // The timestamp is stored once, after all rows. An exception mid-loop keeps the old
        // timestamp, so those rows are fetched again on the next run.
        this.sdh.setMaxTimestamp(synctable.getTableName(), synctimestamp);
    }
}
