/*
 * Drives the settings screen with Robolectric to check the database copy kept on the backend:
 * upload as a zip attached to this installation, and restore from it on a later visit. Each test
 * starts from FreshApp.start() with the external storage permissions granted and ends with
 * ParseTestSupport.reset(). The first test adds one player before the upload and another after it,
 * so the restore can be seen bringing back the earlier state. The second seeds a file that is no
 * zip and expects the restore to fail without a success dialog.
 */
package dpe.belleRen.activity;

import static dpe.belleRen.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;

/**
 * Settings' server copy of the database: the zipped backup is uploaded to this installation on
 * the backend, and a later start offers to restore it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseServerCopyTest {

    private Application app;

    @Before
    public void setUp() {
        app = FreshApp.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    private SettingsActivity openSettings() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArchActivityStarter.startSettings(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Idling after setup lets work the screen posts to the main looper run before the test
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void backupGoesToTheServerAndIsRestoredFromThere() throws Exception {
        Database db = Database.getInstance();
        FinishedEvents.player(db, "kept", "kept@test.example", FinishedEvents.countType(db));
        SettingsActivity a = openSettings();
        a.findViewById(R.id.button_setting_copyDB).performClick();
        // The upload reports success as the message of an alert dialog, not as a toast.
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && a.getString(R.string.Toast_Body_Action_Success).equals(String.valueOf(shadowOf(d).getMessage()));
        }, "upload");

        String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        // Reads the installation row with the master key, using a URL-encoded JSON where clause on
        // this installation's id; exactly one row must carry a database file whose name ends in
        // .zip.
        JSONArray rows = Backend.master("GET", "installations?where="
                + java.net.URLEncoder.encode(new JSONObject().put("installationId", installationId).toString(), "UTF-8"), null)
                .getJSONArray("results");
        assertEquals(1, rows.length());
        String fileName = rows.getJSONObject(0).getJSONObject("database").getString("name");
        assertTrue(fileName, fileName.endsWith(".zip"));

        // Added after the upload, so a restore from the server copy must drop it.
        FinishedEvents.player(db, "later", "later@test.example", FinishedEvents.countType(db));
        SettingsActivity b = openSettings();
        Button restore = b.findViewById(R.id.button_setting_download_replace);
        idleUntil(() -> restore.getVisibility() == View.VISIBLE, "restore offered");
        String[] parts = fileName.split("_");
        // The button text must end with the last underscore-separated part of the file name; for a
        // name a_b_c.zip that is c.zip.
        assertTrue(restore.getText().toString().endsWith(parts[parts.length - 1]));
        restore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The restore asks for confirmation first, and the positive button gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> {
            // Success here is the title of a showing alert dialog, and every shown dialog is
            // checked, not only the latest.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && b.getString(R.string.Toast_Body_Action_Success).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    return true;
                }
            }
            return false;
        }, "restored");
        assertNotEquals(-1L, Database.getInstance().loadPlayerIDbyMail("kept@test.example"));
        assertEquals(-1L, Database.getInstance().loadPlayerIDbyMail("later@test.example"));
    }

    @Test
    public void aServerCopyThatIsNoZipReplacesNothing() throws Exception {
        // A file with a .zip name but plain-text contents, attached to this installation as its
        // server copy.
        ParseFile broken = new ParseFile("belleRen_broken.zip", "no zip".getBytes());
        broken.save();
        ParseInstallation.getCurrentInstallation().put("database", broken);
        ParseInstallation.getCurrentInstallation().save();

        SettingsActivity b = openSettings();
        Button restore = b.findViewById(R.id.button_setting_download_replace);
        idleUntil(() -> restore.getVisibility() == View.VISIBLE, "restore offered");
        restore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The failure must show as a message, and no shown dialog may carry the success title.
        idleUntil(() -> b.getString(R.string.Toast_Body_Action_failed).equals(ScreenText.latestMessage()), "the failure");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNotEquals(b.getString(R.string.Toast_Body_Action_Success), String.valueOf(shadowOf((AlertDialog) d).getTitle()));
        }
    }
}
