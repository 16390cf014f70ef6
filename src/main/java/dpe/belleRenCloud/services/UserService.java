package dpe.belleRenCloud.services;

import android.util.Log;

import belleRen.base.parse.service.BaseUserService;
import belleRen.base.parse.service.ServiceResponse;

import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.LogOutCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseRole;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchSettings;
import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.R;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.Database;
import dpe.belleRenCloud.bean.Address;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.UserDetail;
import dpe.belleRenCloud.bean.transfer.PTUserAbo;
import dpe.belleRenCloud.interfaces.IUserInteraction;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * User and session handling against Parse: log in and off, sign up, the current user and its
 * details, the premium features of the user's abos and the database backup of the installation.
 * A read-only user is a missing or anonymous user; it may use the app but nothing bound to an
 * account.
 */
public class UserService {

    private static final String logtag = "USER_SERVICE";

    /**
     * Rows of userDetail and userAbo point to their user in this column.
     */
    private static final String USER_ID = "userID";
    private static final String LOCK_LEVEL = "lockLevel";
    private static final String EMAIL_VERIFIED = "emailVerified";
    private static final String EVENT_SYNC_DATE = "eventSyncDate";
    private static final String INSTALLATION_DATABASE = "database";

    private BaseUserService baseService;

    public UserService() {
        baseService = new BaseUserService(new ParseCloudImpl());
    }

    // ----------------------- current user -----------------------

    public static boolean isReadOnlyUserLoggedIn() {
        ParseUser user = ParseUser.getCurrentUser();
        return user == null || ParseAnonymousUtils.isLinked(user);
    }

    public static ParseUser getCurrentUserObject() {
        return ParseUser.getCurrentUser();
    }

    public static String getCurrentUserName() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null ? user.getUsername() : null;
    }

    public static String getCurrentUserEmail() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null ? user.getEmail() : null;
    }

    /**
     * The parameter that opens a web page in the session of the current user; empty for a
     * read-only user.
     */
    public static String getCurrentUserSessionTokenUrl() {
        if (isReadOnlyUserLoggedIn() || ParseUser.getCurrentUser().getSessionToken() == null) {
            return "";
        }
        return "?" + ArchActivityStarter.BUNDLE_SESSION + "=" + ParseUser.getCurrentUser().getSessionToken();
    }

    /**
     * The own player is the local player with the mail of the current user.
     */
    public static void updateArchContextWithCurrentUser(Database database, ArchSettings settings) {
        if (isReadOnlyUserLoggedIn()) {
            ArchContext.setOwnPlayerID(-1L, null, -1L);
            return;
        }
        String mail = getCurrentUserEmail();
        long playerID = database.loadPlayerIDbyMail(mail);
        long profileID = -1L;
        if (playerID != -1 && settings != null) {
            profileID = settings.getBowArrowProfile(playerID);
        }
        ArchContext.setOwnPlayerID(playerID, mail, profileID);
    }

    /**
     * Loads the current user from the cloud and, with settings given, the end dates of the premium
     * features from the user's abos. The callback gets true when the user was refreshed.
     */
    public static void refreshUser(final ArchSettings settings, final ResultCallBack<Boolean> callBack) {
        final ParseUser user = ParseUser.getCurrentUser();
        if (isReadOnlyUserLoggedIn()) {
            // without an account there is no abo
            if (settings != null) {
                updateFeatureEndDates(settings, null);
            }
            runCallBack(callBack, false);
            return;
        }
        user.fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e != null) {
                    ParseExceptionHandler.logParseException(e);
                    runCallBack(callBack, false);
                } else if (settings == null) {
                    runCallBack(callBack, true);
                } else {
                    PTUserAbo.getQuery().whereEqualTo(USER_ID, user).findInBackground(new FindCallback<PTUserAbo>() {
                        @Override
                        public void done(List<PTUserAbo> abos, ParseException e2) {
                            // the stored end dates stay when the abos could not be read
                            if (e2 == null) {
                                updateFeatureEndDates(settings, abos);
                            } else {
                                ParseExceptionHandler.logParseException(e2);
                            }
                            runCallBack(callBack, e2 == null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each feature ends with the latest end of the not deleted abos that contain it; a feature
     * in no abo gets the end 0 and is off.
     */
    private static void updateFeatureEndDates(ArchSettings settings, List<PTUserAbo> abos) {
        long stat = 0, gps = 0, ranking = 0, targets = 0, training = 0;
        if (abos != null) {
            for (PTUserAbo abo : abos) {
                Date end = abo.getDate(PTUserAbo.ABO_END_DATE);
                List<String> features = abo.getFeatures();
                if (abo.isStatusDeleted() || end == null || features == null) {
                    continue;
                }
                long endTime = end.getTime();
                for (String feature : features) {
                    if (ProFeatures.FEATURE_STAT.getConstType().equals(feature)) {
                        stat = Math.max(stat, endTime);
                    } else if (ProFeatures.FEATURE_GPS.getConstType().equals(feature)) {
                        gps = Math.max(gps, endTime);
                    } else if (ProFeatures.FEATURE_RANKING.getConstType().equals(feature)) {
                        ranking = Math.max(ranking, endTime);
                    } else if (ProFeatures.FEATURE_TARGETS.getConstType().equals(feature)) {
                        targets = Math.max(targets, endTime);
                    } else if (ProFeatures.FEATURE_TRAINING.getConstType().equals(feature)) {
                        training = Math.max(training, endTime);
                    }
                }
            }
        }
        settings.setFeatureStatisticEndDate(stat);
        settings.setFeatureGPSTrackEndDate(gps);
        settings.setFeatureRankingEndDate(ranking);
        settings.setFeatureTargetsEndDate(targets);
        settings.setFeatureTrainingEndDate(training);
    }

    /**
     * True when the user on the server is locked at the given level or above.
     */
    public static void hasLockLevel(IUserInteraction context, final int lockLevel, final ResultCallBack<Boolean> callBack) {
        if (isReadOnlyUserLoggedIn()) {
            runCallBack(callBack, false);
            return;
        }
        ParseUser.getCurrentUser().fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject user, ParseException e) {
                if (e != null) {
                    ParseExceptionHandler.logParseException(e);
                    runCallBack(callBack, false);
                } else {
                    runCallBack(callBack, user.getInt(LOCK_LEVEL) >= lockLevel);
                }
            }
        });
    }

    /**
     * True when the user has verified the mail (or the server does not verify mails) and is not
     * locked at the given level.
     */
    public static void isVerifiedUserLoggedIn(IUserInteraction context, final int lockLevel, final ResultCallBack<Boolean> callBack) {
        if (isReadOnlyUserLoggedIn()) {
            runCallBack(callBack, false);
            return;
        }
        ParseUser.getCurrentUser().fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject user, ParseException e) {
                if (e != null) {
                    if (context != null) {
                        ParseExceptionHandler.handleParseException(context, e, null);
                    } else {
                        ParseExceptionHandler.logParseException(e);
                    }
                    runCallBack(callBack, null);
                } else {
                    boolean mailVerified = !user.has(EMAIL_VERIFIED) || user.getBoolean(EMAIL_VERIFIED);
                    runCallBack(callBack, mailVerified && user.getInt(LOCK_LEVEL) < lockLevel);
                }
            }
        });
    }

    /**
     * Hands true to the callback for a logged in user. A read-only user is asked to log in and
     * gets false.
     */
    public static void verifyUserAskLogin(final IUserInteraction context, final ResultCallBack<Boolean> callBack) {
        if (!isReadOnlyUserLoggedIn()) {
            runCallBack(callBack, true);
            return;
        }
        context.showMessageAndTrigger(context.getString(R.string.Dialog_Header_Attention),
                context.getString(R.string.Toast_Body_Authent_error_notLoggedIn),
                context.getString(R.string.Dialog_Button_okay),
                new ResultCallBack<Object>() {
                    @Override
                    public void resultCall(Object result) {
                        ArchActivityStarter.startAuthentication(context.getBaseContext());
                    }
                },
                context.getString(R.string.Dialog_Button_cancel), null);
        runCallBack(callBack, false);
    }

    public static void isAdminLoggedIn(final ResultCallBack<Boolean> callBack) {
        if (isReadOnlyUserLoggedIn()) {
            runCallBack(callBack, false);
            return;
        }
        ParseRole.getQuery().whereEqualTo("name", "admin").whereEqualTo("users", ParseUser.getCurrentUser())
                .countInBackground(new CountCallback() {
                    @Override
                    public void done(int count, ParseException e) {
                        if (e != null) {
                            ParseExceptionHandler.logParseException(e);
                        }
                        runCallBack(callBack, e == null && count > 0);
                    }
                });
    }

    // ----------------------- log in, sign up, log off -----------------------

    /**
     * Returns the user name that belongs to the mail, or null.
     */
    public static void queryUser(String email, final ResultCallBack<String> callBack) {
        ParseUser.getQuery().whereEqualTo("email", email).getFirstInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (e != null) {
                    ParseExceptionHandler.logParseException(e);
                }
                callBack.setResult(user != null ? user.getUsername() : null);
                callBack.run();
            }
        });
    }

    /**
     * Logs in with name and password (user[0], user[1]) and waits for the answer, so the caller
     * reads the new user right after. On success the features are loaded and the screen closes.
     */
    public static void loginUser(IUserInteraction context, ArchSettings settings, String[] user) {
        try {
            ParseUser.logIn(user[0], user[1]);
            context.hideProgressDialog();
            refreshUser(settings, null);
            context.finish();
        } catch (ParseException e) {
            context.hideProgressDialog();
            if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                // Parse answers a wrong name or password with "object not found"
                context.showToast(R.string.Toast_Body_Authent_error_userpwd_wrong);
            } else {
                ParseExceptionHandler.handleParseException(context, e, null);
            }
        }
    }

    /**
     * An administrator takes over the session of the given token.
     */
    public static void becomeSession(final IUserInteraction context, final ArchSettings settings, String sessionToken) {
        ParseUser.becomeInBackground(sessionToken, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (e == null) {
                    refreshUser(settings, null);
                    context.showToast(R.string.Toast_Body_Action_Success);
                    context.finish();
                } else {
                    ParseExceptionHandler.handleParseException(context, e, null);
                }
            }
        });
    }

    /**
     * Builds the user to sign up, or returns null after telling the user what is missing.
     */
    public static ParseUser createParseUser(IUserInteraction context, String username, String password, String vpassword, String email) {
        if (username.isEmpty() || password.isEmpty() || email.isEmpty()) {
            context.showToast(R.string.Toast_Body_Authent_empty_field);
            return null;
        }
        if (!password.equals(vpassword)) {
            context.showToast(R.string.Toast_Body_Authent_error_userpwd_wrong);
            return null;
        }
        if (!email.contains("@")) {
            context.showToast(R.string.Toast_Body_Authent_error_invalid_mail);
            return null;
        }
        // created through the registry: with a registered subclass of ParseUser, new ParseUser() is refused
        ParseUser user = ParseObject.create(ParseUser.class);
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);
        return user;
    }

    /**
     * Signs the user up; the callback gets the new user, or null. On success the screen closes
     * after the callback.
     */
    public static void signUpUser(final IUserInteraction context, final ParseUser user, final ResultCallBack<ParseUser> callBack) {
        if (user == null) {
            callBack.setResult(null);
            callBack.run();
            return;
        }
        context.showProgressDialog(context.getString(R.string.progress_msg_refreshUser));
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                context.hideProgressDialog();
                if (e == null) {
                    callBack.setResult(user);
                    callBack.run();
                    context.finish();
                } else {
                    ParseExceptionHandler.handleParseException(context, e, null);
                    callBack.setResult(null);
                    callBack.run();
                }
            }
        });
    }

    /**
     * Logs the user off. The premium end dates and the other user settings are removed and the
     * own player is unset.
     */
    public static void logOff(IUserInteraction context, final ArchSettings settings, final ResultCallBack<Boolean> callBack) {
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                // the user is logged off on the device even when the server was not reached
                if (e != null) {
                    ParseExceptionHandler.logParseException(e);
                }
                if (settings != null) {
                    settings.resetSettings();
                }
                ArchContext.setOwnPlayerID(-1L, null, -1L);
                runCallBack(callBack, true);
            }
        });
    }

    public static void changeEmail(final IUserInteraction context, final String email) {
        final ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            return;
        }
        user.setEmail(email);
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    context.showToast(R.string.Toast_Body_Action_Success);
                } else {
                    user.revert();
                    ParseExceptionHandler.handleParseException(context, e, null);
                }
            }
        });
    }

    /**
     * The cloud sends the mail with the link to set a new password.
     */
    public void resetPassword(final IUserInteraction context, String email) {
        baseService.resetPassword(email, (ServiceResponse response) -> {
            if (response.getError() == null) {
                context.showToast(R.string.Toast_Body_Authent_reset_pwd_success);
            } else if (response.getError() instanceof ParseException) {
                ParseExceptionHandler.handleParseException(context, (ParseException) response.getError(), null);
            }
            return null;
        });
    }

    /**
     * The cloud sends the mail to verify the mail of the current user again.
     */
    public void resendAuthenticationMail(final ResultCallBack<Boolean> callBack) {
        final String email = getCurrentUserEmail();
        if (email == null) {
            return;
        }
        baseService.resendAuthenticationMail(email, (ServiceResponse response) -> {
            if (response.getError() instanceof ParseException) {
                ParseExceptionHandler.logParseException((ParseException) response.getError());
            }
            callBack.setResult(response.getError() == null);
            callBack.run();
            return null;
        });
    }

    // ----------------------- user detail -----------------------

    /**
     * Loads the detail of the current user with its address; null when there is none.
     */
    public static void fetchUserDetail(final ResultCallBack<UserDetail> callBack) {
        if (isReadOnlyUserLoggedIn()) {
            callBack.setResult(null);
            callBack.run();
            return;
        }
        UserDetail.getQuery().whereEqualTo(USER_ID, ParseUser.getCurrentUser()).include(UserDetail.ADDRESS_ID)
                .getFirstInBackground(new GetCallback<UserDetail>() {
                    @Override
                    public void done(UserDetail userDetail, ParseException e) {
                        if (e != null && e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                            ParseExceptionHandler.logParseException(e);
                        }
                        callBack.setResult(userDetail);
                        callBack.run();
                    }
                });
    }

    /**
     * Creates and saves a detail with an empty address for the current user. Only the user and
     * the tournament and club roles may read them.
     */
    public static void createUserDetailWithAddress(final IUserInteraction context, final ResultCallBack<UserDetail> callBack) {
        ParseUser user = ParseUser.getCurrentUser();
        final UserDetail userDetail = new UserDetail();
        userDetail.buildACL(user);
        userDetail.put(USER_ID, user);
        userDetail.setStatus("A");
        Address address = new Address();
        // the forms compare their text with each column, so the new address has them all, empty
        for (String column : new String[]{Address.NAME, Address.SURNAME, Address.STREET, Address.ZIP, Address.PLACE, Address.MAIL, Address.PHONE}) {
            address.put(column, "");
        }
        address.setACL(userDetail.getACL());
        userDetail.setAddressID(address);
        userDetail.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    callBack.setResult(userDetail);
                    callBack.run();
                } else {
                    ParseExceptionHandler.handleParseException(context, e, new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean retry) {
                            if (retry != null && retry) {
                                createUserDetailWithAddress(context, callBack);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Saves the detail together with its changed address.
     */
    public static void saveUserDetail(final IUserInteraction context, final UserDetail userDetail, final ResultCallBack<Boolean> callBack) {
        userDetail.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    runCallBack(callBack, true);
                } else {
                    ParseExceptionHandler.handleParseException(context, e, new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean retry) {
                            if (retry != null && retry) {
                                saveUserDetail(context, userDetail, callBack);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the time of the newest synchronised event at the user. Waits for the save, so it
     * runs in a background task.
     */
    public static void updateEventSyncDate(Date eventSyncDate) {
        if (eventSyncDate == null || isReadOnlyUserLoggedIn()) {
            return;
        }
        ParseUser user = ParseUser.getCurrentUser();
        user.put(EVENT_SYNC_DATE, eventSyncDate);
        try {
            user.save();
        } catch (ParseException e) {
            ParseExceptionHandler.logParseException(e);
        }
    }

    // ----------------------- database backup -----------------------

    /**
     * Uploads the zipped database backup and keeps it at this installation.
     */
    public static void uploadDatabase(final IUserInteraction context, File file) {
        context.showProgressDialog(context.getString(R.string.progress_notifcation_upload));
        final ParseFile parseFile = new ParseFile(file);
        parseFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    context.hideProgressDialog();
                    ParseExceptionHandler.handleParseException(context, e, null);
                    return;
                }
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                installation.put(INSTALLATION_DATABASE, parseFile);
                installation.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e2) {
                        context.hideProgressDialog();
                        if (e2 == null) {
                            context.showToast(R.string.Toast_Body_Action_Success);
                        } else {
                            ParseExceptionHandler.handleParseException(context, e2, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * The database backup kept at this installation, or null. The installation is read from the
     * server first; without an answer the copy known on the device is used.
     */
    public static void getInstallationDatabase(IUserInteraction context, final ResultCallBack<ParseFile> callBack) {
        final ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e != null) {
                    Log.i(logtag, "installation not fetched: " + e.getCode());
                }
                callBack.setResult(installation.getParseFile(INSTALLATION_DATABASE));
                callBack.run();
            }
        });
    }

    private static void runCallBack(ResultCallBack<Boolean> callBack, Boolean result) {
        if (callBack != null) {
            callBack.setResult(result);
            callBack.run();
        }
    }
}
