/*
 * Downloads the current user's favorites from the cloud userFavorite class and synchronizes them
 * into the local user-favorite table. doInBackground limits the query to rows whose userID is the
 * logged-in ParseUser and passes it to the inherited timestamp query helper, with userFavorite as
 * the table name. saveQueryList writes the downloaded rows. Progress carries no values, so a
 * progress update only shows the favorites label.
 */
package dpe.belleRenCloud.sync;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import dpe.belleRen.R;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableUserFavorite;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTUserFavorite;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * {@link AsyncTask} implementation to download new or updated UserFavorites
 * from Cloud Database.
 *
 */
public class UserFavoriteTask extends SyncDownloadAsyncTask<String, Void, Integer, PTUserFavorite> {

    public UserFavoriteTask(ISyncUserInteraction pFragment, SyncDBHandler pSyncDBHandler,
                            ResultCallBack<Exception> parsingExceptionCallBack) {
        super(pFragment, pSyncDBHandler, parsingExceptionCallBack);
    }

    @Override
    protected Integer doInBackground(String... params) {
        final String logtag = "AT:UserFavorite";
        Thread.currentThread().setName(logtag);
        ParseQuery<PTUserFavorite> ufq = ParseQuery.getQuery("userFavorite");
        // Only favorites of the current user are requested, and no row limit is set on this query.
        ufq.whereEqualTo("userID", ParseUser.getCurrentUser());
        return handleTimeStampParseQuery(ufq, "userFavorite");
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // When there is no context, the update is skipped.
        if (context != null)
            context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_update_favorite));
    }

    @Override
    void saveQueryList(List<PTUserFavorite> result) {
        synchronizeToCloudSyncTable(result, new TableUserFavorite());
    }

}
