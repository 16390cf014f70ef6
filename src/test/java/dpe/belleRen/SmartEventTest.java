/*
 * Runs shared (smart) events end to end against the local backend. Each test starts from the same
 * setup: a fresh app, a signed-up user, a server parcours with the onlineID "S" + sfx, and two
 * local players. The first test builds a running event through the screens and publishes it. The
 * other two tests create server events directly and open the smarttournament link through sLink.
 * sLink replaces the shared home controller, and Screens.launchForResult and handBack read that
 * controller, so any screen work after a link must use the screen that sLink returned.
 */
package dpe.belleRen;

import static dpe.belleRen.Backend.create;
import static dpe.belleRen.Backend.idleUntil;
import static dpe.belleRen.Backend.pointer;
import static dpe.belleRen.ScreenText.latestMessage;
import static dpe.belleRen.Screens.click;
import static dpe.belleRen.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.parse.ParseTestSupport;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import belleRen.base.constants.EEventTypes;
import dpe.belleRen.activity.LinkIntentActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.frag.OptionsFragment;

/**
 * Shared (smart) events against the local backend: published from a running event with an access
 * code and a link to share, joined on another install through the S link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SmartEventTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000). Subtracting it from now gives an
     * event inserted yesterday, which the link refuses as already closed.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Controller of the home screen now in front. launcher() sets it in the publish test and sLink
     * sets it in the link tests; the player pick after a link relies on sLink having set it.
     */
    private ActivityController<StartUpActivity> home;
    private Database db;
    private ParseUser user;
    /**
     * Base-36 form of System.nanoTime(), added to names, emails and the onlineID so this run's
     * rows and texts are told apart from other runs' data on the backend.
     */
    private String sfx;
    /**
     * The same value links the server parcours, the local location in the publish test, and the
     * parcoursOnlineID of every published event, which the tests then search by.
     */
    private String onlineID;
    /**
     * Count type created in the local database and given to both local players.
     */
    private CountTypeBean ct;

    /**
     * Order matters: the owner must exist before the parcours can point at it. Player emails are
     * built from sfx so the EventPlayer that publishedElsewhere creates can match the local
     * player.
     */
    @Before
    public void parcoursAndPlayers() throws Exception {
        FreshApp.start();
        sfx = Long.toString(System.nanoTime(), 36);
        onlineID = "S" + sfx;
        user = Backend.signUp("smart");
        // Returns the new owner's id, which the parcours below references through
        // pointer("parcoursowner", owner).
        String owner = create("parcoursowner", new JSONObject().put("name", "Archers " + sfx).put("zip", "1234")
                .put("place", "Wood").put("status", "A"));
        create("parcours", new JSONObject().put("name", "Hill").put("onlineID", onlineID)
                .put("parcoursOwnerID", pointer("parcoursowner", owner)).put("targetAmounts", 28).put("status", "A"));
        db = Database.getInstance();
        ct = FinishedEvents.countType(db);
        FinishedEvents.player(db, "Cleo", "cleo" + sfx + "@example.org", ct);
        FinishedEvents.player(db, "Dora", "dora" + sfx + "@example.org", ct);
    }

    @After
    public void tearDown() {
        // Runs after every test so the Parse state from one test doesn't carry into the next.
        ParseTestSupport.reset();
    }

    @Test
    public void publishedWithAccessCodeSharedAndRefusedOnTheSameDevice() throws Exception {
        // A local course carrying the server parcours's onlineID, so the published event can be
        // matched to that parcours.
        FinishedEvents.location(db, "Hill", onlineID);
        home = launcher();
        StartUpActivity start = home.get();

        // a running event: course, players, options, start
        start.findViewById(R.id.element_prepare_location).performClick();
        // The location picker must have been started for a result from home; launchForResult
        // checks its type, and handBack later returns the picker's result to home.
        LocationsList locations = Screens.launchForResult(home, LocationsList.class).get();
        click(ScreenText.find(locations.getWindow().getDecorView(), "Hill"));
        Screens.handBack(home, locations);
        start.findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = Screens.launchForResult(home, PlayersList.class).get();
        click(ScreenText.find(players.getWindow().getDecorView(), "Cleo"));
        click(ScreenText.find(players.getWindow().getDecorView(), "Dora"));
        // Back finishes the player picker, which handBack's isFinishing check needs before the
        // result is delivered.
        players.onBackPressed();
        Screens.handBack(home, players);
        // ScreenText.find matches exact text, so the tab label is searched in the upper-case form
        // it is shown in.
        click(ScreenText.find(start.getWindow().getDecorView(), start.getString(R.string.Frag_name_prepare).toUpperCase()));
        // page() idles the looper first, so the Options page exists before its start button is
        // pressed.
        page(start, OptionsFragment.class).getView().findViewById(R.id.button_prepare_start).performClick();
        idle();
        EventFragment event = page(start, EventFragment.class);

        // publish with the access code 4711
        event.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_publish));
        // Lets the publish menu open its input dialog before the latest AlertDialog is read.
        idle();
        AlertDialog codeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) codeDialog.findViewById(R.id.editText_dialog_input)).setText("4711");
        codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One-element holder because the lambda may only capture effectively final locals.
        // getNextStartedActivity consumes each intent it returns, so any started intent that isn't
        // the chooser is dropped while polling.
        Intent[] share = new Intent[1];
        idleUntil(() -> {
            Intent started = shadowOf(start).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                share[0] = started;
            }
            return share[0] != null;
        }, "the share sheet");

        // Exactly one Event on the server for this parcours, so publishing created a single event.
        JSONArray published = Backend.find("Event", new JSONObject().put("parcoursOnlineID", onlineID));
        assertEquals(1, published.length());
        JSONObject sEvent = published.getJSONObject(0);
        assertEquals(EEventTypes.SMART_TOURNAMENT.getId(), sEvent.getString("type"));
        assertEquals("4711", sEvent.getString("accessCode"));
        assertEquals(user.getObjectId(), sEvent.getJSONObject("editor").getString("objectId"));
        // One EventPlayer for each of the two chosen players, found through a pointer to the
        // published event.
        assertEquals(2, Backend.find("EventPlayer", new JSONObject().put("eventID", pointer("Event", sEvent.getString("objectId")))).length());
        // The chooser wraps the real send intent in EXTRA_INTENT; the share text there must hold
        // both the access code and the event's link path.
        String text = share[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("4711"));
        assertTrue(text, text.contains("smarttournament/" + sEvent.getString("objectId")));

        // the link opened on this device: the event is here already
        sLink(sEvent.getString("objectId"), s -> says(s, R.string.Toast_Body_EventAlreadyOnDevice));
    }

    @Test
    public void joinedOnAnotherInstallThroughTheLink() throws Exception {
        // a course of its own first, so that location and event ids differ
        FinishedEvents.location(db, "Valley", "V" + sfx);
        // Status "A" with the current time as insstmp, so the link should accept it.
        String id = publishedElsewhere("Sunday smart " + sfx, "A", System.currentTimeMillis());
        // Polls until the home screen shows the event's name, which signals that the link's event
        // has loaded.
        StartUpActivity start = sLink(id, s -> ScreenText.of(s.getWindow().getDecorView()).toString().contains("Sunday smart " + sfx));

        start.findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = Screens.launchForResult(home, PlayersList.class).get();
        click(ScreenText.find(players.getWindow().getDecorView(), "Cleo"));
        players.onBackPressed();
        Screens.handBack(home, players);
        click(ScreenText.find(start.getWindow().getDecorView(), start.getString(R.string.Frag_name_prepare).toUpperCase()));
        idle();
        page(start, EventFragment.class);
        // The joined event must carry the server id, the smart type and the parcours onlineID. The
        // last check ties the event's local id to the local id of the event model's PT event.
        EventBean joined = start.getActEventModel().getEvent();
        assertEquals(id, joined.getObjectId());
        assertEquals(EEventTypes.SMART_TOURNAMENT, joined.getEventType());
        assertEquals(onlineID, joined.getLocationOnlineID());
        assertEquals((long) joined.getEventId(), start.getActEventModel().getPTEvent().getLocalEventId());
    }

    /**
     * Two refused links in a row: the event created with status "D" gets the not-exists message,
     * and an active event inserted a day ago gets the already-closed message. Afterwards the local
     * event table must hold zero rows, so neither refusal stored an event.
     */
    @Test
    public void linkRefusedForADeletedOrEarlierEvent() throws Exception {
        sLink(publishedElsewhere("Deleted " + sfx, "D", System.currentTimeMillis()), s -> says(s, R.string.Toast_Body_error_object_not_exists));
        sLink(publishedElsewhere("Yesterday " + sfx, "A", System.currentTimeMillis() - DAY), s -> says(s, R.string.Toast_Body_EventAlreadyClosed));
        // Counted with raw SQL on the app's database rather than through the screens.
        android.database.Cursor c = db.getSQLiteDatabase().rawQuery("select count(*) from event", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    /** A smart event another archer published today on the parcours, with Cleo as player. */
    private String publishedElsewhere(String name, String status, long insStmp) throws Exception {
        // A separate editor account is created with the master key. Its username comes from the
        // event name's hash plus sfx, so each call in one run creates a different user.
        String editor = Backend.master("POST", "users", new JSONObject().put("username", "ed" + name.hashCode() + sfx)
                .put("password", "secret")).getString("objectId");
        // The date string is formatted from insStmp itself, so the "yesterday" event also carries
        // yesterday's date. Locale.US keeps the digits ASCII.
        String id = create("Event", new JSONObject().put("name", name).put("type", EEventTypes.SMART_TOURNAMENT.getId())
                .put("status", status).put("insstmp", insStmp).put("accessCode", "1234")
                .put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(insStmp)))
                .put("parcoursOnlineID", onlineID).put("editor", pointer("_User", editor)));
        // Registers the first local player on the event by the same sfx-based email the setup gave
        // that player.
        create("EventPlayer", new JSONObject().put("eventID", pointer("Event", id)).put("playerEmail", "cleo" + sfx + "@example.org")
                .put("status", "A"));
        return id;
    }

    /** The S link opened: LinkIntentActivity hands it to the home screen, which is started with it. */
    private StartUpActivity sLink(String id, java.util.function.Predicate<StartUpActivity> until) {
        // The link targets smarttournament with the event id as the id query parameter.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("belleren://app/smarttournament?id=" + id));
        // LinkIntentActivity must hand the link on to StartUpActivity with the type extra "S".
        // Only that forwarded intent starts the new home screen, as the next steps check.
        LinkIntentActivity link = Robolectric.buildActivity(LinkIntentActivity.class, view).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S", next.getStringExtra("type"));
        // Replaces home, so later launchForResult and handBack calls work against this new screen.
        home = Robolectric.buildActivity(StartUpActivity.class, next).setup();
        StartUpActivity start = home.get();
        // Waits until the caller's condition holds on the new screen, for example the expected
        // dialog message or the event's name.
        idleUntil(() -> until.test(start), "the smart event");
        return start;
    }

    /**
     * True only when the latest dialog's message equals the given string; latestMessage idles the
     * main looper before reading it.
     */
    private static boolean says(StartUpActivity start, int message) {
        return start.getString(message).equals(latestMessage());
    }

    /**
     * Uses the package's launch intent, so the home screen starts the way a tap on the app icon
     * would start it.
     */
    private static ActivityController<StartUpActivity> launcher() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartUpActivity> c = Robolectric.buildActivity(StartUpActivity.class, launch).setup();
        idle();
        return c;
    }

    /**
     * Idles first so pending fragment changes finish before the page is looked up.
     */
    private static <T extends Fragment> T page(StartUpActivity activity, Class<T> type) {
        idle();
        return Screens.fragment(activity, type);
    }
}
