package dpe.belleRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Moves between screens as Android does: a screen started for a result, its result handed back,
 * a row's context menu and the answer to a dialog.
 */
public final class Screens {

    private Screens() {
    }

    /** opens the screen that from started for a result; it must be of the given type */
    public static <T extends Activity> T launchForResult(ActivityController<?> from, Class<T> type) {
        idle();
        ShadowActivity.IntentForResult next = shadowOf(from.get()).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        from.pause();
        T activity = Robolectric.buildActivity(type, next.intent).setup().get();
        from.stop();
        idle();
        return activity;
    }

    /** the finished screen's result goes back to the one that started it, which comes to the front */
    public static void handBack(ActivityController<?> to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        to.restart().start().resume();
        idle();
    }

    public static void contextMenu(Activity list, String text, int item) {
        ScreenText.find(list.getWindow().getDecorView(), text).performLongClick();
        idle();
        list.onContextItemSelected(new RoboMenuItem(item));
        idle();
    }

    /** presses a button of the latest dialog, choosing the spinner entry shown as pick first */
    public static void answer(int button, String pick) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        if (pick != null) {
            Spinner spinner = dialog.findViewById(R.id.spinner_dialog);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (ScreenText.of(spinner.getAdapter().getView(i, null, spinner)).contains(pick)) {
                    spinner.setSelection(i);
                }
            }
            idle();
        }
        dialog.getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
