/*
 * Downloads the rows of the Parse class countTypeGrp and merges them into the local count type
 * group table. It uses the base class's timestamp query handling, and its Void progress type means
 * it publishes no progress.
 */
package dpe.belleRenCloud.sync;

import com.parse.ParseQuery;

import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableCountTypeGrp;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTCountTypeGroup;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * Download CountTypeGroup from parse server and save to local db
 */
public class CountTypeGroupTask extends SyncDownloadAsyncTask<String, Void, Integer, PTCountTypeGroup> {

    public CountTypeGroupTask(ISyncUserInteraction context, SyncDBHandler sdh, ResultCallBack<Exception> errorCallback) {
        super(context, sdh, errorCallback);
    }

    @Override
    protected Integer doInBackground(String... params) {
        final String logtag = "AT:CountTypeGroup";

        Thread.currentThread().setName(logtag);

        // No filter or row limit is set on this query, and the task params are not used.
        ParseQuery<PTCountTypeGroup> query = ParseQuery.getQuery("countTypeGrp");

        return handleTimeStampParseQuery(query, "counttypegrp");
    }

    @Override
    void saveQueryList(List<PTCountTypeGroup> downloadedList) {

        synchronizeToCloudSyncTable(downloadedList, new TableCountTypeGrp());
    }
}
