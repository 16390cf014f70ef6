/*
 * Starts the app's own screens through explicit intents, passing arguments as Bundle extras keyed
 * by the BUNDLE_ constants declared here, so each receiving activity must read its extras under
 * those same keys. Each public method builds a Bundle, or passes null for no extras, and hands it
 * to one of two private helpers. One helper uses startActivity from any Context. The other uses
 * startActivityForResult from an Activity with one of the request codes, so the caller can tell
 * the returned results apart in onActivityResult.
 */
package dpe.belleRen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import dpe.belleRen.activity.AuthenticationActivity;
import dpe.belleRen.activity.NotificationActivity;
import dpe.belleRen.activity.SettingsActivity;
import dpe.belleRen.activity.baprofile.BowArrowProfileList;
import dpe.belleRen.activity.chart.ChartActivity;
import dpe.belleRen.activity.checkout.CheckoutActivity;
import dpe.belleRen.activity.counttype.CountTypeActivity;
import dpe.belleRen.activity.help.HelpActivity;
import dpe.belleRen.activity.location.LocationsList;
import dpe.belleRen.activity.map.MapActivity;
import dpe.belleRen.activity.parcours.ParcoursDirectory;
import dpe.belleRen.activity.player.PlayersList;
import dpe.belleRen.activity.scatter.ScatterActivity;
import dpe.belleRen.activity.sync.SyncActivity;
import dpe.belleRen.activity.target.SelectTarget;
import dpe.belleRen.activity.target.TargetList;
import dpe.belleRen.activity.target.TrainingTargetData;
import dpe.belleRen.bean.EventBean;
import dpe.belleRen.bean.Location;
import dpe.belleRen.model.PrepareModel;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.bean.transfer.PTTournamentUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Central class to start all app activities.
 *
 */
public class ArchActivityStarter {
    private static final String LOGTAG = "ActStarter";

    /**
     * Extra keys shared with the started activities. BUNDLE_VALUE carries different content per
     * screen: the notification message, the parcours filter value or the checkout manual code.
     */
    public static final String BUNDLE_VALUE = "val";
    public static final String BUNDLE_VALUE_RELOAD = "RELOAD";
    public static final String BUNDLE_EVENT = "evID";
    public static final String BUNDLE_SESSION = "session";
    public static final String BUNDLE_COLUMN = "col";
    public static final String BUNDLE_MODE = "mode";
    public static final String BUNDLE_TARGET = "trgtID";
    public static final String BUNDLE_TARGET_IDX = "trgtIdx";
    public static final String BUNDLE_LOCATION = "locID";
    public static final String BUNDLE_COUNT_TYPE = "ctObjID";
    public static final String BUNDLE_GROUP_ID = "grpID";
    public static final String BUNDLE_TOURNAMENT_ID = "trmtID";
    public static final String BUNDLE_MAIL = "userMail";
    public static final String BUNDLE_MAIL2 = "userMail2";
    /**
     * Holds a single long for the training and bow/arrow profile screens, but a long array for the
     * player list, so readers must use the matching getter.
     */
    public static final String BUNDLE_PLAYERS = "plyIDs";
    public static final String BUNDLE_PROFILES = "profIDs";
    public static final String BUNDLE_SELECT_MODE = "semo";
    public static final String BUNDLE_OPEN_SEARCH = "opse";
    public static final String BUNDLE_LANGUAGE = "language";
    public static final String BUNDLE_VISIT_ID = "visitID";
    /**
     * Put under BUNDLE_MODE by startEventSync; a full sync sends no mode extra at all.
     */
    public static final String SYNC_MODE_EVENT_ONLY = "EVENTSONLY";
    /**
     * Request codes returned to the caller's onActivityResult; they must stay distinct (10, 20,
     * 25, 30) or results from different pickers would be confused.
     */
    public static final int SELECT_TARGET_CODE = 10;
    public static final int SELECT_LOCATION_CODE = 20;
    public static final int SELECT_PLAYERS_CODE = 30;
    public static final int SELECT_PARCOURS_CODE = 25;

    /**
     * A null bundle leaves the intent without extras, so the target activity sees getExtras() as
     * null.
     */
    private static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        Log.i(LOGTAG, "start activity " + clazz.getName());
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        if (bundle != null) intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * Needs an Activity rather than a Context because the result is delivered back to that
     * Activity under returnCode.
     */
    private static void startActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int returnCode) {
        Log.i(LOGTAG, "start activity " + clazz.getName());
        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        if (bundle != null) intent.putExtras(bundle);

        activity.startActivityForResult(intent, returnCode);
    }

    /**
     * Only a positive id is passed; for 0 or a negative id the list starts with an empty bundle
     * and no location extra.
     */
    public static void startTargetList(Context context, long locationID) {
        Bundle bundle = new Bundle();
        if (locationID > 0)
            bundle.putLong(ArchActivityStarter.BUNDLE_LOCATION, locationID);
        startActivity(context, TargetList.class, bundle);
    }

    public static void startScatterActivity(Context context, long eventID) {
        Bundle bundle = new Bundle();
        bundle.putLong(ArchActivityStarter.BUNDLE_EVENT, eventID);
        startActivity(context, ScatterActivity.class, bundle);
    }

    /**
     * The Long arguments are unboxed by putLong, so a null trgtID, plyID or locID throws
     * NullPointerException. The target id travels under the BUNDLE_EVENT key, and the count type
     * id is sent as a String here.
     */
    public static void startTrainingTargetActivity(Context context, Long trgtID, Long plyID, String ctObjID, Long locID, int trgtIdx) {
        Bundle bundle = new Bundle();
        bundle.putLong(ArchActivityStarter.BUNDLE_EVENT, trgtID);
        bundle.putLong(ArchActivityStarter.BUNDLE_PLAYERS, plyID);
        bundle.putLong(ArchActivityStarter.BUNDLE_LOCATION, locID);
        bundle.putInt(ArchActivityStarter.BUNDLE_TARGET_IDX, trgtIdx);

        bundle.putString(ArchActivityStarter.BUNDLE_COUNT_TYPE, ctObjID);
        startActivity(context, TrainingTargetData.class, bundle);
    }

    public static void startBowArrowProfileActivity(Context context, Long plyID) {
        Bundle bundle = new Bundle();
        bundle.putLong(ArchActivityStarter.BUNDLE_PLAYERS, plyID);
        startActivity(context, BowArrowProfileList.class, bundle);
    }

    /**
     * The target id is optional and omitted when null, while index, location and select mode are
     * always sent; the choice comes back under SELECT_TARGET_CODE.
     */
    public static void startTargetSelect(Activity activity, Long trgtID, int trgtIdx, long locID, boolean selectMode) {
        Bundle bundle = new Bundle();
        bundle.putInt(ArchActivityStarter.BUNDLE_TARGET_IDX, trgtIdx);
        bundle.putLong(ArchActivityStarter.BUNDLE_LOCATION, locID);
        bundle.putBoolean(ArchActivityStarter.BUNDLE_SELECT_MODE, selectMode);
        if (trgtID != null)
            bundle.putLong(ArchActivityStarter.BUNDLE_TARGET, trgtID);
        startActivityForResult(activity, SelectTarget.class, bundle, SELECT_TARGET_CODE);
    }

    public static void startAuthentication(Context context) {
        startActivity(context, AuthenticationActivity.class, null);
    }

    /**
     * A null message starts the screen with no extras instead of an empty value.
     */
    public static void startNotification(Context context, String msg) {
        Bundle bundle = null;
        if (msg != null) {
            bundle = new Bundle();
            bundle.putString(BUNDLE_VALUE, msg);
        }
        startActivity(context, NotificationActivity.class, bundle);
    }

    public static void startCountTypeList(Context context) {
        startActivity(context, CountTypeActivity.class, null);
    }

    public static void startSettings(Context context) {
        startActivity(context, SettingsActivity.class, null);
    }

    public static void startHelp(Context context) {
        startActivity(context, HelpActivity.class, null);
    }

    public static void startFullSync(Context context) {
        startActivity(context, SyncActivity.class, null);
    }

    public static void startEventSync(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MODE, SYNC_MODE_EVENT_ONLY);
        startActivity(context, SyncActivity.class, bundle);
    }

    /**
     * The reference column is sent only together with disCol: when disCol is null neither column
     * nor value is set, even if refCol is given.
     */
    public static void startParcoursDirectory(Activity activity, String refCol, String disCol, boolean openSearch, boolean selectMode) {
        Bundle bundle = new Bundle();
        if (disCol != null) {
            bundle.putString(ArchActivityStarter.BUNDLE_COLUMN, refCol);
            bundle.putString(ArchActivityStarter.BUNDLE_VALUE, disCol);
        }
        bundle.putBoolean(ArchActivityStarter.BUNDLE_OPEN_SEARCH, openSearch);
        bundle.putBoolean(ArchActivityStarter.BUNDLE_SELECT_MODE, selectMode);
        startActivityForResult(activity, ParcoursDirectory.class, bundle, SELECT_PARCOURS_CODE);
    }
    /**
     * Opens the same directory with a fixed filter, column "payStatus" with value "A", search
     * closed and select mode off; its result comes back under SELECT_PARCOURS_CODE just like
     * startParcoursDirectory.
     */
    public static void startParcoursPayment(Activity activity) {
        Bundle bundle = new Bundle();

        bundle.putString(ArchActivityStarter.BUNDLE_COLUMN, "payStatus");
        bundle.putString(ArchActivityStarter.BUNDLE_VALUE, "A");

        bundle.putBoolean(ArchActivityStarter.BUNDLE_OPEN_SEARCH, false);
        bundle.putBoolean(ArchActivityStarter.BUNDLE_SELECT_MODE, false);
        startActivityForResult(activity, ParcoursDirectory.class, bundle, SELECT_PARCOURS_CODE);
    }

    /**
     * Here the count type id is stored as a long under BUNDLE_COUNT_TYPE, whereas
     * startTrainingTargetActivity stores a String under the same key. A location is added only
     * when it is non-null and positive.
     */
    public static void startChart(Context context, Long locID, Long ctObjID) {
        Bundle bundle = new Bundle();
        if (ctObjID != null) {
            bundle.putLong(ArchActivityStarter.BUNDLE_COUNT_TYPE, ctObjID);
        }
        if (locID != null && locID > 0) {
            bundle.putLong(ArchActivityStarter.BUNDLE_LOCATION, locID);
        }
        startActivity(context, ChartActivity.class, bundle);
    }

    /**
     * Event variant of the chart screen; a null eventID starts the chart with an empty bundle.
     */
    public static void startChart(Context context, Long eventID) {
        Bundle bundle = new Bundle();
        if (eventID != null) {
            bundle.putLong(ArchActivityStarter.BUNDLE_EVENT, eventID);
        }
        startActivity(context, ChartActivity.class, bundle);
    }

    /**
     * A null eventBean opens the map with an empty bundle and no event id.
     */
    public static void startMapForEvent(Context context, EventBean eventBean) {
        Bundle bundle = new Bundle();
        if (eventBean != null) {
            bundle.putLong(ArchActivityStarter.BUNDLE_EVENT, eventBean.getEventId());
        }
        startActivity(context, MapActivity.class, bundle);
    }

    /**
     * With useMap false the location is passed on to startTargetList, so location must be non-null
     * in that branch; with useMap true, a null location or an id of 0 or below simply adds no
     * extra.
     */
    public static void startMapForLocation(Context context, Location location, boolean useMap) {
        if (useMap) {
            Bundle bundle = new Bundle();
            if (location != null && location.getId() > 0)
                bundle.putLong(ArchActivityStarter.BUNDLE_LOCATION, location.getId());
            startActivity(context, MapActivity.class, bundle);
        } else {
            startTargetList(context, location.getId());
        }
    }

    public static void startCheckout(Context context, String manualCode) {
        startCheckout(context, manualCode,null);
    }

    /**
     * The manual code is always put, even when null, while the visit id is added only when given.
     */
    public static void startCheckout(Context context, String manualCode, String visitID) {
        Bundle b = new Bundle();
        b.putString(ArchActivityStarter.BUNDLE_VALUE, manualCode);
        if(visitID != null) {
            b.putString(ArchActivityStarter.BUNDLE_VISIT_ID, visitID);
        }
        startActivity(context, CheckoutActivity.class, b);
    }

    /**
     * Without a previous location no bundle is built at all; the selection returns under
     * SELECT_LOCATION_CODE.
     */
    public static void startLocationList(Activity activity, Location oldLocation) {
        Bundle bundle = null;
        if (oldLocation != null) {
            bundle = new Bundle();
            bundle.putLong(ArchActivityStarter.BUNDLE_LOCATION, oldLocation.getId());
        }
        startActivityForResult(activity, LocationsList.class, bundle, SELECT_LOCATION_CODE);
    }

    /**
     * Fills the extras from the model in three cases: a tournament group, a single event, or
     * neither. Selected players and their profiles are added in every case. The list returns its
     * result under SELECT_PLAYERS_CODE.
     */
    public static void startPlayerList(Activity activity, PrepareModel model) {
        Bundle bundle = new Bundle();

        PTTournamentGroup tGroup = model.getTournamentGroup();
        if (tGroup != null) {
            // Only in the tournament case does BUNDLE_MODE carry the model's editability; both
            // other branches always send false.
            bundle.putBoolean(ArchActivityStarter.BUNDLE_MODE, model.isPlayerEditable());
            bundle.putString(ArchActivityStarter.BUNDLE_GROUP_ID, model.getTournamentGroup().getObjectId());
            bundle.putString(ArchActivityStarter.BUNDLE_TOURNAMENT_ID, model.getTournamentObjectId());
            List<PTTournamentUser> users = model.getTournamentGroup().getTournamentUsers();
            // Mails are collected only for a non-empty user list, so an empty group sends no
            // BUNDLE_MAIL extra.
            if (users != null && !users.isEmpty()) {
                ArrayList<String> mails = new ArrayList<>();
                for (PTTournamentUser user : users) {
                    mails.add(user.getPlayerMail());
                }
                bundle.putStringArrayList(ArchActivityStarter.BUNDLE_MAIL, mails);
            }
        } else if (model.getSEvent() != null) {
            bundle.putBoolean(ArchActivityStarter.BUNDLE_MODE, false);
            if(model.getSEvent().getPlayerEmails() != null) {
                bundle.putStringArrayList(ArchActivityStarter.BUNDLE_MAIL, (ArrayList<String>) model.getSEvent().getPlayerEmails());
            }
        } else {
            bundle.putBoolean(ArchActivityStarter.BUNDLE_MODE, false);
        }
        // add selected players and profiles
        if(model.getSelectedPlayersID() != null && !model.getSelectedPlayersID().isEmpty()) {
            int selPlayersCount = model.getSelectedPlayersID().size();
            long[] players = new long[selPlayersCount];
            // Parallel arrays indexed like the selected player list. For example, selected players
            // [5, 7] with profiles {5: 12} give players [5, 7] and profiles [12, 0]; 0 marks a
            // player without a profile.
            long[] bowArrows = new long[selPlayersCount];
            for(int i=0; i<selPlayersCount; i++) {
                players[i] = model.getSelectedPlayersID().get(i);
                if(model.getSelectedBowArrowProfiles() != null) {
                    Long profileID = model.getSelectedBowArrowProfiles().get(players[i]);
                    if(profileID != null) {
                        bowArrows[i] = profileID;
                    } else {
                        bowArrows[i] = 0L;
                    }
                } else {
                    bowArrows[i] = 0L;
                }
            }
            bundle.putLongArray(ArchActivityStarter.BUNDLE_PLAYERS, players);
            bundle.putLongArray(ArchActivityStarter.BUNDLE_PROFILES, bowArrows);

            // This second mail list is sent only when at least one player is selected.
            ArrayList<String> emailList = (ArrayList<String>) model.getEmailList();
            if(emailList != null && !emailList.isEmpty()) {
                bundle.putStringArrayList(ArchActivityStarter.BUNDLE_MAIL2, emailList);
            }
        }
        startActivityForResult(activity, PlayersList.class, bundle, SELECT_PLAYERS_CODE);
    }
}
