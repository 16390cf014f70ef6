/*
 * Checks that the package's launch intent opens StartUpActivity, and that its first screen shows
 * the numbered steps for choosing a course and choosing players.
 */
package dpe.belleRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherOpensThePreparePage() {
        Context app = FreshApp.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolved from the manifest, so a change to the launcher activity fails here.
        assertEquals(StartUpActivity.class.getName(), launch.getComponent().getClassName());

        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = ScreenText.of(activity.getWindow().getDecorView());
        // The texts are compared whole, including the "1) " and "2) " prefixes, so a change to the
        // numbering fails the test.
        assertTrue(texts.toString(), texts.contains("1) " + app.getString(R.string.Frag_Prep_chooseCourse)));
        assertTrue(texts.toString(), texts.contains("2) " + app.getString(R.string.Frag_Prep_choosePlayer)));
    }
}
