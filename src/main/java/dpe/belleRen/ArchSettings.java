/*
 * Wraps one private SharedPreferences file as a process-wide singleton. init must run with a
 * Context before getInstance returns anything but null. Typed getters read keys with per-key
 * defaults, and every write funnels through editSettings, which picks the put method by value type
 * and applies the change asynchronously. Pro feature end dates are stored as epoch milliseconds
 * and compared with the current time.
 */
package dpe.belleRen;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import dpe.belleRen.bean.ProFeatures;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ArchSettings {

    public static final String PREFS_NAME = "3DSBSetting";  // Konstante f√ºr Preferences Setting

    public static final String B_EVENT_MOVE2END = "bMove2End";
    public static final String B_GPS_ACTIVE = "bGPSActive";
    public static final String B_EVENT_HIDE_POINTS = "bHidePoints";
    public static final String B_MAX_BRIGHT = "bMaxBright";
    public static final String B_EVENT_PLAYER_ROTATION = "bPlayRota";
    public static final String B_TEXT_TO_SPEECH = "bTtS";
    public static final String B_TARGET_LEVEL = "bTargetLevel";
    public static final String B_TARGET_LEVEL_MEASURE = "bTargetLevelNum";
    public static final String B_TARGET_DISTANCE = "bTargetDist";
    public static final String B_TARGET_SIZE = "bTargetSize";
    public static final String B_TARGET_POSTURE = "bTargetPosture";
    public static final String B_TARGET_POSTURE_HILL = "bTargetPostureHill";
    public static final String B_EVENT_SYNC = "bEventSync";
    public static final String B_EVENT_NEXT_TARGET = "bNextTarget";
    public static final String B_OVERRIDE_LOCK = "bOverrideLock";
    public static final String B_TARGET_M_TAG = "bTargetMTag";
    public static final String B_FILTER_DATE = "bFilterDate";
    public static final String B_SHOW_ARROW = "bShowArrow";

    private static final String S_COMMENT_HISTORY = "sCommHist";
    public static final String S_LOCALE_CODE = "sLocale";

    public static final String S_THEME_MODE = "sThemeMode";
    private static final String SYSTEM_DEFAULT = "sys";

    public static final String ID_LAST_GROUP_PLACE = "idGrpPlace";
    public static final String S_LAST_ACCESS_CODE = "sAccessCode";

    public static final String S_BACKEND_URL = "sBackEndUrl";


    /**
     * Prefixes for per-player keys, built as prefix plus player id, for example "bArrBody_42" for
     * player 42.
     */
    public static final String B_ARROW_BODY = "bArrBody_";
    public static final String ID_LAST_BA_PROFILE = "sBAProfil_";

    private static ArchSettings mInstance;
	private SharedPreferences setPrefs;

	private String defaultBackendUrl;

    /**
     * The default backend URL is read from resources once and returned by getBackendUrl while no
     * URL is stored.
     */
    private ArchSettings(Context context) {
		defaultBackendUrl = context.getString(R.string.BackendURL);
		setPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls ignore their context and return the
     * existing one.
     */
    public static ArchSettings init(Context context) {
        if(mInstance == null) {
            mInstance = new ArchSettings(context);
        }
        return mInstance;
    }

    public static ArchSettings getInstance() {
        return mInstance;
    }

    public SharedPreferences getSharedPreferences() {
		return setPrefs;
	}

    /**
     * Supports Boolean, String, Long and Set values only; null removes the key, and any other
     * type, such as Integer, throws RuntimeException.
     */
    public void editSettings(String bSetting, Object value) {
        SharedPreferences.Editor edit = setPrefs.edit();
        if(value instanceof Boolean) {
            edit.putBoolean(bSetting, (Boolean) value);
        } else if(value instanceof String) {
            edit.putString(bSetting, (String) value);
        } else if(value instanceof Long) {
            edit.putLong(bSetting, (Long) value);
        } else if(value instanceof Set<?>) {
            edit.putStringSet(bSetting, (Set<String>) value);
        } else if(value == null) {
            edit.remove(bSetting);
        } else {
            throw new RuntimeException("Object type not supported");
        }
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // getters see the change immediately.
        edit.apply();
    }
    public boolean isSetting(String bSetting , boolean defaultValue) {
        return setPrefs.getBoolean(bSetting, defaultValue);
    }

    public boolean isSettingMove2End() {
        return setPrefs.getBoolean(B_EVENT_MOVE2END, true);
    }

    public boolean isGPSEnabled() {
        return setPrefs.getBoolean(B_GPS_ACTIVE, true);
    }

    public boolean isSettingPlayerRota() {
        return setPrefs.getBoolean(B_EVENT_PLAYER_ROTATION, false);
    }

    public boolean isSettingHidePoints() {
        return setPrefs.getBoolean(B_EVENT_HIDE_POINTS, false);
    }

    public boolean isSettingTextToSpeech() {
        return setPrefs.getBoolean(B_TEXT_TO_SPEECH, false);
    }

    public boolean isSettingMaxBrightness() {
        return setPrefs.getBoolean(B_MAX_BRIGHT, true);
    }

    public boolean isSettingOverrideLock() {
        return setPrefs.getBoolean(B_OVERRIDE_LOCK, true);
    }

    public boolean isEventSyncAllowed() {
        return setPrefs.getBoolean(B_EVENT_SYNC, true);
    }

    public boolean isAutoNextTarget() {
        return setPrefs.getBoolean(B_EVENT_NEXT_TARGET, false);
    }

    public boolean isSettingShowArrow() {
        return setPrefs.getBoolean(B_SHOW_ARROW, true);
    }
    public void setSettingShowArrow(boolean value) {
        editSettings(B_SHOW_ARROW, value);
    }

    public void setGPSEnabled(boolean value) {
        editSettings(B_GPS_ACTIVE, value);
    }

    public void setArrowXYBody(Long plyId, boolean arrowBody) {
        editSettings(B_ARROW_BODY + plyId.toString(), arrowBody);
    }

    public boolean isArrowXYBody(Long plyId) {
        boolean bXYB = setPrefs.getBoolean(B_ARROW_BODY + plyId.toString(), false);
        return bXYB;
    }

    public void setBowArrowProfile(Long plyId, Long profileID) {
        editSettings(ID_LAST_BA_PROFILE + plyId.toString(), profileID);
    }

    /**
     * A missing key yields -1, and any stored value of 0 or below is also reported as -1, so
     * callers only need to test for a positive id.
     */
    public Long getBowArrowProfile(Long plyId) {
        Long idBAProfile = setPrefs.getLong(ID_LAST_BA_PROFILE + plyId.toString(), -1);
        return idBAProfile > 0 ? idBAProfile : -1;
    }

    public boolean isSettingFilterDate() {
        return setPrefs.getBoolean(B_FILTER_DATE, true);
    }
    public void setSettingFilterDate(boolean value) {
        editSettings(B_FILTER_DATE, value);
    }

    public void setLastGroupPlaceID(String grpTeamID) {
        editSettings(ID_LAST_GROUP_PLACE, grpTeamID);
    }
    public String getLastGroupPlaceID() {
        return setPrefs.getString(ID_LAST_GROUP_PLACE,"");
    }

    /**
     * Callers should copy this set before changing it, because a set returned by SharedPreferences
     * must not be modified in place.
     */
    public Set<String> getCommentHistory() {
        return setPrefs.getStringSet(S_COMMENT_HISTORY, new HashSet<String>());
    }
    public void setCommentHistory(Set<String> value) {
        editSettings(S_COMMENT_HISTORY, value);
    }

    public String getLastAccessCode() {
        return setPrefs.getString(S_LAST_ACCESS_CODE,"000000");
    }
    public void setLastAccessCode(String value) {
        editSettings(S_LAST_ACCESS_CODE, value);
    }

    public String getBackendUrl() {
        return setPrefs.getString(S_BACKEND_URL,defaultBackendUrl);
    }
    public void setBackendUrl(String value) {
        editSettings(S_BACKEND_URL, value);
    }

    public void setFeatureStatisticEndDate(long value) {
        editSettings(ProFeatures.FEATURE_STAT.getSettingConst(), value);
    }
    public void setFeatureRankingEndDate(long value) {
        editSettings(ProFeatures.FEATURE_RANKING.getSettingConst(), value);
    }
    public void setFeatureGPSTrackEndDate(long value) {
        editSettings(ProFeatures.FEATURE_GPS.getSettingConst(), value);
    }
    public void setFeatureTargetsEndDate(long value) {
        editSettings(ProFeatures.FEATURE_TARGETS.getSettingConst(), value);
    }
    public void setFeatureTrainingEndDate(long value) {
        editSettings(ProFeatures.FEATURE_TRAINING.getSettingConst(), value);
    }

	/**
	 * A missing end date reads as 0, the epoch, so the feature counts as off; a date one day ahead
	 * of now makes it active.
	 */
	public boolean isSettingFeature(ProFeatures feature) {
		Date activeDate = new Date();
		return activeDate.before(new Date(setPrefs.getLong(feature.getSettingConst(), 0)));
	}

	public String getLanguageCode() {
		return setPrefs.getString(S_LOCALE_CODE, SYSTEM_DEFAULT);
	}
	public boolean isSystemLanguage() {
		return getLanguageCode().equalsIgnoreCase(SYSTEM_DEFAULT);
	}
	public void setLanguageCode(String localeCode) {
		editSettings(S_LOCALE_CODE, localeCode);
	}

	public String getThemeMode() {
		return setPrefs.getString(S_THEME_MODE, SYSTEM_DEFAULT);
	}

	/**
	 * Only "light" and "dark" map to a fixed mode; "sys" or any other value returns -1, the value
	 * of AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM.
	 */
	public int getThemeModeConstant() {
		int nightMode = -1;
		String theme = getThemeMode();
		if("light".equalsIgnoreCase(theme)) {
			nightMode = AppCompatDelegate.MODE_NIGHT_NO;
		} else if("dark".equalsIgnoreCase(theme)) {
			nightMode = AppCompatDelegate.MODE_NIGHT_YES;
		}
		return nightMode;
	}

	public void setThemeMode(String themeMode) {
		editSettings(S_THEME_MODE, themeMode);
	}

	/**
	 * Removes the pro feature end dates and the listed preferences so their getters fall back to
	 * defaults; keys not listed, such as the GPS switch, comment history, backend URL and
	 * per-player keys, are kept.
	 */
	public void resetSettings() {
		editSettings(ProFeatures.FEATURE_GPS.getSettingConst(), null);
		editSettings(ProFeatures.FEATURE_RANKING.getSettingConst(), null);
		editSettings(ProFeatures.FEATURE_STAT.getSettingConst(), null);
		editSettings(ProFeatures.FEATURE_TARGETS.getSettingConst(), null);
        editSettings(ProFeatures.FEATURE_TRAINING.getSettingConst(), null);

		editSettings(ID_LAST_GROUP_PLACE, null);
		editSettings(S_LAST_ACCESS_CODE, null);
		editSettings(B_SHOW_ARROW, null);
		editSettings(B_FILTER_DATE, null);
		editSettings(S_LOCALE_CODE, null);
		editSettings(S_THEME_MODE, null);
	}

	/**
	 * Near means the GPS feature end lies within 30 days before or after now. For example, an end
	 * 20 days ahead gives 20, which counts as near. A missing date reads as the epoch, so the
	 * difference is far below -30 and the result is false.
	 */
	public boolean isFeatureEndNear() {
        Date dateGPS = new Date(setPrefs.getLong(ProFeatures.FEATURE_GPS.getSettingConst(), 0));
        long diffGPSDate = getDateDiff(new Date(), dateGPS, TimeUnit.DAYS);
        return diffGPSDate >= -30 && diffGPSDate <= 30;
    }

    /**
     * The result is positive when date2 is later than date1. convert truncates toward zero, so 30
     * days and 23 hours still yields 30.
     */
    private long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillis = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillis,TimeUnit.MILLISECONDS);
    }
}
