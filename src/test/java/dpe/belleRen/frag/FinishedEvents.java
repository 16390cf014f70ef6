package dpe.belleRen.frag;

import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;

import static dpe.belleRen.Screens.idle;

import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import belleRen.base.constants.EEventTypes;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.bean.Player;
import dpe.belleRen.bean.PlayerSortMap;
import dpe.belleRen.bean.SortMap;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.db.Database;
import dpe.belleRen.model.EventModel;

/**
 * Test data for the result, history and chart tests: the start screen from the launcher intent,
 * and events run and closed through the app's EventModel, as the event page stores them.
 */
public final class FinishedEvents {

    private FinishedEvents() {
    }

    public static StartUpActivity startApp() {
        FreshApp.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /**
     * The start screen of a logged-in user: it reads the user's abos from the backend, and the
     * screen is handed back once their end dates are written (none: the features are off).
     */
    public static StartUpActivity startAppAndReadAbos() {
        dpe.belleRen.ArchSettings settings = dpe.belleRen.ArchSettings.getInstance();
        String stat = dpe.belleRen.bean.ProFeatures.FEATURE_STAT.getSettingConst();
        settings.setFeatureStatisticEndDate(1L);
        StartUpActivity activity = startApp();
        Backend.idleUntil(() -> settings.getSharedPreferences().getLong(stat, 1L) == 0L, "premium end dates from the abos");
        return activity;
    }

    /** the first count type of the shipped list that scores one arrow at a time */
    public static CountTypeBean countType(Database db) {
        SortMap<Long, CountTypeBean> all = db.loadAllCountTypes(false, false);
        for (Object key : all.getSortedKeys()) {
            CountTypeBean ct = all.get((Long) key);
            if (!ct.isSumUpArrows() && !ct.isHunterScore() && !ct.isDiscScore() && ct.getCountDtls() != null
                    && ct.getCountDtls().get(1) != null && ct.getCountDtls().get(1).size() > 1) {
                return db.loadCountTypeByID(ct.getId());
            }
        }
        throw new IllegalStateException("no single arrow count type");
    }

    public static Location location(Database db, String name, String onlineID) {
        Location loc = new Location(name);
        loc.setOnlineID(onlineID);
        loc.setId(db.insertNewLocation(loc));
        return loc;
    }

    public static Player player(Database db, String name, String mail, CountTypeBean ct) throws Exception {
        Player p = new Player();
        p.setName(name);
        p.setEmail(mail);
        p.setCountTypeIDs(ct);
        p.setArrow2Target(ct.getArrow2Target());
        p.setId(db.insertNewPlayer(p));
        return p;
    }

    /**
     * Runs and closes an event: zones[target][player] is the zone hit with the first arrow
     * (-1 for a miss with the last arrow). With xy each hit also gets a point on the kill image.
     */
    public static EventBean event(StartUpActivity activity, Location loc, List<Player> players, String name,
                                  int[][] zones, boolean xy) throws Exception {
        Database db = activity.getDatabaseInstance();
        CountTypeBean ct = db.loadCountTypeByID(players.get(0).getCountTypeID());
        PlayerSortMap map = new PlayerSortMap();
        for (Player p : players) {
            map.put(p.getId(), db.loadPlayer(p.getId()));
        }
        EventModel model = new EventModel(db.loadLocation(loc.getId()), map, activity);
        model.createEvent(name, ct, EEventTypes.NORMAL_EVENT, null);
        for (int t = 0; t < zones.length; t++) {
            model.initiateCurrentPlayerResult();
            for (int i = 0; i < players.size(); i++) {
                int zone = zones[t][i];
                TargetResult r;
                if (zone < 0) {
                    r = new TargetResult();
                    r.setArrowIdx(ct.getCountDtlSize());
                    r.setMiss(0);
                } else {
                    r = new TargetResult(0, zone, ct.getCountDtls().get(1).get(zone).getPoints());
                }
                if (xy) {
                    r.setX(100 + 10 * t);
                    r.setY(200 + 10 * i);
                    r.setKillImageId(1);
                }
                model.putCurrentPlayerResult(players.get(i).getId(), new TargetResult[]{r});
            }
            model.saveStandardNewTarget("Target " + (t + 1));
            model.insertEventResult(model.getCurrentTarget());
            model.incrCurrentTargetIdx();
        }
        model.closeCurrentEvent();
        return db.loadEventByID(model.getEvent().getEventId());
    }

    /** points of the zone of the first arrow */
    public static int points(CountTypeBean ct, int zone) {
        return ct.getCountDtls().get(1).get(zone).getPoints();
    }
}
