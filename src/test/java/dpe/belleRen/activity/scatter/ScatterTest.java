/*
 * Robolectric tests for ScatterActivity, opened from the Result tab's menu on an event the test
 * itself ran. finishedEvent prepares everything: a fresh app with network-state permission, a
 * signed-up user whose e-mail Anna gets, a count type, a location, two players, and a finished
 * event recorded with or without x/y hits. openScatterFromTheResultMenu then turns on the
 * statistic feature, shows the Result fragment, taps the scatter item, and builds the activity
 * from the intent that item started. One test checks point sums per player and arrow filter and
 * the filter sheet, while the other checks the dialog and finish when there are no x/y hits.
 */
package dpe.belleRen.activity.scatter;

import static dpe.belleRen.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.frag.ResultFragment;

/**
 * The scatter plot from the Result menu (statistic feature, logged-in user) on events the test
 * ran. Needs the local backend (stubs/parse/start.sh); the refusal without the feature is in ChartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ScatterTest {

    /**
     * A tag unique to each test instance, used in the user name, location, e-mail and event name
     * so that backend rows from earlier runs do not match.
     */
    private final String tag = "s" + System.nanoTime();
    private StartUpActivity activity;
    private CountTypeBean ct;
    private Player anna;
    private Player bert;

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Must run first in each test, because it sets activity, ct, anna and bert, which the other
     * steps read.
     */
    private EventBean finishedEvent(boolean xy) throws Exception {
        shadowOf(FreshApp.start()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        String mail = Backend.signUp(tag).getEmail();
        Database db = Database.getInstance();
        ct = FinishedEvents.countType(db);
        Location forest = FinishedEvents.location(db, "Forest " + tag, null);
        anna = FinishedEvents.player(db, "Anna", mail, ct);
        bert = FinishedEvents.player(db, "Bert", "bert" + tag + "@example.org", ct);
        activity = FinishedEvents.startAppAndReadAbos();
        return FinishedEvents.event(activity, forest, Arrays.asList(anna, bert), "Sunday " + tag,
                new int[][]{{0, 1}, {1, -1}, {0, 0}}, xy);
    }

    private ScatterActivity openScatterFromTheResultMenu(EventBean event) {
        // Puts the statistic feature end date one day ahead, and refreshes the event history
        // before the Result fragment is shown.
        ArchSettings.getInstance().setFeatureStatisticEndDate(System.currentTimeMillis() + 86_400_000L);
        activity.refreshEventHistory(true);
        activity.changeToFragment(StartUpActivity.FRAGMENT_RESULT);
        idle();
        ResultFragment result = null;
        // Takes the ResultFragment from the fragment manager; if several matched, the last would
        // win.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResultFragment) {
                result = (ResultFragment) f;
            }
        }
        result.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_scatter));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScatterActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent must carry the event id as the long extra "evID".
        assertEquals((long) event.getEventId(), intent.getLongExtra("evID", 0));
        ScatterActivity scatter = Robolectric.buildActivity(ScatterActivity.class, intent).setup().get();
        idle();
        return scatter;
    }

    /**
     * The event-name text view, where the scatter writes its points line.
     */
    private static String shown(ScatterActivity scatter) {
        return ((TextView) scatter.findViewById(R.id.textView_scatter_eventname)).getText().toString();
    }

    @Test
    public void scatterShowsTheOwnHitsAndFiltersByArrow() throws Exception {
        EventBean event = finishedEvent(true);
        ScatterActivity scatter = openScatterFromTheResultMenu(event);
        // Anna's column of the hit table is {0, 1, 0}, and the expected sum counts points(ct, 0)
        // twice and points(ct, 1) once.
        int sum = 2 * FinishedEvents.points(ct, 0) + FinishedEvents.points(ct, 1);

        // the own player is chosen: the points of all arrows
        Spinner players = scatter.findViewById(R.id.spinner_scatter_players);
        assertEquals(anna.getId(), ((Player) players.getSelectedItem()).getId());
        // The line must start with the points label, a colon and the sum, followed by a semicolon.
        assertTrue(shown(scatter), shown(scatter).startsWith(scatter.getString(R.string.ResultStatBean_points) + ": " + sum + ";"));

        // only some arrows: every hit was the first arrow
        CheckBox all = scatter.findViewById(R.id.checkbox_scatter_map_allArrows);
        CheckBox first = scatter.findViewById(R.id.checkbox_scatter_arrow1);
        // Unchecking "all arrows" enables the single-arrow boxes. With only arrow 1 the sum stays
        // the same, and with no arrow box checked it drops to 0.
        all.setChecked(false);
        assertTrue(first.isEnabled());
        first.setChecked(true);
        assertTrue(shown(scatter), shown(scatter).startsWith(scatter.getString(R.string.ResultStatBean_points) + ": " + sum + ";"));
        first.setChecked(false);
        assertTrue(shown(scatter), shown(scatter).startsWith(scatter.getString(R.string.ResultStatBean_points) + ": 0;"));

        // another player of the event
        all.setChecked(true);
        // Selects Bert by matching ids across the adapter rather than by a fixed position.
        for (int i = 0; i < players.getAdapter().getCount(); i++) {
            if (bert.getId() == ((Player) players.getAdapter().getItem(i)).getId()) {
                players.setSelection(i);
            }
        }
        idle();
        // Bert's column is {1, -1, 0}, and the expected sum is points(ct, 1) plus points(ct, 0),
        // so the -1 entry adds nothing.
        int bertSum = FinishedEvents.points(ct, 1) + FinishedEvents.points(ct, 0);
        assertTrue(shown(scatter), shown(scatter).startsWith(scatter.getString(R.string.ResultStatBean_points) + ": " + bertSum + ";"));

        // the filter sheet opens and closes on a tap
        android.view.View sheet = scatter.findViewById(R.id.scatter_filter);
        com.google.android.material.bottomsheet.BottomSheetBehavior<android.view.View> behavior =
                com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet);
        sheet.performClick();
        // The main looper is advanced one second after each tap before the sheet state is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        sheet.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
    }

    @Test
    public void withoutXYHitsTheScatterSaysSoAndCloses() throws Exception {
        EventBean event = finishedEvent(false);
        ScatterActivity scatter = openScatterFromTheResultMenu(event);

        // Without x/y hits the latest dialog shows the no-xy-results message, and pressing its
        // positive button must leave the activity finishing.
        assertEquals(scatter.getString(R.string.Dialog_Body_no_xy_results),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(scatter.isFinishing());
    }
}
