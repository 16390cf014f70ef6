/*
 * A single Robolectric test runs PlayersList through its whole use. Players, a bow/arrow profile
 * and an event are first stored in the local Database, and only then is the list opened. The test
 * adds an archer through the speed-dial form, edits one and replaces one through context menus,
 * deletes one, and picks two, checking the result intent last. The steps depend on their order,
 * because later ones find archers by names that earlier ones set: Otto becomes "Otto K" before the
 * replace dialog is answered with that name.
 */
package dpe.belleRen.activity.player;

import static dpe.belleRen.Screens.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.leinardi.android.speeddial.SpeedDialView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import belleRen.base.bean.BowArrowProfile;
import belleRen.base.constants.EEventTypes;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.Screens;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.EventDBHandler;
import dpe.belleRen.frag.FinishedEvents;

/**
 * The archer list of the Prepare tab: add, change, delete, replace, pick several archers with
 * a bow/arrow profile each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PlayersListTest {

    @Before
    public void freshApp() {
        FreshApp.start();
    }

    @Test
    public void addChangeDeleteReplaceAndSelect() throws Exception {
        Database db = Database.getInstance();
        long otto = newPlayer(db, "Otto");
        long paul = newPlayer(db, "Paul");
        BowArrowProfile longbow = new BowArrowProfile();
        longbow.setName("Longbow");
        db.insertOrUpdateBAProfile(paul, longbow);
        // Paul's only profile is read back to learn the id the list must return for him.
        long paulProfile = db.loadBAProfiles(paul).get(0).getId();
        long rita = newPlayer(db, "Rita");
        Location loc = new Location("Wald");
        loc.setId(db.insertNewLocation(loc));
        // Rita gets an event of her own, so that replacing her has events to hand over to Otto.
        PlayerSortMap ritasEvent = new PlayerSortMap();
        ritasEvent.put(rita, db.loadPlayer(rita));
        EventBean event = new EventBean();
        event.initEventBean("Wald", loc, null, 0);
        event.setEventType(EEventTypes.NORMAL_EVENT);
        new EventDBHandler(db).insertNewEvent(event, ritasEvent);
        PlayersList list = Robolectric.buildActivity(PlayersList.class).setup().get();
        idle();

        // add with the button
        ((SpeedDialView) list.findViewById(R.id.speedDial_players)).getMainFab().performClick();
        idle();
        ((EditText) list.findViewById(R.id.editText_Player_Name)).setText("Sina");
        ((EditText) list.findViewById(R.id.editText_Player_email)).setText("Sina@Example.org");
        list.findViewById(R.id.radio_female).performClick();
        // The OK menu item saves the form, both when adding and when editing.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_ok));
        idle();
        assertTrue(ScreenText.of(root(list)).contains("sina@example.org"));

        // change
        Screens.contextMenu(list, "Otto", R.id.menu_player_edit);
        EditText name = list.findViewById(R.id.editText_Player_Name);
        assertEquals("Otto", name.getText().toString());
        name.setText("Otto K");
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_ok));
        idle();
        assertEquals("Otto K", db.loadPlayer(otto).getName());

        // replace: Rita's events go to Otto, Rita is deleted
        Screens.contextMenu(list, "Rita", R.id.menu_player_replace);
        // The replacement is chosen by its edited name, so this step must come after the edit.
        Screens.answer(AlertDialog.BUTTON_POSITIVE, "Otto K");
        assertNull(db.loadPlayer(rita));
        assertTrue(db.hasPlayerEvents(otto));

        // delete
        long sina = findPlayerId(list, "Sina");
        Screens.contextMenu(list, "Sina", R.id.menu_player_delete);
        Screens.answer(AlertDialog.BUTTON_POSITIVE, null);
        assertNull(db.loadPlayer(sina));
        assertFalse(ScreenText.of(root(list)).contains("Sina"));

        // pick two, Paul with his profile, and go back
        ScreenText.find(root(list), "Otto K").performClick();
        ScreenText.find(root(list), "Paul").performClick();
        assertTrue(ScreenText.of(root(list)).contains("Longbow"));
        list.onBackPressed();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertArrayEquals(new long[]{otto, paul}, result.getLongArrayExtra("plyIDs"));
        // Profile ids come back in the same order as the player ids: 0 for Otto, who has no
        // profile, then Paul's profile id.
        assertArrayEquals(new long[]{0, paulProfile}, result.getLongArrayExtra("profIDs"));
    }

    private static long newPlayer(Database db, String name) throws Exception {
        return FinishedEvents.player(db, name, name.toLowerCase() + "@example.org", db.loadCountTypeByID(1L)).getId();
    }

    private static long findPlayerId(Activity list, String name) {
        // The Player object is stored as the TAG_OBJECT tag on the parent of the text view showing
        // the name.
        return ((Player) ((View) ScreenText.find(root(list), name).getParent()).getTag(R.id.TAG_OBJECT)).getId();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
