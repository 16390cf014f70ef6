/*
 * Exercises Database, EventDBHandler, BaseEventOptions and BaseBowArrowProfile against the app's
 * SQLite database after FreshApp.start(), and checks what each write leaves behind by reading it
 * back through the same layer or with raw SQL. Helpers build result arrays on a fixed target index
 * 4, flatten change-log entries into comparable strings, and count rows either of a raw query or
 * of the upload cursor for one player's profiles. Where a test depends on a row being absent, it
 * uses ids that no other write touched.
 */
package belleRen.base.db.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import belleRen.base.bean.BowArrowProfile;
import belleRen.base.bean.EventChangeLog;
import belleRen.base.bean.event.BaseEventOptionsBean;
import belleRen.base.bean.event.EventComment;
import belleRen.base.constants.EArrowTypes;
import belleRen.base.constants.EBowTypes;
import belleRen.base.constants.ESyncStatus;
import belleRen.base.interfaces.IDBCursor;
import dpe.belleRen.FreshApp;
import dpe.belleRen.bean.TargetResultAdvanced;
import dpe.belleRen.db.BaseDBImpl;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.EventDBHandler;

/**
 * What the base tables keep about an event besides the arrows: the change log of edited results,
 * target comments carried over to the next event at a location, closing an event, bow/arrow
 * profiles with their upload mark and the event options.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRecordsTest {

    /**
     * Singleton taken in setUp; sql is its raw handle, used for direct inserts, updates and checks
     * that bypass the handlers.
     */
    private Database db;
    private SQLiteDatabase sql;

    @Before
    public void setUp() {
        // Must run before the two lookups below so that Database.getInstance() has a database to
        // hand out.
        FreshApp.start();
        db = Database.getInstance();
        sql = db.getSQLiteDatabase();
    }

    /**
     * Gives result i arrow index i, so arrows numbered 0..n-1 here come back in the log as arrow
     * numbers 1..n.
     */
    private static TargetResultAdvanced[] results(int... points) {
        TargetResultAdvanced[] res = new TargetResultAdvanced[points.length];
        for (int i = 0; i < points.length; i++) {
            res[i] = new TargetResultAdvanced();
            res[i].setArrowIdx(i);
            res[i].setPoints(points[i]);
            res[i].setTargetIndex(4);
        }
        return res;
    }

    /**
     * Flattens an entry as player/arrowNr:old>new@target,actTarget,stamp, so a whole list compares
     * in one assertEquals.
     */
    private static String log(EventChangeLog l) {
        return l.getPlayerID() + "/" + l.getArrowNr() + ":" + l.getOldPoints() + ">" + l.getPoints()
                + "@" + l.getTargetIdx() + "," + l.getActTargetIdx() + "," + l.getChangeStmp();
    }

    @Test
    public void changeLogRecordsOnlyChangedArrows() {
        // called the way the result page does: new result, old result, stamp, event, player, act. target
        db.logResultChange(results(10, 8, 5), results(10, 6), 2000L, 1L, 6L, 7);
        // Player 5 goes from (4, 9) to (3): arrow 1 logs 4>3 and the dropped second arrow logs
        // nothing; the event 2 call below must not appear in event 1's loads.
        db.logResultChange(results(3), results(4, 9), 1000L, 1L, 5L, 6);
        db.logResultChange(results(1), results(2), 500L, 2L, 5L, 6);

        List<String> own = new ArrayList<>();
        for (EventChangeLog l : db.loadEventChangeLogs(1L, 6L)) own.add(log(l));
        // In the first call arrow 1 stays 10 and is skipped, arrow 2 goes from 6 to 8, and arrow 3
        // had no old value, so its old points read -1; every entry carries target 4 from the
        // results and act. target 7 from the call.
        assertEquals(List.of("6/2:6>8@4,7,2000", "6/3:-1>5@4,7,2000"), own);

        List<String> all = new ArrayList<>();
        // Player id 0 loads the entries of every player in the event; the expected list puts
        // player 5's entry, stamped 1000, first.
        for (EventChangeLog l : db.loadEventChangeLogs(1L, 0L)) all.add(log(l));
        assertEquals(List.of("5/1:4>3@4,6,1000", "6/2:6>8@4,7,2000", "6/3:-1>5@4,7,2000"), all);
    }

    @Test
    public void earlierCommentAtTheLocationCarriesOverItsMeasurementsOnly() {
        EventComment c = new EventComment();
        c.setComment("steep");
        c.setEmoji(2);
        c.setDistance_estimate(25.0);
        c.setSize(2);
        c.setLevel(-1);
        c.setTag(List.of("wood", "uphill"));
        c.setDiscSize("60");
        db.insertOrUpdateComment(1L, 5L, 3L, 4, c);
        c.setDistance_estimate(30.0);
        // The same four keys again update the row in place, so the later distance of 30 is the one
        // carried over.
        db.insertOrUpdateComment(1L, 5L, 3L, 4, c);
        EventComment elsewhere = new EventComment();
        elsewhere.setDistance_estimate(12.0);
        // A row for another event and location id with distance 12; a carried distance of 30 shows
        // this row was not picked.
        db.insertOrUpdateComment(9L, 5L, 8L, 4, elsewhere);

        EventDBHandler handler = new EventDBHandler(db);
        EventComment carried = handler.loadLastTargetCommentForLocation(2L, 3L, 5L, 4);
        assertEquals(Double.valueOf(30.0), carried.getDistance_estimate());
        assertEquals(Integer.valueOf(2), carried.getSize());
        assertEquals(Integer.valueOf(-1), carried.getLevel());
        assertEquals(List.of("wood", "uphill"), carried.getTag());
        assertEquals("60", carried.getDiscSize());
        // Emoji and comment text are left out of the carried comment.
        assertNull(carried.getEmoji());
        assertNull(carried.getComment());

        // Event 2's own comment holds the carried values, so carrying them also stored them; that
        // is why the table has three rows, for events 1, 9 and 2.
        EventComment stored = handler.loadEventComment(2L, 5L, 4);
        assertEquals(Double.valueOf(30.0), stored.getDistance_estimate());
        assertNull(stored.getComment());
        assertEquals(3, count("select * from eventcomment"));

        // Target 7 has no earlier comment at the location, so nothing is returned and nothing is
        // stored for event 3.
        assertNull(handler.loadLastTargetCommentForLocation(3L, 3L, 5L, 7));
        assertNull(handler.loadEventComment(3L, 5L, 7));
    }

    @Test
    public void closingAnEventStoresStatusAndDuration() {
        ContentValues cv = new ContentValues();
        cv.put("locationid", 1);
        cv.put("name", "Run");
        // A bare event row inserted directly, so closeEvent works on an existing id without any
        // handler setup.
        long id = sql.insertOrThrow("event", null, cv);

        EventDBHandler handler = new EventDBHandler(db);
        assertTrue(handler.closeEvent(id, 95));
        Cursor cur = sql.rawQuery("select status, duration from event where id = ?", new String[]{String.valueOf(id)});
        assertTrue(cur.moveToFirst());
        assertEquals(BaseEvent.STATUS_CLOSED, cur.getString(0));
        assertEquals(95, cur.getInt(1));
        cur.close();
        // No row has this id, so the update touches nothing and closeEvent reports false.
        assertFalse(handler.closeEvent(id + 1000, 95));
    }

    @Test
    public void savedProfileIsMarkedForUploadAndReadBackWithItsTypes() {
        BowArrowProfile p = new BowArrowProfile();
        // A null id turns the save into an insert, and the new row id is written back into p,
        // which is read just after.
        p.setId(null);
        p.setName("Recurve");
        p.setBowTypeId(EBowTypes.REC_BB);
        p.setArrowType(EArrowTypes.WOOD);
        p.setSpine(500f);
        db.insertOrUpdateBAProfile(5L, p);
        long id = p.getId();
        BowArrowProfile other = new BowArrowProfile();
        other.setId(null);
        other.setName("Long");
        db.insertOrUpdateBAProfile(6L, other);

        // Marks both rows as already updated, so the upload query starts from zero for player 5.
        sql.execSQL("update baprofile set syncstatus = ?", new Object[]{ESyncStatus.STATUS_UPDATED.getStatus()});
        assertEquals(0, uploads(5L));

        p.setName("Recurve 2");
        db.insertOrUpdateBAProfile(5L, p);
        assertEquals(id, (long) p.getId());
        // Saving again keeps the id and updates in place, so there are still two rows, and the
        // profile is back on player 5's upload list.
        assertEquals(1, uploads(5L));
        assertEquals(2, count("select * from baprofile"));

        BowArrowProfile read = db.loadBAProfile(id);
        assertEquals("Recurve 2", read.getName());
        assertEquals(EBowTypes.REC_BB, read.getBowTypeId());
        assertEquals(EArrowTypes.WOOD, read.getArrowType());
        assertEquals(Float.valueOf(500f), read.getSpine());

        // Codes 42 and 0 match no bow or arrow type; they read back as null and the load does not
        // fail.
        sql.execSQL("update baprofile set bowtypeid = ?, arrowtype = ? where id = ?", new Object[]{42, 0, id});
        read = db.loadBAProfile(id);
        assertNull(read.getBowTypeId());
        assertNull(read.getArrowType());
        // A profile saved with only a name still loads for player 6.
        assertNotNull(db.loadBAProfiles(6L).get(0).getName());
    }

    @Test
    public void newestEventOptionsWinAndTargetAmountUpdatesOneRow() {
        BaseDBImpl base = new BaseDBImpl(sql);
        BaseEventOptions options = new BaseEventOptions();
        BaseEventOptionsBean first = new BaseEventOptionsBean();
        first.setMaxTargetAmount(20);
        // Event 1 gets two option rows, and loading returns the second one's values, so the newest
        // insert wins.
        options.insertEventOptions(base, 1L, first);
        BaseEventOptionsBean second = new BaseEventOptionsBean();
        second.setMaxTargetAmount(28);
        second.setStartTarget(5);
        second.setAllowManualPoints(false);
        second.setTournamentType("e");
        options.insertEventOptions(base, 1L, second);

        BaseEventOptionsBean read = options.loadEventOptions(base, 1L);
        assertEquals(28, read.getMaxTargetAmount());
        assertEquals(5, read.getStartTarget());
        assertFalse(read.getAllowManualPoints());
        // Tournament type "e" is what makes isTypeEvent() true here.
        assertTrue(read.isTypeEvent());
        // An event with no options row gives null, not defaults.
        assertNull(options.loadEventOptions(base, 2L));

        options.insertEventOptions(base, 3L, first);
        second.setMaxTargetAmount(32);
        // updateTargetAmount takes the amount from the bean and changes event 3's single row from
        // 20 to 32; event 4 has no row, so the call returns false.
        assertTrue(options.updateTargetAmount(base, 3L, second));
        assertEquals(32, options.loadEventOptions(base, 3L).getMaxTargetAmount());
        assertFalse(options.updateTargetAmount(base, 4L, second));
    }

    /**
     * Walks the upload cursor for one player to count its rows, then closes it.
     */
    private int uploads(long playerId) {
        IDBCursor cur = new BaseBowArrowProfile().selectBAProfilesToUpload(new BaseDBImpl(sql), playerId);
        int n = 0;
        if (cur.moveToFirst()) {
            do n++; while (cur.moveToNext());
        }
        cur.close();
        return n;
    }

    /**
     * Row count of any raw query, used to check that updates did not add rows.
     */
    private int count(String query) {
        Cursor cur = sql.rawQuery(query, null);
        int n = cur.getCount();
        cur.close();
        return n;
    }
}
