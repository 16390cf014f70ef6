/*
 * Uploads locally changed targets grouped by parcours, with one cloud function call per parcours,
 * and records the returned targets as uploaded. doInBackground loads a map from the SyncDBHandler
 * and publishes the number of parcours as the progress bound. For each parcours it calls
 * SyncService.uploadParcoursTargets, and then handleFetchedParcoursTargets writes the result back
 * with STATUS_UPDATED. A ParseException for one parcours is logged, and the loop goes on with the
 * next one. The task returns 0 in every case.
 */
package dpe.belleRenCloud.sync;

import android.util.Log;

import belleRen.base.constants.ESyncStatus;

import com.parse.ParseException;

import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableTarget;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.ParcoursTarget;
import dpe.belleRenCloud.bean.transfer.PTParcoursTarget;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ParcoursTargetUploadTask extends SyncAsyncTask<String, Integer, Integer> {

    private final String logtag = "PT_UL";
    private final ISyncUserInteraction context;
    private SyncService syncService;

    public ParcoursTargetUploadTask(ISyncUserInteraction context, SyncDBHandler sdh,
                                    ResultCallBack<Exception> errorCallback) {
        super(sdh, errorCallback);
        this.context = context;
        this.syncService = new SyncService();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (this.context != null) {
            // A call with a value sets the bound (the number of parcours); a null call steps the
            // bar once per parcours uploaded.
            if (progress != null && progress.length > 0) {
                context.setModusText("Upload Targets");
                context.setProgressBoundaries(progress[0]);
            } else {
                context.doProgressStep();
            }
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        /**
         * The targets are uploaded per parcours through a cloud function
         */

        HashMap<String, HashMap<String, PTParcoursTarget>> parcoursTargets = this.sdh.loadParcoursTargetsToUpload();

        Log.d(logtag, "1-UL upload different parcours size: " + parcoursTargets.size());
        if (!parcoursTargets.isEmpty()) {
            this.publishProgress(parcoursTargets.size());

            // The outer key is the parcours online id; the inner map holds that parcours' targets
            // keyed by index as a string.
            for (String onlineID : (Set<String>) parcoursTargets.keySet()) {
                HashMap<String, PTParcoursTarget> targets = parcoursTargets.get(onlineID);
                List<ParcoursTarget> fetchedTargetList = null;

                try {

                    Log.d(logtag, "2-UL: PT upload for " + onlineID + "/" + targets.size());

                    fetchedTargetList = this.syncService.uploadParcoursTargets(onlineID, targets);

                    this.handleFetchedParcoursTargets(onlineID, targets, fetchedTargetList);

                    // This is only reached after a successful upload, so a failed parcours does
                    // not advance the bar.
                    this.publishProgress(null);
                } catch (ParseException pexp) {
                    new HandlingException("Could not save targets for : " + onlineID).transferException(logtag);
                }
            }
        }
        return 0;
    }

    private void handleFetchedParcoursTargets(String onlineID, HashMap<String, PTParcoursTarget> targets,
                                              List<ParcoursTarget> fetchedTargetList) {
        // The list is null when the cloud function returned something other than a list; then no
        // target of this parcours is marked as uploaded.
        if (fetchedTargetList != null) {
            TableTarget tableTarget = new TableTarget();
            Log.d(logtag, "3-UL: PT saved for " + onlineID);

            for (ParcoursTarget targetSaved : fetchedTargetList) {
                // Returned targets are matched to the sent ones by index as a string, so index 3
                // looks up key "3" and restores the local row id; without a match the id stays as
                // returned.
                PTParcoursTarget ersaved = targets.get(String.valueOf(targetSaved.getIndex()));
                if (ersaved != null) {
                    targetSaved.setLocalId(ersaved.getLocalId());
                }
                this.sdh.updUploadSuccess(tableTarget, targetSaved, ESyncStatus.STATUS_UPDATED);
            }
        }
    }

}
