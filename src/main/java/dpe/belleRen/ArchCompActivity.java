/*
 * Base activity that other screens extend: it sets up analytics and the shared database on create,
 * logs a view event on each start, and rechecks the database and reapplies settings on each
 * resume. Subclasses reach the database through getDatabaseInstance, which stays null until
 * onCreate has run initializeDatabase, and reach dialogs through getUserInteraction.
 */
package dpe.belleRen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import dpe.belleRen.db.Database;
import dpe.belleRen.viewHelper.UserInteractionHelper;

public class ArchCompActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    private Database database;
    /**
     * Built during construction with this activity as its context, so it exists before onCreate
     * and lives as long as the activity.
     */
    private UserInteractionHelper userInteraction = new UserInteractionHelper(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initializeDatabase();

        ArchApplication.setLogString("onCreate-ArchCompActivity");
    }

    /**
     * The singleton is fetched only while the field is null, but checkDB runs on every call, that
     * is, once at create and again at each resume.
     */
    private void initializeDatabase() {
        if (this.database == null)
            this.database = Database.getInstance();
        this.database.checkDB();
    }

    public Database getDatabaseInstance() {
        return database;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Bundle bundle = new Bundle();
        // The runtime class name is used rather than a fixed string, so each subclass is logged as
        // its own item under the shared category.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getClass().getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ArchCompActivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        initializeDatabase();
        // Settings come from the ArchSettings singleton on each resume, so changes made on another
        // screen are applied when the user returns here.
        this.getUserInteraction().handleSettings4Activity(this.getArchSettings());
    }


    public View getRootView() {
        return this.findViewById(android.R.id.content);
    }


    public ArchSettings getArchSettings() {
        return ArchSettings.getInstance();
    }

    public final UserInteractionHelper getUserInteraction() {
        return userInteraction;
    }

}
