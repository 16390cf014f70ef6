/*
 * Robolectric tests of the parcours directory against a local backend, with data set up by
 * `ParcoursWorld` and `Backend`. The first test begins at the launcher intent and walks from the
 * home screen to the location list to the directory with `launchForResult`. It searches, filters
 * by country and region, opens the detail and adds the parcours, and each screen's result is
 * handed back up the chain. The second test switches between an editor and another user with
 * `logOut` and `logIn` to cover rating, edit mode, the editor-only delete entry and the delete,
 * which leaves status D. The third creates a parcours in the chosen region. Asynchronous steps are
 * awaited with `Backend.idleUntil`, which is given a description for each.
 */
package dpe.belleRen.activity.parcours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.bean.Location;
import dpe.belleRen.db.Database;

import static dpe.belleRen.Screens.handBack;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.launchForResult;
import static dpe.belleRen.ScreenText.latestMessage;

/**
 * The parcours directory against the local backend: download, region filter, search, detail,
 * adding a parcours to my locations, rating, editing and deleting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ParcoursDirectoryTest {

    @Before
    public void setUp() {
        // spinners select as on a device (an empty list selects nothing)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ParcoursWorld.imagesAsStreams();
        FreshApp.start();
    }

    @After
    public void tearDown() {
        // Parse test support is reset after every test.
        ParseTestSupport.reset();
    }

    @Test
    public void foundByRegionAndSearchAndAddedToMyLocations() throws Exception {
        // The world is created with no editor user.
        ParcoursWorld w = ParcoursWorld.create(null);
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        home.get().findViewById(R.id.element_prepare_location).performClick();
        // The click on the prepare location element starts the location list, and its controller
        // is obtained through `launchForResult`.
        ActivityController<LocationsList> locations = launchForResult(home, LocationsList.class);
        ((SpeedDialView) locations.get().findViewById(R.id.speedDial_locations)).getMainFab().performClick();
        idle();
        ActivityController<ParcoursDirectory> dirCtl = launchForResult(locations, ParcoursDirectory.class);
        ParcoursDirectory dir = dirCtl.get();

        // the download ends with the search dialog (opened from the locations' search)
        Backend.idleUntil(() -> shown(dpe.belleRenCloud.dialog.ParcoursFilterDialog.class) != null, "search dialog");
        // After the download, one parcours of the world's owner must be in the local database.
        assertEquals(1, Database.getInstance().loadParcoursForOwner(w.owner).size());
        Dialog search = shown(dpe.belleRenCloud.dialog.ParcoursFilterDialog.class);
        ((EditText) search.findViewById(R.id.edittext_dialog_search)).setText(w.name);
        search.findViewById(R.id.button_dialog_search).performClick();
        idle();
        // Searching by the world's name must leave exactly the world's label in the list.
        assertEquals(List.of(w.label()), listNames(dir));

        // the region filter (open since no region was chosen yet): country, then region
        assertTrue(dir.findViewById(R.id.linearLayout_element_filter_spinner).isShown());
        // `select` finds each spinner entry by its group place object id; country is chosen before
        // region.
        select(dir.findViewById(R.id.spinner_filter_locations), w.country);
        select(dir.findViewById(R.id.spinner_filter_events), w.region);
        // The chosen region is kept in the settings as the last group place id.
        assertEquals(w.region, dir.getArchSettings().getLastGroupPlaceID());
        assertEquals(List.of(w.label()), listNames(dir));

        // the detail, then "add to my locations" hands the new location back to the Prepare page
        ListView list = dir.findViewById(R.id.listView_parcours_dir);
        // Clicks the first row of the filtered list to open the detail.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        List<String> detail = ScreenText.of(dir.findViewById(R.id.expListView_global_directory_add));
        // The detail must show the parcours name and the "28 targets" text.
        assertTrue(detail.toString(), detail.contains(w.name) && detail.contains("28 targets"));
        dir.findViewById(R.id.button_global_directory_addFavorites).performClick();
        idle();
        assertTrue(dir.isFinishing());
        // The directory's result is passed back to the location list, which must finish in turn
        // and pass its own result on to the home screen.
        handBack(locations, dir);
        assertTrue(locations.get().isFinishing());
        handBack(home, locations.get());
        // The new location's id is read from the location list's result intent, with -1 as the
        // default.
        Location loc = Database.getInstance().loadLocation(shadowOf(locations.get()).getResultIntent().getLongExtra("locID", -1));
        assertEquals(w.onlineID, loc.getOnlineID());
        // The stored place is the zip code and town, as shown in the expected text.
        assertEquals("4711 Moosdorf", loc.getPlace());
        assertTrue(ScreenText.of(home.get().getWindow().getDecorView()).contains(loc.getLocName()));
    }

    @Test
    public void ratedEditedByItsEditorRefusedToAnotherAndDeleted() throws Exception {
        ParseUser editor = Backend.signUp("editor");
        // The world's parcours is edited by the first user, who is then logged out so that the
        // rating comes from a second, different user.
        ParcoursWorld w = ParcoursWorld.create(editor.getObjectId());
        ParseUser.logOut();
        ParseUser other = Backend.signUp("other");
        // opened from the directory's list (as from the drawer): country, region, then the parcours
        ParcoursDirectory dir = Robolectric.buildActivity(ParcoursDirectory.class).setup().get();
        Spinner country = dir.findViewById(R.id.spinner_filter_locations);
        // Waits until the download has filled the country spinner.
        Backend.idleUntil(() -> country.getCount() > 0, "download");
        select(country, w.country);
        select(dir.findViewById(R.id.spinner_filter_events), w.region);
        ListView list = dir.findViewById(R.id.listView_parcours_dir);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // the detail layout replaces the list once the query has answered
        Backend.idleUntil(() -> {
            ExpandableListView shown = dir.findViewById(R.id.expListView_global_directory_add);
            // The detail counts as ready once its adapter is set and more than three rows are laid
            // out.
            return shown != null && shown.getExpandableListAdapter() != null && shown.getChildCount() > 3;
        }, "detail");
        ExpandableListView detail = dir.findViewById(R.id.expListView_global_directory_add);

        // a rating by another user: four stars with a title, then the average and count come back with the parcours
        RatingBar stars = detail.findViewById(R.id.ratingBar_element_expinfo_add_rating);
        stars.setRating(4f);
        // `setRating` alone reports `fromUser` as false, so the listener is also called by hand
        // with true, as a user's touch would call it.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
        ((EditText) detail.findViewById(R.id.editText_element_expinfo_rate_title)).setText("Schoen");
        detail.findViewById(R.id.button_element_expinfo_rateIt).performClick();
        // The rate button is hidden once the rating has been saved.
        Backend.idleUntil(() -> detail.findViewById(R.id.button_element_expinfo_rateIt).getVisibility() == View.GONE, "rating saved");
        // Ratings are looked up by a pointer to the world's parcours.
        JSONArray ratings = Backend.find("parcoursrating", new JSONObject().put("parcoursID", Backend.pointer("parcours", w.parcours)));
        assertEquals(1, ratings.length());
        assertEquals(4.0, ratings.getJSONObject(0).getDouble("rating"), 0.0);
        assertEquals("Schoen", ratings.getJSONObject(0).getString("title"));
        JSONObject rated = Backend.find("parcours", new JSONObject().put("objectId", w.parcours)).getJSONObject(0);
        // After one four-star rating, the count must be 1 and the average 4.0, the average of the
        // single value 4.
        assertEquals(1, rated.getInt("ratingCo"));
        assertEquals(4.0, rated.getDouble("ratingAv"), 0.0);
        ParseUser.logOut();
        // The editor logs back in for the edit steps.
        ParseUser.logIn(editor.getUsername(), "secret");

        // edit mode for the editor: the name is changed through the input dialog
        dir.onOptionsItemSelected(new RoboMenuItem(R.id.item_menu_parcours_edit));
        // Selecting the edit menu item puts the adapter into edit mode asynchronously.
        Backend.idleUntil(() -> ((ParcoursInformationExpAdapter) detail.getExpandableListAdapter()).isEditMode(), "edit mode");
        // the rows are bound again with the next layout pass
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        detail.findViewById(R.id.textView_element_expinfo_par_name).performClick();
        idle();
        // Clicking the name row opens an input dialog, which is the latest dialog shown.
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText_dialog_input)).setText("Neuer Pfad " + w.onlineID);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> ("Neuer Pfad " + w.onlineID).contentEquals(
                ((TextView) detail.findViewById(R.id.textView_element_expinfo_par_name)).getText()), "name saved");
        assertEquals("Neuer Pfad " + w.onlineID,
                Backend.find("parcours", new JSONObject().put("objectId", w.parcours)).getJSONObject(0).getString("name"));

        dir.onOptionsItemSelected(new RoboMenuItem(R.id.item_menu_parcours_edit));
        // Selecting the same item a second time leaves edit mode at once.
        assertFalse(((ParcoursInformationExpAdapter) detail.getExpandableListAdapter()).isEditMode());

        // the delete entry is offered to the editor only
        Menu menu = optionsMenu(dir);
        MenuItem delete = findByTitle(menu, dir.getString(R.string.Menu_delete));
        assertNotNull(delete);
        ParseUser.logOut();
        ParseUser.logIn(other.getUsername(), "secret");
        // For the other user, the rebuilt menu has no delete entry.
        assertEquals(null, findByTitle(optionsMenu(dir), dir.getString(R.string.Menu_delete)));
        // another user is refused edit mode
        dir.onOptionsItemSelected(new RoboMenuItem(R.id.item_menu_parcours_edit));
        // Waits until the latest message shown is the refusal text for edit mode.
        Backend.idleUntil(() -> dir.getString(R.string.Toast_Body_parcours_edit_denied).equals(latestMessage()), "refusal");
        assertFalse(((ParcoursInformationExpAdapter) detail.getExpandableListAdapter()).isEditMode());

        // the editor deletes it: gone on the server (status D) and from the list
        ParseUser.logOut();
        ParseUser.logIn(editor.getUsername(), "secret");
        // The menu is rebuilt for the editor, so the delete entry is present again.
        delete = findByTitle(optionsMenu(dir), dir.getString(R.string.Menu_delete));
        // a tap on the entry
        delete.getClass().getMethod("invoke").invoke(delete);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> dir.isEntityListShown(), "back to the list");
        // The parcours is kept on the server with status D rather than removed.
        assertEquals("D", Backend.find("parcours", new JSONObject().put("objectId", w.parcours)).getJSONObject(0).getString("status"));
    }

    @Test
    public void createdWithANewOwnerInTheChosenRegion() throws Exception {
        // The signed-up creator stays logged in, and the world is made with no editor.
        ParseUser user = Backend.signUp("creator");
        ParcoursWorld w = ParcoursWorld.create(null);
        ParcoursDirectory dir = Robolectric.buildActivity(ParcoursDirectory.class,
                new Intent(RuntimeEnvironment.getApplication(), ParcoursDirectory.class)).setup().get();
        // after the download the filter opens for a first region
        Backend.idleUntil(() -> ((Spinner) dir.findViewById(R.id.spinner_filter_locations)).getCount() > 0, "download");
        // the new parcours goes into the region the filter shows
        select(dir.findViewById(R.id.spinner_filter_locations), w.country);
        // The region picked here is the one the new parcours must be stored under.
        select(dir.findViewById(R.id.spinner_filter_events), w.region);

        // This menu item opens the create dialog.
        dir.onOptionsItemSelected(new RoboMenuItem(R.id.menu_parcourslist_addNewParours));
        idle();
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        String name = "Neu" + w.onlineID;
        ((EditText) create.findViewById(R.id.editText_parcours_name)).setText(name);
        // For a non-negative `nanoTime`, this gives a five-digit number from 10000 to 99999; for
        // example, 123456 % 90000 = 33456 gives 43456.
        String zip = String.valueOf(10000 + System.nanoTime() % 90000);
        ((EditText) create.findViewById(R.id.editText_parcours_zip)).setText(zip);
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the list is hidden and the detail has its adapter.
        Backend.idleUntil(() -> !dir.isEntityListShown() && dir.findViewById(R.id.expListView_global_directory_add) != null
                && ((ExpandableListView) dir.findViewById(R.id.expListView_global_directory_add)).getExpandableListAdapter() != null, "new parcours shown");
        ExpandableListView detail = dir.findViewById(R.id.expListView_global_directory_add);
        // The owner record comes back as a nested object, from which the zip code is read.
        JSONObject made = Backend.find("parcours", new JSONObject().put("name", name), "parcoursOwnerID").getJSONObject(0);
        // The creator becomes the parcours' editor, and its group place is the selected region.
        assertEquals(user.getObjectId(), made.getJSONObject("editor").getString("objectId"));
        assertEquals(w.region, made.getJSONObject("groupPlaceID").getString("objectId"));
        assertEquals(zip, made.getJSONObject("parcoursOwnerID").getString("zip"));
        // Lets the rows be bound before their text is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(ScreenText.of(detail).contains(name));
    }

    // ---------------------------------------------------------------------------------------------

    private static Menu optionsMenu(Activity activity) {
        // Invalidating and idling rebuild the menu, so it reflects the current login before the
        // shadow's menu is read.
        activity.invalidateOptionsMenu();
        idle();
        return shadowOf(activity).getOptionsMenu();
    }

    /**
     * Searches depth-first through the items and their submenus and returns the first item with
     * the title, or null; a null item title is compared as an empty string.
     */
    private static MenuItem findByTitle(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle() == null ? "" : item.getTitle())) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem sub = findByTitle(item.getSubMenu(), title);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first recorded dialog that is of the given type and still showing, or null if
     * there is none.
     */
    static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Selects the entry whose group place object id matches, then advances the looper by 500 ms;
     * if no entry matches, it throws an `AssertionError` that lists the ids the spinner holds.
     */
    private static void select(Spinner spinner, String objectId) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (objectId.equals(((dpe.belleRenCloud.bean.parcours.GroupPlace) spinner.getItemAtPosition(i)).getObjectId())) {
                spinner.setSelection(i);
                // the selection is reported with the next layout pass
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                return;
            }
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            ids.add(((dpe.belleRenCloud.bean.parcours.GroupPlace) spinner.getItemAtPosition(i)).getObjectId());
        }
        throw new AssertionError("no group place " + objectId + " in the spinner " + ids);
    }

    /**
     * Collects `buildNames()` of every adapter item in adapter order, including items that are not
     * laid out on screen.
     */
    private static List<String> listNames(ParcoursDirectory dir) {
        ListView list = dir.findViewById(R.id.listView_parcours_dir);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((dpe.belleRenCloud.interfaces.IPTPointInterest) list.getAdapter().getItem(i)).buildNames());
        }
        return names;
    }
}
