package dpe.belleRen.gps;

import static dpe.belleRen.Screens.click;
import static dpe.belleRen.Screens.fragment;
import static dpe.belleRen.Screens.handBack;
import static dpe.belleRen.Screens.idle;
import static dpe.belleRen.Screens.launchForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import belleRen.base.bean.event.EventTrackTarget;
import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.ScreenText;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.map.MapActivity;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.Database;
import dpe.belleRen.frag.EventFragment;
import dpe.belleRen.frag.FinishedEvents;
import dpe.belleRen.frag.OptionsFragment;
import dpe.belleRen.frag.ResultFragment;
import dpe.belleRen.gps.filter.DistanceJumps;
import dpe.belleRen.gps.filter.LocationFilter;

/**
 * GPS tracking of an event: the options' GPS box starts the location service, the fixes that
 * arrive while the targets are shot are filtered and stored per target, the result shows the
 * distance and duration and the map draws the track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GpsTrackTest {

    private static final double LAT = 47.0;
    private static final double LON = 9.0;
    /** about 10 m to the north */
    private static final double STEP = 0.00009;

    private Application app;
    private ActivityController<StartUpActivity> home;
    private StartUpActivity start;
    private long fixTime;
    private long fixElapsed;

    private ParseUser user;

    @Before
    public void setUp() throws Exception {
        app = FreshApp.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
        user = Backend.signUp("gps");
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void trackedEventShowsDistanceAndMap() throws Exception {
        // the premium GPS feature comes with the user's abo from the server
        Backend.create("userAbo", new JSONObject()
                .put("userID", Backend.pointer("_User", user.getObjectId()))
                .put("features", new JSONArray().put("G"))
                .put("aboEnd", Backend.date(System.currentTimeMillis() + 86_400_000L)).put("status", "A"));
        OptionsFragment options = prepareAndOpenOptions();

        // with the location permission the GPS box is on and has started the service
        CheckBox gps = options.getView().findViewById(R.id.checkbox_prepare_gps);
        assertTrue(gps.isEnabled());
        assertTrue(gps.isChecked());
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(GPSLocationService.class.getName(), serviceIntent.getComponent().getClassName());
        ServiceController<GPSLocationService> service = Robolectric.buildService(GPSLocationService.class, serviceIntent)
                .create().startCommand(0, 1);
        idle();

        options.getView().findViewById(R.id.button_prepare_start).performClick();
        idle();
        EventFragment event = fragment(start, EventFragment.class);

        // target 1: fixes 10 s apart walking north, one wild fix 450 m off; the filter keeps 0, 1, 3
        fixTime = System.currentTimeMillis();
        fixElapsed = SystemClock.elapsedRealtime();
        fix(0);
        fix(1);
        fix(50);
        fix(2);
        fix(3);
        score(event);
        click(event.getView().findViewById(R.id.textView_event_location_next_idx));

        // target 2: two more steps, then finish
        fix(4);
        fix(5);
        score(event);
        event.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_finish));
        idle();
        assertEquals(GPSLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();

        // stored per target; target 2 starts where target 1 ended
        long eventId = Database.getInstance().loadLastClosedEvent().getEventId();
        List<EventTrackTarget> track = Database.getInstance().loadEventTrack(eventId);
        assertEquals(2, track.size());
        assertTrue(track.get(0).getTrack(), track.get(0).getTrack().startsWith("{\"1\":[{\"la\":47.0,\"lo\":9.0"));
        assertEquals(3, count(track.get(0).getTrack(), "\"la\""));
        assertEquals(3, count(track.get(1).getTrack(), "\"la\""));

        // the result: about 50 m in 40 s + 20 s, and the map button
        ResultFragment result = fragment(start, ResultFragment.class);
        List<String> texts = ScreenText.of(result.getView());
        assertTrue(texts.toString(), texts.contains("50 m") || texts.contains("49 m"));
        assertTrue(texts.toString(), texts.contains("00:01 h"));
        View mapButton = result.getView().findViewById(R.id.button_results_map);
        assertEquals(View.VISIBLE, mapButton.getVisibility());
        click(mapButton);
        Intent mapIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        idle();
        GoogleMap googleMap = mapOf(map);

        // one red line and one marker per target, the camera on the end of the last track
        assertEquals(2, googleMap.getPolylines().size());
        Polyline first = googleMap.getPolylines().get(0);
        assertEquals(3, first.getPoints().size());
        assertEquals(LAT + 3 * STEP, first.getPoints().get(2).latitude, 0.00002);
        assertEquals(2, googleMap.getMarkers().size());
        assertEquals("1", googleMap.getMarkers().get(0).getTitle());
        assertEquals(LAT + 5 * STEP, googleMap.getCameraTarget().latitude, 0.00002);

        // a marker shows that target's points, the map the totals
        Marker second = googleMap.getMarkers().get(1);
        assertTrue(googleMap.clickMarker(second));
        TextView header = map.findViewById(R.id.textView_header);
        assertEquals(map.getString(R.string.Frag_result_target) + " 2", header.getText().toString());
        assertTrue(ScreenText.of(map.getWindow().getDecorView()).toString(), ScreenText.of(map.getWindow().getDecorView()).contains("Gina"));
        googleMap.clickMap(new LatLng(LAT, LON));
        assertEquals(map.getString(R.string.Frag_name_result), header.getText().toString());

        // once the GPS feature has run out the map still opens, after a notice
        ArchSettings.getInstance().setFeatureGPSTrackEndDate(System.currentTimeMillis() - 1000L);
        shadowOf(start).clearNextStartedActivities();
        click(mapButton);
        assertNull(shadowOf(start).getNextStartedActivity());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.Dialog_Body_premium_needed_for_gps), shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MapActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumedEventRecordsFromTheStart() throws Exception {
        Backend.create("userAbo", new JSONObject()
                .put("userID", Backend.pointer("_User", user.getObjectId()))
                .put("features", new JSONArray().put("G"))
                .put("aboEnd", Backend.date(System.currentTimeMillis() + 86_400_000L)).put("status", "A"));
        OptionsFragment options = prepareAndOpenOptions();
        ServiceController<GPSLocationService> service = Robolectric.buildService(GPSLocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        options.getView().findViewById(R.id.button_prepare_start).performClick();
        idle();
        fixTime = System.currentTimeMillis();
        fixElapsed = SystemClock.elapsedRealtime();
        fix(0);
        fix(1);
        score(fragment(start, EventFragment.class));
        click(fragment(start, EventFragment.class).getView().findViewById(R.id.textView_event_location_next_idx));

        // the app is gone and started again: resuming the tracked event restarts the service,
        // which records at once
        service.destroy();
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        start = home.get();
        idle();
        AlertDialog resume = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.Dialog_Header_resumeEvent), shadowOf(resume).getTitle().toString());
        resume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent again = shadowOf(app).getNextStartedService();
        assertTrue(again.getBooleanExtra("INIT", false));
        service = Robolectric.buildService(GPSLocationService.class, again).create().startCommand(0, 2);
        fix(4);
        fix(5);
        score(fragment(start, EventFragment.class));
        fragment(start, EventFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_finish));
        idle();
        service.destroy();

        List<EventTrackTarget> track = Database.getInstance().loadEventTrack(Database.getInstance().loadLastClosedEvent().getEventId());
        assertEquals(2, track.size());
        assertTrue(track.get(1).getTrack(), track.get(1).getTrack().startsWith("{\"2\":[{\"la\":47.0003"));
        assertEquals(2, count(track.get(1).getTrack(), "\"la\""));
    }

    @Test
    public void withoutTheGpsFeatureTheBoxStaysOff() throws Exception {
        OptionsFragment options = prepareAndOpenOptions();
        CheckBox gps = options.getView().findViewById(R.id.checkbox_prepare_gps);
        assertFalse(gps.isEnabled());
        assertFalse(gps.isChecked());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void filterRules() {
        LocationFilter filter = new LocationFilter();
        filter.initList();
        filter.startRequesting();
        fixTime = System.currentTimeMillis();
        fixElapsed = SystemClock.elapsedRealtime();

        // no accuracy: refused before the Kalman filter sees it
        filter.filter(raw(0, 0));
        // more than 60 m off the estimate: refused; it pulls the estimate, so the next step is
        // refused too, the one after is taken again
        for (int n : new int[]{0, 1, 50, 2, 3}) {
            filter.filter(raw(n, 5));
        }
        assertEquals(3, filter.getLocationList().size());
        assertEquals(LAT + 3 * STEP, filter.getLastLocation().getLatitude(), 1e-9);

        // far away (after a ride): the fourth refusal in a row restarts the estimate there, but
        // the jump check measures from the last good fix until the recording pauses
        for (int i = 0; i < 5; i++) {
            filter.filter(raw(10000, 5));
        }
        assertEquals(3, filter.getLocationList().size());
        filter.pause();
        filter.filter(raw(10000, 5));
        assertEquals(4, filter.getLocationList().size());

        // the jump check alone: 10 s at 1.5 m/s plus 5 m accuracy allows 20 m; a refused fix is
        // no reference for the next one
        DistanceJumps jumps = new DistanceJumps();
        assertTrue(jumps.filter(raw(0, 5)));
        android.location.Location far = raw(2.5, 5);
        assertFalse(jumps.filter(far));
        assertEquals(far, jumps.getLastThrownAway());
        assertTrue(jumps.filter(raw(3, 5)));

        // a new segment starts at the last fix; stored values are cut to 5 decimals, repeated
        // points inside a segment dropped, its first and last point kept
        filter.handleNextTargetSegment();
        filter.filter(raw(10000.02, 5));
        filter.filter(raw(10000.04, 5));
        filter.filter(raw(10001, 5));
        filter.filter(raw(10001.02, 5));
        filter.doReductionL1();
        filter.doReductionL2();
        assertEquals(3, filter.getLocationList().size());
        assertEquals(Math.floor((LAT + 10001 * STEP) * 100000) / 100000, filter.getLastLocation().getLatitude(), 0);
    }

    // ------------------------------------------------------------------------------------------

    private android.location.Location raw(double n, float accuracy) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT + n * STEP);
        l.setLongitude(LON);
        l.setAccuracy(accuracy);
        l.setSpeed(1);
        fixTime += 10_000;
        fixElapsed += 10_000;
        l.setTime(fixTime);
        l.setElapsedRealtimeNanos(fixElapsed * 1_000_000L);
        return l;
    }

    /** A course and one player chosen on the Prepare page, then PREPARE: the options page. */
    private OptionsFragment prepareAndOpenOptions() throws Exception {
        home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        start = home.get();
        // the Prepare page reads the user's abos from the server
        Backend.idleUntil(() -> ArchSettings.getInstance().getSharedPreferences().contains(ProFeatures.FEATURE_GPS.getSettingConst()), "abo refresh");
        Database db = Database.getInstance();
        db.insertNewLocation(new Location("Waldweg"));
        FinishedEvents.player(db, "Gina", "gina@example.org", db.loadCountTypeByID(1L));

        start.findViewById(R.id.element_prepare_location).performClick();
        LocationsList locations = launchForResult(home, LocationsList.class).get();
        click(ScreenText.find(locations.getWindow().getDecorView(), "Waldweg"));
        handBack(home, locations);
        start.findViewById(R.id.element_prepare_player).performClick();
        PlayersList players = launchForResult(home, PlayersList.class).get();
        click(ScreenText.find(players.getWindow().getDecorView(), "Gina"));
        players.onBackPressed();
        handBack(home, players);
        click(ScreenText.find(start.getWindow().getDecorView(), start.getString(R.string.Frag_name_prepare).toUpperCase()));
        return fragment(start, OptionsFragment.class);
    }

    /** A fix from the GPS provider, n steps north (10 s per step of time). */
    private void fix(int n) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT + n * STEP);
        l.setLongitude(LON);
        l.setAccuracy(5);
        l.setSpeed(1);
        fixTime += 10_000;
        fixElapsed += 10_000;
        l.setTime(fixTime);
        l.setElapsedRealtimeNanos(fixElapsed * 1_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    private void score(EventFragment event) {
        click(ScreenText.find(event.getView(), "Gina"));
        Dialog d = ShadowDialog.getLatestDialog();
        click(ScreenText.find(d.getWindow().getDecorView(), "18 - " + start.getString(R.string.Frag_event_hit_Kill)));
    }

    private static GoogleMap mapOf(MapActivity map) {
        SupportMapFragment f = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_event);
        GoogleMap[] got = new GoogleMap[1];
        f.getMapAsync(m -> got[0] = m);
        idle();
        assertNotNull(got[0]);
        return got[0];
    }

    private static int count(String s, String part) {
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
