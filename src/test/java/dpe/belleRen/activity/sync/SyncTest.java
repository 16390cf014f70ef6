/*
 * Runs the sync screen against a local Parse backend reached through the Backend helpers, with a
 * fresh app before each test and ParseTestSupport.reset() after it. Each test first puts rows on
 * the server and in the local database, then calls runSync, which captures the intent that
 * ArchActivityStarter builds, launches SyncActivity from it and idles until the screen reports it
 * is finished. Afterwards logLines reads the screen's log list and count queries the local SQLite
 * file, while Backend.find checks what reached the server. newInstall replaces the Database
 * singleton inside one test, so a second device can download what the first uploaded.
 */
package dpe.belleRen.activity.sync;

import static dpe.belleRen.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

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

import java.lang.reflect.Field;
import java.util.Arrays;

import belleRen.base.bean.event.EventComment;
import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.AuthenticationActivity;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.ListStringIconItem;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.db.tables.TableCountType;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRenCloud.services.UserService;

/**
 * The sync screen against the local Parse backend: events up from one install and down on another,
 * the full sync's downloads and stamps, and the rules for guests, locked users and the server's
 * EDAR / UPID answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Kept so newInstall can delete and recreate the database file through the same application.
     */
    private Application app;

    @Before
    public void setUp() {
        // Each test gets a fresh application, so no database rows or settings carry over from an
        // earlier test.
        app = FreshApp.start();
    }

    @After
    public void tearDown() {
        // Clears Parse's client state after each test so the next signUp or guest run starts
        // without a logged-in user.
        ParseTestSupport.reset();
    }

    /** The sync screen as the drawer (full) or History's pull to refresh (events only) starts it. */
    private SyncActivity runSync(boolean eventsOnly) {
        return runSync(eventsOnly, false);
    }

    /**
     * A configuration change is applied only after setup, so the sync is already running when the
     * screen turns. screen.get() is called after the change, so the wait below follows whichever
     * instance is current then.
     */
    private SyncActivity runSync(boolean eventsOnly, boolean turnedWhileRunning) {
        // A bare activity stands in for the caller so the real launch intent, with its extras, can
        // be taken from getNextStartedActivity instead of being built by hand.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (eventsOnly) {
            ArchActivityStarter.startEventSync(caller);
        } else {
            ArchActivityStarter.startFullSync(caller);
        }
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<SyncActivity> screen = Robolectric.buildActivity(SyncActivity.class, intent).setup();
        if (turnedWhileRunning) {
            Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            screen.configurationChange(turned);
        }
        SyncActivity sync = screen.get();
        TextView mode = sync.findViewById(R.id.textView_sync_mode);
        // Either condition ends the wait: the mode text equal to the finished string, or the
        // screen closing itself without reaching that state.
        idleUntil(() -> sync.getString(R.string.sync_mode_finished).equals(mode.getText().toString()) || sync.isFinishing(),
                "sync finished");
        return sync;
    }

    /**
     * Joins the text of every row in the log list, one per line. The result serves both as the
     * assertion message and as the text searched with contains.
     */
    private static String logLines(SyncActivity sync) {
        ListView list = sync.findViewById(R.id.listView_sync_detail);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(((ListStringIconItem) list.getAdapter().getItem(i)).getText()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Returns the first column of the first row as a long. A count(*) query always yields one row;
     * a plain column query (such as sortIndex) must match a row, because moveToFirst is not
     * checked before getLong. The cursor is closed by try-with-resources.
     */
    private static long count(String sql, String... args) {
        try (Cursor c = new SyncDBHandler(Database.getInstance()).getDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /**
     * Creates an owner and a parcours pointing at it on the server and returns the parcours'
     * onlineID. The "SY" plus nanoTime id is new on each call, so rows left on the shared backend
     * by other runs do not match.
     */
    private static String parcours(String name) throws Exception {
        String onlineID = "SY" + System.nanoTime();
        String owner = Backend.create("parcoursowner", new JSONObject().put("name", name + " club").put("status", "A"));
        Backend.create("parcours", new JSONObject().put("onlineID", onlineID).put("name", name).put("status", "A")
                .put("parcoursOwnerID", Backend.pointer("parcoursowner", owner)));
        return onlineID;
    }

    /** A count type on the server, which the first sync waits for; a global archers' one, which the app keeps hidden. */
    private static void serverCountType() throws Exception {
        // The nanoTime suffix keeps the onlineID distinct from count types created in earlier
        // runs.
        Backend.create("countType", new JSONObject().put("onlineID", "SY" + System.nanoTime()).put("name", "Sync archers")
                .put("typeID", TableCountType.COUNT_TYPE_GLOBAL_ARCHERS).put("status", "A"));
    }

    /** Another install of the app: an empty database and no own player. */
    private void newInstall() throws Exception {
        // The instance is closed, the private static mInstance is cleared by reflection, and the
        // file "belleRen" is deleted before Database.init runs. Without clearing the field, init
        // could keep the old instance over the old file.
        Database.getInstance().closeDB();
        Field f = Database.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        app.deleteDatabase("belleRen");
        Database.init(app);
        // Clears the cached own player, players list and count type map, so nothing from the first
        // install answers for the new, empty database.
        ArchContext.setOwnPlayerID(-1L, null, -1L);
        ArchContext.playersList = null;
        ArchContext.setCountTypeMap(null);
    }

    @Test
    public void eventsGoUpFromOneInstallAndComeDownOnAnother() throws Exception {
        ParseUser user = Backend.signUp("sync");
        String mail = user.getEmail();
        // the built-in course "Private", which a new install has
        String onlineID = "AT_3DSB_51";
        // The app is started before the database is used, so Database.getInstance() returns the
        // app's instance.
        StartUpActivity start = FinishedEvents.startApp();
        Database db = Database.getInstance();
        CountTypeBean ct = FinishedEvents.countType(db);
        Player me = FinishedEvents.player(db, user.getUsername(), mail, ct);
        Player friend = FinishedEvents.player(db, "Friend", "friend" + System.nanoTime() + "@test.example", ct);
        UserService.updateArchContextWithCurrentUser(db, ArchSettings.getInstance());
        Location loc = db.loadLocationbyOnlineID(onlineID);
        // Two players with one row of entries each. The checks below expect two results per player
        // on the server and four result rows locally (2 players × 2).
        EventBean ev = FinishedEvents.event(start, loc, Arrays.asList(me, friend), "Sync run", new int[][]{{0, 1}, {1, -1}}, false);
        EventComment comment = new EventComment();
        comment.setComment("steep shot");
        // Comments on target indexes 1 and 2: only index 1 is looked up on the server, but both
        // must get their own objectId locally.
        db.insertOrUpdateComment(ev.getEventId(), me.getId(), loc.getId(), 1, comment);
        EventComment longShot = new EventComment();
        longShot.setComment("long shot");
        db.insertOrUpdateComment(ev.getEventId(), me.getId(), loc.getId(), 2, longShot);
        // Two targets in group 2 on the same event; the server is expected to hold both as
        // separate EventTarget rows.
        belleRen.base.bean.event.EventTarget deer = new belleRen.base.bean.event.EventTarget();
        deer.setIndex(1);
        deer.setTargetName("Deer");
        deer.setGroup(2);
        new dpe.belleRen.db.handler.EventDBHandler(db).insertEventTarget(ev.getEventId(), deer);
        belleRen.base.bean.event.EventTarget boar = new belleRen.base.bean.event.EventTarget();
        boar.setIndex(2);
        boar.setTargetName("Boar");
        boar.setGroup(2);
        new dpe.belleRen.db.handler.EventDBHandler(db).insertEventTarget(ev.getEventId(), boar);

        // made elsewhere: the user's favourite parcours and a bow profile from another device
        Backend.create("userFavorite", new JSONObject().put("userID", Backend.pointer("_User", user.getObjectId()))
                .put("parcours", new JSONArray().put(onlineID)).put("status", "A"));
        // The profile carries the own player's mail and the user pointer, which are what the full
        // sync needs to attach it to `me` on download.
        Backend.create("userBAProfile", new JSONObject().put("playerEmail", mail).put("name", "Recurve elsewhere")
                .put("bowType", 1).put("status", "A").put("userID", Backend.pointer("_User", user.getObjectId())));

        // A full sync, which uploads the event and also runs the downloads (favourites, profiles,
        // wiki).
        SyncActivity sync = runSync(false);
        assertTrue(logLines(sync), logLines(sync).contains("Sync run"));
        // The query returns sortIndex itself, not a count; 1 is the value the downloaded favourite
        // leaves on the built-in course.
        assertEquals(1, count("select sortIndex from location where onlineID = ?", onlineID));
        // The profile made on another device now belongs to the local own player.
        assertEquals("Recurve elsewhere", db.loadBAProfiles(me.getId()).get(0).getName());

        JSONArray events = Backend.find("Event", new JSONObject().put("parcoursOnlineID", onlineID)
                .put("editor", Backend.pointer("_User", user.getObjectId())));
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("Sync run", event.getString("name"));
        assertEquals(user.getObjectId(), event.getJSONObject("editor").getString("objectId"));
        JSONObject evPointer = Backend.pointer("Event", event.getString("objectId"));
        // The extra "eventResults" argument makes each returned player row carry its results
        // array, which the loop below counts.
        JSONArray players = Backend.find("EventPlayer", new JSONObject().put("eventID", evPointer), "eventResults");
        assertEquals(2, players.length());
        for (int i = 0; i < 2; i++) {
            assertEquals(2, players.getJSONObject(i).getJSONArray("eventResults").length());
        }
        JSONArray targets = Backend.find("EventTarget", new JSONObject().put("eventID", evPointer).put("name", "Deer"));
        assertEquals(1, targets.length());
        // Both targets are on the server, not only the one named Deer.
        assertEquals(2, Backend.find("EventTarget", new JSONObject().put("eventID", evPointer)).length());
        // each local target keeps the server id of its own upload
        assertEquals(2, count("select count(distinct objectId) from eventtarget where eventid = ?", String.valueOf(ev.getEventId())));
        JSONArray comments = Backend.find("EventComment", new JSONObject().put("eventID", evPointer).put("targetIndex", 1));
        assertEquals(1, comments.length());
        assertEquals("steep shot", comments.getJSONObject(0).getString("comment"));
        // each local comment keeps the server id of its own upload
        assertEquals(2, count("select count(distinct objectId) from eventcomment where eventid = ?", String.valueOf(ev.getEventId())));
        // here: the event is marked as synchronised with its server id, the stamps are stored
        assertEquals(1, count("select count(*) from event where objectId = ?", event.getString("objectId")));
        SyncDBHandler sdh = new SyncDBHandler(Database.getInstance());
        // The event stamp is set, the WIKI download ran within the last minute, and the upload
        // queue is empty.
        assertNotNull(sdh.loadMaxTimestamp("event"));
        assertFalse(sdh.lastSyncLongerThan("WIKI", 60000));
        assertTrue(sdh.loadEventsToUpload().isEmpty());

        // the same user on a new install: an events-only sync brings the event with its players and results
        newInstall();
        // there the user has an own player too (comments are downloaded for the own player only)
        FinishedEvents.player(Database.getInstance(), user.getUsername(), mail, ct);
        // Called after the own player exists in the new database, so ArchContext takes it as the
        // own player and comments for it are downloaded.
        UserService.updateArchContextWithCurrentUser(Database.getInstance(), ArchSettings.getInstance());
        // an events-only sync, the screen turned while it runs; it downloads no parcours wiki
        SyncActivity second = runSync(true, true);
        assertTrue(logLines(second), logLines(second).contains("Sync run"));
        // The join checks that the downloaded event is linked to a local location with the same
        // onlineID, not just that an event row with the name exists.
        assertEquals(1, count("select count(*) from event e join location l on l.id = e.locationid"
                + " where e.name = ? and e.objectId = ? and l.onlineID = ?", "Sync run", event.getString("objectId"), onlineID));
        assertEquals(2, count("select count(*) from eventplayer ep join event e on e.id = ep.eventid where e.name = ?", "Sync run"));
        // 4 = 2 players × 2 results each, the same numbers that were uploaded.
        assertEquals(4, count("select count(*) from eventresult r join event e on e.id = r.eventid where e.name = ?", "Sync run"));
        // Both comments come back because both belong to the own player.
        assertEquals(2, count("select count(*) from eventcomment c join event e on e.id = c.eventid where e.name = ?", "Sync run"));
        // The WIKI stamp is still absent or old on this install, which shows that the events-only
        // sync skipped that download.
        assertTrue(new SyncDBHandler(Database.getInstance()).lastSyncLongerThan("WIKI", 60000));
    }

    /** A closed local event of the own player on the parcours with this online id. */
    private EventBean localEvent(StartUpActivity start, ParseUser user, String onlineID, String name) throws Exception {
        Database db = Database.getInstance();
        CountTypeBean ct = FinishedEvents.countType(db);
        // A value above 0 means a player with this mail already exists. Reusing that player keeps
        // two calls in one test from creating a second own player.
        long own = db.loadPlayerIDbyMail(user.getEmail());
        Player me = own > 0 ? db.loadPlayer(own) : FinishedEvents.player(db, user.getUsername(), user.getEmail(), ct);
        UserService.updateArchContextWithCurrentUser(db, ArchSettings.getInstance());
        // The location is local only; its onlineID decides whether the server knows the parcours.
        Location loc = FinishedEvents.location(db, name, onlineID);
        return FinishedEvents.event(start, loc, Arrays.asList(me), name, new int[][]{{0}}, false);
    }

    /**
     * Reads the event's local insstmp as text, so callers can compare it or parse it back into the
     * server row's number.
     */
    private static String insstmp(EventBean ev) {
        return String.valueOf(count("select insstmp from event where id = ?", String.valueOf(ev.getEventId())));
    }

    @Test
    public void anEventKnownToTheServerIsJoinedAndAnUnknownParcoursIsReported() throws Exception {
        ParseUser user = Backend.signUp("edar");
        String onlineID = parcours("Known parcours");
        StartUpActivity start = FinishedEvents.startApp();
        EventBean known = localEvent(start, user, onlineID, "Known run");
        // An onlineID with a nanoTime suffix that no server parcours has.
        EventBean lost = localEvent(start, user, "NOPE" + System.nanoTime(), "Lost run");
        // the server holds this event already (an earlier upload that did not come back)
        String existing = Backend.create("Event", new JSONObject().put("name", "Known run").put("status", "C")
                .put("insstmp", Long.parseLong(insstmp(known))).put("parcoursOnlineID", onlineID)
                .put("editor", Backend.pointer("_User", user.getObjectId())));

        // One full sync has to handle both events: the one the server already holds and the one on
        // an unknown parcours.
        SyncActivity sync = runSync(false);

        // EDAR: no second event; the local one takes the server's id and its player is uploaded
        assertEquals(1, Backend.find("Event", new JSONObject().put("insstmp", Long.parseLong(insstmp(known)))).length());
        // The local id of "Known run" now carries `existing`, the objectId of the row created
        // before the sync, rather than a new one.
        assertEquals(1, count("select count(*) from event where id = ? and objectId = ?", String.valueOf(known.getEventId()), existing));
        // Exactly one player row hangs off the existing server event.
        assertEquals(1, Backend.find("EventPlayer", new JSONObject().put("eventID", Backend.pointer("Event", existing))).length());
        // UPID: the event stays local and the log names its parcours
        assertEquals(0, Backend.find("Event", new JSONObject().put("name", "Lost run").put("insstmp", Long.parseLong(insstmp(lost)))).length());
        // "Lost run" still has no objectId.
        assertEquals(0, count("select count(*) from event where id = ? and objectId is not null", String.valueOf(lost.getEventId())));
        assertTrue(logLines(sync), logLines(sync).contains(sync.getString(R.string.sync_error_unknown_parcours)));
    }

    @Test
    public void guestsLockedUsersAndDisabledEventSyncUploadNoEvents() throws Exception {
        // a guest: the downloads run, events are not synchronised, the log line leads to the account screen
        serverCountType();
        // No signUp before this point, so the first syncs run as a guest.
        StartUpActivity start = FinishedEvents.startApp();
        SyncActivity guest = runSync(false);
        SyncDBHandler sdh = new SyncDBHandler(Database.getInstance());
        // The downloads ran for the guest: the WIKI stamp is recent, and the count type stamp is
        // above 0 because serverCountType put one on the server.
        assertFalse(sdh.lastSyncLongerThan("WIKI", 60000));
        assertTrue(sdh.loadMaxTimestamp("counttype").getTime() > 0);
        ListView list = guest.findViewById(R.id.listView_sync_detail);
        // The last log row is the one that leads to the account screen.
        ListStringIconItem noUser = (ListStringIconItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(guest.getString(R.string.sync_event_noUser), noUser.getText());
        SyncActivity guestEvents = runSync(true);
        // For a guest, the events-only sync logs nothing but that line; trim drops the trailing
        // newline added by logLines.
        assertEquals(guest.getString(R.string.sync_event_noUser), logLines(guestEvents).trim());

        // event sync switched off in the settings
        ParseUser user = Backend.signUp("nosync");
        String onlineID = parcours("Quiet parcours");
        EventBean ev = localEvent(start, user, onlineID, "Quiet run");
        // commit() writes synchronously, so the switch is already off when the sync starts right
        // after.
        ArchSettings.getInstance().getSharedPreferences().edit().putBoolean(ArchSettings.B_EVENT_SYNC, false).commit();
        SyncActivity off = runSync(false);
        assertTrue(logLines(off), logLines(off).contains(off.getString(R.string.sync_event_disabled)));
        // No event for the quiet parcours reached the server.
        assertEquals(0, Backend.find("Event", new JSONObject().put("parcoursOnlineID", onlineID)).length());

        // a user locked at level 4: nothing runs, not even the events-only sync
        ArchSettings.getInstance().getSharedPreferences().edit().putBoolean(ArchSettings.B_EVENT_SYNC, true).commit();
        // Sets lockLevel 4 on the user directly on the server with the master call, so the app
        // sees it only through the sync.
        Backend.master("PUT", "users/" + user.getObjectId(), new JSONObject().put("lockLevel", 4));
        // The same check runs for both the full and the events-only start.
        for (boolean eventsOnly : new boolean[]{false, true}) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            if (eventsOnly) {
                ArchActivityStarter.startEventSync(caller);
            } else {
                ArchActivityStarter.startFullSync(caller);
            }
            // Launched without runSync because the wait here is on the private isSyncRunning flag,
            // read by reflection, instead of on the mode text.
            SyncActivity locked = Robolectric.buildActivity(SyncActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            Field running = SyncActivity.class.getDeclaredField("isSyncRunning");
            running.setAccessible(true);
            idleUntil(() -> {
                try {
                    return !running.getBoolean(locked);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }, "locked sync ends");
            // The lock stops the sync before it writes a single log row.
            assertEquals(0, ((ListView) locked.findViewById(R.id.listView_sync_detail)).getAdapter().getCount());
        }
        assertEquals(0, Backend.find("Event", new JSONObject().put("parcoursOnlineID", onlineID)).length());
        // The local event is still unsynchronised after both locked runs.
        assertEquals(0, count("select count(*) from event where id = ? and objectId is not null", String.valueOf(ev.getEventId())));
    }

    /**
     * Waits until the warning card's button is shown with the given text, then looks it up again,
     * because the lambda cannot return the view. The string is resolved once more to name the
     * wait.
     */
    private static TextView warningButton(StartUpActivity start, int text) {
        idleUntil(() -> {
            TextView b = start.findViewById(R.id.button_warning_action);
            return b != null && b.isShown() && start.getString(text).equals(b.getText().toString());
        }, "warning card " + start.getString(text));
        return start.findViewById(R.id.button_warning_action);
    }

    @Test
    public void prepareCardStartsTheFirstSyncThenAsksAGuestWithSyncedEventsToLogIn() throws Exception {
        // The first sync waits for a count type on the server, so one is created before the app
        // starts.
        serverCountType();
        StartUpActivity start = FinishedEvents.startApp();
        // The card offering the first sync is clicked; its launch intent is captured and run by
        // hand.
        warningButton(start, R.string.event_sync).performClick();
        Intent first = shadowOf(start).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), first.getComponent().getClassName());
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, first).setup().get();
        TextView mode = sync.findViewById(R.id.textView_sync_mode);
        idleUntil(() -> sync.getString(R.string.sync_mode_finished).equals(mode.getText().toString()), "first sync");
        // After the first sync the database no longer asks for the initial sync, so the next start
        // shows a different card.
        assertFalse(Database.getInstance().needInitialSync());

        // events of an account that was logged off on this device
        Database db = Database.getInstance();
        CountTypeBean ct = FinishedEvents.countType(db);
        Player p = FinishedEvents.player(db, "Former", "former@test.example", ct);
        EventBean ev = FinishedEvents.event(start, FinishedEvents.location(db, "Old parcours", "OLD1"), Arrays.asList(p), "Old run", new int[][]{{0}}, false);
        // Setting objectId by hand marks the event as already synchronised, even though it belongs
        // to "Former" and nobody is logged in.
        new SyncDBHandler(db).getDatabase().execSQL("update event set objectId = ? where id = ?", new Object[]{"synced1", ev.getEventId()});
        // A second start with that event present shows the login card instead of the sync card.
        StartUpActivity again = FinishedEvents.startApp();
        warningButton(again, R.string.Authentication_button_login).performClick();
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
