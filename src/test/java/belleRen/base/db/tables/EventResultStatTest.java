/*
 * Seeds eventresult, eventplayer and event rows with raw inserts and checks the figures the read
 * side derives from them. These are BaseEventResult's per-target list with running totals and
 * averages, EventDBHandler's per-player sums for one target and its kill-image count written to
 * eventplayer.coordxy, and Database's list of a user's events at a location. Each row sets only
 * the columns its case needs, through a name/value varargs helper, while the arrow helper fixes
 * the column set of one scored shot.
 */
package belleRen.base.db.tables;

import static org.junit.Assert.assertEquals;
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
import java.util.Map;

import belleRen.base.bean.chart.TargetIndexAdvResponse;
import belleRen.base.bean.chart.TargetIndexResult;
import belleRen.base.bean.event.BaseEventBean;
import belleRen.base.bean.event.TargetEventResult;
import dpe.belleRen.FreshApp;
import dpe.belleRen.db.BaseDBImpl;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.EventDBHandler;

/**
 * Result statistics read from the stored arrows: per-target sums with running totals for the
 * chart, per-player sums of one target for the map, the kill-image entry count per player and
 * the player's events of a location.
 */
@RunWith(RobolectricTestRunner.class)
public class EventResultStatTest {

    private Database db;
    private SQLiteDatabase sql;

    @Before
    public void setUp() {
        FreshApp.start();
        db = Database.getInstance();
        sql = db.getSQLiteDatabase();
    }

    /**
     * Takes alternating column names and values: null becomes SQL NULL, a String stays text, and
     * any other value must be a Number and is stored as a long, so ints and longs can be mixed.
     */
    private long insert(String table, Object... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v == null) cv.putNull((String) pairs[i]);
            else if (v instanceof String) cv.put((String) pairs[i], (String) v);
            else cv.put((String) pairs[i], ((Number) v).longValue());
        }
        return sql.insertOrThrow(table, null, cv);
    }

    /**
     * One scored arrow row with every column the target-index statistics read, including kill and
     * the one-letter result type.
     */
    private void arrow(long event, long player, int targetIdx, long targetId, int arrowNr, int kill, int points, String type) {
        insert("eventresult", "eventid", event, "playerid", player, "targetid", targetId, "targetidx", targetIdx,
                "arrownr", arrowNr, "kill", kill, "points", points, "resulttype", type);
    }

    @Test
    public void targetIndexResultsKeepRunningTotalsAndPadSkippedTargets() {
        // Player 5 shoots targets 2, 4, 5 and 6 of event 1, and targets 1 and 3 have no rows;
        // player 6's row must not leak into player 5's figures.
        arrow(1, 5, 2, 102, 1, 1, 20, "N");
        arrow(1, 5, 2, 102, 2, 3, 10, "N");
        arrow(1, 5, 2, 102, 3, 2, 5, "M");
        arrow(1, 5, 4, 104, 1, 2, 16, "N");
        arrow(1, 5, 5, 105, 1, 1, 20, "I");
        arrow(1, 5, 6, 106, 1, 0, 0, "X");
        arrow(1, 6, 2, 102, 1, 1, 20, "N");

        TargetIndexAdvResponse resp = new BaseEventResult()
                .loadResultTargetIndexOfPlayer(new BaseDBImpl(sql), 1, 5, 1, 0);

        // targets 1 to 6: points of the target, then points, bowhunter points and shots so far
        int[][] expected = {{0, 0, 0, 0}, {30, 30, 20, 2}, {0, 0, 0, 0}, {16, 46, 36, 3}, {0, 0, 0, 0}, {0, 46, 36, 3}};
        List<TargetIndexResult> list = resp.getTargetResultList();
        // At target 2 the "M" arrow's 5 points are left out, giving 20 + 10 = 30 over 2 shots, and
        // only the first arrow's 20 counts as bowhunter points. Target 4 adds 16, for totals of
        // 46, 36 and 3 shots. Targets 1, 3 and 5 come back all zero, running totals included, so
        // the "I" arrow's 20 counts nowhere, while target 6's "X" arrow keeps the totals.
        assertEquals(expected.length, list.size());
        for (int i = 0; i < expected.length; i++) {
            TargetIndexResult r = list.get(i);
            assertEquals("target " + (i + 1), expected[i][0], r.getTargetPoints());
            assertEquals("target " + (i + 1), expected[i][1], r.getCurrPoints());
            assertEquals("target " + (i + 1), expected[i][2], r.getBhsPoints());
            assertEquals("target " + (i + 1), expected[i][3], r.getShootCounter());
        }
        // Four zero-point targets (1, 3, 5 and 6) against two scoring ones; the averages divide by
        // the 3 shots, giving 46 / 3 for points and 36 / 3 = 12 for bowhunter points, and the two
        // differ.
        assertEquals(4, resp.getNullTargetCounter());
        assertEquals(2, resp.getTargetCounter());
        assertEquals(46f / 3, resp.getPlayerDPS(), 1e-5);
        assertEquals(12f, resp.getPlayerBHS(), 1e-5);
        assertTrue(resp.isPlayerBHSdifferent());

        // with more arrows per target every zone hit is bowhunter points, and nothing before
        // the start target is padded
        TargetIndexAdvResponse all = new BaseEventResult()
                .loadResultTargetIndexOfPlayer(new BaseDBImpl(sql), 1, 5, 3, 1);
        // Five entries, for targets 2 to 6; bowhunter points now take every counted hit, 30 + 16 =
        // 46.
        assertEquals(5, all.getTargetResultList().size());
        assertEquals(46, all.getBowHunterPoints());
        // With no shots at all the average reads 0.
        assertEquals(0f, new TargetIndexAdvResponse().getPlayerDPS(), 0f);
    }

    @Test
    public void targetEventResultSumsEachPlayersArrowsOfOneTarget() {
        // Player 5's arrow 2 is inserted before arrow 1, yet the expected name is arrow 1's
        // "Bear", not that of the first row.
        insert("eventresult", "eventid", 1, "playerid", 5, "targetid", 102, "targetidx", 2, "arrownr", 2, "points", 10, "trgtname", "Wolf");
        insert("eventresult", "eventid", 1, "playerid", 5, "targetid", 102, "targetidx", 2, "arrownr", 1, "points", 20, "trgtname", "Bear");
        insert("eventresult", "eventid", 1, "playerid", 6, "targetid", 102, "targetidx", 2, "arrownr", 1, "points", 16, "trgtname", null);
        // A different target and a different event, both left out of the sums for event 1 and
        // target 2.
        insert("eventresult", "eventid", 1, "playerid", 6, "targetid", 103, "targetidx", 3, "arrownr", 1, "points", 8);
        insert("eventresult", "eventid", 2, "playerid", 5, "targetid", 102, "targetidx", 2, "arrownr", 1, "points", 8);

        Map<Long, TargetEventResult> res = new EventDBHandler(db).loadTargetEventResult(1, 2);
        assertEquals(2, res.size());
        assertEquals(30, res.get(5L).getPoints());
        assertEquals("Bear", res.get(5L).getTargetName());
        assertEquals(16, res.get(6L).getPoints());
        // Player 6's single arrow has a NULL name, which stays null in the result.
        assertNull(res.get(6L).getTargetName());
    }

    @Test
    public void coordXYCountsKillImageEntriesAndKeepsItWhenThereAreNone() {
        // Both players start with a coordxy value: 0 for player 5 and 9 for player 6.
        insert("eventplayer", "eventid", 1, "playerid", 5, "counttypeid", 1, "coordxy", 0);
        insert("eventplayer", "eventid", 1, "playerid", 6, "counttypeid", 1, "coordxy", 9);
        insert("eventresult", "eventid", 1, "playerid", 5, "targetid", 1, "targetidx", 1, "killimg", 1);
        insert("eventresult", "eventid", 1, "playerid", 5, "targetid", 2, "targetidx", 2, "killimg", 3);
        insert("eventresult", "eventid", 1, "playerid", 5, "targetid", 3, "targetidx", 3, "killimg", 0);
        insert("eventresult", "eventid", 1, "playerid", 6, "targetid", 1, "targetidx", 1, "killimg", 0);

        // Player 5 has two rows with a non-zero killimg (1 and 3), so its coordxy becomes 2;
        // player 6 has only a zero, so its 9 is kept.
        new EventDBHandler(db).setEventPlayerCoordXY(1, new Long[]{5L, 6L});

        Cursor c = sql.rawQuery("select playerid, coordxy from eventplayer order by playerid", null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) rows.add(c.getLong(0) + ":" + c.getInt(1));
        c.close();
        assertEquals(List.of("5:2", "6:9"), rows);
    }

    @Test
    public void userEventsOfALocationAreThoseWithTheUsersResultOldestFirst() {
        // An address with an apostrophe, which the lookup must still match.
        String mail = "o'neil@example.org";
        long evA = insert("event", "locationid", 1, "name", "A", "insstmp", 200);
        long evB = insert("event", "locationid", 1, "name", "B", "insstmp", 100);
        long evC = insert("event", "locationid", 1, "name", "C", "insstmp", 150);
        long evD = insert("event", "locationid", 2, "name", "D", "insstmp", 50);
        // The user plays A and B at location 1 and D at location 2; C at location 1 belongs to
        // another address.
        insert("eventplayer", "eventid", evA, "playerid", 5, "counttypeid", 2, "arr2trgt", 1, "playeremail", mail, "sumpoints", 30);
        insert("eventplayer", "eventid", evB, "playerid", 5, "counttypeid", 3, "arr2trgt", 1, "playeremail", mail, "sumpoints", 20);
        insert("eventplayer", "eventid", evC, "playerid", 7, "counttypeid", 2, "arr2trgt", 1, "playeremail", "b@example.org");
        insert("eventplayer", "eventid", evD, "playerid", 5, "counttypeid", 2, "arr2trgt", 1, "playeremail", mail);
        arrow(evA, 5, 1, 11, 1, 1, 20, "N");
        arrow(evA, 5, 2, 12, 1, 2, 10, "N");

        // Only events with the user's address come back, in insstmp order, so B (100) comes before
        // A (200).
        List<BaseEventBean> loc1 = db.loadUserEventsByLocation(1, null, mail);
        assertEquals(List.of(evB, evA), ids(loc1));
        // Event A carries the result built from its two arrows, 20 + 10 = 30, over two target
        // entries.
        TargetIndexAdvResponse resultA = loc1.get(1).getOwnPlayerResult().getPlayerResult();
        assertEquals(30, resultA.getCurrentPoints());
        assertEquals(2, resultA.getTargetResultList().size());

        // With 2L as the second argument only A remains; A's player row has counttypeid 2 and B's
        // has 3.
        assertEquals(List.of(evA), ids(db.loadUserEventsByLocation(1, 2L, mail)));
        // Location -1 returns events from every location, so D at location 2 joins the list, and
        // its stamp of 50 puts it first.
        assertEquals(List.of(evD, evB, evA), ids(db.loadUserEventsByLocation(-1, null, mail)));
    }

    /**
     * Keeps the list order, so the assertions check both membership and sort order.
     */
    private static List<Long> ids(List<BaseEventBean> events) {
        List<Long> ids = new ArrayList<>();
        for (BaseEventBean e : events) ids.add(e.getEventId());
        return ids;
    }
}
