/*
 * Uploads the own player's pending bow arrow profiles to the Parse server and marks them updated
 * in the local database. In doInBackground the profiles are loaded from SyncDBHandler, saved with
 * a blocking saveAll and fetched back. Each one is then recorded as an upload success with
 * STATUS_UPDATED. Progress first sets the bar boundaries to the number of profiles, then advances
 * once when the batch is done.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseException;
import com.parse.ParseObject;

import dpe.belleRen.ArchContext;
import dpe.belleRen.R;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableBowArrowProfile;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTUserBowArrowProfile;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.List;

public class BAProfileUploadTask extends SyncAsyncTask<String, Integer, Integer> {

    /**
     * Held in this class, since the base constructor takes only the db handler and the error
     * callback.
     */
    private final ISyncUserInteraction context;
    private final String logtag = "PT_UL";

    public BAProfileUploadTask(ISyncUserInteraction context, SyncDBHandler sdh, ResultCallBack<Exception> errorCallback) {
        super(sdh, errorCallback);

        this.context = context;

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        if (context != null) {
            // Any non-empty array sets the boundaries from its first value, and a null or empty
            // array advances one step. Example: 4 profiles give boundaries of 4, then one step
            // after the upload.
            if (progress != null && progress.length > 0) {
                context.setModusText(context.getUserInteraction().getString(R.string.progress_msg_QueryProfile));
                context.setProgressBoundaries(progress[0]);
            } else {
                context.doProgressStep();
            }
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Only profiles of the own player id are selected.
        List<PTUserBowArrowProfile> pTUserBowArrowProfiles = sdh.loadBAProfilesToUpload(ArchContext.getOwnPlayerID());

        Log.d(logtag, "1-UL upload bow arrow profiles size: " + pTUserBowArrowProfiles.size());
        // With nothing to upload no progress is published, and the task still returns 0.
        if (!pTUserBowArrowProfiles.isEmpty()) {
            publishProgress(pTUserBowArrowProfiles.size());

            try {
                Log.d(logtag, "2-UL: PT upload for bow arrow profiles ");

                List<PTUserBowArrowProfile> listOfPTUserBowArrowProfile;

                listOfPTUserBowArrowProfile = uploadBAProfiles(pTUserBowArrowProfiles);

                handleFetchedParcoursTargets(listOfPTUserBowArrowProfile);

                // A null varargs array reaches onProgressUpdate as null, which takes the
                // progress-step branch.
                publishProgress(null);
            } catch (ParseException e) {
                // Upload failures are not rethrown; they go to HandlingException with the log tag,
                // and no profile is marked updated.
                new HandlingException("Could not save bow arrow profiles ").transferException(logtag);
            }

        }

        return 0;
    }

    private List<PTUserBowArrowProfile> uploadBAProfiles(List<PTUserBowArrowProfile> pTUserBowArrowProfiles) throws ParseException {

        // Saves the whole batch in one blocking call; a ParseException here aborts before anything
        // is fetched or marked.
        ParseObject.saveAll(pTUserBowArrowProfiles);

        // Fetches the saved objects so the local rows are updated from the server's copy.
        List<PTUserBowArrowProfile> listOfPTUserBowArrowProfile = (List<PTUserBowArrowProfile>) (List<?>) ParseObject.fetchAllIfNeeded(pTUserBowArrowProfiles);
        return listOfPTUserBowArrowProfile;
    }

    /**
     * Save changes respective server state into local db.
     *
     * @param pTUserBowArrowProfiles updated PT
     */
    private void handleFetchedParcoursTargets(List<PTUserBowArrowProfile> pTUserBowArrowProfiles) {
        TableBowArrowProfile tableBowArrowProfile = new TableBowArrowProfile();

        Log.d(logtag, "3-UL: PT saved bow arrow profile " );
        for (PTUserBowArrowProfile pTUserBowArrowProfile: pTUserBowArrowProfiles) {
            // Each profile's server state is written back with STATUS_UPDATED.
            sdh.updUploadSuccess(tableBowArrowProfile, pTUserBowArrowProfile, ESyncStatus.STATUS_UPDATED);
        }

    }

}
