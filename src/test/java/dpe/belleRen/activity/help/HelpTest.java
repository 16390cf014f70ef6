/*
 * Robolectric tests for the help screen, started from the application that `FreshApp.start()`
 * returns. Each link view, when clicked, must start a VIEW intent, which is read back from the
 * activity's shadow. The mail link first asks for permission to write external storage. Only after
 * the grant result is passed in by hand does a chooser start, wrapping a send-multiple mail with a
 * fixed recipient, subject, body text and one zip attachment. The test then opens that zip from
 * the app's external files directory and checks its first entry.
 */
package dpe.belleRen.activity.help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.handler.PermissionHandler;

/**
 * Help from the drawer: its links and the support mail with the zipped database.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private Application app;
    private HelpActivity activity;

    @Before
    public void setUp() {
        app = FreshApp.start();
        activity = Robolectric.buildActivity(HelpActivity.class, new Intent(app, HelpActivity.class)).setup().get();
        // Runs the work posted during setup before any view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Clicks the view with the given id and returns the intent it started, or null if it started
     * none; each call takes that intent out of the shadow's queue.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheBrowser() {
        assertTrue(tap(R.id.textView_link_3dturnier).getDataString().endsWith("/skillboard"));
        assertEquals("https://helpdesk.example/support/home", tap(R.id.textView_link_freshdesk).getDataString());
        assertTrue(tap(R.id.textView_link_policy).getDataString().endsWith("/policy"));
        Intent chat = tap(R.id.textView_link_telegram);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://t.me/ExampleSupportChannel", chat.getDataString());
    }

    @Test
    public void supportMailCarriesTheZippedDatabase() throws Exception {
        // storage access is asked for first; the mail goes once it is granted
        activity.findViewById(R.id.textView_link_mail).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is delivered with the request code from `PermissionHandler`, the way the
        // system answers once the user agrees.
        activity.onRequestPermissionsResult(PermissionHandler.EPermissions.WRITE_EXTERNAL.REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail itself is nested in the chooser's `EXTRA_INTENT`.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[]{"support@help.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name) + "  - Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The version text and the environment hint appear joined with no separator between them.
        assertTrue(body, body.contains("v 4.6.1 (3033)" + activity.getString(R.string.Environment_Hint)));
        assertTrue(body, body.contains("OS: "));

        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The mail carries exactly one attachment.
        assertEquals(1, files.size());
        Uri zip = files.get(0);
        assertEquals("content", zip.getScheme());
        assertEquals("dpe.belleRen.provider", zip.getAuthority());
        // the provider's external-files root names the zip beside the backup copy
        assertTrue(zip.getPath(), zip.getPath().matches("/external_files/belleRen_\\d{4}-\\d{2}-\\d{2}\\.zip"));
        // The zip's last path segment is its file name, which is resolved against
        // `getExternalFilesDir(null)` to reach the file on disk.
        File file = new File(app.getExternalFilesDir(null), zip.getLastPathSegment());
        // The stream is closed by try-with-resources, and the first entry must be the SQLite
        // database file.
        try (ZipInputStream entries = new ZipInputStream(new FileInputStream(file))) {
            assertEquals("belleRen.sqlite", entries.getNextEntry().getName());
        }
    }
}
