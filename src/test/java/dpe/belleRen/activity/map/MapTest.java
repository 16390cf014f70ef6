/*
 * Robolectric test of the parcours map. It stores two `parcoursTarget` records on the backend
 * under a fresh online id: the first has an image URL, coordinates and one peg, the second only
 * coordinates. It starts the map through `ArchActivityStarter` from a plain host activity and
 * builds the `MapActivity` from the captured intent. The map shows no markers until the sync menu
 * item loads the targets in the background, so the test polls the main looper until two markers
 * appear or 20 seconds pass. It then checks the markers, the peg line, the camera and the header
 * text as a marker and then the map are clicked, and finally the target list intent.
 */
package dpe.belleRen.activity.map;

import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.parse.ParseTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.activity.target.TargetList;
import dpe.belleRen.bean.Location;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.FinishedEvents;

/**
 * The map of a parcours: its targets come with the target sync from the menu and show as markers,
 * with a line from the first peg; a marker shows the target, the menu opens the target list.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private Application app;
    /** the screen the app starts these from */
    private android.app.Activity host;

    @Before
    public void setUp() {
        app = FreshApp.start();
        // A bare activity serves only as the context from which the map is started, and its shadow
        // records the started intent.
        host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The app is granted network-state access before the sync runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void parcoursMapShowsTheSyncedTargets() throws Exception {
        // A `nanoTime` suffix keeps this run's online id apart from records other runs left on the
        // backend.
        String tag = "Map" + System.nanoTime();
        Backend.create("parcoursTarget", new JSONObject().put("onlineID", tag).put("index", 1).put("name", "Keiler")
                .put("status", "A").put("imageUrl", "http://127.0.0.1:1/keiler.png")
                .put("coordinates", geo(47.1, 9.1)).put("coordPegs", new JSONArray().put(geo(47.0995, 9.0995))));
        Backend.create("parcoursTarget", new JSONObject().put("onlineID", tag).put("index", 2).put("name", "Fuchs")
                .put("status", "A").put("coordinates", geo(47.102, 9.101)));
        Location parcours = FinishedEvents.location(Database.getInstance(), tag, tag);

        ArchActivityStarter.startMapForLocation(host, parcours, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();
        GoogleMap googleMap = mapOf(map);
        // Before the sync, the map has no markers at all.
        assertTrue(googleMap.getMarkers().isEmpty());

        // the target sync from the menu brings the targets with their places
        menuItem(map, map.getString(R.string.event_sync));
        // Polls for up to 20 seconds: each round advances the main looper by 50 ms and then sleeps
        // 20 ms of real time, so background work can post its results.
        long end = System.currentTimeMillis() + 20000;
        while (googleMap.getMarkers().size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // If the deadline ran out with fewer than two markers, the test fails here.
        assertEquals(2, googleMap.getMarkers().size());
        Marker first = googleMap.getMarkers().get(0);
        // The first marker's title is the target index, 1, shown as text.
        assertEquals("1", first.getTitle());
        assertEquals(47.1, first.getPosition().latitude, 1e-9);
        // Only Keiler has a peg, so there is one line, running from the peg point to the target's
        // coordinates.
        assertEquals(1, googleMap.getPolylines().size());
        Polyline peg = googleMap.getPolylines().get(0);
        assertEquals(new LatLng(47.0995, 9.0995), peg.getPoints().get(0));
        assertEquals(new LatLng(47.1, 9.1), peg.getPoints().get(1));
        // The camera ends on Fuchs's coordinates, those of the second target.
        assertEquals(new LatLng(47.102, 9.101), googleMap.getCameraTarget());
        TextView header = map.findViewById(R.id.textView_header);
        // With nothing selected, the header shows the target count followed by the target label.
        assertEquals("2 " + map.getString(R.string.Frag_Prep_target), header.getText().toString());

        // a marker shows its target with the image, the map the count again
        assertTrue(googleMap.clickMarker(first));
        // With a marker selected, the header shows the target label followed by the index, and the
        // description shows the target's name.
        assertEquals(map.getString(R.string.Frag_result_target) + " 1", header.getText().toString());
        assertEquals("Keiler", ((TextView) map.findViewById(R.id.textView_desc)).getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.image_target).getVisibility());
        // A click on empty map returns the header to the count.
        googleMap.clickMap(new LatLng(47.0, 9.0));
        assertEquals("2 " + map.getString(R.string.Frag_Prep_target), header.getText().toString());

        // the target list of the parcours
        menuItem(map, map.getString(R.string.target_list_act));
        Intent list = shadowOf(map).getNextStartedActivity();
        assertEquals(TargetList.class.getName(), list.getComponent().getClassName());
        // The default of 0 makes the check fail when the extra is missing.
        assertEquals(parcours.getId(), list.getLongExtra(ArchActivityStarter.BUNDLE_LOCATION, 0));
    }

    // ------------------------------------------------------------------------------------------

    private static JSONObject geo(double lat, double lng) throws Exception {
        // Builds a JSON GeoPoint with the `__type`, latitude and longitude keys that the records
        // above use for coordinates and pegs.
        return new JSONObject().put("__type", "GeoPoint").put("latitude", lat).put("longitude", lng);
    }

    /**
     * Gets the `GoogleMap` from the fragment: the callback is delivered through the main looper,
     * so the idle call lets it store the map in the one-element array, which a lambda can write
     * to. If the callback has not run, the method returns null.
     */
    static GoogleMap mapOf(MapActivity map) {
        SupportMapFragment f = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_event);
        GoogleMap[] got = new GoogleMap[1];
        f.getMapAsync(m -> got[0] = m);
        idle();
        return got[0];
    }
}
