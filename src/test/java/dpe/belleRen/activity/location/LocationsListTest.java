/*
 * Robolectric test of the location list on a 400dp by 1600dp screen configuration. It stores four
 * locations: Feld with one event, Buchberg with an online id, Wiese with one target, and Wald. It
 * then runs the list's context-menu actions, each on a different location so no step disturbs a
 * later one. Wald is renamed and given a place, Wiese is deleted together with its target, and
 * Feld is replaced by Buchberg. Clicking the renamed row must then finish the screen with
 * `RESULT_OK` and the location id. A second instance, opened with a `locID` extra, must stay open
 * and hand back whichever location is clicked next.
 */
package dpe.belleRen.activity.location;

import static dpe.belleRen.Screens.idle;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import belleRen.base.constants.EEventTypes;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.Screens;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.Target;
import dpe.belleRen.db.Database;
import dpe.belleRen.db.handler.EventDBHandler;

/**
 * The course list of the Prepare tab: change, delete, replace and select a location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LocationsListTest {

    @Before
    public void freshApp() {
        // The app is started afresh before the test.
        FreshApp.start();
    }

    @Test
    public void changeDeleteReplaceAndSelect() throws Exception {
        Database db = Database.getInstance();
        EventDBHandler events = new EventDBHandler(db);
        Location wald = new Location("Wald");
        // The id returned by the insert is stored back on the bean, because later loads and result
        // checks compare against it.
        wald.setId(db.insertNewLocation(wald));
        Location feld = new Location("Feld");
        feld.setId(db.insertNewLocation(feld));
        EventBean feldEvent = new EventBean();
        feldEvent.initEventBean("Feld", feld, null, 0);
        feldEvent.setEventType(EEventTypes.NORMAL_EVENT);
        // The event id is kept so the test can find the event under Buchberg after the replace.
        long feldEventId = events.insertNewEvent(feldEvent, new PlayerSortMap());
        Location linked = new Location("Buchberg");   // linked from the parcours directory
        // Buchberg is the only location given an online id and a sort index; the replace step
        // later chooses it by name.
        linked.setOnlineID("pBuchberg");
        linked.setSortIndex(0);
        linked.setId(db.insertNewLocation(linked));
        Location wiese = new Location("Wiese");
        wiese.setId(db.insertNewLocation(wiese));
        Target target = new Target();
        target.setLocationId(wiese.getId());
        target.setIndex(1);
        target.setTargetName("Bear");
        // Wiese gets one target, so the delete step can check that the location's targets are
        // removed with it.
        events.insertNewTarget(target);
        LocationsList list = Robolectric.buildActivity(LocationsList.class).setup().get();
        idle();

        // change name and place
        Screens.contextMenu(list, "Wald", R.id.menu_location_change);
        EditText name = list.findViewById(R.id.editText_Location_Name);
        assertEquals("Wald", name.getText().toString());
        name.setText("Waldweg");
        ((EditText) list.findViewById(R.id.editText_Location_Place)).setText("Graz");
        // The OK menu item saves the edited name and place.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add_ok));
        idle();
        // The row text joins name and place with " - ".
        assertTrue(ScreenText.of(root(list)).contains("Waldweg - Graz"));
        assertEquals("Graz", db.loadLocation(wald.getId()).getPlace());

        // delete: the location and its targets
        Screens.contextMenu(list, "Wiese", R.id.menu_location_delete);
        // The delete is confirmed with the positive button, and no list entry is chosen.
        Screens.answer(AlertDialog.BUTTON_POSITIVE, null);
        assertNull(db.loadLocation(wiese.getId()));
        assertTrue(events.loadAllTargetOfLocation(wiese.getId()).isEmpty());
        assertFalse(ScreenText.of(root(list)).contains("Wiese"));

        // replace: the events move to the chosen (online) parcours before the delete
        Screens.contextMenu(list, "Feld", R.id.menu_location_replace);
        // Buchberg is picked as the replacement before the confirmation.
        Screens.answer(AlertDialog.BUTTON_POSITIVE, "Buchberg");
        assertNull(db.loadLocation(feld.getId()));
        // The events of Buchberg, loaded with -1 for both limits, must contain Feld's event id,
        // which shows that the event moved before Feld was deleted.
        assertTrue(db.loadAllEventsOfLocation(linked.getId(), -1, -1).containsKey(feldEventId));

        // select: the id goes back to the Prepare tab
        Screens.click(ScreenText.find(root(list), "Waldweg - Graz"));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // The default of -1 makes the check fail when the extra is missing.
        assertEquals(wald.getId(), result.getLongExtra("locID", -1));

        // opened again with the chosen course, as the Prepare tab does: another one can be picked
        LocationsList again = Robolectric.buildActivity(LocationsList.class,
                new Intent().putExtra("locID", wald.getId())).setup().get();
        idle();
        // Passing a `locID` extra must not make the screen finish on its own.
        assertFalse(again.isFinishing());
        Screens.click(ScreenText.find(root(again), "Buchberg"));
        assertEquals(linked.getId(), shadowOf(again).getResultIntent().getLongExtra("locID", -1));
    }

    /**
     * Returns the window's decor view, so the text search covers the whole window rather than only
     * the content view.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
