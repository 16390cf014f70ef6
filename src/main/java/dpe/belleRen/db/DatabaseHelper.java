/*
 * Opens the app's single SQLite database and builds or migrates its schema. onCreate creates every
 * table through DatabaseTable.createTable and seeds default rows. onUpgrade replays each table's
 * alterTableLoop once per version step, from the installed version up to DATABASE_VERSION. A
 * failed upgrade is logged through HandlingException, and the user is offered a dialog that opens
 * a mail carrying the error. getInstance hands out one shared helper bound to the application
 * context.
 */
package dpe.belleRen.db;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.db.tables.TableBowArrowProfile;
import dpe.belleRen.db.tables.TableCountKillZoneNames;
import dpe.belleRen.db.tables.TableCountType;
import dpe.belleRen.db.tables.TableCountTypeDtl;
import dpe.belleRen.db.tables.TableCountTypeGrp;
import dpe.belleRen.db.tables.TableEvent;
import dpe.belleRen.db.tables.TableEventChangeLog;
import dpe.belleRen.db.tables.TableEventComment;
import dpe.belleRen.db.tables.TableEventOptions;
import dpe.belleRen.db.tables.TableEventPlayer;
import dpe.belleRen.db.tables.TableEventResult;
import dpe.belleRen.db.tables.TableEventTarget;
import dpe.belleRen.db.tables.TableEventTrack;
import dpe.belleRen.db.tables.TableGroupPlace;
import dpe.belleRen.db.tables.TableLocation;
import dpe.belleRen.db.tables.TableNotification;
import dpe.belleRen.db.tables.TableParcours;
import dpe.belleRen.db.tables.TableParcoursArticle;
import dpe.belleRen.db.tables.TableParcoursOwner;
import dpe.belleRen.db.tables.TablePlayer;
import dpe.belleRen.db.tables.TablePointInterest;
import dpe.belleRen.db.tables.TableShop;
import dpe.belleRen.db.tables.TableSyncStat;
import dpe.belleRen.db.tables.TableTarget;
import dpe.belleRen.db.tables.TableTargetBrand;
import dpe.belleRen.db.tables.TableTargetCatalog;
import dpe.belleRen.db.tables.TableUserFavorite;

/**
 * Singleton owner of the belleRen database. Raising DATABASE_VERSION is what makes the platform
 * call onUpgrade on existing installs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {



	public static final String DATABASE_NAME = "belleRen";

    private static final int DATABASE_VERSION = 59;

	private static final String LOGTAG = "DatabaseHelper";

	/**
	 * Shared instance created lazily by getInstance; access is serialized by that synchronized
	 * method.
	 */
	private static DatabaseHelper sInstance;

	/**
	 * Always the application context, since the constructor is private and only getInstance calls
	 * it; it is used to build the upgrade error dialog and the mail.
	 */
	private Context context;
	
	public static synchronized DatabaseHelper getInstance(Context context) {
		 // Use the application context, which will ensure that you 
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }
	
	
	private DatabaseHelper(Context _context) {
		super(_context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = _context;
	}

	public final Context getContext() {
		return context;
	}
	
	
	/**
	 * Runs when the database has no schema yet. Order matters where data is seeded: the default
	 * parcours is written right after TableLocation exists, and standard groups and count types
	 * are filled only after their tables are created. A failure in any createTable call or seeding
	 * step is not caught here and aborts creation.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		
	
		//Base methods
        DatabaseTable.createTable(db, new TableLocation());
        //Creates the default parcours
        TableLocation.createDefaultParcours(db, null);
        DatabaseTable.createTable(db, new TablePlayer());
        DatabaseTable.createTable(db, new TableSyncStat());
        DatabaseTable.createTable(db, new TableTarget());
        DatabaseTable.createTable(db, new TableBowArrowProfile());
        DatabaseTable.createTable(db, new TableCountKillZoneNames());
        DatabaseTable.createTable(db, new TableCountType());
        DatabaseTable.createTable(db, new TableCountTypeDtl());
        DatabaseTable.createTable(db, new TableCountTypeGrp());
        //Filling standard groups...
        TableCountTypeGrp.addStandardGroups(db);
        TableCountTypeGrp.addDiscStandardGroups(db);
        //Filling in standard count types for evaluators
        TableCountType.fillStandardCountTypesFrom3to4(db);
        TableCountType.addNewStandardCountTypeFrom4to5(db);
        TableCountType.addNewStandardCountTypeFrom7to8(db);
        TableCountType.addNewStandardCountTypeFrom8to11(db);
        TableCountType.addNewDiscStandardCountTypeFrom23to24(db);


        DatabaseTable.createTable(db, new TableEvent());
        DatabaseTable.createTable(db, new TableEventPlayer());
        DatabaseTable.createTable(db, new TableEventResult());
        DatabaseTable.createTable(db, new TableEventTrack());
        DatabaseTable.createTable(db, new TableEventComment());
        DatabaseTable.createTable(db, new TableEventChangeLog());
        DatabaseTable.createTable(db, new TableEventTarget());
        DatabaseTable.createTable(db, new TableEventOptions());
        DatabaseTable.createTable(db, new TableGroupPlace());

        //TODO parcours names should be a foreign key
        DatabaseTable.createTable(db, new TableParcours());
        DatabaseTable.createTable(db, new TableParcoursArticle());
        DatabaseTable.createTable(db, new TableParcoursOwner());

        //user data local data only
        DatabaseTable.createTable(db, new TableShop());
        DatabaseTable.createTable(db, new TablePointInterest());

        //Equipment closet
        DatabaseTable.createTable(db, new TableTargetCatalog());
        DatabaseTable.createTable(db, new TableTargetBrand());

        //user data stuff
        DatabaseTable.createTable(db, new TableUserFavorite());
        //Notification
        DatabaseTable.createTable(db, new TableNotification());


        //TODO This is a special solution group and group Places
        String entity1="groups (id integer primary key autoincrement, " +
			"name text not null, picture BLOB)";
		String entity2="grptopl (id integer primary key autoincrement, " +
			"grpid integer not null, plid integer not null)";

		// The groups and grptopl tables are created with raw SQL rather than DatabaseTable
		// classes. If a statement fails, only a warning is logged, and because groups is created
		// first, a failure there skips grptopl as well.
		try{
			db.execSQL("CREATE TABLE " + entity1);
			db.execSQL("CREATE TABLE " + entity2);
		} catch (SQLException e) {
			Log.w(LOGTAG, "Can't update ", e);
		}
	}

	/**
	 * The exception is swallowed here, so onUpgrade returns normally. The platform then records
	 * the new version as usual, and steps that already ran are not repeated on the next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			doUpgradeSteps(db, oldVersion, newVersion);
		} catch(Exception e){
			new HandlingException(e).transferException(LOGTAG, "Unexpected upgrade error (Version "+oldVersion+" to "+newVersion+"): "+e.fillInStackTrace());
				// The listener captures the caught exception. On tapping okay it builds a mail
				// body from the exception's message and stack trace and hands it to
				// ArchIntentStarter.startMail with a single recipient.
				DialogInterface.OnClickListener okayListener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String bodyContent = new String(e.getLocalizedMessage() + " \n"
								+ " stacktrace:" + " \n " + e.fillInStackTrace());

						String[] recipients = new String[1];
						recipients[0] = "office@support.example";
						
						ArchIntentStarter.startMail(getContext(), recipients, "Unexpected upgrade Error", bodyContent, null);
					}
				};
				// The dialog is built on the application context held by this helper. Showing such
				// a dialog outside an Activity can throw at runtime, so show() is guarded and a
				// failure is only logged.
				AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.DialogStyle);
				dialog.setTitle(R.string.Dialog_Header_Attention);
				dialog.setMessage(R.string.Dialog_Body_UnexpectedUpgradeError);
				dialog.setPositiveButton(R.string.Dialog_Button_okay, okayListener);
				try {
					dialog.show();
				} catch (RuntimeException re) {
					Log.w(LOGTAG, "Can't show upgrade error dialog", re);
				}
		}
	}
	
	/**
	 * Matches tbl_name in sqlite_master through a bound argument. DISTINCT folds a table and its
	 * indexes into one row, and any row means the table exists. The cursor is closed before
	 * returning.
	 */
	public boolean isTableExisting(SQLiteDatabase db, String tableName) {
		boolean isExisting = false;
		Cursor c = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
		if (c.getCount() > 0) {
			isExisting = true;
		}
		c.close();
		return isExisting;
	}

	
	/**
	 * Each pass gives every table's alterTableLoop the version being left, from oldVersion up to
	 * DATABASE_VERSION - 1; upgrading from 57 runs the passes for 57 and 58. The loop bound is
	 * DATABASE_VERSION rather than newVersion; the two agree because the constructor passes
	 * DATABASE_VERSION to the platform. Tables are visited in a fixed order on each pass, so an
	 * earlier table's step runs before a later table's step for the same version.
	 */
	private void doUpgradeSteps(SQLiteDatabase db, int oldVersion, int newVersion) {

		for (int version = oldVersion; version < DATABASE_VERSION; version++) {
			Log.d(LOGTAG, "Loop:"+version+" to new "+newVersion+ " build DB: "+ DATABASE_VERSION);
			
			//Base methods
            TableLocation.alterTableLoop(db, version);
            TablePlayer.alterTableLoop(db, version);
            TableSyncStat.alterTableLoop(db, version);
            TableTarget.alterTableLoop(db, version);
            TableBowArrowProfile.alterTableLoop(db, version);
            TableCountKillZoneNames.alterTableLoop(db, version);
            TableCountType.alterTableLoop(db, version);
            TableCountTypeDtl.alterTableLoop(db, version);
            TableCountTypeGrp.alterTableLoop(db, version);

            TableEvent.alterTableLoop(db, version);
            TableEventPlayer.alterTableLoop(db, version);
            TableEventResult.alterTableLoop(db, version);
            TableEventTrack.alterTableLoop(db, version);
            TableEventChangeLog.alterTableLoop(db, version);
            TableEventComment.alterTableLoop(db, version);
            TableEventOptions.alterTableLoop(db, version);
            TableEventTarget.alterTableLoop(db, version);

            TableGroupPlace.alterTableLoop(db, version);
            TableParcours.alterTableLoop(db, version);
            TableParcoursArticle.alterTableLoop(db, version);
            TableParcoursOwner.alterTableLoop(db, version);
            TablePointInterest.alterTableLoop(db, version);
            TableShop.alterTableLoop(db, version);


            TableUserFavorite.alterTableLoop(db, version);
            TableNotification.alterTableLoop(db, version);
            TableTargetCatalog.alterTableLoop(db, version);
            TableTargetBrand.alterTableLoop(db, version);

        }
	}


}
