package dpe.belleRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.popup.element.PointButton;

/**
 * Moves between screens as Android does: a screen started for a result, its result handed back,
 * a tap, a menu item, a row's context menu, a drawer row, pull to refresh, the answer to a dialog
 * and the arrow dialog of the event page.
 */
public final class Screens {

    private Screens() {
    }

    /** opens the screen that from started for a result; it must be of the given type */
    public static <T extends Activity> ActivityController<T> launchForResult(ActivityController<?> from, Class<T> type) {
        idle();
        ShadowActivity.IntentForResult next = shadowOf(from.get()).getNextStartedActivityForResult();
        assertNotNull("nothing started for " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        from.pause();
        ActivityController<T> started = Robolectric.buildActivity(type, next.intent).setup();
        from.stop();
        idle();
        return started;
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

    /** a tap on a view, e.g. a text found on screen: it goes to the row or button around it, as a finger's does */
    public static void click(View v) {
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** taps the player's row of the event page: the arrow dialog for the current target opens */
    public static Dialog openArrowDialog(EventFragment event, String player) {
        idle();
        click(ScreenText.find(event.getView(), player));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** the shown point button of this arrow and points in the arrow dialog */
    public static PointButton pointButton(Dialog d, int arrow, int points) {
        List<PointButton> all = new ArrayList<>();
        collectPointButtons(d.getWindow().getDecorView(), all);
        for (PointButton b : all) {
            if (b.getArrowIndex() == arrow && b.getPoints() == points && b.isShown()) {
                return b;
            }
        }
        throw new AssertionError("no point button " + arrow + "/" + points + " in " + ScreenText.of(d.getWindow().getDecorView()));
    }

    private static void collectPointButtons(View v, List<PointButton> hits) {
        if (v instanceof PointButton) {
            hits.add((PointButton) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectPointButtons(((ViewGroup) v).getChildAt(i), hits);
            }
        }
    }

    /** opens the menu as the action bar does and taps the item with this title */
    public static void menuItem(Activity activity, String title) {
        Menu menu = new MenuBuilder(activity);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                ((MenuItemImpl) item).invoke();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    public static void openDrawer(StartUpActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
    }

    /** Taps the drawer row that shows the given string and returns the next started intent. */
    public static Intent tapDrawer(StartUpActivity activity, int stringId) {
        openDrawer(activity);
        ExpandableListView list = activity.findViewById(R.id.startup_left_drawer);
        String label = activity.getString(stringId);
        for (int flat = 0; flat < list.getCount(); flat++) {
            list.setSelection(flat);
            idle();
            View row = list.getChildAt(flat - list.getFirstVisiblePosition());
            if (row != null && ScreenText.of(row).contains(label)) {
                list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** pull to refresh as the gesture does it: the layout shows its spinner and calls its listener */
    public static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** the page (fragment) of this type that the screen holds */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
