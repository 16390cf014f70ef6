/*
 * Drives tournaments through the Prepare page's tournament tab. Setup creates a parcours, a count
 * type bound to a local row, and a bow config on the backend. Each test adds its tournaments,
 * rounds, groups and tournament users, then taps through the screens and reads the server objects
 * back with master-key GETs. Every tournament id goes into tournaments so tearDown can mark it
 * "D". Waits for server round trips go through Backend.idleUntil; condition helpers wrap checked
 * exceptions so lambdas can call them.
 */
package dpe.belleRen;

import static dpe.belleRen.Backend.create;
import static dpe.belleRen.Backend.date;
import static dpe.belleRen.Backend.pointer;
import static dpe.belleRen.Screens.answer;
import static dpe.belleRen.Screens.click;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.openArrowDialog;
import static dpe.belleRen.Screens.pointButton;
import static dpe.belleRen.Screens.tapDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.SearchView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.activity.player.TUserExpAdapter;
import dpe.belleRen.db.Database;
import androidx.fragment.app.Fragment;

import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.frag.FinishedEvents;

/**
 * Tournaments from the Prepare page's tournament tab against the local backend: the organiser's
 * tournament, round, group and users are put on the server by the test (master key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TournamentTest {

    /**
     * 86,400,000 ms. The default tournament runs from now minus one day to now plus one day, so
     * today falls inside its dates.
     */
    private static final long DAY = 86_400_000L;

    /**
     * The home screen from FinishedEvents.startApp; root() and page() read it.
     */
    private StartUpActivity activity;
    /**
     * Base-36 nanoTime suffix, added to names, emails and the parcours onlineID so this run's rows
     * can be told apart from other runs' data on the backend.
     */
    private String sfx;
    private ParseUser user;
    /**
     * Every tournament created here points at this parcours.
     */
    private String parcoursId;
    /**
     * Each tournament user is given this bow config, which points at the count type created above.
     */
    private String configBow;
    /**
     * Collects every Tournament id, including the two tests that call create directly rather than
     * tournament(), so tearDown covers each one.
     */
    private final List<String> tournaments = new ArrayList<>();

    @Before
    public void organiser() throws Exception {
        FreshApp.start();
        sfx = Long.toString(System.nanoTime(), 36);
        activity = FinishedEvents.startApp();
        user = Backend.signUp("anna");
        String owner = create("parcoursowner", new JSONObject().put("name", "Archers " + sfx).put("zip", "1234")
                .put("place", "Wood").put("status", "A"));
        parcoursId = create("parcours", new JSONObject().put("name", "Forest").put("onlineID", "T" + sfx)
                .put("parcoursOwnerID", pointer("parcoursowner", owner)).put("targetAmounts", 28).put("status", "A"));
        // the device knows the standard count type 1P4Z_11_f (local id 10100) under this object id
        String countType = create("countType", new JSONObject().put("name", "Count_type_name_1Arrow_4")
                .put("onlineID", "1P4Z_11_f").put("status", "A"));
        Database.getInstance().getSQLiteDatabase().execSQL("update counttype set objectId = ? where id = ?", new Object[]{countType, 10100});
        configBow = create("TournamentConfig", new JSONObject().put("name", "Recurve").put("arrowPasse", 2)
                .put("countTypeID", pointer("countType", countType)).put("status", "A"));
    }

    @After
    public void tearDown() throws Exception {
        // The loop uses master-key PUTs, so it still works after a test has logged the user out.
        ParseTestSupport.reset();
        // the organiser deletes the test's tournaments, so later runs list only their own
        for (String t : tournaments) {
            Backend.master("PUT", "classes/Tournament/" + t, new JSONObject().put("status", "D"));
        }
    }

    /** A tournament of the parcours from yesterday to tomorrow with the given status. */
    private String tournament(String name, String status, boolean chooseGroup) throws Exception {
        // chooseGroup goes into chooseTUserGrp. Only the start-position test passes true, and a
        // tap on its row then opens a dialog asking for a start position.
        JSONObject t = new JSONObject().put("name", name).put("union", "Club").put("zip", "1234").put("place", "Wood")
                .put("date", date(System.currentTimeMillis() - DAY)).put("endDate", date(System.currentTimeMillis() + DAY))
                .put("duration", 3).put("regStatus", "C").put("type", "T").put("chooseTUserGrp", chooseGroup)
                .put("parcoursID", pointer("parcours", parcoursId));
        // With a null status the field is left out entirely, as for the Autumn Cup in the first
        // test.
        if (status != null) {
            t.put("status", status);
        }
        tournaments.add(create("Tournament", t));
        // The id just added is the list's last element.
        return tournaments.get(tournaments.size() - 1);
    }

    @Test
    public void currentTournamentsListedAndNotStartedOneOpensItsWebPage() throws Exception {
        // One tournament with status "S" and one with no status. The no-status one is the one
        // whose tap should open a web page.
        tournament("Spring Cup " + sfx, "S", false);
        String autumn = tournament("Autumn Cup " + sfx, null, false);
        // a one-day tournament without an end date
        tournaments.add(create("Tournament", new JSONObject().put("name", "Day Cup " + sfx).put("union", "Club")
                .put("date", date(System.currentTimeMillis())).put("duration", 1).put("type", "T")
                .put("parcoursID", pointer("parcours", parcoursId))));

        // The Day Cup added just above has an onlineID-free one-day setup with no end date; it
        // must still be listed as current.
        View tab = activity.findViewById(R.id.button_prepare_tab_tournament);
        tab.performClick();
        // Waits for the Autumn Cup row only; the other rows are then expected in the same list.
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Autumn Cup " + sfx), "the current tournaments");
        List<String> texts = ScreenText.of(root());
        assertTrue(texts.toString(), texts.contains("Spring Cup " + sfx));
        assertTrue(texts.toString(), texts.contains("Day Cup " + sfx));
        // At least one row must show the running-status text; which row shows it isn't checked.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.tournament_status_running)));

        // Tapping the tournament without status starts a VIEW intent whose data holds tournament/
        // plus its id, instead of joining.
        click(ScreenText.find(root(), "Autumn Cup " + sfx));
        // getNextStartedActivity consumes the intent, so this reads the browser intent the tap
        // just started.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().contains("tournament/" + autumn));
    }

    @Test
    public void groupJoinedShotOverThreeTargetsConfirmedAndFinished() throws Exception {
        String t = tournament("Summer Cup " + sfx, "S", false);
        // Round of 3 targets, so the loop below shoots targets 1 to 3.
        String round = create("TournamentRound", new JSONObject().put("name", "Round 1").put("type", "S")
                .put("targetAmounts", 3).put("tournamentID", pointer("Tournament", t)).put("status", "A"));
        // Registered with the signed-in user's email. The join test without registration shows
        // that a signed-in user with another email is refused.
        String anna = tUser(t, "Anna", user.getEmail());
        String bert = tUser(t, "Bert", "bert" + sfx + "@example.org");
        // Both users share start position 1. The group is created with status "S", and the test
        // later checks it keeps that status once started.
        String group = create("TournamentUserGroup", new JSONObject().put("name", "Group 7").put("startPosition", 1)
                .put("status", "S").put("tournamentID", pointer("Tournament", t)).put("tournamentRoundID", pointer("TournamentRound", round))
                .put("tournamentUserIDs", new JSONArray().put(pointer("TournamentUser", anna)).put(pointer("TournamentUser", bert))));

        activity.findViewById(R.id.button_prepare_tab_tournament).performClick();
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Summer Cup " + sfx), "the current tournaments");
        click(ScreenText.find(root(), "Summer Cup " + sfx));
        // The round's name on screen signals that the group was joined.
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Round 1"), "the joined group");

        click(ScreenText.find(root(), activity.getString(R.string.Frag_name_prepare).toUpperCase()));
        EventFragment event = page(EventFragment.class);
        // The group counts as started once the server object has startStmp; its status must then
        // still be "S".
        Backend.idleUntil(() -> serverGroup(group).has("startStmp"), "the group started on the server");
        assertEquals("S", serverGroup(group).getString("status"));

        // Every target, Anna scores 10 and Bert 5 with arrow index 0. Only targets 1 and 2 are
        // advanced with the next button; target 3 goes up through the finish menu.
        for (int target = 1; target <= 3; target++) {
            Dialog d = openArrowDialog(event, "Anna");
            pointButton(d, 0, 10).performClick();
            idle();
            d = openArrowDialog(event, "Bert");
            pointButton(d, 0, 5).performClick();
            idle();
            if (target < 3) {
                click(event.getView().findViewById(R.id.textView_event_location_next_idx));
                // A final copy is needed because the lambda can't capture the changing loop
                // variable.
                final int shot = target;
                Backend.idleUntil(() -> serverGroup(group).optInt("actTargetNumber") == shot, "the group result of target " + shot);
            }
            // At target 2 a sync from the drawer uploads the event. The wait needs two EventPlayer
            // rows on the server and the latest dialog to be closed.
            if (target == 2) {
                // sync from the drawer during the event: the event goes up with the results so far
                tapDrawer(activity, R.string.event_sync);
                Backend.idleUntil(() -> serverPlayers(group).length() == 2 && !ShadowDialog.getLatestDialog().isShowing(), "the event uploaded during the round");
            }
        }
        // Sent straight to the fragment as the menu would. After it, the server's actTargetNumber
        // must reach 3.
        event.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_finish));
        Backend.idleUntil(() -> serverGroup(group).optInt("actTargetNumber") == 3, "the group result of target 3");

        // Anna's first target corrected on the result page: 8 instead of 10, logged as a change
        click(ScreenText.find(root(), "10"));
        click(ScreenText.find(root(), activity.getString(R.string.Menu_change)));
        Dialog arrows = ShadowDialog.getLatestDialog();
        pointButton(arrows, 0, 8).performClick();
        idle();
        // The arrow dialog may already have closed after the tap. Dismissing it only if still open
        // leaves the change-confirmation alert as the latest AlertDialog for answer.
        if (arrows.isShowing()) {
            arrows.dismiss();
        }
        answer(AlertDialog.BUTTON_POSITIVE, null);

        // confirm on the result page: final result, validation, group finished, upload
        View confirm = activity.findViewById(R.id.button_results_confirm);
        // Visible before confirming, and it must be gone at the end.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        answer(AlertDialog.BUTTON_POSITIVE, null);
        Backend.idleUntil(() -> "F".equals(serverGroup(group).optString("status")), "the group finished on the server");
        Backend.idleUntil(() -> activity.getString(R.string.Toast_Body_tournament_result_confirmed).equals(ScreenText.latestMessage()), "the confirmation");
        JSONObject annaOnServer = Backend.master("GET", "classes/TournamentUser/" + anna, null);
        // 28 = 8 + 10 + 10: the corrected first target plus two targets of 10.
        assertEquals(28, annaOnServer.getInt("sumPoints"));
        // changeLogs is keyed first by tournament user id, then by target number "1".
        JSONObject change = serverGroup(group).getJSONObject("changeLogs").getJSONObject(anna).getJSONObject("1");
        assertEquals(8, change.getInt("points"));
        assertEquals(10, change.getInt("oldPoints"));
        // 15 = 3 × 5; Bert's results were never changed.
        assertEquals(15, Backend.master("GET", "classes/TournamentUser/" + bert, null).getInt("sumPoints"));
        // Exactly one server event for the group, so the mid-round sync and the finish share one
        // event.
        assertEquals(1, serverEvents(group).length());
        JSONArray players = serverPlayers(group);
        assertEquals(2, players.length());
        for (int i = 0; i < players.length(); i++) {
            // Each of the two players must have tournamentStatus "L" after confirming.
            assertEquals("L", players.getJSONObject(i).getString("tournamentStatus"));
        }
        assertEquals(View.GONE, confirm.getVisibility());
    }

    /**
     * Events whose tournamentGroupID points at the group. Checked failures become
     * IllegalStateException so the idleUntil conditions can call this.
     */
    private static JSONArray serverEvents(String group) {
        try {
            return Backend.find("Event", new JSONObject().put("tournamentGroupID", pointer("TournamentUserGroup", group)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The event players of the group's event on the server (none while it has no event). */
    private static JSONArray serverPlayers(String group) {
        try {
            JSONArray events = serverEvents(group);
            if (events.length() == 0) {
                return events;
            }
            // Only the first event's players are read; the finished test asserts there is exactly
            // one event.
            return Backend.find("EventPlayer", new JSONObject().put("eventID", pointer("Event", events.getJSONObject(0).getString("objectId"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The group as stored on the server, read with the master key on every call, so each poll sees
     * fresh data.
     */
    private JSONObject serverGroup(String id) {
        try {
            return Backend.master("GET", "classes/TournamentUserGroup/" + id, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Idles first so pending fragment changes finish before the lookup.
     */
    private <T extends Fragment> T page(Class<T> type) {
        idle();
        return Screens.fragment(activity, type);
    }

    @Test
    public void organiserChangesTargetCountAndWithdrawsAnArcherConfirmRefused() throws Exception {
        String t = tournament("Winter Cup " + sfx, "S", false);
        String round = round(t, 3);
        String anna = tUser(t, "Anna", user.getEmail());
        String bert = tUser(t, "Bert", "bert" + sfx + "@example.org");
        String group = group(t, round, "Group 3", 1, "S", anna, bert);
        activity.findViewById(R.id.button_prepare_tab_tournament).performClick();
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Winter Cup " + sfx), "the current tournaments");
        click(ScreenText.find(root(), "Winter Cup " + sfx));
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Round 1"), "the joined group");
        click(ScreenText.find(root(), activity.getString(R.string.Frag_name_prepare).toUpperCase()));
        EventFragment event = page(EventFragment.class);

        // the organiser shortens the round to two targets: the first result sent brings the new count
        Backend.master("PUT", "classes/TournamentRound/" + round, new JSONObject().put("targetAmounts", 2));
        // Both players score 8 on each of the 2 remaining targets. The first next tap brings back
        // the shortened count, which the wait checks on the local event.
        for (int target = 1; target <= 2; target++) {
            pointButton(openArrowDialog(event, "Anna"), 0, 8).performClick();
            idle();
            pointButton(openArrowDialog(event, "Bert"), 0, 8).performClick();
            idle();
            if (target == 1) {
                click(event.getView().findViewById(R.id.textView_event_location_next_idx));
                Backend.idleUntil(() -> activity.getActEventModel().getEvent().getMaxTargetAmount() == 2, "the new target count");
            }
        }
        // With the round cut to 2 targets, finishing must leave actTargetNumber at 2.
        event.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_finish));
        Backend.idleUntil(() -> serverGroup(group).optInt("actTargetNumber") == 2, "the group result of target 2");

        // Bert withdrawn: the validation names him and nothing is confirmed
        Backend.master("PUT", "classes/TournamentUser/" + bert, new JSONObject().put("status", "D"));
        View confirm = activity.findViewById(R.id.button_results_confirm);
        confirm.performClick();
        answer(AlertDialog.BUTTON_POSITIVE, null);
        // The refusal is the withdrawn player's name, a newline, then the not-attending text.
        String refused = "Bert\n" + activity.getString(R.string.player_not_attend_tournament);
        Backend.idleUntil(() -> refused.equals(ScreenText.latestMessage()), "the validation message");
        // 16 = 8 + 8 over the two targets. The group stays "S" and the confirm button stays
        // visible, so nothing was confirmed.
        assertEquals(16, Backend.master("GET", "classes/TournamentUser/" + anna, null).getInt("sumPoints"));
        assertEquals("S", serverGroup(group).getString("status"));
        assertEquals(View.VISIBLE, confirm.getVisibility());
    }

    @Test
    public void startPositionChosenGroupNotReleasedYetThenRefreshed() throws Exception {
        // Logged out before creating the tournament.
        ParseUser.logOut();
        // chooseGroup true, so joining asks for a start position. Position 1 holds a started
        // group; position 2 holds a group with status "A".
        String t = tournament("Open Cup " + sfx, "S", true);
        String round = round(t, 3);
        group(t, round, "Group 1", 1, "S", tUser(t, "Emil", "emil" + sfx + "@example.org"));
        String group = group(t, round, "Group 2", 2, "A", tUser(t, "Anna", "anna" + sfx + "@example.org"),
                tUser(t, "Bert", "bert" + sfx + "@example.org"));
        activity.findViewById(R.id.button_prepare_tab_tournament).performClick();
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Open Cup " + sfx), "the current tournaments");
        click(ScreenText.find(root(), "Open Cup " + sfx));
        // The tap opened the start-position dialog, where 2 is typed and confirmed.
        AlertDialog position = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) position.findViewById(R.id.editText_dialog_input)).setText("2");
        position.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String refresh = activity.getString(R.string.Frag_Prep_GrpNotStartable_Refresh);
        // The group at position 2 has status "A", so the refresh text shows and the start text
        // must not.
        Backend.idleUntil(() -> ScreenText.of(root()).contains(refresh), "the group at start position 2");
        assertTrue(ScreenText.of(root()).toString(), ScreenText.of(root()).toString().contains("Group 2"));
        assertTrue(ScreenText.of(root()).toString(), ScreenText.of(root()).toString().contains("Bert"));
        String startText = activity.getString(R.string.Frag_name_prepare).toUpperCase();
        assertTrue(!ScreenText.of(root()).contains(startText));

        // Once the group's status is set to "S" on the server, a tap on refresh must bring up the
        // start text.
        Backend.master("PUT", "classes/TournamentUserGroup/" + group, new JSONObject().put("status", "S"));
        click(ScreenText.find(root(), refresh));
        Backend.idleUntil(() -> ScreenText.of(root()).contains(startText), "the released group");
    }

    @Test
    public void joinRefusedWithoutLoginAndWithoutRegistration() throws Exception {
        tournament("Club Cup " + sfx, "S", false);
        // Logged out after the tournament exists, so the first tap is refused for missing login.
        ParseUser.logOut();
        activity.findViewById(R.id.button_prepare_tab_tournament).performClick();
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Club Cup " + sfx), "the current tournaments");
        click(ScreenText.find(root(), "Club Cup " + sfx));
        // Read right after the click without waiting, so the refusal doesn't wait for the server.
        assertEquals(activity.getString(R.string.Toast_Body_Authent_error_notLoggedIn), ScreenText.latestMessage());

        // A signed-in user with no tournament user for this tournament. The refusal text has this
        // user's email formatted into it.
        ParseUser other = Backend.signUp("otto");
        click(ScreenText.find(root(), "Club Cup " + sfx));
        String noRegistration = String.format(activity.getString(R.string.Dialog_Body_noRegistration), other.getEmail());
        Backend.idleUntil(() -> noRegistration.equals(ScreenText.latestMessage()), "the refusal");
    }

    @Test
    public void groupTooSmallFilledFromTheTournamentUsersInThePlayerList() throws Exception {
        // Created directly with noTUserGroups true, so it's added to tournaments by hand for
        // tearDown.
        String t = create("Tournament", new JSONObject().put("name", "Free Cup " + sfx).put("status", "S").put("noTUserGroups", true)
                .put("date", date(System.currentTimeMillis())).put("endDate", date(System.currentTimeMillis() + DAY))
                .put("parcoursID", pointer("parcours", parcoursId)));
        tournaments.add(t);
        String round = round(t, 3);
        // The group holds Anna only, and the other two users have no group, so the screen asks to
        // fill the group.
        String group = group(t, round, "Free group", 1, "A", tUser(t, "Anna", user.getEmail()));
        String bert = tUser(t, "Bert", "bert" + sfx + "@example.org");
        tUser(t, "Carl", "carl" + sfx + "@example.org");
        activity.findViewById(R.id.button_prepare_tab_tournament).performClick();
        Backend.idleUntil(() -> ScreenText.of(root()).contains("Free Cup " + sfx), "the current tournaments");
        click(ScreenText.find(root(), "Free Cup " + sfx));
        String tooSmall = activity.getString(R.string.Frag_Prep_GrpToSmall_Refresh);
        Backend.idleUntil(() -> ScreenText.of(root()).contains(tooSmall), "the group of one");

        click(activity.findViewById(R.id.element_prepare_player));
        // The picker is built from the intent started for a result; the same intent is used later
        // to hand the result back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<PlayersList> playersScreen = Robolectric.buildActivity(PlayersList.class, pick).setup();
        PlayersList players = playersScreen.get();
        players.findViewById(R.id.button_player_tab_tuser).performClick();
        Backend.idleUntil(() -> ScreenText.of(players.getWindow().getDecorView()).contains("Bert"), "the tournament users without group");
        click(ScreenText.find(players.getWindow().getDecorView(), "Bert"));
        // The attending text shows that Bert was added. The server group's tournamentUserIDs must
        // now contain his id.
        Backend.idleUntil(() -> ScreenText.of(players.getWindow().getDecorView()).contains(players.getString(R.string.player_attend_tournament)), "Bert in the group");
        assertTrue(serverGroup(group).getJSONArray("tournamentUserIDs").toString().contains(bert));
        // searched for Carl, his row is not shown ticked
        ((SearchView) players.findViewById(R.id.searchView_players)).setQuery("Carl", true);
        idle();
        // Found through his row text; the checkbox must be unticked because he isn't in the group.
        assertFalse(((CheckBox) ScreenText.find(players.findViewById(R.id.expListView_players), "Carl")).isChecked());
        ((SearchView) players.findViewById(R.id.searchView_players)).setQuery("", true);
        // back on the players tab, left and come back to: the players stay listed
        players.findViewById(R.id.button_player_tab_players).performClick();
        // A full pause, stop, restart, start and resume cycle. Afterwards the list must not use
        // TUserExpAdapter, so the players tab stayed selected.
        playersScreen.pause().stop().restart().start().resume();
        idle();
        assertFalse(((ExpandableListView) players.findViewById(R.id.expListView_players)).getExpandableListAdapter() instanceof TUserExpAdapter);

        players.onBackPressed();
        // Hands the picker's result back by hand, then a refresh tap must turn the too-small group
        // of two into a startable one.
        shadowOf(activity).receiveResult(pick, shadowOf(players).getResultCode(), shadowOf(players).getResultIntent());
        click(ScreenText.find(root(), tooSmall));
        String startText = activity.getString(R.string.Frag_name_prepare).toUpperCase();
        Backend.idleUntil(() -> ScreenText.of(root()).contains(startText), "the group of two");
    }

    /**
     * Every round here is called "Round 1" with status "A"; only the target count varies.
     */
    private String round(String tournament, int targets) throws Exception {
        return create("TournamentRound", new JSONObject().put("name", "Round 1").put("type", "S")
                .put("targetAmounts", targets).put("tournamentID", pointer("Tournament", tournament)).put("status", "A"));
    }

    /**
     * Users are passed as TournamentUser ids. With no users the group gets an empty
     * tournamentUserIDs array.
     */
    private String group(String tournament, String round, String name, int position, String status, String... users) throws Exception {
        JSONArray members = new JSONArray();
        for (String u : users) {
            members.put(pointer("TournamentUser", u));
        }
        return create("TournamentUserGroup", new JSONObject().put("name", name).put("startPosition", position)
                .put("status", status).put("tournamentID", pointer("Tournament", tournament))
                .put("tournamentRoundID", pointer("TournamentRound", round)).put("tournamentUserIDs", members));
    }

    /**
     * Status "R", the tournament as both a pointer and its plain id in tournamentStringID, and the
     * shared bow config.
     */
    private String tUser(String tournament, String name, String mail) throws Exception {
        return create("TournamentUser", new JSONObject().put("name", name).put("playerEmail", mail).put("status", "R")
                .put("tournamentID", pointer("Tournament", tournament)).put("tournamentStringID", tournament)
                .put("tournamentConfigBow", pointer("TournamentConfig", configBow)));
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    private View root() {
        // Looked up on every call, so it reflects whatever the home screen shows at that moment.
        return activity.getWindow().getDecorView();
    }
}
