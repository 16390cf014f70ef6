/*
 * Runs once when the Android process starts, before any activity, and sets up shared singletons in
 * a fixed order. ArchSettings is set up first because the night mode and the backend URL are both
 * read from its instance afterwards. The Parse subclasses are registered before Parse.initialize,
 * so the SDK can build typed objects from the start. A static setter copies a log text into
 * Crashlytics as a custom key, so crash reports carry it.
 */
package dpe.belleRen;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.parse.Parse;
import com.parse.ParseObject;

import dpe.belleRen.db.Database;
import dpe.belleRenCloud.bean.Address;
import dpe.belleRenCloud.bean.SKillBoardUser;
import dpe.belleRenCloud.bean.UserDetail;
import dpe.belleRenCloud.bean.parcours.GroupPlace;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.ParcoursArticle;
import dpe.belleRenCloud.bean.parcours.ParcoursOwner;
import dpe.belleRenCloud.bean.parcours.ParcoursRating;
import dpe.belleRenCloud.bean.parcours.ParcoursTarget;
import dpe.belleRenCloud.bean.parcours.PointInterest;
import dpe.belleRenCloud.bean.parcours.Shop;
import dpe.belleRenCloud.bean.parcours.Transaction;
import dpe.belleRenCloud.bean.parcours.TransactionPosition;
import dpe.belleRenCloud.bean.transfer.PTCountType;
import dpe.belleRenCloud.bean.transfer.PTCountTypeDetail;
import dpe.belleRenCloud.bean.transfer.PTCountTypeGroup;
import dpe.belleRenCloud.bean.transfer.PTEvent;
import dpe.belleRenCloud.bean.transfer.PTEventComment;
import dpe.belleRenCloud.bean.transfer.PTEventPlayer;
import dpe.belleRenCloud.bean.transfer.PTEventResult;
import dpe.belleRenCloud.bean.transfer.PTEventTarget;
import dpe.belleRenCloud.bean.transfer.PTEventTrack;
import dpe.belleRenCloud.bean.transfer.PTImageGallery;
import dpe.belleRenCloud.bean.transfer.PTImages;
import dpe.belleRenCloud.bean.transfer.PTParcoursStat;
import dpe.belleRenCloud.bean.transfer.PTParcoursVisit;
import dpe.belleRenCloud.bean.transfer.PTTargetBrand;
import dpe.belleRenCloud.bean.transfer.PTTargetCatalog;
import dpe.belleRenCloud.bean.transfer.PTTournament;
import dpe.belleRenCloud.bean.transfer.PTTournamentConfig;
import dpe.belleRenCloud.bean.transfer.PTTournamentGroup;
import dpe.belleRenCloud.bean.transfer.PTTournamentRound;
import dpe.belleRenCloud.bean.transfer.PTTournamentUser;
import dpe.belleRenCloud.bean.transfer.PTUserAbo;
import dpe.belleRenCloud.bean.transfer.PTUserBowArrowProfile;
import dpe.belleRenCloud.bean.transfer.PTUserFavorite;
import dpe.belleRenCloud.bean.transfer.PTZoneNames;

/**
 * The app's process start: settings, translations and the database are initialised once, then
 * Parse with every ParseObject subclass registered, pointed at the backend URL of the settings.
 */
public class ArchApplication extends Application {

    /**
     * Starts empty and is static, so it holds only the last value given to setLogString for the
     * whole process.
     */
    private static String logString = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before every ArchSettings.getInstance() call, and the night mode and Parse
        // server URL below both make one.
        ArchSettings.init(this);
        TranslationContext.init(this);
        // The database is given the Application itself, which lives as long as the process, not as
        // long as one activity.
        Database.init(this);
        // The night mode is set for the whole app before any activity is created, so the first
        // screen already opens in the stored theme.
        AppCompatDelegate.setDefaultNightMode(ArchSettings.getInstance().getThemeModeConstant());

        // Subclass registration is done before Parse.initialize, which is the order the Parse SDK
        // expects.
        registerParseClasses();
        // The application id comes from a string resource and the server URL from the stored
        // settings.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.Application_ID))
                .server(ArchSettings.getInstance().getBackendUrl())
                .build());
    }

    /**
     * Each class registered here can be created and returned by Parse as its own subclass type, so
     * the list has to include every subclass the app queries or casts to.
     */
    private static void registerParseClasses() {
        ParseObject.registerSubclass(PTEvent.class);
        ParseObject.registerSubclass(PTEventPlayer.class);
        ParseObject.registerSubclass(PTEventResult.class);
        ParseObject.registerSubclass(PTEventComment.class);
        ParseObject.registerSubclass(PTEventTarget.class);
        ParseObject.registerSubclass(PTEventTrack.class);
        ParseObject.registerSubclass(PTTournament.class);
        ParseObject.registerSubclass(PTTournamentRound.class);
        ParseObject.registerSubclass(PTTournamentGroup.class);
        ParseObject.registerSubclass(PTTournamentUser.class);
        ParseObject.registerSubclass(PTTournamentConfig.class);
        ParseObject.registerSubclass(PTCountType.class);
        ParseObject.registerSubclass(PTCountTypeDetail.class);
        ParseObject.registerSubclass(PTCountTypeGroup.class);
        ParseObject.registerSubclass(PTZoneNames.class);
        ParseObject.registerSubclass(PTParcoursStat.class);
        ParseObject.registerSubclass(PTUserFavorite.class);
        ParseObject.registerSubclass(PTUserBowArrowProfile.class);
        ParseObject.registerSubclass(PTUserAbo.class);
        ParseObject.registerSubclass(PTTargetBrand.class);
        ParseObject.registerSubclass(PTTargetCatalog.class);
        ParseObject.registerSubclass(PTImageGallery.class);
        ParseObject.registerSubclass(PTImages.class);
        ParseObject.registerSubclass(Parcours.class);
        ParseObject.registerSubclass(ParcoursOwner.class);
        ParseObject.registerSubclass(ParcoursArticle.class);
        ParseObject.registerSubclass(ParcoursTarget.class);
        ParseObject.registerSubclass(ParcoursRating.class);
        ParseObject.registerSubclass(GroupPlace.class);
        ParseObject.registerSubclass(PointInterest.class);
        ParseObject.registerSubclass(Shop.class);
        ParseObject.registerSubclass(Transaction.class);
        ParseObject.registerSubclass(TransactionPosition.class);
        ParseObject.registerSubclass(UserDetail.class);
        ParseObject.registerSubclass(Address.class);
        ParseObject.registerSubclass(PTParcoursVisit.class);
        ParseObject.registerSubclass(SKillBoardUser.class);
    }

    /**
     * Keeps the last screen step, attached to crash reports.
     */
    public static void setLogString(String value) {
        // Overwrites and does not append, so only the latest value reaches a crash report.
        logString = value;
        // Crashlytics keeps the last value set for a key, so each call replaces the LOGSTRING
        // entry.
        FirebaseCrashlytics.getInstance().setCustomKey("LOGSTRING", logString);
    }
}
