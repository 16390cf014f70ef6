/*
 * Downloads kill-zone names from the cloud zoneNames class and synchronizes them into the local
 * count-kill zone-name table through the inherited timestamp query helper. It publishes no
 * progress, and passes countkillzonename to the helper rather than the cloud class name.
 */
package dpe.belleRenCloud.sync;

import com.parse.ParseQuery;

import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableCountKillZoneNames;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTZoneNames;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * {@link AsyncTask} implementation to download new or updated ZoneNames from
 * Cloud Database.
 *
 */
public class ZoneNameTask extends SyncDownloadAsyncTask<String, Void, Integer, PTZoneNames> {

    public ZoneNameTask(ISyncUserInteraction pFragment, SyncDBHandler pSyncDBHandler,
                        ResultCallBack<Exception> parsingExceptionCallBack) {
        super(pFragment, pSyncDBHandler, parsingExceptionCallBack);
    }

    @Override
    protected Integer doInBackground(String... params) {
        final String logtag = "AT:ZoneName";
        Thread.currentThread().setName(logtag);
        // No filter or row limit is applied to this query.
        ParseQuery<PTZoneNames> zoneQuery = ParseQuery.getQuery("zoneNames");
        return handleTimeStampParseQuery(zoneQuery, "countkillzonename");
    }

    @Override
    void saveQueryList(List<PTZoneNames> internObjects) {
        synchronizeToCloudSyncTable(internObjects, new TableCountKillZoneNames());
    }

}
