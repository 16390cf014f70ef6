/*
 * Base activity for the app's screens. On creation it fetches the analytics instance, ensures the
 * shared database is set up and shows the up arrow, and each start logs a view event. Resume
 * re-checks the database and applies settings through the interaction helper, pause and back
 * dismiss that helper's views, and both the up arrow and back ask the subclass's onLeaveActivity.
 */
package dpe.belleRen;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.Database;
import dpe.belleRen.viewHelper.UserInteractionHelper;

public abstract class ArchActivity extends AppCompatActivity {

	private UserInteractionHelper userInteraction;
	private Database database;
	protected FirebaseAnalytics mFirebaseAnalytics;
	protected Parcelable listViewState;
	
	public ArchActivity() {
		// Built in the constructor so the helper exists before any lifecycle callback uses it.
		userInteraction = new UserInteractionHelper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// Obtain the Firebase Analytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		initializeDatabase();
		
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   switch (item.getItemId()) {
	   case android.R.id.home:
	          // The result of onLeaveActivity is ignored here; the up press is always reported as
	          // handled.
	          onLeaveActivity();
	          return true;	    
	   default:
	      return super.onOptionsItemSelected(item);
	   }
	}

	private void initializeDatabase() {
		if (database == null)
			database = Database.getInstance(); 
		// The instance is fetched once and cached, but checkDB runs on every call, that is, on
		// each create and resume.
		database.checkDB();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		Bundle bundle = new Bundle();
		// Logs the runtime subclass name, so each screen is recorded separately.
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getClass().getName());
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ArchActivity");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		userInteraction.dismissViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initializeDatabase();
		getUserInteraction().handleSettings4Activity(getArchSettings());
	}

	@Override
	public void onBackPressed() {
		userInteraction.dismissViews();
		// Default back handling runs only when the subclass returns true; false keeps the activity
		// open.
		if (onLeaveActivity())
			super.onBackPressed();
	}

	/**
	 * @return the top view of the activity
	 */
	public View getRootView() {
		return findViewById(android.R.id.content);
	}
	
	/**
	 * 
	 * @return ArchSettings
	 */
	public final ArchSettings getArchSettings() {
		return ArchSettings.getInstance();
	}

	/**
	 * 
	 * @param theFeature feature
	 * @return true if the feature is supported
	 */
	public boolean hasFeature(ProFeatures theFeature) {
		return getArchSettings().isSettingFeature(theFeature);
    }

	public final Database getDatabaseInstance() {
		return database;
	}
	
	public final UserInteractionHelper getUserInteraction() {
		return userInteraction;
	}
	
	public abstract boolean onLeaveActivity();

}
