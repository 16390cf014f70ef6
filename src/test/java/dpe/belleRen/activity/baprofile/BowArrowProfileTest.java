/*
 * Checks the bow and arrow profile list of a player signed up for each test. A profile created
 * from the speed dial is stored locally and uploaded as a userBAProfile row, an edit reaches the
 * server, and a delete removes it locally while the server row gets status D. A row written on the
 * server directly must arrive locally after pull to refresh. Server work is asynchronous, so each
 * step polls with idleUntil until the expected local or server state appears.
 */
package dpe.belleRen.activity.baprofile;

import static dpe.belleRen.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import belleRen.base.bean.BowArrowProfile;
import belleRen.base.constants.EBowTypes;
import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.Screens;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
import dpe.belleRenCloud.services.UserService;

/**
 * The bow and arrow profiles of the own player: create per bow type, edit, delete, and the sync
 * with the server's userBAProfile rows on resume and pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BowArrowProfileTest {

    /**
     * Local id of the own player, read in setUp after the ArchContext update; mail is the
     * signed-up user's email, used to query server rows.
     */
    private long own;
    private String mail;

    @Before
    public void setUp() throws Exception {
        FreshApp.start();
        ParseUser user = Backend.signUp("bap");
        mail = user.getEmail();
        Player p = new Player();
        p.setName(user.getUsername());
        p.setEmail(mail);
        p.setSex(0);
        p.setDefaultCountTypeIDs();
        Database.getInstance().insertNewPlayerCheckMail(p);
        // Runs only after the local player with the backend user's email has been inserted, and
        // own is read only after it.
        UserService.updateArchContextWithCurrentUser(Database.getInstance(), null);
        own = ArchContext.getOwnPlayerID();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Starts the screen through ArchActivityStarter from a plain Activity so the test uses the
     * intent the app itself builds, then waits for the list's adapter, which is set
     * asynchronously.
     */
    private BowArrowProfileList open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArchActivityStarter.startBowArrowProfileActivity(caller, own);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        BowArrowProfileList a = Robolectric.buildActivity(BowArrowProfileList.class, intent).setup().get();
        idleUntil(() -> ((ListView) a.findViewById(R.id.listView_ba_profile)).getAdapter() != null, "profile list");
        return a;
    }

    /**
     * All userBAProfile rows whose playerEmail equals the given mail, including rows marked D.
     */
    private static JSONArray serverProfiles(String mail) throws Exception {
        return Backend.find("userBAProfile", new JSONObject().put("playerEmail", mail));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Calls the screen's option handler with the OK item directly, without inflating a menu.
     */
    private static void save(BowArrowProfileList a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_ok));
    }

    @Test
    public void createEditAndDeleteAreStoredHereAndOnTheServer() throws Exception {
        BowArrowProfileList a = open();
        assertEquals(0, ((ListView) a.findViewById(R.id.listView_ba_profile)).getAdapter().getCount());

        // speed dial: compound
        SpeedDialView dial = a.findViewById(R.id.speedDial_ba_profile);
        // Opened without animation so the action views exist; the loop keeps the fab whose action
        // id is the compound bow type's id.
        dial.open(false);
        FabWithLabelView compound = null;
        for (int i = 0; i < dial.getChildCount(); i++) {
            View child = dial.getChildAt(i);
            if (child instanceof FabWithLabelView
                    && ((FabWithLabelView) child).getSpeedDialActionItem().getId() == EBowTypes.COMPOUND.getId()) {
                compound = (FabWithLabelView) child;
            }
        }
        assertNotNull(compound);
        compound.getFab().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(a, R.id.editText_ba_profile_Name, "Hunter");
        type(a, R.id.editText_ba_profile_drawweight, "55.5");
        type(a, R.id.editText_ba_profile_arrow_length, "29");
        save(a);
        // Waits for exactly one row; the supplier cannot throw checked exceptions, so they are
        // wrapped.
        idleUntil(() -> {
            try {
                return serverProfiles(mail).length() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "profile upload");

        JSONObject row = serverProfiles(mail).getJSONObject(0);
        assertEquals("Hunter", row.getString("name"));
        assertEquals(EBowTypes.COMPOUND.getId(), row.getInt("bowType"));
        assertEquals(55.5, row.getDouble("drawWeight"), 0.01);
        List<BowArrowProfile> local = Database.getInstance().loadBAProfiles(own);
        assertEquals(1, local.size());
        // The objectId reaches the local row only after the upload answers, so this waits before
        // comparing it with the server's.
        idleUntil(() -> Database.getInstance().loadBAProfiles(own).get(0).getObjectId() != null, "objectId stored");
        assertEquals(row.getString("objectId"), Database.getInstance().loadBAProfiles(own).get(0).getObjectId());

        // edit: the list item opens the form with the stored values
        idleUntil(() -> ((ListView) a.findViewById(R.id.listView_ba_profile)).getAdapter().getCount() == 1, "list shows profile");
        ListView list = a.findViewById(R.id.listView_ba_profile);
        // Clicking position 0 with the adapter's own view opens the edit form of that profile with
        // its stored values.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("55.5", ((EditText) a.findViewById(R.id.editText_ba_profile_drawweight)).getText().toString());
        type(a, R.id.editText_ba_profile_drawweight, "60");
        save(a);
        // 60 parses to exactly 60.0, so == is enough to detect the uploaded edit.
        idleUntil(() -> {
            try {
                return serverProfiles(mail).getJSONObject(0).getDouble("drawWeight") == 60.0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "edit upload");

        // delete from the form's menu: gone here, status D on the server
        ListView list2 = a.findViewById(R.id.listView_ba_profile);
        idleUntil(() -> ((ListView) a.findViewById(R.id.listView_ba_profile)).getAdapter().getCount() == 1, "list again");
        list2 = a.findViewById(R.id.listView_ba_profile);
        list2.performItemClick(list2.getAdapter().getView(0, null, list2), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A RoboMenu passed to onPrepareOptionsMenu receives the form's items; the delete item is
        // found by its title.
        Menu menu = new RoboMenu(a);
        a.onPrepareOptionsMenu(menu);
        MenuItem delete = null;
        for (int i = 0; i < menu.size(); i++) {
            if (a.getString(R.string.Menu_delete).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                delete = menu.getItem(i);
            }
        }
        assertNotNull(delete);
        ((RoboMenuItem) delete).click();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the profile is gone locally at once, while the server keeps the row
        // and its status becomes D.
        assertEquals(0, Database.getInstance().loadBAProfiles(own).size());
        idleUntil(() -> {
            try {
                return "D".equals(serverProfiles(mail).getJSONObject(0).optString("status"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "status D");
    }

    @Test
    public void aProfileFromAnotherDeviceComesWithPullToRefresh() throws Exception {
        // The screen is loaded before the server row exists, so only the pull to refresh can bring
        // it in.
        BowArrowProfileList a = open();
        // the other device saved a profile for this player
        Backend.create("userBAProfile", new JSONObject().put("playerEmail", mail).put("name", "Longbow elsewhere")
                .put("bowType", EBowTypes.LONGBOW.getId()).put("drawWeight", 40).put("status", "A")
                .put("userID", Backend.pointer("_User", ParseUser.getCurrentUser().getObjectId())));

        SwipeRefreshLayout swipe = a.findViewById(R.id.swiperefresh_ba_profile);
        // Waits until the refresh indicator stops; the row must then be stored locally with its
        // name and LONGBOW type, and listed.
        Screens.pullToRefresh(swipe);
        idleUntil(() -> !swipe.isRefreshing(), "refresh");
        List<BowArrowProfile> local = Database.getInstance().loadBAProfiles(own);
        assertEquals(1, local.size());
        assertEquals("Longbow elsewhere", local.get(0).getName());
        assertEquals(EBowTypes.LONGBOW, local.get(0).getBowTypeId());
        ListView list = a.findViewById(R.id.listView_ba_profile);
        assertEquals(1, list.getAdapter().getCount());
    }
}
