/*
 * Runs TargetList on a backend with a signed-up user, starting it from a plain host activity
 * through ArchActivityStarter. The catalogue test puts tagged catalogue rows on the server, waits
 * for the sync to fill the list, then checks search, the image popup and the weekly refetch rule
 * against pull to refresh. The parcours test edits a server-known target through SelectTarget,
 * returns the result to the list by hand, syncs it up, and after deleting the local targets syncs
 * it down again. openLocationTab has to wait for the parcours' features to arrive before its sync
 * can bring targets.
 */
package dpe.belleRen.activity.target;

import static dpe.belleRen.Backend.idleUntil;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.menuItem;
import static dpe.belleRen.Screens.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belleRen.base.bean.event.TargetCatalog;

import com.parse.ParseTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Target;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.SyncDBHandler;
import dpe.belleRen.frag.FinishedEvents;

/**
 * The target list: the catalogue tab (sync from the backend, search, image) and the locations tab
 * (a parcours' targets, edited in SelectTarget, uploaded and downloaded again).
 */
@RunWith(RobolectricTestRunner.class)
public class TargetListTest {

    private Application app;
    /** the screen the app starts these from */
    private android.app.Activity host;

    @Before
    public void setUp() throws Exception {
        app = FreshApp.start();
        // Every screen in these tests is started from this activity, so its intents can be
        // captured.
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Each test runs with a signed-up user.
        Backend.signUp("trgt");
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void catalogueSyncsWeeklySearchesAndShowsTheImage() throws Exception {
        // The nanoTime tag makes names unique per run, and the assertions look only at rows that
        // contain it.
        String tag = "Cat" + System.nanoTime();
        String brand = Backend.create("targetBrand", new JSONObject().put("name", tag + " Brand").put("status", "A"));
        catalogue(tag + " Hirsch", brand, 1);
        catalogue(tag + " Wolf", brand, 2);

        // 0 is passed instead of a location id.
        ArchActivityStarter.startTargetList(host, 0);
        ActivityController<TargetList> controller = Robolectric.buildActivity(TargetList.class,
                shadowOf(host).getNextStartedActivity()).setup();
        TargetList list = controller.get();
        ListView rows = list.findViewById(R.id.listView_target_list);
        // Waits until the sync has put the second catalogue row into the list.
        idleUntil(() -> names(rows).contains(tag + " Wolf"), "catalogue sync");

        // the search keeps the matching rows
        ((EditText) list.findViewById(R.id.editText_target_search_target)).setText(tag + " hirs");
        idleUntil(() -> names(rows).size() == 1, "search");
        assertEquals(tag + " Hirsch", names(rows).get(0));

        // a tap shows the image
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();

        // a new row on the backend: not fetched again within the week, fetched on pull to refresh
        catalogue(tag + " Luchs", brand, 1);
        ((EditText) list.findViewById(R.id.editText_target_search_target)).setText("");
        // Pausing and resuming reloads the list but does not fetch again, since a week has not
        // passed, so Luchs stays missing.
        controller.pause().resume();
        idleUntil(() -> names(rows).contains(tag + " Wolf"), "list again");
        assertFalse(names(rows).contains(tag + " Luchs"));
        SwipeRefreshLayout swipe = list.findViewById(R.id.swiperefresh_target_list);
        // Pull to refresh forces the fetch; afterwards the refresh indicator must be off again.
        pullToRefresh(swipe);
        idleUntil(() -> names(rows).contains(tag + " Luchs"), "pull to refresh");
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void parcoursTargetEditedUploadsAndComesBackOnAnotherInstall() throws Exception {
        String tag = "Pt" + System.nanoTime();
        String brand = Backend.create("targetBrand", new JSONObject().put("name", tag + " Brand").put("status", "A"));
        // Group 3 on the catalogue entry is what the stored target takes over later.
        String bear = catalogue(tag + " Baer", brand, 3);
        Backend.create("parcours", new JSONObject().put("onlineID", tag).put("name", tag).put("status", "A")
                .put("targetStatus", "A").put("targetEditStatus", "A"));
        // One server target at index 1 named "Old", which the first sync brings down.
        Backend.create("parcoursTarget", new JSONObject().put("onlineID", tag).put("index", 1)
                .put("name", "Old").put("status", "A"));
        // The local location uses the tag as its onlineID, which links it to the server parcours.
        long locId = FinishedEvents.location(Database.getInstance(), tag, tag).getId();

        // locations tab of the parcours: its features come from the backend, the sync brings its targets
        TargetList list = openLocationTab(locId);
        ListView targets = list.findViewById(R.id.listView_target_list_location_targets);
        // Rows read as "index - name".
        assertEquals(Collections.singletonList("1 - Old"), labels(targets));

        // without the targets feature a tap does nothing
        shadowOf(list).clearNextStartedActivities();
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        // The targets feature is active for one day, which makes the same tap open SelectTarget.
        ArchSettings.getInstance().setFeatureTargetsEndDate(System.currentTimeMillis() + 86_400_000L);
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SelectTarget.class.getName(), edit.intent.getComponent().getClassName());

        // SelectTarget: a catalogue target picked by name; without the training feature no group buttons
        SelectTarget select = Robolectric.buildActivity(SelectTarget.class, edit.intent).setup().get();
        idle();
        assertEquals(View.GONE, select.findViewById(R.id.linearLayout_target_group).getVisibility());
        EditText name = select.findViewById(R.id.autoTextView_target_name);
        ListView hits = select.findViewById(R.id.listView_target_list);
        // The catalogue adapter is set asynchronously; typing before it exists would find no hits.
        idleUntil(() -> hits.getAdapter() != null, "catalogue");
        name.setText(tag + " Ba");
        // The typed prefix must leave exactly one catalogue hit.
        idleUntil(() -> hits.getAdapter() != null && hits.getAdapter().getCount() == 1, "autocomplete");
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        assertEquals(tag + " Baer", name.getText().toString());
        // Once a catalogue target is picked, the name field is locked.
        assertFalse(name.isEnabled());
        menuItem(select, select.getString(R.string.Dialog_Button_okay));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // stored, marked for upload, and the list reloads
        Target stored = Database.getInstance().loadTarget(edit.intent.getLongExtra("trgtID", 0));
        assertEquals(tag + " Baer", stored.getTargetName());
        assertEquals(bear, stored.getTargetCatalogObjectID());
        // The group comes from the catalogue entry, although no group buttons were shown.
        assertEquals(Integer.valueOf(3), stored.getGroup());
        assertTrue(new SyncDBHandler(Database.getInstance()).loadParcoursTargetsToUpload().containsKey(tag));
        // The result is handed back to the list by hand, because the two activities were built
        // separately.
        shadowOf(list).receiveResult(edit.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        assertEquals(Collections.singletonList("1 - " + tag + " Baer"), labels(targets));

        // the sync uploads it through the cloud function
        menuItem(list, list.getString(R.string.event_sync));
        // Waits until the parcours no longer has targets waiting for upload.
        idleUntil(() -> !new SyncDBHandler(Database.getInstance()).loadParcoursTargetsToUpload().containsKey(tag), "upload");
        JSONArray online = Backend.find("parcoursTarget", new JSONObject().put("onlineID", tag));
        assertEquals(1, online.length());
        assertEquals(tag + " Baer", online.getJSONObject(0).getString("name"));
        assertEquals(3, online.getJSONObject(0).getInt("group"));
        // The server row points at the catalogue entry picked by name.
        assertEquals(bear, online.getJSONObject(0).getJSONObject("targetCatID").getString("objectId"));

        // another install knows the parcours but not its targets: the sync brings the edited one
        Database.getInstance().getSQLiteDatabase().delete("target", "locid = ?", new String[]{String.valueOf(locId)});
        // The first list is closed, and the new one runs its own sync over the now target-less
        // location.
        list.finish();
        TargetList other = openLocationTab(locId);
        ListView otherTargets = other.findViewById(R.id.listView_target_list_location_targets);
        assertEquals(Collections.singletonList("1 - " + tag + " Baer"), labels(otherTargets));
    }

    // ------------------------------------------------------------------------------------------

    /** The target list for a location, as the map and the drawer open it; its targets synced from the menu. */
    private TargetList openLocationTab(long locId) {
        // Waits until the spinner's selected location reports targets enabled, because the sync
        // brings no targets before the parcours' features arrive. It then starts the sync from the
        // menu and waits for at least one target row.
        ArchActivityStarter.startTargetList(host, locId);
        TargetList list = Robolectric.buildActivity(TargetList.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Spinner locations = list.findViewById(R.id.spinner_target_list_locations);
        idleUntil(() -> locations.getSelectedItem() != null && ((Location) locations.getSelectedItem()).isTargetsEnabled(),
                "parcours features");
        menuItem(list, list.getString(R.string.event_sync));
        ListView targets = list.findViewById(R.id.listView_target_list_location_targets);
        idleUntil(() -> targets.getAdapter() != null && targets.getAdapter().getCount() > 0, "parcours targets");
        return list;
    }

    /**
     * Creates a catalogue row under the brand and returns its objectId. The image URL is made from
     * the name with spaces replaced by underscores.
     */
    private static String catalogue(String name, String brand, int group) throws Exception {
        return Backend.create("targetCatalog", new JSONObject().put("name", name).put("status", "A").put("group", group)
                .put("imageUrl", "http://127.0.0.1:1/" + name.replace(' ', '_') + ".png")
                .put("brandID", Backend.pointer("targetBrand", brand)));
    }

    /**
     * Returns the catalogue names in list order; before the first load the adapter is null and the
     * list comes back empty.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TargetCatalog) adapter.getItem(i)).getTargetName());
        }
        return names;
    }

    /** The row texts as the target rows show them. */
    private static List<String> labels(ListView list) {
        // Builds each row view through the adapter and reads its header text, so the result is
        // what the screen shows.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) row.findViewById(R.id.textView_element_explist_header)).getText().toString());
        }
        return labels;
    }
}
