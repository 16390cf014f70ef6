/*
 * Robolectric tests that drive the start screen against a local backend. Each test first creates
 * its data on the backend (through ParcoursWorld or Backend.create) and in the local Database. It
 * then opens StartUpActivity with the launch intent, picks items through the list activities, and
 * checks views, started intents or backend rows. setUp must run before every test: it makes
 * spinners select as on a device, makes URL image content arrive as streams, and starts a fresh
 * app, while tearDown resets the Parse test support afterwards. The gallery and favourite helpers
 * query backend rows and turn any exception into an AssertionError, so the conditions passed to
 * Backend.idleUntil need no try block.
 */
package dpe.belleRen.activity.parcours;

import static dpe.belleRen.Screens.click;
import static dpe.belleRen.Screens.handBack;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.launchForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseFile;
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
import org.robolectric.android.controller.ActivityController;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRenCloud.bean.parcours.PointInterest;

/**
 * What the backend says about a parcours drives the Prepare page's course element; favourite
 * courses and archers are kept on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcoursFeaturesTest {

    @Before
    public void setUp() {
        // spinners select as on a device (an empty list selects nothing)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The content handler factory can be set only once per JVM, so ParcoursWorld guards it
        // with a static flag and ignores the Error thrown when an earlier run already set it.
        ParcoursWorld.imagesAsStreams();
        FreshApp.start();
    }

    @After
    public void tearDown() {
        // Resets the Parse test support after every test, including those that signed up a user or
        // saved a file.
        ParseTestSupport.reset();
    }

    /**
     * Starts StartUpActivity with the package's launch intent, as a launcher would, takes it
     * through setup (create, start and resume), then drains pending main-looper work before
     * handing back the controller.
     */
    private static ActivityController<StartUpActivity> home() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        return home;
    }

    /**
     * Taps the course element on the Prepare page, takes the LocationsList that home started for a
     * result, taps the row showing name, and hands that list's result back to home.
     */
    private static void chooseCourse(ActivityController<StartUpActivity> home, String name) {
        home.get().findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = launchForResult(home, LocationsList.class).get();
        click(ScreenText.find(locations.getWindow().getDecorView(), name));
        handBack(home, locations);
    }

    @Test
    public void featuresShowPaymentRankingAndTargetsUnknownParcoursIsMarked() throws Exception {
        // The parcours gets status "A" for payment, ranking and targets on the backend, and the
        // test then expects all three buttons on the course element.
        ParcoursWorld w = ParcoursWorld.create(null).set(new JSONObject()
                .put("payStatus", "A").put("rankStatus", "A").put("targetStatus", "A"));
        Database db = Database.getInstance();
        // Two local locations: one linked to the backend parcours by its onlineID, and one whose
        // nanoTime-based ID matches no backend parcours, used in the second half of the test.
        FinishedEvents.location(db, w.name, w.onlineID);
        FinishedEvents.location(db, "Verschwunden", "T-gone-" + System.nanoTime());

        ActivityController<StartUpActivity> home = home();
        StartUpActivity start = home.get();
        chooseCourse(home, w.name);
        View element = start.findViewById(R.id.element_prepare_location);
        View payment = element.findViewById(R.id.element_button_payment);
        View ranking = element.findViewById(R.id.element_button_ranking);
        View targets = element.findViewById(R.id.element_button_targets);
        // The targets button is the last of the three checked, so the test waits for it to show
        // before asserting on the others.
        Backend.idleUntil(() -> targets.isShown(), "feature buttons");
        assertTrue(payment.isShown() && payment.isSelected());
        assertTrue(ranking.isShown() && ranking.isSelected());
        // The payment status must also reach the local record: the location is found by onlineID
        // and then reloaded by its local id.
        assertTrue(db.loadLocation(db.loadLocationbyOnlineID(w.onlineID).getId()).isOnlinePaymentEnabled());
        ranking.performClick();
        // Ranking opens a VIEW intent whose URL must contain the parcours onlineID, for example
        // "T123…".
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().contains(w.onlineID));
        targets.performClick();
        // Targets starts an explicit activity, so only the presence of a component is checked.
        assertTrue(shadowOf(start).getNextStartedActivity().getComponent() != null);

        // a parcours the backend does not know (anymore): no buttons, a warning
        chooseCourse(home, "Verschwunden");
        View course = start.findViewById(R.id.element_prepare_location);
        // Waits until the course element's text contains the unknown-parcours string for the
        // course whose ID the backend lacks.
        Backend.idleUntil(() -> ScreenText.of(course).contains(start.getString(R.string.Frag_Prep_unknown_parcous)), "unknown parcours");
        // None of the three feature buttons may be shown for the unknown course.
        assertFalse(course.findViewById(R.id.element_button_payment).isShown() || course.findViewById(R.id.element_button_ranking).isShown()
                || course.findViewById(R.id.element_button_targets).isShown());
    }

    @Test
    public void favouriteCourseAndArcherGoToTheBackendAndBack() throws Exception {
        // Favourites are read back per user through favourite(user), so a user must be signed up
        // before any star is tapped.
        ParseUser user = Backend.signUp("fan");
        ParcoursWorld w = ParcoursWorld.create(null);
        Database db = Database.getInstance();
        FinishedEvents.location(db, w.name, w.onlineID);
        Player p = FinishedEvents.player(db, "Fritz", "fritz" + w.onlineID.toLowerCase() + "@example.org", db.loadCountTypeByID(1L));

        ActivityController<StartUpActivity> home = home();
        home.get().findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = launchForResult(home, LocationsList.class).get();
        // The star is searched inside the parent of the text view showing the course name, so it
        // belongs to that course's row.
        View star = ((View) ScreenText.find(locations.getWindow().getDecorView(), w.name).getParent()).findViewById(R.id.imageButton_element_location_name);
        star.performClick();
        // favourite answers an empty object until the user's row exists, hence the null check
        // before reading the "parcours" array.
        Backend.idleUntil(() -> favourite(user).optJSONArray("parcours") != null
                && favourite(user).optJSONArray("parcours").toString().contains(w.onlineID), "favourite course");
        // The favourite flag must also be set on the local location, found by onlineID.
        Backend.idleUntil(() -> db.loadLocationbyOnlineID(w.onlineID).isFavorit(), "stored as favourite");
        // The star is fetched again from the current row before the test checks that it now shows
        // as selected.
        star = ((View) ScreenText.find(locations.getWindow().getDecorView(), w.name).getParent()).findViewById(R.id.imageButton_element_location_name);
        assertTrue(star.isSelected());
        star.performClick();
        // String.valueOf turns a missing array into "null", so this condition also holds once the
        // "parcours" key is gone.
        Backend.idleUntil(() -> !String.valueOf(favourite(user).optJSONArray("parcours")).contains(w.onlineID), "course no favourite");
        // The picker is finished without choosing a course, and its result is then handed back to
        // home.
        locations.finish();
        handBack(home, locations);

        home.get().findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = launchForResult(home, PlayersList.class).get();
        View row = (View) ScreenText.find(players.getWindow().getDecorView(), p.getEmail()).getParent();
        // Climbs from the e-mail text's parent through its ancestors until one of them contains
        // the archer's star button.
        while (row.findViewById(R.id.imageButton_element_player_name) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imageButton_element_player_name).performClick();
        // The archer is expected in the "users" array of the favourite row, matched by e-mail.
        Backend.idleUntil(() -> favourite(user).optJSONArray("users") != null
                && String.valueOf(favourite(user).optJSONArray("users")).contains(p.getEmail()), "favourite archer");
    }

    @Test
    public void pointOfInterestBannerOpensItsPageButNotForGpsUsers() throws Exception {
        // a banner image and its point of interest on the backend, downloaded with the directory
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
        ParseFile file = new ParseFile("banner.png", png);
        // Saving first gives the file the name and url that fill the File object of the active
        // images row.
        file.save();
        String image = Backend.create("images", new JSONObject().put("status", "A")
                .put("image", new JSONObject().put("__type", "File").put("name", file.getName()).put("url", file.getUrl())));
        // A weblink unique to this run identifies this point of interest among downloaded ones and
        // in the browser intent later.
        String web = "http://127.0.0.1/poi" + System.nanoTime();
        // An active, image-only point of interest with sortIndex 1 whose bannerImageID points at
        // the images row just created.
        Backend.create("pointInterest", new JSONObject().put("name", "Bogenladen").put("type", "S").put("street", "Marktweg 2").put("zip", "4711").put("place", "Moosdorf").put("description", "Pfeile und Bogen").put("coordinates", new JSONObject().put("__type", "GeoPoint").put("latitude", 47.5).put("longitude", 11.1)).put("status", "A").put("weblink", web)
                .put("imageonly", true).put("sortIndex", 1).put("bannerImageID", Backend.pointer("images", image)));
        // The directory activity only needs to run until the points of interest reach the database
        // and its filter spinner has entries; it is then finished.
        ParcoursDirectory dir = Robolectric.buildActivity(ParcoursDirectory.class,
                new Intent(RuntimeEnvironment.getApplication(), ParcoursDirectory.class)).setup().get();
        Backend.idleUntil(() -> Database.getInstance().loadAllPointOfInterest().stream()
                .anyMatch(poi -> web.equals(((PointInterest) poi).getWeblink())), "points of interest downloaded");
        Backend.idleUntil(() -> ((android.widget.Spinner) dir.findViewById(R.id.spinner_filter_locations)).getCount() > 0, "download done");
        dir.finish();

        ActivityController<StartUpActivity> home = home();
        StartUpActivity start = home.get();
        ImageView banner = start.findViewById(R.id.imageView_prepare_poi);
        // The banner counts as ready only when it is shown and has a drawable.
        Backend.idleUntil(() -> banner.isShown() && banner.getDrawable() != null, "banner");
        banner.performClick();
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the prefix is compared, since the nanoTime suffix differs per run.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("http://127.0.0.1/poi"));

        // GPS premium users see no banner
        ArchSettings.getInstance().setFeatureGPSTrackEndDate(System.currentTimeMillis() + 86_400_000L);
        // Takes the same activity instance through pause, stop, restart, start and resume, so the
        // home screen passes through its resume path again with the new setting.
        home.pause().stop().restart().start().resume();
        idle();
        assertFalse(start.findViewById(R.id.imageView_prepare_poi).isShown());
    }

    @Test
    public void targetPhotoFromTheGalleryLandsInTheParcoursGallery() throws Exception {
        // The signed-up user's objectId is later expected as the creator of the gallery row.
        ParseUser user = Backend.signUp("photo");
        ParcoursWorld w = ParcoursWorld.create(null);
        Database db = Database.getInstance();
        FinishedEvents.location(db, w.name, w.onlineID);
        FinishedEvents.player(db, "Petra", "petra@example.org", db.loadCountTypeByID(1L));
        // Write-storage permission is granted before the activity starts, so the picture flow runs
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityController<StartUpActivity> home = home();
        StartUpActivity start = home.get();
        chooseCourse(home, w.name);
        start.findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = launchForResult(home, PlayersList.class).get();
        click(ScreenText.find(players.getWindow().getDecorView(), "Petra"));
        // Back on the players list returns the picked archer, which handBack delivers to home.
        players.onBackPressed();
        handBack(home, players);
        // The start label is matched upper-cased, so the search uses the upper-cased string
        // resource.
        String startLabel = start.getString(R.string.Frag_name_prepare).toUpperCase();
        Backend.idleUntil(() -> ScreenText.of(start.getWindow().getDecorView()).contains(startLabel), "start button");
        click(ScreenText.find(start.getWindow().getDecorView(), startLabel));
        // The options fragment shown after that tap holds the actual start button, and pressing it
        // brings up the EventFragment looked up next.
        fragment(start, dpe.belleRen.frag.OptionsFragment.class).getView().findViewById(R.id.button_prepare_start).performClick();
        idle();
        dpe.belleRen.frag.EventFragment event = fragment(start, dpe.belleRen.frag.EventFragment.class);

        // menu: target picture, then "pick" from the gallery
        event.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_event_target_picture));
        idle();
        android.app.AlertDialog choice = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice dialog is its second entry, and it must start an ACTION_PICK intent
        // for a result.
        shadowOf(choice).clickOnItem(1);
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 40×30 ARGB bitmap is compressed to PNG bytes and registered as the content of the
        // content URI, so reading that URI yields those bytes.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/4711");
        shadowOf(start.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
        // The pick result carries the URI in its data, as a gallery app would return it.
        shadowOf(start).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        // The latest dialog is the picture dialog holding the comment field and the upload button.
        android.app.Dialog picture = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) picture.findViewById(R.id.editText_picture_comment)).setText("Hirsch an Ziel 1");
        picture.findViewById(R.id.button_picture_upload).performClick();
        // Exactly one gallery row must exist for this parcours onlineID after the upload.
        Backend.idleUntil(() -> gallery(w.onlineID).length() == 1, "gallery entry");
        JSONObject row = gallery(w.onlineID).getJSONObject(0);
        assertEquals("A", row.getString("status"));
        assertEquals("Hirsch an Ziel 1", row.getString("comment"));
        assertEquals(user.getObjectId(), row.getJSONObject("creator").getString("objectId"));
        // The image must be stored under the local Parse server's files path.
        assertTrue(row.getJSONObject("image").getString("url").startsWith("http://127.0.0.1:1337/parse/files/"));
    }

    /**
     * Finds imageGallery rows by parcoursOnlineID, wrapping any exception in an AssertionError so
     * the method can be called inside an idleUntil condition.
     */
    private static JSONArray gallery(String onlineID) {
        try {
            return Backend.find("imageGallery", new JSONObject().put("parcoursOnlineID", onlineID));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first fragment of the given type that the support fragment manager currently
     * holds, and fails the test if there is none; the isInstance check guards the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static <T extends androidx.fragment.app.Fragment> T fragment(StartUpActivity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Returns the first userFavorite row whose userID points at the user, or an empty JSONObject
     * when none exists yet, so callers can use optJSONArray without a null check.
     */
    private static JSONObject favourite(ParseUser user) {
        try {
            JSONArray rows = Backend.find("userFavorite", new JSONObject().put("userID", Backend.pointer("_User", user.getObjectId())));
            return rows.length() == 0 ? new JSONObject() : rows.getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
