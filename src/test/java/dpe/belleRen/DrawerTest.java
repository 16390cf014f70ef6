/*
 * Robolectric tests that launch StartUpActivity from the package's launch intent and drive its
 * navigation drawer, its three-page pager, back presses and the dialogs shown at startup. setUp
 * repoints the app singletons at the current Application through FreshApp.start, and tearDown
 * resets the Parse test state. launch keeps the ActivityController in a field so that
 * pickAndReturn can later pause, stop, restart and resume that same activity around a delivered
 * result. Drawer taps go through Screens.tapDrawer, whose returned Intent (null when nothing was
 * started) is checked by assertStarts and, for some entries, built into a real screen by open.
 * Database rows are seeded before launch, so the startup screen already finds them.
 */
package dpe.belleRen;

import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.openDrawer;
import static dpe.belleRen.Screens.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import belleRen.base.constants.EEventTypes;
import dpe.belleRen.activity.AuthenticationActivity;
import dpe.belleRen.activity.SettingsActivity;
import dpe.belleRen.activity.baprofile.BowArrowProfileList;
import dpe.belleRen.activity.counttype.CountTypeActivity;
import dpe.belleRen.activity.help.HelpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.activity.parcours.ParcoursDirectory;
import dpe.belleRen.activity.sync.SyncActivity;
import dpe.belleRen.activity.target.TargetList;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.EventDBHandler;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.frag.HistoryFragment;
import dpe.belleRen.frag.OptionsFragment;
import dpe.belleRen.frag.PrepareFragment;
import dpe.belleRen.frag.ResultFragment;

/**
 * The launcher screen: its drawer entries, its three pages, back handling and the offer to resume
 * an open event.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        FreshApp.start();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Set by launch and used by pickAndReturn, so pickAndReturn only works after launch has run in
     * the same test.
     */
    private ActivityController<StartUpActivity> controller;

    private StartUpActivity launch() {
        // FreshApp.start runs a second time here; its singleton reset only fires when the Database
        // holds another context, so within one test it re-runs the init calls and clears the
        // ArchContext player fields.
        Intent launch = FreshApp.start().getPackageManager().getLaunchIntentForPackage("dpe.belleRen");
        controller = Robolectric.buildActivity(StartUpActivity.class, launch).setup();
        StartUpActivity activity = controller.get();
        idle();
        return activity;
    }

    /** Lets the drawer's slide finish (the drawer moves in computeScroll, which only drawing calls). */
    private static boolean drawerOpen(StartUpActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // 40 steps of 50 ms give the main looper two seconds, and calling computeScroll after each
        // step advances the slide, so the result is the drawer's settled state whether it was
        // opening or closing.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Builds the screen an Intent names, so a test can check that the target activity survives its
     * own setup with the extras the launcher put in.
     */
    private static Activity open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> clazz;
        try {
            // The class name comes from the Intent's component; an unknown name becomes an
            // AssertionError, so the test fails instead of erroring.
            clazz = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity screen = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        // A screen that finishes during setup, for example because it rejects its extras, fails
        // here with its class name in the message.
        assertFalse(clazz.getSimpleName() + " closed itself", screen.isFinishing());
        return screen;
    }

    private static void assertStarts(Class<?> expected, Intent started) {
        // The null check comes first so that a tap that started nothing gives a named failure
        // rather than a NullPointerException on getComponent.
        assertNotNull("nothing started for " + expected.getSimpleName(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /**
     * Each tapDrawer call returns the Intent that was started, or null; only some of these Intents
     * are then built with open.
     */
    @Test
    public void localEntriesOpenTheirScreens() {
        StartUpActivity activity = launch();
        // the drawer closes after each tap; the directory and the sync run in their own tests
        Intent parcours = tapDrawer(activity, R.string.global_parcour_act);
        assertStarts(ParcoursDirectory.class, parcours);
        assertFalse(drawerOpen(activity));

        Intent countTypes = tapDrawer(activity, R.string.countType_act);
        assertStarts(CountTypeActivity.class, countTypes);
        open(countTypes);

        Intent settings = tapDrawer(activity, R.string.menu_settings);
        assertStarts(SettingsActivity.class, settings);
        open(settings);

        Intent sync = tapDrawer(activity, R.string.event_sync);
        assertStarts(SyncActivity.class, sync);

        Intent help = tapDrawer(activity, R.string.help);
        assertStarts(HelpActivity.class, help);
        open(help);
    }

    @Test
    public void onlineEntriesOpenTheBrowser() {
        StartUpActivity activity = launch();
        // entries and paths are parallel arrays: index i pairs a drawer label with the ending its
        // browser URL must have, e.g. the tournaments entry must end in "tournament".
        int[] entries = {R.string.Frag_Prep_tournaments, R.string.header_nav_clubs, R.string.news_act};
        String[] paths = {"tournament", "club", "news"};
        for (int i = 0; i < entries.length; i++) {
            Intent browser = tapDrawer(activity, entries[i]);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // The data string doubles as the failure message, so a wrong URL shows up in the
            // report.
            assertTrue(browser.getDataString(), browser.getDataString().endsWith(paths[i]));
        }
    }

    @Test
    public void gearAndTargetsAskAGuestToLogIn() {
        StartUpActivity activity = launch();
        // For a guest both entries start nothing (null); each shows the not-logged-in alert, whose
        // positive button must lead to AuthenticationActivity.
        for (int entry : new int[]{R.string.ba_profile_act, R.string.target_list_act}) {
            assertNull(tapDrawer(activity, entry));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.Toast_Body_Authent_error_notLoggedIn), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertStarts(AuthenticationActivity.class, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void gearAndTargetsOpenForAUserWithTheFeature() throws Exception {
        Database db = Database.getInstance();
        // A Backend sign-up plus a local player with the same email makes this player the user's
        // own; its id is what the gear list must receive, and -1 as the default tells a missing
        // extra apart.
        long ownId = FinishedEvents.player(db, "Own", Backend.signUp("drawer").getEmail(), FinishedEvents.countType(db)).getId();
        StartUpActivity activity = launch();

        Intent gear = tapDrawer(activity, R.string.ba_profile_act);
        assertStarts(BowArrowProfileList.class, gear);
        assertEquals(ownId, gear.getLongExtra(ArchActivityStarter.BUNDLE_PLAYERS, -1));

        // without the targets feature the premium offer shows instead
        assertNull(tapDrawer(activity, R.string.target_list_act));
        // With the targets feature not yet set, the same tap shows an offer whose positive button
        // opens the browser (ACTION_VIEW).
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // An end date one day ahead makes the targets feature active, so the next tap starts
        // TargetList instead of the offer.
        ArchSettings.getInstance().setFeatureTargetsEndDate(System.currentTimeMillis() + 86_400_000L);
        Intent targets = tapDrawer(activity, R.string.target_list_act);
        assertStarts(TargetList.class, targets);
        open(targets);
        // the catalogue sync runs in the background: the test ends once its progress is gone
        long end = System.currentTimeMillis() + 20_000L;
        // Polls with a 20-second wall-clock cap, sleeping 20 ms and idling the looper each round;
        // the loop stops when the latest dialog is gone or hidden or when the time runs out, and
        // nothing is asserted afterwards.
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void headerOpensTheAccount() {
        StartUpActivity activity = launch();
        openDrawer(activity);
        // The user element sits in the drawer header, so the drawer is opened first.
        activity.findViewById(R.id.startup_element_user).performClick();
        idle();
        assertStarts(AuthenticationActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesSwitchAndBackStepsThroughThem() {
        StartUpActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.startup_pager);
        // Pages are 0 prepare, 1 result, 2 history; the titles come from the adapter, not from the
        // tabs.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.Frag_name_prepare), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.Frag_name_result), pager.getAdapter().getPageTitle(1));
        assertEquals(activity.getString(R.string.Frag_name_history), pager.getAdapter().getPageTitle(2));
        assertTrue(page(activity, 0) instanceof PrepareFragment);

        // false switches without the smooth scroll, so idle alone settles the page.
        pager.setCurrentItem(2, false);
        idle();
        assertTrue(page(activity, 2) instanceof HistoryFragment);
        // changeToFragment with FRAGMENT_RESULT lands on position 1, coming from 2, which sets up
        // the back step checked below.
        activity.changeToFragment(StartUpActivity.FRAGMENT_RESULT);
        idle();
        assertTrue(page(activity, 1) instanceof ResultFragment);
        assertTrue(page(activity, 1).isVisible());

        // back first closes the drawer, then returns to the page before, then leaves
        openDrawer(activity);
        // The first back only closes the open drawer and leaves the pager on 1.
        activity.onBackPressed();
        idle();
        assertFalse(drawerOpen(activity));
        assertEquals(1, pager.getCurrentItem());
        // The second back returns to page 2, the page shown before the result page, and the
        // activity stays open.
        activity.onBackPressed();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns the fragment the adapter has registered for a position; a position it has not
     * created yet gives whatever getRegisteredFragment holds for it.
     */
    private static Fragment page(StartUpActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.startup_pager);
        return ((StartUpActivity.CollectionPagerAdapter) pager.getAdapter()).getRegisteredFragment(position);
    }

    /** Picks in the screen the tap started and comes back with its answer, as the device does. */
    private void pickAndReturn(StartUpActivity activity, int tapped, Class<?> picker, Intent answer) {
        activity.findViewById(tapped).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertStarts(picker, started);
        // Pausing and stopping before receiveResult puts the launcher in the background the way
        // the picker screen would; restart and resume then bring it back to show the answer.
        controller.pause().stop();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, answer);
        controller.restart().resume();
        idle();
    }

    @Test
    public void backCancelsAStartOnTheOptionsPage() throws Exception {
        Location loc = new Location("Back parcours");
        // The inserted row id is what the location picker hands back under BUNDLE_LOCATION.
        long locId = Database.getInstance().insertNewLocation(loc);
        long playerId = FinishedEvents.player(Database.getInstance(), "Bert", "bert@test.example", FinishedEvents.countType(Database.getInstance())).getId();
        StartUpActivity activity = launch();

        pickAndReturn(activity, R.id.element_prepare_location, LocationsList.class,
                new Intent().putExtra(ArchActivityStarter.BUNDLE_LOCATION, locId));
        // BUNDLE_PROFILES is parallel to BUNDLE_PLAYERS: one profile id, 0, for the one chosen
        // player.
        pickAndReturn(activity, R.id.element_prepare_player, PlayersList.class,
                new Intent().putExtra(ArchActivityStarter.BUNDLE_PLAYERS, new long[]{playerId})
                        .putExtra(ArchActivityStarter.BUNDLE_PROFILES, new long[]{0L}));
        assertEquals("Back parcours", activity.getActPrepareModel().getSelectedLocation().getLocName());

        // Start with a course and a player chosen puts the options page at position 0.
        activity.findViewById(R.id.button_prepare_start).performClick();
        idle();
        assertTrue(page(activity, 0) instanceof OptionsFragment);

        // Back on the options page cancels the start: no event model remains, position 0 is the
        // prepare page again and the activity keeps running.
        activity.onBackPressed();
        idle();
        assertNull(activity.getActEventModel());
        assertTrue(page(activity, 0) instanceof PrepareFragment);
        assertFalse(activity.isFinishing());
    }

    /**
     * Stores an event that is not closed for a new player Anna at a new location named after the
     * event, and returns the event id.
     */
    private static long openEvent(String name) throws Exception {
        Database db = Database.getInstance();
        Player p = FinishedEvents.player(db, "Anna", "anna@test.example", FinishedEvents.countType(db));
        PlayerSortMap players = new PlayerSortMap();
        players.put(p.getId(), p);
        EventDBHandler h = new EventDBHandler(db);
        Location loc = new Location(name + " parcours");
        // The location gets the id from its insert before the event uses it, so the event refers
        // to the stored row.
        loc.setId(h.insertNewLocation(loc));
        EventBean ev = new EventBean();
        ev.initEventBean(name, loc, null, 0);
        ev.setEventType(EEventTypes.NORMAL_EVENT);
        return h.insertNewEvent(ev, players);
    }

    @Test
    public void openEventIsOfferedForResume() throws Exception {
        long eventId = openEvent("Spring round");
        StartUpActivity activity = launch();
        // The resume question is already showing once launch returns, with no user action.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Dialog_Header_resumeEvent), shadowOf(ask).getTitle().toString());
        assertTrue(shadowOf(ask).getMessage().toString().contains("Spring round"));

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(activity.getActEventModel());
        assertEquals(eventId, (long) activity.getActEventModel().getEvent().getEventId());
        // After resuming, the first page is titled with the event's location name and holds the
        // EventFragment.
        assertEquals("Spring round parcours", ((ViewPager) activity.findViewById(R.id.startup_pager)).getAdapter().getPageTitle(0));
        assertTrue(page(activity, 0) instanceof EventFragment);
    }

    @Test
    public void declinedOpenEventIsClosed() throws Exception {
        long eventId = openEvent("Autumn round");
        StartUpActivity activity = launch();
        // The negative button declines the resume; the event is then stored as closed and
        // loadAllOpenEvents returns null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(activity.getActEventModel());
        assertNull(Database.getInstance().loadAllOpenEvents());
        assertTrue(Database.getInstance().loadEventByID(eventId).isClosed());
        assertTrue(page(activity, 0) instanceof PrepareFragment);
    }
}
