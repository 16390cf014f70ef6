/*
 * Builds the web addresses the app opens. Most addresses start with the configured web URL plus
 * the language extension and a slash, add a page path, and end with the current user's
 * session-token suffix from UserService. The share, smart-tournament and download links leave the
 * token out. The download link also skips the language part, and the two support links return
 * fixed absolute addresses. The context comes either directly or from an IUserInteraction or
 * UserInteractionHelper.
 */
package dpe.belleRen.db.handler;

import android.content.Context;

import dpe.belleRen.R;
import dpe.belleRen.viewHelper.UserInteractionHelper;
import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.services.UserService;

public class LinkHandler {

    /**
     * Both parts are read from string resources, so the host and language follow the device's
     * resource configuration. For example, a web URL ending in a slash followed by the extension
     * "de" gives ".../de/".
     */
    private static String generateTranslatedHostUrl(Context context) {
        return context.getString(R.string.WebURL) + context.getString(R.string.web_language_extension) + "/";
    }

    /**
     * The parcours online id is inserted into the path as given, with no encoding.
     */
    public static String getParcoursCheckout(Context context, String parcoursOnlineID) {
        return generateTranslatedHostUrl(context)
                + "parcours/" + parcoursOnlineID + "/checkout"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getTournamentDetailLink(IUserInteraction userIA, String tournamentID) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "tournament/" + tournamentID
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getProfilLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "profile"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getEventDetailPrivateLink(IUserInteraction userIA, String eventOnlineID) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "profile/eventdetail/" + eventOnlineID
                + UserService.getCurrentUserSessionTokenUrl();
    }

    /**
     * The same path as the private event-detail link but without the session token, so the address
     * can be handed on to others.
     */
    public static String getEventDetailShareLink(IUserInteraction userIA, String eventOnlineID) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "profile/eventdetail/" + eventOnlineID;
    }

    public static String getPremiumVersionLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "skillboard/premium"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getCountTypeLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "skillboard/tab/scores"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getPrivacyLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "policy"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    /**
     * No session token is appended to this address.
     */
    public static String getSmartTournamentLink(IUserInteraction userIA, String tournamentId) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "smarttournament/" + tournamentId;
    }

    public static String getTournamentLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "tournament"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getClubLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "club"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    /**
     * This overload opens the general ranking page of the parcours.
     */
    public static String getRankingLink(IUserInteraction userIA, String parcoursOnlineID) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "parcours/" + parcoursOnlineID + "/ranking"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    /**
     * This overload appends the group-place and parcours indexes as two extra path segments, for
     * example ".../ranking/2/0" for indexes 2 and 0.
     */
    public static String getRankingLink(IUserInteraction userIA, String parcoursOnlineID, int groupPlaceIdx, int parcoursIdx) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "parcours/" + parcoursOnlineID + "/ranking/" + groupPlaceIdx + "/" + parcoursIdx
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getTargetLink(Context context, String parcoursOnlineID) {
        return generateTranslatedHostUrl(context)
                + "parcours/" + parcoursOnlineID + "/targets"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    /**
     * Builds the same address as getEventDetailPrivateLink, but from a plain Context.
     */
    public static String getEventLink(Context context, String eventOnlineID) {
        return generateTranslatedHostUrl(context)
                + "profile/eventdetail/" + eventOnlineID
                + UserService.getCurrentUserSessionTokenUrl();
    }

    public static String getHelpLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "skillboard"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    /**
     * Builds the same address as getPrivacyLink.
     */
    public static String getPolicyLink(IUserInteraction userIA) {
        return generateTranslatedHostUrl(userIA.getBaseContext())
                + "policy"
                + UserService.getCurrentUserSessionTokenUrl();
    }

    /**
     * A fixed absolute address that uses neither the resources nor the session token.
     */
    public static String getFreshdeskLink() {
        return "https://helpdesk.example/support/home";
    }

    /**
     * A fixed absolute address, built without the web URL or the session token.
     */
    public static String getTelegramLink() {
        return "https://t.me/ExampleSupportChannel";
    }

    /**
     * Uses the base web URL without the language extension and without a session token.
     */
    public static String getDownloadLink(IUserInteraction userIA) {
        return userIA.getString(R.string.WebURL) + "download.html";
    }

    /**
     * The same host and token pattern as the other links, with the context taken from a
     * UserInteractionHelper.
     */
    public static String getNewsLink(UserInteractionHelper userInteractionHelper) {
        return generateTranslatedHostUrl(userInteractionHelper.getBaseContext())
                + "news"
                + UserService.getCurrentUserSessionTokenUrl();
    }
}
