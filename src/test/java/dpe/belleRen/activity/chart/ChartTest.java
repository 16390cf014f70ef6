/*
 * Drives the chart screens through Robolectric against the local backend. Before each test a fresh
 * user signs up, a count type, a location and two players are stored locally, and one finished
 * three-target event is recorded. The private helpers switch the start activity to a page, open
 * the ChartActivity that an options item started, and read back each line's y values and the
 * legend's checkbox texts. Each test compares the drawn values with sums built from p(zone). The
 * statistic feature's end date is set in each test, since it decides whether a chart opens at all,
 * and tearDown resets the Parse client.
 */
package dpe.belleRen.activity.chart;

import static dpe.belleRen.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.parse.ParseTestSupport;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.Screens;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.frag.HistoryFragment;
import dpe.belleRen.frag.ResultFragment;

/**
 * Charts from the Result and History menus, behind the statistic feature, on events the test ran
 * with a logged-in user whose mail is the own player's. Needs the local backend (stubs/parse/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * Unique per test instance, taken from the nano clock; it goes into the sign-up, location,
     * event and mail names so they differ from those of other runs on the same backend.
     */
    private final String tag = "c" + System.nanoTime();
    private StartUpActivity activity;
    private Database db;
    private CountTypeBean ct;
    private Location forest;
    private Player anna;
    private Player bert;
    private EventBean event;

    /** Anna (the user) hits zone 0, 1, 0 and Bert zone 1, a miss, zone 0 */
    @Before
    public void loggedInWithAFinishedEvent() throws Exception {
        shadowOf(FreshApp.start()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        String mail = Backend.signUp(tag).getEmail();

        db = Database.getInstance();
        ct = FinishedEvents.countType(db);
        forest = FinishedEvents.location(db, "Forest " + tag, null);
        // anna gets the signed-up user's mail, which makes her the user's own player; bert gets a
        // mail of his own, built from the tag.
        anna = FinishedEvents.player(db, "Anna", mail, ct);
        bert = FinishedEvents.player(db, "Bert", "bert" + tag + "@example.org", ct);
        activity = FinishedEvents.startAppAndReadAbos();
        // Each row of the matrix is one target and each column one player in list order, so anna's
        // column reads 0, 1, 0 and bert's 1, -1, 0. The expected sums below count -1 as a miss
        // that adds no points.
        event = FinishedEvents.event(activity, forest, Arrays.asList(anna, bert), "Sunday " + tag,
                new int[][]{{0, 1}, {1, -1}, {0, 0}}, false);
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Points the count type gives for a zone; every expected value is built from these, so the
     * assertions hold whatever scoring FinishedEvents.countType sets up.
     */
    private int p(int zone) {
        return FinishedEvents.points(ct, zone);
    }

    private <T extends Fragment> T page(int position, Class<T> type) {
        // The history is refreshed before the switch so the page includes the event made in setup;
        // the fragment is fetched only after idle().
        activity.refreshEventHistory(true);
        activity.changeToFragment(position);
        idle();
        return Screens.fragment(activity, type);
    }

    /**
     * An end date in the past turns the statistic feature off and one in the future turns it on.
     * The tests use now minus 1000 ms, and now plus 86,400,000 ms, which is one day.
     */
    private static void statUntil(long end) {
        ArchSettings.getInstance().setFeatureStatisticEndDate(end);
    }

    private ChartActivity openChart(Intent intent) {
        // Fails unless the captured intent targets ChartActivity; the activity is then built from
        // that same intent, so extras such as evID reach it.
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        idle();
        return chart;
    }

    /**
     * Y values of a data set in entry index order, which is target order on the event chart.
     */
    private static List<Float> ys(ILineDataSet set) {
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            ys.add(set.getEntryForIndex(i).getY());
        }
        return ys;
    }

    private static List<Float> floats(float... values) {
        List<Float> list = new ArrayList<>();
        for (float v : values) {
            list.add(v);
        }
        return list;
    }

    /**
     * Called again after each click, so the assertions see whatever the chart draws at that
     * moment.
     */
    private static LineData lines(ChartActivity chart) {
        return ((LineChart) chart.findViewById(R.id.chart_line)).getData();
    }

    /**
     * Every child of the content layout is cast to CheckBox, so any other child view would throw;
     * texts are trimmed before comparison.
     */
    private static List<String> legend(ChartActivity chart) {
        LinearLayout content = chart.findViewById(R.id.linearLayout_chart_content);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            entries.add(((CheckBox) content.getChildAt(i)).getText().toString().trim());
        }
        return entries;
    }

    @Test
    public void chartsAreRefusedWithoutTheStatisticFeature() {
        // One second in the past means the feature has run out: the graph item must start nothing
        // and show the need-pro dialog naming FEATURE_STAT.
        statUntil(System.currentTimeMillis() - 1000);
        ResultFragment result = page(StartUpActivity.FRAGMENT_RESULT, ResultFragment.class);
        result.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_graphevent));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals(String.format(activity.getString(R.string.Dialog_Body_needPro), ProFeatures.FEATURE_STAT.toString()), message);

        // The scatter item is refused as well; only the absence of a started activity is checked
        // for it.
        result.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_scatter));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same refusal holds on the History page's graph item.
        HistoryFragment history = page(StartUpActivity.FRAGMENT_HISTORY, HistoryFragment.class);
        history.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_graphevent));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // without an account even an active feature needs the login first
        statUntil(System.currentTimeMillis() + 86_400_000L);
        // The feature stays active, so the only missing condition is the login; the dialog now
        // carries the not-logged-in text instead of the need-pro one.
        ParseUser.logOut();
        result.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_graphevent));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.Toast_Body_Authent_error_notLoggedIn),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void eventChartDrawsALinePerPlayerWithItsLegend() {
        statUntil(System.currentTimeMillis() + 86_400_000L);
        ResultFragment result = page(StartUpActivity.FRAGMENT_RESULT, ResultFragment.class);
        result.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_graphevent));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The event id travels as the long extra evID; 0 is the default, so a missing extra fails
        // the comparison.
        assertEquals((long) event.getEventId(), intent.getLongExtra("evID", 0));
        ChartActivity chart = openChart(intent);

        // running sums per target, in the players' ranking order
        LineData data = lines(chart);
        assertEquals(2, data.getDataSetCount());
        // Data set 0 is anna's line. If p(0) were 10 and p(1) 8, it would read 10, 18, 28; bert's
        // miss on target two keeps his sum at p(1).
        assertEquals(floats(p(0), p(0) + p(1), p(0) + p(1) + p(0)), ys(data.getDataSetByIndex(0)));
        assertEquals(floats(p(1), p(1), p(1) + p(0)), ys(data.getDataSetByIndex(1)));
        // Each legend entry is a name and that player's final total.
        assertEquals(Arrays.asList("Anna: " + (2 * p(0) + p(1)), "Bert: " + (p(1) + p(0))), legend(chart));

        // the legend's DPS button: points per shot after each target
        chart.findViewById(R.id.btn_legend_dps).performClick();
        // The DPS view divides each running sum by the targets shot so far. With p(0)=10 and
        // p(1)=8, anna reads 10, 18/2=9, 28/3≈9.33.
        assertEquals(floats(p(0), (p(0) + p(1)) / 2f, (2 * p(0) + p(1)) / 3f), ys(lines(chart).getDataSetByIndex(0)));
        assertEquals(floats(p(1), p(1) / 2f, (p(1) + p(0)) / 3f), ys(lines(chart).getDataSetByIndex(1)));
        // The legend figure goes through the view model's roundFloat, so the expected text is
        // rounded the same way rather than built from a raw float.
        assertEquals("Bert: " + chart.chartViewModel.roundFloat((p(1) + p(0)) / 3f), legend(chart).get(1));

        // a player's name opens the player's own chart: points of each target and DPS
        CheckBox annaEntry = (CheckBox) ((LinearLayout) chart.findViewById(R.id.linearLayout_chart_content)).getChildAt(0);
        Spanned text = (Spanned) annaEntry.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(annaEntry);
        idle();
        data = lines(chart);
        assertEquals(2, data.getDataSetCount());
        // The player chart shows points per target, not running sums: anna's zones 0, 1, 0 give
        // p(0), p(1), p(0). The legend holds her total and her DPS over three targets.
        assertEquals(floats(p(0), p(1), p(0)), ys(data.getDataSetByIndex(0)));
        assertEquals(Arrays.asList("Points: " + (2 * p(0) + p(1)), "DPS: " + chart.chartViewModel.roundFloat((2 * p(0) + p(1)) / 3f)),
                legend(chart));
    }

    @Test
    public void historyChartShowsTheOwnEventsOverTimeWithFilters() throws Exception {
        statUntil(System.currentTimeMillis() + 86_400_000L);
        // the filter offers the parcours known online
        Location lake = FinishedEvents.location(db, "Lake " + tag, "lake" + tag);
        // Two targets, both zone 1, for anna alone, so this event's DPS is 2·p(1)/2 = p(1).
        FinishedEvents.event(activity, lake, Arrays.asList(anna), "Lake " + tag, new int[][]{{1}, {1}}, false);
        // Bert's event without the user
        FinishedEvents.event(activity, lake, Arrays.asList(bert), "Bert " + tag, new int[][]{{0}}, false);

        HistoryFragment history = page(StartUpActivity.FRAGMENT_HISTORY, HistoryFragment.class);
        // The same graph item on the History page opens the chart over the user's events.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_graphevent));
        ChartActivity chart = openChart(shadowOf(activity).getNextStartedActivity());

        // the user's events, oldest first: DPS and BHS per event
        LineData data = lines(chart);
        assertEquals(2, data.getDataSetCount());
        List<Float> dps = ys(data.getDataSetByIndex(0));
        // Only the last two points are compared, the two events made here: the forest event at
        // (2·p(0)+p(1))/3, then the lake event at p(1).
        assertEquals(floats((2 * p(0) + p(1)) / 3f, p(1)), dps.subList(dps.size() - 2, dps.size()));
        LineChart lineChart = chart.findViewById(R.id.chart_line);
        // The first custom legend entry ends with the number of points on the DPS line, so the
        // label and the line agree on how many events are drawn.
        assertTrue(lineChart.getLegend().getCustomEntries().get(0).label.endsWith(": " + dps.size()));

        // filter by location: only the lake
        chart.findViewById(R.id.btn_chart_filter).performClick();
        View screen = chart.getWindow().getDecorView();
        // The whole window is measured and laid out at 720 by 1280, so the filter views that
        // opened with the button get a size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        idle();
        Spinner locations = chart.findViewById(R.id.spinner_filter_locations);
        assertEquals(View.VISIBLE, ((View) locations.getParent()).getVisibility());
        // Searches the spinner's adapter for the lake by id and skips items that are not a
        // Location. lakePos stays -1 if nothing matches; with several matches the last one wins.
        int lakePos = -1;
        for (int i = 0; i < locations.getAdapter().getCount(); i++) {
            if (locations.getAdapter().getItem(i) instanceof Location
                    && lake.getId() == ((Location) locations.getAdapter().getItem(i)).getId()) {
                lakePos = i;
            }
        }
        // the spinner's pick (Robolectric hands setSelection's listener no item view)
        locations.getOnItemSelectedListener().onItemSelected(locations, locations, lakePos, 0);
        idle();
        // With only the lake event left, the DPS line has a single point, p(1).
        assertEquals(floats(p(1)), ys(lines(chart).getDataSetByIndex(0)));

        // a point selects its event: title and DPS in the legend
        lineChart.highlightValue(0f, 0);
        idle();
        assertEquals("Lake " + tag, ((android.widget.TextView) chart.findViewById(R.id.textView_chart_title)).getText().toString());
        assertEquals(Arrays.asList("DPS: " + p(1)), legend(chart));
    }
}
