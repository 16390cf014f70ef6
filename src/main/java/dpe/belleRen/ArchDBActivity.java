package dpe.belleRen;

/**
 * Base of the activities that host the database fragments (the start screen with its pages).
 * Database, settings and user interaction come from ArchActivity.
 */
public abstract class ArchDBActivity extends ArchActivity {

	/**
	 * Back navigation is not vetoed here; a subclass decides in onBackPressed.
	 */
	@Override
	public boolean onLeaveActivity() {
		return true;
	}
}
