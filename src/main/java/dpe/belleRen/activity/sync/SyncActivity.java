/*
 * Runs a cloud synchronisation of either everything or events only, and shows its progress.
 * onCreate reads the mode from the intent, and each onResume binds the views and starts the sync
 * unless one is running or already finished. The SynchronisationExecutor reports back through the
 * ISyncUserInteraction methods, which fill the detail list and drive the progress bar, and its
 * result callback marks the sync finished. Without a network connection the screen closes itself.
 */
package dpe.belleRen.activity.sync;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.R;
import dpe.belleRen.adapters.ListStringIconAdapter;
import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.ISyncUserInteraction;
import dpe.belleRenCloud.services.ParseExceptionHandler;
import dpe.belleRenCloud.services.UserService;
import dpe.belleRenCloud.sync.SynchronisationExecutor;

import java.util.ArrayList;

public class SyncActivity extends ArchActivity
        implements ISyncUserInteraction {

    private final String logtag = "SYNC_ACT";
    /**
     * Bundle key for whether a sync was running when the activity state was saved.
     */
    private final String SYNC_STATE = "SYNC_STATE";

    private ProgressBar progress;
    private TextView modus;
    /**
     * Created with the activity, so details added by the executor survive across resumes;
     * findElements attaches it to the list view on each resume.
     */
    private final ListStringIconAdapter detailsAdapter = new ListStringIconAdapter(new ArrayList<ListStringIconItem>(), false);

    private SynchronisationExecutor syncExecutor;

    /**
     * isSyncRunning is set before the executor starts and cleared by its callback, by back or by
     * finish. isSyncFinished is set only by a callback and never cleared.
     */
    private boolean isSyncRunning = false;
    private boolean isSyncFinished = false;
    private boolean eventSyncOnly = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logtag, "Create Activity");

        setContentView(R.layout.sync_activity);
        this.setTitle(getString(R.string.event_sync));

        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // Only a "mode" extra equal to EVENTSONLY, ignoring case, selects the event-only sync;
            // any other or missing value runs the full sync.
            String toolbarTitle = b.getString("mode");
            if ("EVENTSONLY".equalsIgnoreCase(toolbarTitle)) {
                eventSyncOnly = true;
            }
        }
        UserService.refreshUser(getArchSettings(), null);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Restored before onResume, so a sync recorded as running is not started again;
            // prepareFullSynchronisation then only shows the indeterminate bar.
            isSyncRunning = savedInstanceState.getBoolean(SYNC_STATE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(SYNC_STATE, this.isSyncRunning);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display on while the sync runs; finish clears the flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findElements();
        // Runs on every resume, and isSyncRunning and isSyncFinished make sure only the first one starts a sync.
        prepareFullSynchronisation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back stops the executor, if one was started, and clears the running flag.
        if (syncExecutor != null) {
            syncExecutor.shutdown();
            isSyncRunning = false;
        }
    }

    private void findElements() {
        // The views are looked up on every resume and stay null until the first lookup, which is
        // why every callback null-checks them.
        modus = (TextView) findViewById(R.id.textView_sync_mode);
        progress = (ProgressBar) findViewById(R.id.progressBar_sync_progress);
        ListView detailsList = (ListView) findViewById(R.id.listView_sync_detail);
        if (detailsList != null) {
            detailsList.setAdapter(detailsAdapter);
        }
    }

    private void prepareFullSynchronisation() {
        if (isSyncFinished) {
            return;
        }
        if (getUserInteraction().isNetworkConnected(true)) {
            if (!isSyncRunning) {
                isSyncRunning = true;
                if (eventSyncOnly) {
                    startEventSynchronisation();
                } else {
                    startFullSynchronisation();
                }
            } else {
                Log.d(logtag, "Sync still Running");
                this.showProgressIntermediate(true, "");
            }
        } else {
            // Without a network connection the screen closes instead of syncing.
            finish();
        }
    }

    private void startFullSynchronisation() {
        // Each start creates a new executor, replacing the reference that back uses for shutdown.
        syncExecutor = new SynchronisationExecutor(getDatabaseInstance());
        // Errors go to the handler built from the user interaction, and the event-sync setting is
        // passed to synchronizeAll.
        syncExecutor.synchronizeAll(SyncActivity.this, new ResultCallBack<Boolean>() {
            @Override
            public void resultCall(Boolean result) {
                // The result value is ignored: any reply ends the run and stops later resumes from
                // starting another.
                isSyncRunning = false;
                isSyncFinished = true;
            }
        }, ParseExceptionHandler.handleCallbackException(getUserInteraction()), getArchSettings().isEventSyncAllowed());
    }

    private void startEventSynchronisation() {
        syncExecutor = new SynchronisationExecutor(getDatabaseInstance());
        syncExecutor.synchronizeEvents(SyncActivity.this, new ResultCallBack<Boolean>() {
            @Override
            public void resultCall(Boolean result) {
                isSyncRunning = false;
                isSyncFinished = true;
            }
        }, ParseExceptionHandler.handleCallbackException(getUserInteraction()));
    }

    @Override
    public void finish() {
        super.finish();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isSyncRunning = false;
    }

    @Override
    public boolean onLeaveActivity() {
        // Leaving the screen always finishes it and returns true.
        this.finish();
        return true;
    }

    //#############################    Callback ##########################

    @Override
    public void setModusFinished() {
        if (modus != null) {
            modus.setText(getString(R.string.sync_mode_finished));
        }
        if (progress != null) {
            progress.setIndeterminate(false);
            // A max of 1 with progress 1 draws the bar as full.
            progress.setMax(1);
            progress.setProgress(1);
        }
    }

    @Override
    public void setModusText(String text) {
        if (modus != null) {
            modus.setText(text);
        }
        // Each new mode text puts the bar back into indeterminate mode until setProgressBoundaries
        // is called.
        showProgressIntermediate(true, text);
    }

    @Override
    public void addSyncText(String text, int icon) {
        detailsAdapter.addItem(new ListStringIconItem(text, icon));
        detailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void addSyncText(ListStringIconItem item) {
        detailsAdapter.addItem(item);
        detailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearSyncText() {
        detailsAdapter.clear();
        detailsAdapter.notifyDataSetChanged();
    }

    //####################  Progress Bar    ###################################

    @Override
    public void showProgressIntermediate(boolean flag, String message) {
        if (progress != null) {
            progress.setIndeterminate(flag);
        }
    }

    @Override
    public void setProgressBoundaries(int max) {
        if (progress != null) {
            // Switches to a determinate bar at 0 of max. doProgressStep then adds 1 per step, so a
            // max of 40 fills after 40 steps.
            progress.setIndeterminate(false);
            progress.setProgress(0);
            progress.setMax(max);
        }
    }

    @Override
    public void setProgressActValue(int currentValue) {
        if (progress != null) {
            // Sets the position directly, unlike the single increments of doProgressStep.
            progress.setProgress(currentValue);
        }
    }

    @Override
    public void doProgressStep() {
        if (progress != null) {
            progress.incrementProgressBy(1);
        }
    }
}
