/*
 * Drives the settings screen built in setUp. Each checkbox toggle must write through to its
 * ArchSettings reader, and the brightness and lock-screen toggles must change the window at once.
 * Picking a language or theme stores it and finishes the screen, and the theme also sets the
 * AppCompat night mode. The backup test copies the database to external storage with a zip beside
 * it, restores the copy, and shows through a new player list that data added after the backup is
 * gone.
 */
package dpe.belleRen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.handler.PermissionHandler;
import dpe.belleRen.viewHelper.SpinnerIcon;

/**
 * Settings from the drawer: the toggles and their readers, language and theme, local backup and
 * restore of the database.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SettingsActivity activity;
    private Locale locale;

    @Before
    public void setUp() {
        // The default locale is saved before the app starts, so tearDown can restore it after a
        // language change.
        locale = Locale.getDefault();
        app = FreshApp.start();
        activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
        // Night mode and the default Locale are static, process-wide state; left as they are, a
        // dark theme or German locale would carry into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Locale.setDefault(locale);
    }

    /**
     * Matches the CheckBox text against the label resource in the current locale; throws an
     * AssertionError naming the label if no box has it.
     */
    private CheckBox toggle(int label) {
        LinearLayout ll = activity.findViewById(R.id.LinearLayout_setting);
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            if (v instanceof CheckBox && ((CheckBox) v).getText().toString().equals(activity.getString(label))) {
                return (CheckBox) v;
            }
        }
        throw new AssertionError("no toggle " + activity.getString(label));
    }

    @Test
    public void togglesAreStoredForTheirReaders() {
        ArchSettings s = ArchSettings.getInstance();
        // LinkedHashMap keeps insertion order, so the toggles are clicked in the same order on
        // every run.
        Map<Integer, BooleanSupplier> readers = new LinkedHashMap<>();
        readers.put(R.string.Settings_max_brightness, s::isSettingMaxBrightness);
        readers.put(R.string.Settings_lock_screen, s::isSettingOverrideLock);
        readers.put(R.string.Settings_event_sync, s::isEventSyncAllowed);
        readers.put(R.string.Settings_event_move2end, s::isSettingMove2End);
        readers.put(R.string.Settings_event_player_rota, s::isSettingPlayerRota);
        readers.put(R.string.Settings_event_hide_points, s::isSettingHidePoints);
        readers.put(R.string.Settings_event_next_target, s::isAutoNextTarget);
        readers.put(R.string.Settings_text_to_speech, s::isSettingTextToSpeech);
        for (Map.Entry<Integer, BooleanSupplier> e : readers.entrySet()) {
            CheckBox box = toggle(e.getKey());
            // Each box must first show its reader's value, and after one click the reader must
            // follow the new checked state; the box's label is the failure message.
            assertEquals(box.getText().toString(), e.getValue().getAsBoolean(), box.isChecked());
            box.performClick();
            assertEquals(box.getText().toString(), box.isChecked(), e.getValue().getAsBoolean());
        }

        // brightness and lock screen act on the window at once
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // -1.0 is WindowManager's no-override brightness: after the loop has clicked each toggle
        // once, the window has no forced brightness and no show-when-locked flag.
        assertEquals(-1.0f, lp.screenBrightness, 0.001f);
        assertEquals(0, lp.flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // A second click on each of the two must set full brightness 1.0 and the flag on the
        // current window, without reopening the screen.
        toggle(R.string.Settings_max_brightness).performClick();
        toggle(R.string.Settings_lock_screen).performClick();
        lp = activity.getWindow().getAttributes();
        assertEquals(1.0f, lp.screenBrightness, 0.001f);
        assertNotEquals(0, lp.flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Collects the inner Spinner of each SpinnerIcon in layout order; the tests take index 0 as
     * language and index 1 as theme.
     */
    private List<Spinner> spinners() {
        LinearLayout ll = activity.findViewById(R.id.LinearLayout_setting);
        List<Spinner> found = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i) instanceof SpinnerIcon) {
                found.add(((SpinnerIcon) ll.getChildAt(i)).spinner);
            }
        }
        return found;
    }

    /**
     * Selects the first adapter item equal to value and idles the main looper so the selection
     * listener runs; fails if the value is not offered.
     */
    private static void pick(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + value);
    }

    @Test
    public void languageIsStoredAndTheScreenCloses() {
        Spinner language = spinners().get(0);
        // On a fresh app the selection is sys and the screen is still open before the pick.
        assertEquals("sys", language.getSelectedItem());
        assertFalse(activity.isFinishing());
        pick(language, "de");
        assertEquals("de", ArchSettings.getInstance().getLanguageCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeIsStoredAppliedAndTheScreenCloses() {
        Spinner theme = spinners().get(1);
        assertEquals("sys", theme.getSelectedItem());
        pick(theme, "dark");
        assertEquals("dark", ArchSettings.getInstance().getThemeMode());
        // The stored value dark puts AppCompat into MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(activity.isFinishing());

        // the next process start applies the stored theme again
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void backupIsCopiedZippedAndRestored() throws Exception {
        Database db = Database.getInstance();
        // nothing to restore yet
        activity.findViewById(R.id.button_setting_replaceDB).performClick();
        // The replace click may or may not ask for storage access; if it did, the grant comes back
        // under the read request code so the check can go on.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            activity.onRequestPermissionsResult(PermissionHandler.EPermissions.READ_EXTERNAL.REQUEST_CODE,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // With no backup yet, the restore ends in a dialog saying there is none.
        assertEquals(activity.getString(R.string.Settings_text_noBackup), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Stored before the copy, so this player must still exist after the restore.
        FinishedEvents.player(db, "kept", "kept@test.example", FinishedEvents.countType(db));
        // the copy asks for storage access first and goes on once it is granted
        activity.findViewById(R.id.button_setting_copyDB).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(PermissionHandler.EPermissions.WRITE_EXTERNAL.REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        File dir = app.getExternalFilesDir(null);
        // The copy is a non-empty file named belleRen in the app's external files dir, next to
        // exactly one belleRen_*.zip whose first entry is belleRen.sqlite.
        assertTrue(new File(dir, "belleRen").length() > 0);
        File[] zips = dir.listFiles((d, n) -> n.startsWith("belleRen_") && n.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zips[0]))) {
            assertEquals("belleRen.sqlite", zip.getNextEntry().getName());
        }
        String status = ((TextView) activity.findViewById(R.id.textView_settings_backUpStatus)).getText().toString();
        // Once a copy exists, the status line starts with the last-backup label.
        assertTrue(status, status.startsWith(activity.getString(R.string.Settings_text_lastBackupFrom)));

        // Added after the backup, so it must be gone after the restore; the next line shows it was
        // really stored.
        FinishedEvents.player(db, "later", "later@test.example", FinishedEvents.countType(db));
        assertNotEquals(-1L, db.loadPlayerIDbyMail("later@test.example"));

        // Granting through the shadow up front lets the replace click go straight to its
        // confirmation dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.button_setting_replaceDB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Settings_Body_replaceDatabase), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the restored copy is the open database; acknowledging would end the process
        // (the upload of the zip to the backend may show its own messages meanwhile)
        AlertDialog done = null;
        // Several dialogs may be shown, so the success dialog is picked by its title; the loop
        // keeps the last showing match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && activity.getString(R.string.Toast_Body_Action_Success).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                done = (AlertDialog) d;
            }
        }
        assertNotNull(done);
        assertNotEquals(-1L, db.loadPlayerIDbyMail("kept@test.example"));
        // -1 from loadPlayerIDbyMail means no such player, so the player added after the backup is
        // absent.
        assertEquals(-1L, db.loadPlayerIDbyMail("later@test.example"));

        // dismissed with Back, the app goes on with the restored database
        done.onBackPressed();
        // A new player list reads from the restored database and must show kept but not later.
        PlayersList list = Robolectric.buildActivity(PlayersList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = ScreenText.of(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("kept"));
        assertFalse(shown.toString(), shown.contains("later"));
    }
}
