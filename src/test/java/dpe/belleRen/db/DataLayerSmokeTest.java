package dpe.belleRen.db;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import belleRen.base.bean.event.BaseEventBean;
import belleRen.base.constants.EEventTypes;
import dpe.belleRen.bean.*;
import dpe.belleRen.db.handler.EventDBHandler;
import dpe.belleRen.gps.GPSLocationService;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34, application = Application.class)
public class DataLayerSmokeTest {

    @Test
    public void eventStoredAndRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        dpe.belleRen.ArchSettings.init(app);
        dpe.belleRen.TranslationContext.init(app);
        Database db = Database.init(app);
        Cursor c = db.getSQLiteDatabase().rawQuery("select name from sqlite_master where type='table'", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(' ');
        c.close();
        System.out.println("TABLES: " + sb);

        SortMap<Long, CountTypeBean> cts = db.loadAllCountTypes(false, false);
        System.out.println("COUNTTYPES: " + cts.size());
        CountTypeBean ct = cts.get(cts.getSortedKeys().get(0));

        EventDBHandler h = new EventDBHandler(db);
        Location loc = new Location("Parcours A");
        long locId = h.insertNewLocation(loc);
        loc.setId(locId);
        for (int i = 1; i <= 3; i++) {
            Target t = new Target();
            t.setLocationId(locId); t.setIndex(i); t.setTargetName("T" + i); t.setGroup(1);
            t.setId(h.insertNewTarget(t));
        }
        List<Target> targets = h.loadAllTargetOfLocation(locId);
        assertEquals(3, targets.size());

        PlayerSortMap players = new PlayerSortMap();
        for (String n : new String[]{"Anna", "Bert"}) {
            Player p = new Player();
            p.setName(n); p.setEmail(n.toLowerCase() + "@x.org");
            p.setCountTypeIDs(ct); p.setArrow2Target(ct.getArrow2Target());
            p.setId(db.insertNewPlayer(p));
            players.put(p.getId(), p);
        }
        EventBean ev = new EventBean();
        ev.initEventBean("Ev1", loc, null, 0);
        ev.setEventType(EEventTypes.NORMAL_EVENT);
        long evId = h.insertNewEvent(ev, players);
        assertTrue(evId > 0);
        int pts = 20;
        for (Target t : targets) {
            for (Object k : players.getSortedKeys()) {
                Player p = players.get(k);
                TargetResult r = new TargetResult(0, 0, pts);
                h.insertNewEventResult(evId, p.getId(), t.getId(), t.getIndex(), t.getTargetName(), r);
            }
        }
        EventBean back = db.loadEventByID(evId);
        assertEquals("Ev1", back.getEventName());
        PlayerSortMap ep = db.loadAllPlayerOfEvent(evId, null, false);
        assertEquals(2, ep.size());
        for (Object k : ep.getSortedKeys()) {
            Player p = ep.get(k);
            System.out.println("PLAYER " + p.getName() + " points " + p.getCurrentPoints());
        }
        Map<Long, EventBean> evs = db.loadAllEventsOfLocation(locId, -1, -1);
        System.out.println("EVENTS OF LOC " + evs.size());
        List<BaseEventBean> ue = db.loadUserEventsByLocation(locId, -1L, "anna@x.org");
        System.out.println("USER EVENTS " + ue.size() + " " + (ue.isEmpty() ? "" : ue.get(0).getEventName() + " " + ue.get(0).getOwnPlayerResult().getPlayerResult().getCurrentPoints()));

        // GPS service: start, send start, some fixes, finish target 1
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<GPSLocationService> sc = Robolectric.buildService(GPSLocationService.class,
                new Intent(app, GPSLocationService.class).setAction("START_FG_SERVICE"));
        sc.create().startCommand(0, 1);
        Intent start = new Intent(GPSLocationService.ACTION_LOCATION_BROADCAST);
        start.putExtra("EVID", (Long) evId); start.putExtra("TRG", (Integer) null); start.putExtra("TRG_END", false); start.putExtra("LOCID", locId);
        LocalBroadcastManager.getInstance(app).sendBroadcast(start);
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 5; i++) {
            android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(47.0 + i * 0.0001); l.setLongitude(15.0); l.setAltitude(400 + i); l.setAccuracy(5); l.setSpeed(1);
            l.setTime(now + i * 10000); l.setElapsedRealtimeNanos((i + 1) * 10_000_000_000L);
            shadowOf(lm).simulateLocation(l);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent trg = new Intent(GPSLocationService.ACTION_LOCATION_BROADCAST);
        trg.putExtra("EVID", (Long) evId); trg.putExtra("TRG", (Integer) 1); trg.putExtra("TRG_END", false); trg.putExtra("LOCID", locId);
        LocalBroadcastManager.getInstance(app).sendBroadcast(trg);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.hasEventTrack(evId));
        TrackData td = db.getEventTrack(evId);
        System.out.println("TRACK " + td.getTrackString() + " | " + td.getTrackSummedString() + " dist=" + td.getTrackDistance() + " h=" + td.getTrackHeight() + " dur=" + td.getTrackDuration());
        System.out.println("TRACK targets " + db.loadEventTrack(evId).size());
        sc.destroy();
    }
}
