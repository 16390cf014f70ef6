/*
 * Downloads target-brand records from the cloud and stores them in the local target-brand table,
 * reporting progress to the sync screen. doInBackground first publishes -1 so the screen shows the
 * mode label, then hands the query and table name to the inherited timestamp query helper.
 * saveQueryList publishes the row count as the progress bound before writing the rows.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import com.parse.ParseQuery;

import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableTargetBrand;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTTargetBrand;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

/**
 * {@link AsyncTask} implementation to download new or updated TargetBrands from
 * Cloud Database.
 *
 */
public class TargetBrandDownloadTask extends SyncDownloadAsyncTask<String, Integer, Integer, PTTargetBrand> {

    public TargetBrandDownloadTask(ISyncUserInteraction pFragment, SyncDBHandler pSyncDBHandler,
                                   ResultCallBack<Exception> parsingExceptionCallBack) {
        super(pFragment, pSyncDBHandler, parsingExceptionCallBack);
    }

    @Override
    protected Integer doInBackground(String... params) {
        publishProgress(-1);
        final String logtag = "AT:TargetBrand";
        Thread.currentThread().setName(logtag);
        ParseQuery<PTTargetBrand> tbq = PTTargetBrand.getQuery();
        // One query returns at most 1000 rows.
        tbq.setLimit(1000);
        return handleTimeStampParseQuery(tbq, TableTargetBrand.TABLE_NAME);
    }

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (context != null) {
			// A single value of -1 sets the label and any other single value sets the bound; a
			// call with no values or several values advances the bar one step.
			if (values != null && values.length == 1) {
				if (values[0] == -1)
					context.setModusText("TargetBrands");
				else
					context.setProgressBoundaries(values[0]);
			} else
				context.doProgressStep();
		} else
			Log.wtf("AT:TargetBrand", "context null?");
	}

    @Override
    void saveQueryList(List<PTTargetBrand> result) {
        publishProgress(result.size());
        synchronizeToCloudSyncTable(result, new TableTargetBrand());
	}

}
