/*
 * Creates count type data on the local backend, opens the count type list the way the app starts
 * it, pulls to refresh, and checks the local SQLite tables. It creates one group, one zone name,
 * an active count type with three details, and a count type with status R. The test expects
 * everything except the R count type to be stored, the details to be joined to their count type,
 * and a timestamp to be recorded for the counttype table.
 */
package dpe.belleRen.activity.counttype;

import static dpe.belleRen.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.parse.ParseTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.Screens;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;

/**
 * Pull to refresh on the count types screen downloads count type groups, zone names and count
 * types (with their details) that were made on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CountTypeRefreshTest {

    @Before
    public void setUp() {
        FreshApp.start();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Returns the first column of the first row as a long. The cursor is closed by
     * try-with-resources, and a query that yields no row makes getLong throw.
     */
    private static long count(String sql, String... args) {
        try (Cursor c = new SyncDBHandler(Database.getInstance()).getDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void countTypesMadeOnTheServerComeWithPullToRefresh() throws Exception {
        long n = System.nanoTime();
        // Lies between 1000 and 100999 and follows the clock; for n = 123456789 it is 1000 + 56789
        // = 57789. It ties the group and both count types together.
        int typeID = 1000 + (int) (n % 100000);
        String grp = Backend.create("countTypeGrp", new JSONObject().put("typeID", typeID).put("name", "Club scores " + n).put("sortIndex", 9));
        String zone = Backend.create("zoneNames", new JSONObject().put("name", "Zone" + n));
        JSONArray dtls = new JSONArray();
        int[] points = {20, 16, 10};
        // Three details for arrow 1 with kills 1 to 3, worth 20, 16 and 10 points, each naming the
        // zone just created; their pointers form the count type's countTypeDtls array.
        for (int kill = 0; kill < points.length; kill++) {
            String dtl = Backend.create("countTypeDtl", new JSONObject().put("arrowNr", 1).put("killNr", kill + 1)
                    .put("points", points[kill]).put("zoneName", "Zone" + n));
            dtls.put(Backend.pointer("countTypeDtl", dtl));
        }
        String ct = Backend.create("countType", new JSONObject().put("onlineID", "CT" + n).put("name", "Club 3 arrows " + n)
                .put("typeID", typeID).put("status", "A").put("missPoints", 0).put("maxTargetPoints", 20)
                .put("arrowSumUp", false).put("countTypeDtls", dtls));
        // Status R and no details; after the refresh no local row with its objectId may exist.
        String retired = Backend.create("countType", new JSONObject().put("onlineID", "CR" + n).put("name", "Retired " + n)
                .put("typeID", typeID).put("status", "R"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is opened from a plain caller activity through ArchActivityStarter, and the
        // captured intent then starts CountTypeActivity.
        ArchActivityStarter.startCountTypeList(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CountTypeActivity a = Robolectric.buildActivity(CountTypeActivity.class, intent).setup().get();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swiperefresh_count_type);
        Screens.pullToRefresh(swipe);
        // Waits until the swipe layout stops refreshing before any table is read.
        idleUntil(() -> !swipe.isRefreshing(), "count type refresh");

        assertEquals(1, count("select count(*) from counttypegrp where objectId = ? and typeid = ?", grp, String.valueOf(typeID)));
        assertEquals(1, count("select count(*) from countkillzonename where objectId = ?", zone));
        // The stored count type's delable column holds the typeID.
        assertEquals(1, count("select count(*) from counttype where objectId = ? and delable = ?", ct, String.valueOf(typeID)));
        assertEquals(0, count("select count(*) from counttype where objectId = ?", retired));
        assertEquals(3, count("select count(*) from counttypedtl d join counttype c on c.id = d.counttypeid where c.objectId = ?", ct));
        CountTypeBean loaded = Database.getInstance().loadCountTypeByID(
                count("select id from counttype where objectId = ?", ct));
        // The loaded bean gives 20 at getCountDtls().get(1).get(0), the points of the detail with
        // arrowNr 1 and killNr 1.
        assertEquals(20, loaded.getCountDtls().get(1).get(0).getPoints());
        // A positive max timestamp shows that the refresh recorded one for the counttype table.
        assertTrue(new SyncDBHandler(Database.getInstance()).loadMaxTimestamp("counttype").getTime() > 0);
    }
}
