/*
 * Base for the sync tasks: it holds the SyncDBHandler and the error callback, and maps a
 * ParseException to a result code. -1 means the error was handed to the callback and the callback
 * was run; 0 means the task may carry on.
 */
package dpe.belleRenCloud.sync;

import android.os.AsyncTask;

import com.parse.ParseException;

import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRenCloud.bean.ResultCallBack;

public abstract class SyncAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected SyncDBHandler sdh;

    protected ResultCallBack<Exception> errorCallback;
    private final String logtag = "SYNC_TASK";

    /**
     * Constructor for the sync async tasks
     *
     * @param sdh sdh handling the synchronization in the local database
     */
    public SyncAsyncTask(SyncDBHandler sdh, ResultCallBack<Exception> errorCallback) {
        super();
        this.sdh = sdh;
        this.errorCallback = errorCallback;
    }

    protected Integer handleSyncDLParseExcpetion(ParseException exception, String tableName,
                                                 ResultCallBack<Exception> errorCallback) {
        // On download, a connection failure or invalid session token goes to the callback and
        // gives -1. Other codes are logged under "SYNC_DL_" plus the table name and give 0, as
        // does a null exception.
        if (exception != null) {
            if (exception.getCode() == ParseException.CONNECTION_FAILED
                    || exception.getCode() == ParseException.INVALID_SESSION_TOKEN) {

                errorCallback.setResult(new HandlingException(exception));
                errorCallback.run();
                return -1;
            } else {
                new HandlingException(exception).transferException(logtag, "SYNC_DL_" + tableName);
            }
        }
        return 0;
    }

    protected Integer handleSyncULParseExcpetion(ParseException exception,
                                                 ResultCallBack<Exception> errorCallback) {
        if (exception != null) {
            // On upload, only a connection failure reaches the callback; any other code, and null,
            // give 0 without logging.
            if (exception.getCode() == ParseException.CONNECTION_FAILED) {

                errorCallback.setResult(new HandlingException(exception));
                errorCallback.run();
                return -1;
            }
        }
        return 0;
    }

    public final ResultCallBack<Exception> getErrorCallback() {
        return errorCallback;
    }

}
