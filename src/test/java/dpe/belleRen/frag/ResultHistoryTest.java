/*
 * Runs the result and history pages of StartUpActivity under Robolectric against events that
 * FinishedEvents plays through the app's EventModel and closes. Before each test, finishedEvent
 * starts the app, picks a count type and creates the Forest location, two players and a closed
 * three-target event. Each test opens a page through the activity, then acts on views, menu items,
 * snackbar actions and dialogs. It checks the database rows, the shown text or the intents that
 * were started. Tests that sign in or save objects use the local Parse backend, so names and mails
 * carry a per-run tag, and tearDown resets the Parse client afterwards.
 */
package dpe.belleRen.frag;

import static dpe.belleRen.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.parse.ParseTestSupport;

import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.Screens;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
import dpe.belleRen.popup.element.PointButton;

/**
 * Result page and history page on events the test ran and closed: the table, corrections, mail,
 * share, web links, the event menu and the history list.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultHistoryTest {

    /**
     * State that finishedEvent builds before each test; the helpers and tests read it.
     */
    private StartUpActivity activity;
    private Database db;
    private CountTypeBean ct;
    private Location forest;
    private Player anna;
    private Player bert;
    private EventBean event;
    /** the backend outlives a test, so names and mails of each test are its own */
    private final String tag = "t" + System.nanoTime();

    /** Anna hits zone 0, 1, 0 and Bert zone 1, a miss, zone 0 on three targets */
    @Before
    public void finishedEvent() throws Exception {
        activity = FinishedEvents.startApp();
        db = activity.getDatabaseInstance();
        // FinishedEvents.countType picks a count type whose first arrow has more than one zone,
        // and p() reads the points for those zones from it.
        ct = FinishedEvents.countType(db);
        // A null onlineID leaves the location offline, which later makes the mail action warn
        // before it sends.
        forest = FinishedEvents.location(db, "Forest", null);
        anna = FinishedEvents.player(db, "Anna", "anna" + tag + "@example.org", ct);
        bert = FinishedEvents.player(db, "Bert", "bert" + tag + "@example.org", ct);
        // Each inner array is one target, and its entries follow the player list; so {1, -1} means
        // Anna hit zone 1 and Bert missed on target 2. The false leaves the results without points
        // on a kill image.
        event = FinishedEvents.event(activity, forest, Arrays.asList(anna, bert), "Sunday round " + tag,
                new int[][]{{0, 1}, {1, -1}, {0, 0}}, false);
    }

    @After
    public void tearDown() {
        // Clears the Parse client state a test's sign-up or saves leave behind, before the next
        // test starts.
        ParseTestSupport.reset();
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    private int p(int zone) {
        // Points of a zone hit with the first arrow, used to build every expected total.
        return FinishedEvents.points(ct, zone);
    }

    private <T extends Fragment> T page(Class<T> type) {
        return Screens.fragment(activity, type);
    }

    private ResultFragment resultPage() {
        // Called before switching pages, so events written or changed after startup reach the
        // result page.
        activity.refreshEventHistory(true);
        activity.changeToFragment(StartUpActivity.FRAGMENT_RESULT);
        idle();
        return page(ResultFragment.class);
    }

    private HistoryFragment historyPage() {
        activity.changeToFragment(StartUpActivity.FRAGMENT_HISTORY);
        idle();
        return page(HistoryFragment.class);
    }

    /** the row of a target in the result table: label, comment, then one cell per player */
    private TableRow targetRow(ResultFragment page, int index, String name) {
        // Target labels are two spaces, the index, a space and the name; target 2 named Target 2
        // gives "  2 Target 2", and the label's parent row holds that target's cells.
        return (TableRow) ScreenText.find(page.getView(), "  " + index + " " + name).getParent();
    }

    private void clickSnackbarAction() {
        idle();
        // The snackbar lives in the window's decor view, so its action is looked up there rather
        // than in the page view.
        View action = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull("no snackbar", action);
        action.performClick();
        idle();
    }

    /** types into the input dialog that shows and presses OK */
    private void answerInput(String value) {
        // The newest AlertDialog is the one just opened, so successive calls answer chained
        // prompts in order, such as a name prompt and then a mail prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText_dialog_input)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private Player stored(Player player, long eventId) {
        // The event's own player record, whose current points reflect any corrections.
        return db.loadAllPlayerOfEvent(eventId, null, false).get(player.getId());
    }

    private Intent nextStarted() {
        // Each call takes one started intent off the shadow; null means nothing was started since
        // the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** the file behind a FileProvider uri of the app's external files */
    private static String read(Uri uri) throws Exception {
        // Checks that the uri belongs to the app's FileProvider root for external files, then
        // reads the file of the same name from the external files directory as UTF-8.
        assertEquals("dpe.belleRen.provider", uri.getAuthority());
        assertEquals("external_files", uri.getPathSegments().get(0));
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), uri.getLastPathSegment());
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------------
    // 7.1 result table

    @Test
    public void resultPageShowsTheLastClosedEvent() {
        ResultFragment page = resultPage();
        List<String> texts = ScreenText.of(page.getView());

        assertTrue(texts.toString(), texts.contains("Sunday round " + tag));
        // The header row holds the player names; Bert is its fourth child, so player cells start
        // at child 2, after the label and comment cells.
        TableRow header = (TableRow) ScreenText.find(page.getView(), "Anna").getParent();
        assertEquals("Bert", ((TextView) header.getChildAt(3)).getText().toString());
        // The totals row follows the header: child 2 holds Anna's 2*p(0)+p(1) and child 3 holds
        // Bert's p(1)+p(0), his miss adding 0.
        TableRow totals = (TableRow) ((ViewGroup) header.getParent()).getChildAt(1);
        assertEquals(String.valueOf(p(0) + p(1) + p(0)), ((TextView) totals.getChildAt(2)).getText().toString());
        assertEquals(String.valueOf(p(1) + p(0)), ((TextView) totals.getChildAt(3)).getText().toString());

        TableRow second = targetRow(page, 2, "Target 2");
        assertEquals(String.valueOf(p(1)), ((TextView) second.getChildAt(2)).getText().toString());
        // Bert missed target 2, so his cell reads 0; trim drops any padding around the number.
        assertEquals("0", ((TextView) second.getChildAt(3)).getText().toString().trim());

        // the arrow details toggle: per arrow or per zone, kept in the settings
        TableRow details = (TableRow) ((ViewGroup) header.getParent()).getChildAt(4);
        // The expectation follows the stored setting rather than a fixed value; toggling must flip
        // both the setting and the first details label.
        boolean perArrow = activity.getSettings().isSettingShowArrow();
        String arrowLabel = activity.getString(R.string.ResultStatBean_arrow) + "1";
        assertEquals(perArrow, ((TextView) details.getChildAt(0)).getText().toString().startsWith(arrowLabel));
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_showArrow));
        assertEquals(!perArrow, activity.getSettings().isSettingShowArrow());
        // The row is fetched again from the table so the check reads the table as it stands after
        // the toggle.
        details = (TableRow) ((ViewGroup) page.getView().findViewById(R.id.tableLayout_result_player)).getChildAt(4);
        assertEquals(!perArrow, ((TextView) details.getChildAt(0)).getText().toString().startsWith(arrowLabel));
    }

    // 7.2 corrections

    @Test
    public void pointCellIsCorrectedThroughTheArrowDialog() {
        ResultFragment page = resultPage();
        // Child 2 is Anna's cell on target 2, where she hit zone 1; the click shows a snackbar
        // whose action opens the arrow dialog.
        targetRow(page, 2, "Target 2").getChildAt(2).performClick();
        clickSnackbarAction();

        Dialog arrows = ShadowDialog.getLatestDialog();
        // Zone buttons are labeled with points, " - " and the zone name; picking zone 0 changes
        // Anna's target 2 from p(1) to p(0).
        View zone0 = ScreenText.find(arrows.getWindow().getDecorView(), p(0) + " - " + ct.getCountDtls().get(1).get(0).getZoneName());
        assertTrue(zone0 instanceof PointButton);
        zone0.performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        // With zone 0 now on all three targets, Anna's stored total becomes 3 * p(0).
        assertEquals(p(0) * 3, stored(anna, event.getEventId()).getCurrentPoints());
        assertEquals(String.valueOf(p(0)),
                ((TextView) targetRow(page, 2, "Target 2").getChildAt(2)).getText().toString());
        // only tournaments keep a change log
        assertTrue(db.loadEventChangeLogs(event.getEventId(), anna.getId()).isEmpty());
    }

    @Test
    public void correctionOfATournamentIsLoggedWithTheOldPoints() throws Exception {
        // the same result as a tournament event of the group's round
        dpe.belleRen.model.EventModel model = new dpe.belleRen.model.EventModel(event, activity);
        // Links the event to a tournament, round and group, then sets its type to T in SQL, so the
        // result page handles it as a tournament event.
        model.getEventDBHandler().updateEventWithTournamentObjectId(event.getEventId(), "tour1", "round1", "group1");
        db.getSQLiteDatabase().execSQL("update event set type = ? where id = ?", new Object[]{"T", event.getEventId()});

        ResultFragment page = resultPage();
        targetRow(page, 2, "Target 2").getChildAt(2).performClick();
        clickSnackbarAction();
        ScreenText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                p(0) + " - " + ct.getCountDtls().get(1).get(0).getZoneName()).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        List<belleRen.base.bean.EventChangeLog> logs = db.loadEventChangeLogs(event.getEventId(), anna.getId());
        // One correction gives one log entry, for target 2, holding Anna's former points p(1).
        assertEquals(1, logs.size());
        assertEquals(2, logs.get(0).getTargetIdx());
        assertEquals(p(1), logs.get(0).getOldPoints());
    }

    @Test
    public void targetIsRenamedInTheEventResults() {
        ResultFragment page = resultPage();
        // Child 0 is the target label; its snackbar action opens an input dialog for the new name.
        targetRow(page, 2, "Target 2").getChildAt(0).performClick();
        clickSnackbarAction();
        answerInput("Bear");

        ScreenText.find(page.getView(), "  2 Bear");
        // A page built again from the stored events must show the new name as well as the page
        // already open.
        ResultFragment again = resultPage();
        ScreenText.find(again.getView(), "  2 Bear");
    }

    @Test
    public void playerNameAndMailAreEditedForTheEvent() {
        ResultFragment page = resultPage();
        // Clicking Anna's header cell leads to two prompts in turn, first the name and then the
        // mail.
        ScreenText.find(page.getView(), "Anna").performClick();
        clickSnackbarAction();
        answerInput("Anna Maria");
        answerInput("am@example.org");

        // the event keeps its own copy of the player's name and mail
        android.database.Cursor c = db.getSQLiteDatabase().rawQuery(
                "select playername, playeremail from eventplayer where eventid = ? and playerid = ?",
                new String[]{String.valueOf(event.getEventId()), String.valueOf(anna.getId())});
        // The eventplayer row of this event and player holds the edited name and mail.
        assertTrue(c.moveToFirst());
        assertEquals("Anna Maria", c.getString(0));
        assertEquals("am@example.org", c.getString(1));
        c.close();
        // The header shows the two-word name broken over two lines.
        ScreenText.find(page.getView(), "Anna\nMaria");
    }

    @Test
    public void eventNameAndDateAreEdited() {
        ResultFragment page = resultPage();
        page.getView().findViewById(R.id.textView_results_eventname).performClick();
        clickSnackbarAction();
        // The name prompt is followed by a date prompt; the stored date need only begin with the
        // typed day, since it may carry more after it.
        answerInput("Autumn cup");
        answerInput("2026-10-03");

        EventBean stored = db.loadEventByID(event.getEventId());
        assertEquals("Autumn cup", stored.getEventName());
        assertTrue(stored.getDate(), stored.getDate().startsWith("2026-10-03"));
        assertEquals("Autumn cup", ((TextView) page.getView().findViewById(R.id.textView_results_eventname)).getText().toString());
    }

    @Test
    public void ownTargetCommentIsEditedWithTheCommentFeature() throws Exception {
        // needs the local backend: Anna is the logged-in user, her comment on target 2 was stored while scoring
        shadowOf(FreshApp.start()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The backend user gets Anna's mail and is saved before updateArchContextWithCurrentUser
        // runs, which is how Anna becomes the logged-in user.
        com.parse.ParseUser user = Backend.signUp("anna");
        user.setEmail(anna.getEmail());
        user.save();
        dpe.belleRenCloud.services.UserService.updateArchContextWithCurrentUser(db, activity.getSettings());
        belleRen.base.bean.event.EventComment comment = new belleRen.base.bean.event.EventComment();
        comment.setComment("steep uphill");
        // Stored under target index 2, the second row of the result table.
        db.insertOrUpdateComment(event.getEventId(), anna.getId(), forest.getId(), 2, comment);

        ResultFragment page = resultPage();
        View memo = targetRow(page, 2, "Target 2").getChildAt(1);
        memo.performClick();
        clickSnackbarAction();
        // The snackbar action opens a list dialog, and its first item leads to the comment dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Dialog commentDialog = ShadowDialog.getLatestDialog();
        android.widget.AutoCompleteTextView text = commentDialog.findViewById(R.id.editText_comment);
        assertEquals("steep uphill", text.getText().toString());

        // without the feature the comment stays
        activity.getSettings().setFeatureTargetsEndDate(0L);
        text.setText("downhill");
        // The done action on the field is what submits the comment.
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("steep uphill", db.loadComment(event.getEventId(), anna.getId(), 2).getComment());

        // An end date one day ahead (86,400,000 ms) turns the feature on, and the comment dialog
        // is opened again for a second edit.
        activity.getSettings().setFeatureTargetsEndDate(System.currentTimeMillis() + 86_400_000L);
        targetRow(page, 2, "Target 2").getChildAt(1).performClick();
        clickSnackbarAction();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        text = ShadowDialog.getLatestDialog().findViewById(R.id.editText_comment);
        text.setText("downhill");
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("downhill", db.loadComment(event.getEventId(), anna.getId(), 2).getComment());
    }

    // 7.3 mail and share

    @Test
    public void mailCarriesJsonAndCsvToThePlayers() throws Exception {
        // Granted so the app can write the attachment files before sending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResultFragment page = resultPage();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_SendMail));
        idle();
        // the event's location is not online: the user is warned first
        press(DialogInterface.BUTTON_POSITIVE);

        // The mail goes through a chooser; its EXTRA_INTENT is the ACTION_SEND_MULTIPLE intent,
        // with recipients in player order.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(Arrays.asList(anna.getEmail(), bert.getEmail()),
                Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Sunday round " + tag + " Summary "));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body lists the players numbered, with Anna as 1) and Bert as 2).
        assertTrue(body, body.contains("1)  Anna") && body.contains("2)  Bert"));

        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two attachments, the JSON export first and the CSV second.
        assertEquals(2, files.size());
        for (Uri uri : files) {
            assertEquals("dpe.belleRen.provider", uri.getAuthority());
        }
        String json = read(files.get(0));
        String csv = read(files.get(1));
        // JSON: location with its targets, the event, each player's arrows
        org.json.JSONObject export = new org.json.JSONObject(json);
        assertEquals("Forest", export.getString("name"));
        assertEquals(3, export.getJSONArray("target").length());
        assertEquals("Sunday round " + tag, export.getString("eventname"));
        org.json.JSONObject annaJson = export.getJSONArray("players").getJSONObject(0);
        assertEquals(anna.getEmail(), annaJson.getString("email"));
        org.json.JSONArray arrows = annaJson.getJSONArray("eventresult");
        // Anna's second entry is target 2, which she hit in zone 1; it holds points p(1), and kill
        // reads 2 for that zone.
        assertEquals(p(1), arrows.getJSONObject(1).getInt("points"));
        assertEquals(2, arrows.getJSONObject(1).getInt("kill"));
        // CSV: one line per player with the points of each target and the sum
        assertEquals(Arrays.asList("sep=;",
                        "Anna;" + anna.getEmail() + ";" + p(0) + ";" + p(1) + ";" + p(0) + ";" + (2 * p(0) + p(1)),
                        "Bert;" + bert.getEmail() + ";" + p(1) + ";0;" + p(0) + ";" + (p(1) + p(0))),
                Arrays.asList(csv.trim().split("\n")));
    }

    @Test
    public void shareSendsTheResultAsText() {
        ResultFragment page = resultPage();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_share));
        idle();

        // The share intent also comes wrapped in a chooser and is read back through EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text carries Anna's numbered line and her total of 2*p(0)+p(1).
        assertTrue(text, text.contains("1)  Anna") && text.contains(String.valueOf(p(0) + p(1) + p(0))));
    }

    // 7.4 web links

    @Test
    public void rankingAndWebViewOpenTheLinksOfLinkHandler() throws Exception {
        // An online id on the location makes ranking links possible; the new event is the last one
        // closed, so the result page shows it.
        Location online = FinishedEvents.location(db, "Hill", "parc42");
        EventBean onlineEvent = FinishedEvents.event(activity, online, Arrays.asList(anna), "Hill round",
                new int[][]{{0}}, false);
        ResultFragment page = resultPage();
        assertTrue(ScreenText.of(page.getView()).contains("Hill round"));

        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_ranking));
        Intent ranking = nextStarted();
        assertEquals(Intent.ACTION_VIEW, ranking.getAction());
        // The ranking link ends with the event's year and its month without a leading zero, parsed
        // from the month part of the stored date.
        String[] ymd = onlineEvent.getDate().split("-");
        assertEquals("http://127.0.0.1:8080/en/parcours/parc42/ranking/" + ymd[0] + "/" + Integer.parseInt(ymd[1]),
                ranking.getDataString());

        // not synced: a notice instead of the web view
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_viewWeb));
        idle();
        // Nothing was started, because the not-synced notice shows instead.
        assertNull(nextStarted());
        assertEquals(activity.getString(R.string.Toast_Body_event_not_synced),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Writing an objectId marks the event as synced; onResume lets the page pick up the change
        // before the menu item is used again.
        db.getSQLiteDatabase().execSQL("update event set objectId = ? where id = ?", new Object[]{"evOnline1", onlineEvent.getEventId()});
        page.onResume();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_viewWeb));
        assertEquals("http://127.0.0.1:8080/en/profile/eventdetail/evOnline1", nextStarted().getDataString());

        // a tournament's result links to the tournament
        new dpe.belleRen.model.EventModel(onlineEvent, activity).getEventDBHandler()
                .updateEventWithTournamentObjectId(onlineEvent.getEventId(), "tour7", "round1", "group1");
        db.getSQLiteDatabase().execSQL("update event set type = ? where id = ?", new Object[]{"T", onlineEvent.getEventId()});
        historyPage();
        page = resultPage();
        // The tournament link shows once the event carries a tournament id and the type T.
        View link = page.getView().findViewById(R.id.textView_tournament_weblink);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        assertEquals("http://127.0.0.1:8080/en/tournament/tour7", nextStarted().getDataString());
    }

    // 7.7 event menu, 8 history

    @Test
    public void historyListsEventsSearchesFiltersAndOpensTheResult() throws Exception {
        // A second event at another location gives the search and the filter something to tell
        // apart.
        Location lake = FinishedEvents.location(db, "Lake", null);
        FinishedEvents.event(activity, lake, Arrays.asList(bert), "Lake round " + tag, new int[][]{{1}}, false);

        HistoryFragment history = historyPage();
        ListView list = history.getListView();
        // The list may hold more than this test's two events, so the full count is kept to compare
        // after the search is cleared.
        int all = list.getAdapter().getCount();
        assertTrue(all >= 2);

        android.widget.SearchView search = history.getView().findViewById(R.id.searchView_event_history);
        // Both events of this test carry the tag in their names, so a tag search leaves exactly
        // two.
        search.setQuery(tag, false);
        assertEquals(2, list.getAdapter().getCount());
        search.setQuery("Lake round " + tag, false);
        assertEquals(1, list.getAdapter().getCount());
        search.setQuery("", false);
        assertEquals(all, list.getAdapter().getCount());

        history.onOptionsItemSelected(new RoboMenuItem(R.id.menu_result_filter));
        idle();
        Spinner locations = history.getView().findViewById(R.id.spinner_filter_locations);
        // Finds the spinner position of Forest by id, since the adapter may also hold entries that
        // are not Locations.
        int forestPos = -1;
        for (int i = 0; i < locations.getAdapter().getCount(); i++) {
            if (locations.getAdapter().getItem(i) instanceof Location
                    && forest.getId() == ((Location) locations.getAdapter().getItem(i)).getId()) {
                forestPos = i;
            }
        }
        // The selection listener is called directly with Forest's position, which leaves only the
        // Sunday round listed.
        locations.getOnItemSelectedListener().onItemSelected(locations, null, forestPos, 0);
        list = history.getListView();
        assertEquals(1, list.getAdapter().getCount());
        EventBean shown = (EventBean) list.getAdapter().getItem(0);
        assertEquals("Sunday round " + tag, shown.getEventName());

        // Clicking the only remaining item switches the pager to the result page, showing that
        // event.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(StartUpActivity.FRAGMENT_RESULT, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.startup_pager)).getCurrentItem());
        assertEquals("Sunday round " + tag, ((TextView) page(ResultFragment.class).getView().findViewById(R.id.textView_results_eventname)).getText().toString());
    }

    /** long press on the test's event in the history list, then the menu item */
    private void eventMenu(int menuItem) {
        HistoryFragment history = historyPage();
        ListView list = history.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Events are matched by id because other events may come before this one; the long
            // press sets the selected event before onContextItemSelected acts on it.
            if (event.getEventId().equals(((EventBean) list.getAdapter().getItem(i)).getEventId())) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
                history.onContextItemSelected(new RoboMenuItem(menuItem));
                idle();
                return;
            }
        }
        throw new AssertionError("event not listed");
    }

    @Test
    public void eventMenuMovesDeletesAndReopens() throws Exception {
        // The tag keeps this lake's name apart from locations made by other tests.
        Location lake = FinishedEvents.location(db, "Lake " + tag, null);

        // move to the lake
        eventMenu(R.id.menu_event_move);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner_dialog);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Selects the lake by id; if it is missing, the spinner keeps its default and the
            // location check below fails.
            if (spinner.getAdapter().getItem(i) instanceof Location && lake.getId() == ((Location) spinner.getAdapter().getItem(i)).getId()) {
                spinner.setSelection(i);
            }
        }
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals((long) lake.getId(), (long) db.loadEventByID(event.getEventId()).getLocationId());

        // reopen: the start screen offers to resume it, and it runs again
        eventMenu(R.id.menu_event_reopen);
        // Reopening makes it the open event that loadAllOpenEvents returns, and the start screen
        // asks to resume it.
        assertEquals(event.getEventId(), db.loadAllOpenEvents().getEventId());
        assertEquals(activity.getString(R.string.Dialog_Header_resumeEvent),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the resume makes it the event of the activity's running event model.
        assertEquals(event.getEventId(), activity.getActEventModel().getEvent().getEventId());

        // the result page's close button finishes it again through the pre-check
        ResultFragment page = resultPage();
        View close = page.getView().findViewById(R.id.button_results_eventclose);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing clears the running model and marks the event closed in the database.
        close.performClick();
        idle();
        assertNull(activity.getActEventModel());
        assertTrue(db.loadEventByID(event.getEventId()).isClosed());

        // delete
        eventMenu(R.id.menu_event_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // marked for the sync, which takes the deletion to the cloud and removes the row
        android.database.Cursor c = db.getSQLiteDatabase().rawQuery("select status from event where id = ?",
                new String[]{String.valueOf(event.getEventId())});
        assertTrue(c.moveToFirst());
        // Status D shows the row was only marked, not removed.
        assertEquals("D", c.getString(0));
        c.close();
    }

    @Test
    public void deletingASyncedEventDeletesItOnTheBackend() throws Exception {
        // needs the local backend (stubs/parse/start.sh): the user's event as the sync stored it
        shadowOf(FreshApp.start()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // A new user per run through the tag; the server object is saved with status C, and its
        // objectId is written to the local event so the delete reaches it.
        Backend.signUp(tag);
        com.parse.ParseObject online = com.parse.ParseObject.create("Event");
        online.put("editor", com.parse.ParseUser.getCurrentUser());
        online.put("status", "C");
        online.save();
        db.getSQLiteDatabase().execSQL("update event set objectId = ? where id = ?", new Object[]{online.getObjectId(), event.getEventId()});

        ResultFragment page = resultPage();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_delete));
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        // After a delete from the result page, the pager moves to the history page.
        assertEquals(StartUpActivity.FRAGMENT_HISTORY,
                ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.startup_pager)).getCurrentItem());
        // The server update runs in the background, so the test idles until the object's status
        // reads D.
        Backend.idleUntil(() -> {
            try {
                return "D".equals(com.parse.ParseQuery.getQuery("Event").get(online.getObjectId()).getString("status"));
            } catch (com.parse.ParseException e) {
                throw new AssertionError(e);
            }
        }, "event deleted on the server");
    }

    @Test
    public void resyncNeedsASyncedEventAndANetwork() {
        ResultFragment page = resultPage();
        // Without an objectId, the resync is refused with the not-synced notice.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_resync));
        idle();
        assertEquals(activity.getString(R.string.Toast_Body_event_not_synced),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // synced, but offline
        db.getSQLiteDatabase().execSQL("update event set objectId = ? where id = ?", new Object[]{"evOnline2", event.getEventId()});
        // A null active network makes the app see no connection; onResume lets the page pick up
        // the new objectId first.
        connectivity().setActiveNetworkInfo(null);
        page.onResume();
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_resync));
        idle();
        assertEquals(activity.getString(R.string.Toast_Body_noNetwork),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refusal starts an activity.
        assertNull(nextStarted());
    }

    private org.robolectric.shadows.ShadowConnectivityManager connectivity() {
        return shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
    }

    /** pull to refresh of the history list, as the layout's listener gets it */
    private void pullToRefresh(HistoryFragment history) throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = history.getView().findViewById(R.id.swiperefresh_history);
        Screens.pullToRefresh(swipe);
        // Advancing the main looper by 600 ms lets the refresh's delayed work finish, after which
        // the spinner must be off.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pullToRefreshSyncsTheEventsOnlyOnADecentNetwork() throws Exception {
        HistoryFragment history = historyPage();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities slow = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        // A downstream rate of 128 kbps counts as too slow, so the pull starts nothing.
        shadowOf(slow).setLinkDownstreamBandwidthKbps(128);
        shadowOf(slow).setLinkUpstreamBandwidthKbps(1000);
        connectivity().setNetworkCapabilities(cm.getActiveNetwork(), slow);
        pullToRefresh(history);
        assertNull(nextStarted());

        android.net.NetworkCapabilities fast = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        // At 1000 kbps both ways, the pull starts SyncActivity in its event-only mode.
        shadowOf(fast).setLinkDownstreamBandwidthKbps(1000);
        shadowOf(fast).setLinkUpstreamBandwidthKbps(1000);
        connectivity().setNetworkCapabilities(cm.getActiveNetwork(), fast);
        pullToRefresh(history);
        Intent sync = nextStarted();
        assertEquals(dpe.belleRen.activity.sync.SyncActivity.class.getName(), sync.getComponent().getClassName());
        assertEquals(dpe.belleRen.ArchActivityStarter.SYNC_MODE_EVENT_ONLY, sync.getStringExtra(dpe.belleRen.ArchActivityStarter.BUNDLE_MODE));
    }
}
