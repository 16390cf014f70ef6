/*
 * Drives one visit end to end in a fresh app: a signed-up user, a parcours with visitStatus "A",
 * its location and a player are set up, then StartUpActivity is launched and walked through
 * Prepare, the Visit page, the options and the event. After the Visit page the backend is queried
 * for the new parcoursVisit row, and after the event is finished it is polled until that row is
 * closed. setUp starts the app before each test and tearDown resets the Parse test support
 * afterwards, so rows created here do not carry over. The static helpers prepare, newPlayer and
 * texts do the list picking, player creation and screen reading.
 */
package dpe.belleRen.frag.visit;

import static dpe.belleRen.Screens.click;
import static dpe.belleRen.Screens.fragment;
import static dpe.belleRen.Screens.handBack;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.launchForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.parcours.ParcoursWorld;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.frag.OptionsFragment;

/**
 * A parcours that registers visits: the Visit page before the event, the visit on the backend,
 * and its close when the event finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    @Before
    public void setUp() {
        FreshApp.start();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void visitRegisteredBeforeTheEventAndClosedWhenItFinishes() throws Exception {
        // The signed-up user's email is what the Visit page is later expected to prefill.
        ParseUser user = Backend.signUp("visitor");
        ParcoursWorld w = ParcoursWorld.create(null).set(new JSONObject().put("visitStatus", "A"));
        Database db = Database.getInstance();
        // Registers the parcours name and online ID as a location, so prepare can pick it by
        // w.name from the locations list.
        FinishedEvents.location(db, w.name, w.onlineID);
        newPlayer(db, "Vera");

        Context app = RuntimeEnvironment.getApplication();
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        StartUpActivity start = home.get();
        idle();
        prepare(home, w.name, "Vera");
        // The start button shows both labels on two lines in upper case, and ScreenText.find needs
        // this exact text.
        String startLabel = (start.getString(R.string.Frag_name_prepare) + "\n" + start.getString(R.string.Frag_name_visit)).toUpperCase();
        // Polls because the combined label only appears once the visit status has been read; the
        // message names what was awaited if it never shows.
        Backend.idleUntil(() -> texts(start).contains(startLabel), "start button with the visit");
        click(ScreenText.find(start.getWindow().getDecorView(), startLabel));

        // page 0 is the Visit page: name and surname typed, the mail is the user's
        VisitFragment visit = fragment(start, VisitFragment.class);
        View page = visit.getView();
        assertEquals(user.getEmail(), ((EditText) page.findViewById(R.id.editText_visit_email)).getText().toString());
        // Next is pressed with name and surname still empty, so the mandatory-fields dialog is
        // expected rather than a step forward.
        page.findViewById(R.id.button_visit_next).performClick();
        idle();
        assertEquals(start.getString(R.string.Toast_Body_NotAllMandatoryFilled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) page.findViewById(R.id.editText_visit_name)).setText("Vera");
        ((EditText) page.findViewById(R.id.editText_visit_surname)).setText("Wald");
        page.findViewById(R.id.button_visit_next).performClick();
        // Once the options appear, the visit row should already exist on the backend.
        Backend.idleUntil(() -> start.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OptionsFragment), "options after the visit");
        // Rows are looked up by pointer to the parcours, so exactly one row here means the Next
        // click created a single visit.
        JSONArray visits = Backend.find("parcoursVisit", new JSONObject().put("parcoursID", Backend.pointer("parcours", w.parcours)));
        assertEquals(1, visits.length());
        JSONObject row = visits.getJSONObject(0);
        String visitId = row.getString("objectId");
        assertEquals("S", row.getString("status"));
        assertEquals("Vera", row.getString("name"));
        assertEquals("Wald", row.getString("surname"));
        assertEquals(1, row.getInt("amount"));
        assertEquals(w.parcours, row.getJSONObject("parcoursID").getString("objectId"));

        // then the options and the event; finishing it closes the visit
        fragment(start, OptionsFragment.class).getView().findViewById(R.id.button_prepare_start).performClick();
        idle();
        EventFragment event = fragment(start, EventFragment.class);
        long eventId = start.getActEventModel().getCurrentEventID();
        // The event stored locally carries the backend visit's objectId, which is how finishing it
        // can reach that visit.
        assertEquals(visitId, db.loadEventByID(eventId).getParcoursVisitID());
        event.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_finish));
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The finish confirmation is clicked only if a dialog with a positive button is showing,
        // so the test also passes when finishing needs no confirmation.
        if (confirm != null && confirm.isShowing() && confirm.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Backend.idleUntil(() -> {
            try {
                // Any failure of the lookup, for example an empty result making getJSONObject(0)
                // throw, ends the test as an assertion error instead of counting as not closed
                // yet.
                return "C".equals(Backend.find("parcoursVisit", new JSONObject().put("objectId", visitId)).getJSONObject(0).getString("status"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "visit closed");
        // Closing must also set an end time, not only the status "C".
        assertTrue(Backend.find("parcoursVisit", new JSONObject().put("objectId", visitId)).getJSONObject(0).has("endTime"));
    }

    // ---------------------------------------------------------------------------------------------

    static long newPlayer(Database db, String name) throws Exception {
        return FinishedEvents.player(db, name, name.toLowerCase() + "@example.org", db.loadCountTypeByID(1L)).getId();
    }

    /** 1) course and 2) archers, each picked from its list and handed back to the Prepare page. */
    static void prepare(ActivityController<StartUpActivity> home, String location, String... archers) {
        StartUpActivity start = home.get();
        start.findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = launchForResult(home, LocationsList.class).get();
        // The location is picked by its visible name, so it must be unique on the list screen.
        click(ScreenText.find(locations.getWindow().getDecorView(), location));
        handBack(home, locations);
        start.findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = launchForResult(home, PlayersList.class).get();
        // Each archer is clicked on the same list screen, so several players can be chosen in one
        // pass.
        for (String name : archers) {
            click(ScreenText.find(players.getWindow().getDecorView(), name));
        }
        // The players list is left with back before its result is handed to home.
        players.onBackPressed();
        handBack(home, players);
    }

    static List<String> texts(StartUpActivity a) {
        // Collects every text on the activity's screen; the polling condition in the test checks
        // it for the start label.
        return ScreenText.of(a.getWindow().getDecorView());
    }
}
