package dpe.belleRen.activity.parcours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static dpe.belleRen.activity.parcours.ParcoursWorld.handBack;
import static dpe.belleRen.activity.parcours.ParcoursWorld.idle;
import static dpe.belleRen.activity.parcours.ParcoursWorld.launchForResult;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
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
        FreshApp.start();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    private static ActivityController<StartUpActivity> home() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        return home;
    }

    private static void chooseCourse(ActivityController<StartUpActivity> home, String name) {
        home.get().findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = launchForResult(home, LocationsList.class).get();
        click(find(locations.getWindow().getDecorView(), name));
        handBack(home, locations);
    }

    @Test
    public void featuresShowPaymentRankingAndTargetsUnknownParcoursIsMarked() throws Exception {
        ParcoursWorld w = ParcoursWorld.create(null).set(new JSONObject()
                .put("payStatus", "A").put("rankStatus", "A").put("targetStatus", "A"));
        Database db = Database.getInstance();
        Location loc = new Location(w.name);
        loc.setOnlineID(w.onlineID);
        db.insertNewLocation(loc);
        Location gone = new Location("Verschwunden");
        gone.setOnlineID("T-gone-" + System.nanoTime());
        db.insertNewLocation(gone);

        ActivityController<StartUpActivity> home = home();
        StartUpActivity start = home.get();
        chooseCourse(home, w.name);
        View element = start.findViewById(R.id.element_prepare_location);
        View payment = element.findViewById(R.id.element_button_payment);
        View ranking = element.findViewById(R.id.element_button_ranking);
        View targets = element.findViewById(R.id.element_button_targets);
        Backend.idleUntil(() -> targets.isShown(), "feature buttons");
        assertTrue(payment.isShown() && payment.isSelected());
        assertTrue(ranking.isShown() && ranking.isSelected());
        assertTrue(db.loadLocation(db.loadLocationbyOnlineID(w.onlineID).getId()).isOnlinePaymentEnabled());
        ranking.performClick();
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().contains(w.onlineID));
        targets.performClick();
        assertTrue(shadowOf(start).getNextStartedActivity().getComponent() != null);

        // a parcours the backend does not know (anymore): no buttons, a warning
        chooseCourse(home, "Verschwunden");
        View course = start.findViewById(R.id.element_prepare_location);
        Backend.idleUntil(() -> ScreenText.of(course).contains(start.getString(R.string.Frag_Prep_unknown_parcous)), "unknown parcours");
        assertFalse(course.findViewById(R.id.element_button_payment).isShown() || course.findViewById(R.id.element_button_ranking).isShown()
                || course.findViewById(R.id.element_button_targets).isShown());
    }

    @Test
    public void favouriteCourseAndArcherGoToTheBackendAndBack() throws Exception {
        ParseUser user = Backend.signUp("fan");
        ParcoursWorld w = ParcoursWorld.create(null);
        Database db = Database.getInstance();
        Location loc = new Location(w.name);
        loc.setOnlineID(w.onlineID);
        db.insertNewLocation(loc);
        CountTypeBean ct = db.loadCountTypeByID(1L);
        Player p = new Player();
        p.setName("Fritz");
        p.setEmail("fritz" + w.onlineID.toLowerCase() + "@example.org");
        p.setCountTypeIDs(ct);
        p.setArrow2Target(ct.getArrow2Target());
        db.insertNewPlayer(p);

        ActivityController<StartUpActivity> home = home();
        home.get().findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = launchForResult(home, LocationsList.class).get();
        View star = ((View) find(locations.getWindow().getDecorView(), w.name).getParent()).findViewById(R.id.imageButton_element_location_name);
        star.performClick();
        Backend.idleUntil(() -> favourite(user).optJSONArray("parcours") != null
                && favourite(user).optJSONArray("parcours").toString().contains(w.onlineID), "favourite course");
        Backend.idleUntil(() -> db.loadLocationbyOnlineID(w.onlineID).isFavorit(), "stored as favourite");
        star = ((View) find(locations.getWindow().getDecorView(), w.name).getParent()).findViewById(R.id.imageButton_element_location_name);
        assertTrue(star.isSelected());
        star.performClick();
        Backend.idleUntil(() -> !String.valueOf(favourite(user).optJSONArray("parcours")).contains(w.onlineID), "course no favourite");
        locations.finish();
        handBack(home, locations);

        home.get().findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = launchForResult(home, PlayersList.class).get();
        View row = (View) find(players.getWindow().getDecorView(), p.getEmail()).getParent();
        while (row.findViewById(R.id.imageButton_element_player_name) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imageButton_element_player_name).performClick();
        Backend.idleUntil(() -> favourite(user).optJSONArray("users") != null
                && String.valueOf(favourite(user).optJSONArray("users")).contains(p.getEmail()), "favourite archer");
    }

    @Test
    public void pointOfInterestBannerOpensItsPageButNotForGpsUsers() throws Exception {
        // a banner image and its point of interest on the backend, downloaded with the directory
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
        ParseFile file = new ParseFile("banner.png", png);
        file.save();
        String image = Backend.create("images", new JSONObject().put("status", "A")
                .put("image", new JSONObject().put("__type", "File").put("name", file.getName()).put("url", file.getUrl())));
        String web = "http://127.0.0.1/poi" + System.nanoTime();
        Backend.create("pointInterest", new JSONObject().put("name", "Bogenladen").put("type", "S").put("street", "Marktweg 2").put("zip", "4711").put("place", "Moosdorf").put("description", "Pfeile und Bogen").put("coordinates", new JSONObject().put("__type", "GeoPoint").put("latitude", 47.5).put("longitude", 11.1)).put("status", "A").put("weblink", web)
                .put("imageonly", true).put("sortIndex", 1).put("bannerImageID", Backend.pointer("images", image)));
        ParcoursDirectory dir = Robolectric.buildActivity(ParcoursDirectory.class,
                new Intent(RuntimeEnvironment.getApplication(), ParcoursDirectory.class)).setup().get();
        Backend.idleUntil(() -> Database.getInstance().loadAllPointOfInterest().stream()
                .anyMatch(poi -> web.equals(((PointInterest) poi).getWeblink())), "points of interest downloaded");
        dir.finish();

        ActivityController<StartUpActivity> home = home();
        StartUpActivity start = home.get();
        ImageView banner = start.findViewById(R.id.imageView_prepare_poi);
        try { Backend.idleUntil(() -> banner.isShown() && banner.getDrawable() != null, "banner"); } catch (AssertionError e) {
            throw new AssertionError(banner.getVisibility() + " " + banner.isShown() + " " + banner.getDrawable() + " " + ((PointInterest) Database.getInstance().loadAllPointOfInterest().get(0)).getBannerImageUrl(), e); }
        banner.performClick();
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("http://127.0.0.1/poi"));

        // GPS premium users see no banner
        ArchSettings.getInstance().setFeatureGPSTrackEndDate(System.currentTimeMillis() + 86_400_000L);
        home.pause().stop().restart().start().resume();
        idle();
        assertFalse(start.findViewById(R.id.imageView_prepare_poi).isShown());
    }

    private static JSONObject favourite(ParseUser user) {
        try {
            JSONArray rows = Backend.find("userFavorite", new JSONObject().put("userID", Backend.pointer("_User", user.getObjectId())));
            return rows.length() == 0 ? new JSONObject() : rows.getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static View find(View root, String text) {
        View hit = findOrNull(root, text);
        if (hit == null) {
            throw new AssertionError("no view '" + text + "' in " + ScreenText.of(root));
        }
        return hit;
    }

    private static View findOrNull(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = findOrNull(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static void click(View v) {
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }
}
