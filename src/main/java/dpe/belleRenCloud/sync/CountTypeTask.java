/*
 * Downloads the count types from the Parse class countType, with their countTypeDtls included, and
 * skips those with status R. It merges them into the local count type table and then clears the
 * count type map held in ArchContext.
 */
package dpe.belleRenCloud.sync;

import com.parse.ParseQuery;

import dpe.belleRen.ArchContext;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableCountType;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTCountType;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * Download CountType from parse server and save to local db
 */
public class CountTypeTask extends SyncDownloadAsyncTask<String, Void, Integer, PTCountType> {


    public CountTypeTask(ISyncUserInteraction context, SyncDBHandler sdh, ResultCallBack<Exception> errorCallback) {
        super(context, sdh, errorCallback);
    }

    @Override
    protected Integer doInBackground(String... params) {
        final String logtag = "AT:CountType";

        Thread.currentThread().setName(logtag);

        ParseQuery<PTCountType> query = ParseQuery.getQuery("countType");

        // Brings the referenced detail objects along with each count type.
        query.include("countTypeDtls");
        query.whereNotEqualTo("status", "R");
        // At most 1000 count types are returned.
        query.setLimit(1000);

        return handleTimeStampParseQuery(query, "counttype");
    }

    @Override
    void saveQueryList(List<PTCountType> downloadedList) {
        synchronizeToCloudSyncTable(downloadedList, new TableCountType());
        // Set to null after the table changed, so the map no longer holds the rows from before
        // this sync.
        ArchContext.setCountTypeMap(null);
    }
}
