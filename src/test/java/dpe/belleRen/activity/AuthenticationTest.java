/*
 * Drives the account screen with Robolectric against a local Parse backend and checks both what
 * the screen shows and what the server stores. Each test starts from FreshApp.start() and ends
 * with ParseTestSupport.reset(). open() reaches the screen the way the app does, through the
 * intent ArchActivityStarter builds, and settles background work before returning. Server state is
 * seeded and read through Backend, partly with the master key, and asynchronous results are
 * awaited with idleUntil and a label for the awaited condition. The tests cover sign-up, log-in,
 * log-off, password reset, verification and mail-change dialogs, premium end dates from userAbo
 * rows, and session takeover by token.
 */
package dpe.belleRen.activity;

import static dpe.belleRen.Backend.idleUntil;
import static dpe.belleRen.ScreenText.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchSettings;
import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.StartUpActivity;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.db.Database;

/**
 * The account screen against the local Parse backend: sign up, log in by mail, wrong password,
 * log off, password reset, verification mail and the premium end dates from the server's userAbo rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    /**
     * Set in setUp; only the verification test uses it, to get the launch intent of the app
     * package.
     */
    private Application app;

    @Before
    public void setUp() {
        app = FreshApp.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the next test begins with the Parse test support
        // reset.
        ParseTestSupport.reset();
    }

    /** The screen as the drawer header starts it. */
    private AuthenticationActivity open() {
        // A bare Activity is the caller, so the intent used below is the one ArchActivityStarter
        // really builds rather than one written by hand.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ArchActivityStarter.startAuthentication(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup() takes the screen through create, start and resume, so its views are ready for
        // clicks and text.
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        // the screen refreshes the user in the background
        com.parse.ParseTestSupport.settle();
        return activity;
    }

    /**
     * Counts the mails of the given kind that Backend records for the address; any exception is
     * wrapped in an unchecked one, so callers such as the idleUntil conditions need no try block.
     */
    private static int mails(String to, String kind) {
        try {
            return java.util.Collections.frequency(Backend.mailKinds(to), kind);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * setText runs the field's input filters and text watchers as typing would; the name check in
     * the sign-up test relies on that.
     */
    private static void type(AuthenticationActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void signUpKeepsNameRulesAndCreatesTheOwnPlayer() throws Exception {
        AuthenticationActivity a = open();
        // The switch turns the login card into the sign-up form, and the assertion confirms the
        // button now reads as create.
        a.findViewById(R.id.button_authent_switch).performClick();
        Button create = a.findViewById(R.id.button_authent_login);
        assertEquals(a.getString(R.string.Authentication_button_create), create.getText().toString());

        // a character outside [A-Za-z0-9._-] is dropped; the button needs 3 characters and the privacy box
        type(a, R.id.editText_authent_usrname, "ab!");
        // "ab!" loses the '!', leaving 2 characters, one short of the 3 the button needs, so it
        // stays disabled even once the privacy box is checked.
        assertEquals("ab", ((EditText) a.findViewById(R.id.editText_authent_usrname)).getText().toString());
        ((CheckBox) a.findViewById(R.id.checkBox_authent_acc_privacy)).setChecked(true);
        assertFalse(create.isEnabled());
        // nanoTime keeps the name unique, so accounts already on the backend cannot make it count
        // as taken.
        String name = "acct" + System.nanoTime();
        String mail = name + "@test.example";
        type(a, R.id.editText_authent_usrname, name);
        assertTrue(create.isEnabled());

        // the passwords must match
        type(a, R.id.editText_authent_email, mail);
        type(a, R.id.editText_authent_password, "secret1");
        type(a, R.id.editText_authent_password_verify, "secret2");
        // secret1 against secret2 must give the wrong-password message and leave the screen open.
        create.performClick();
        assertEquals(a.getString(R.string.Toast_Body_Authent_error_userpwd_wrong), latestMessage());
        assertFalse(a.isFinishing());

        type(a, R.id.editText_authent_password_verify, "secret1");
        create.performClick();
        // The screen finishing is the sign that sign-up has succeeded.
        idleUntil(a::isFinishing, "sign-up");

        assertEquals(name, ParseUser.getCurrentUser().getUsername());
        // Sign-up must also create a local player row for the mail, that id must become the own
        // player id, and the server row must keep the mail unverified.
        long own = Database.getInstance().loadPlayerIDbyMail(mail);
        assertTrue(own > 0);
        assertEquals(own, ArchContext.getOwnPlayerID());
        JSONArray rows = Backend.find("_User", new JSONObject().put("username", name));
        assertEquals(mail, rows.getJSONObject(0).getString("email"));
        assertFalse(rows.getJSONObject(0).getBoolean("emailVerified"));

        // a second sign-up with the same name is refused with the app's message
        ParseUser.logOut();
        AuthenticationActivity b = open();
        b.findViewById(R.id.button_authent_switch).performClick();
        type(b, R.id.editText_authent_usrname, name);
        type(b, R.id.editText_authent_email, "other" + mail);
        type(b, R.id.editText_authent_password, "secret1");
        type(b, R.id.editText_authent_password_verify, "secret1");
        ((CheckBox) b.findViewById(R.id.checkBox_authent_acc_privacy)).setChecked(true);
        b.findViewById(R.id.button_authent_login).performClick();
        idleUntil(() -> b.getString(R.string.Toast_Body_Authent_error_user_exists).equals(latestMessage()), "name taken");
        // After the refusal no user is current.
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void logInByMailWrongPasswordAndLogOff() throws Exception {
        // Backend.signUp leaves the new user logged in, so logging out lets the screen open on its
        // login card; the password it sets is "secret", as the later log-in shows.
        ParseUser user = Backend.signUp("login");
        String name = user.getUsername();
        String mail = user.getEmail();
        ParseUser.logOut();
        // One day ahead (86400000 ms) turns the statistics feature on, so the log-off step can
        // show it being cleared.
        ArchSettings.getInstance().setFeatureStatisticEndDate(System.currentTimeMillis() + 86400000L);

        AuthenticationActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cardView_authent_createOrLogin).getVisibility());
        // The name field takes the mail address here, and the log-in must still work with it.
        type(a, R.id.editText_authent_usrname, mail);
        type(a, R.id.editText_authent_password, "wrong");
        a.findViewById(R.id.button_authent_login).performClick();
        idleUntil(() -> a.getString(R.string.Toast_Body_Authent_error_userpwd_wrong).equals(latestMessage()), "wrong password");
        assertNull(ParseUser.getCurrentUser());
        assertFalse(a.isFinishing());

        type(a, R.id.editText_authent_password, "secret");
        a.findViewById(R.id.button_authent_login).performClick();
        idleUntil(a::isFinishing, "log-in");
        assertEquals(name, ParseUser.getCurrentUser().getUsername());

        // logged in: the screen shows the user; log off removes the user and the premium dates
        AuthenticationActivity b = open();
        assertEquals(View.VISIBLE, b.findViewById(R.id.linearlayout_authent_showUser).getVisibility());
        assertEquals(name, ((TextView) b.findViewById(R.id.textView_authent_cur_username)).getText().toString());
        assertEquals(mail, ((TextView) b.findViewById(R.id.TextView_authent_cur_email)).getText().toString());
        b.findViewById(R.id.button_authent_profile).performClick();
        String profile = shadowOf(b).getNextStartedActivity().getDataString();
        // The profile link must carry the current session token in its data string.
        assertTrue(profile, profile.contains(ParseUser.getCurrentUser().getSessionToken()));
        b.findViewById(R.id.button_authent_notifications).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        b.findViewById(R.id.button_authent_logoff).performClick();
        // Log-off finishes in the background, and the login card reappearing marks its end.
        // Afterwards no user is current, the statistics feature set before log-in is off, and the
        // own player id is back to -1.
        idleUntil(() -> b.findViewById(R.id.cardView_authent_createOrLogin).getVisibility() == View.VISIBLE, "log-off");
        assertNull(ParseUser.getCurrentUser());
        assertFalse(ArchSettings.getInstance().isSettingFeature(ProFeatures.FEATURE_STAT));
        assertEquals(-1L, ArchContext.getOwnPlayerID());
    }

    @Test
    public void resetPasswordAndVerificationMailGoThroughTheCloud() throws Exception {
        ParseUser user = Backend.signUp("reset");
        String mail = user.getEmail();
        ParseUser.logOut();

        AuthenticationActivity a = open();
        // The menu item opens an input dialog; idling the main looper lets it show before
        // ShadowDialog looks it up.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_authent_reset_pwd));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText_dialog_input)).setText("nobody" + System.nanoTime() + "@test.example");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An address with no account must get the no-user message.
        idleUntil(() -> a.getString(R.string.Toast_Body_Authent_error_noUser_toMail).equals(latestMessage()), "unknown mail");

        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_authent_reset_pwd));
        shadowOf(Looper.getMainLooper()).idle();
        input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText_dialog_input)).setText(mail);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> a.getString(R.string.Toast_Body_Authent_reset_pwd_success).equals(latestMessage()), "reset mail");
        // The success toast and the stored mail are awaited separately, and exactly one reset mail
        // is expected for this address.
        idleUntil(() -> mails(mail, "reset") == 1, "reset mail written");

        // the Prepare page offers an unverified user a new verification mail
        ParseUser.logIn(user.getUsername(), "secret");
        // StartUpActivity is built from the package launch intent, as a launcher would start it,
        // with the user logged in again.
        ActivityController<StartUpActivity> home = Robolectric.buildActivity(StartUpActivity.class,
                app.getPackageManager().getLaunchIntentForPackage("dpe.belleRen")).setup();
        // the page paints the warning it knows of when it shows; the mail check answers in the background
        com.parse.ParseTestSupport.settle();
        // Pausing and resuming after the settle makes the page paint the warning again, now with
        // the mail check's answer; the button must show and name the address.
        StartUpActivity start = home.pause().resume().get();
        idleUntil(() -> {
            TextView b = start.findViewById(R.id.button_warning_action);
            return b != null && b.isShown() && b.getText().toString().contains(mail);
        }, "mail warning");
        // The one verify mail counted here comes from the sign-up itself.
        idleUntil(() -> mails(mail, "verify") == 1, "sign-up mail written");

        // after log off the card stays until the next check; its tap sends nothing and does not crash
        ParseUser.logOut();
        home.pause().resume();
        // With no user current, the tap must leave the verify count at 1.
        start.findViewById(R.id.button_warning_action).performClick();
        com.parse.ParseTestSupport.settle();
        assertEquals(1, mails(mail, "verify"));

        ParseUser.logIn(user.getUsername(), "secret");
        home.pause().resume();
        start.findViewById(R.id.button_warning_action).performClick();
        idleUntil(() -> start.getString(R.string.Toast_Body_Authent_reset_pwd_success).equals(latestMessage()), "verification mail");
        // Logged in again, the same tap sends a second verify mail and reuses the reset success
        // message.
        idleUntil(() -> mails(mail, "verify") == 2, "verification mail written");
    }

    @Test
    public void changeMailSavesItAtTheUser() throws Exception {
        ParseUser user = Backend.signUp("mail");
        AuthenticationActivity a = open();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_authent_change_email));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        String newMail = "new" + user.getEmail();
        ((EditText) input.findViewById(R.id.editText_dialog_input)).setText(" " + newMail + " ");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> a.getString(R.string.Toast_Body_Action_Success).equals(latestMessage()), "mail change");
        JSONArray rows = Backend.find("_User", new JSONObject().put("username", user.getUsername()));
        assertEquals(newMail, rows.getJSONObject(0).getString("email"));
    }

    @Test
    public void premiumEndDatesComeOnlyFromTheUsersAbos() throws Exception {
        ParseUser user = Backend.signUp("abo");
        // 100 days ahead, in milliseconds.
        long end = System.currentTimeMillis() + 100L * 86400000L;
        ArchSettings settings = ArchSettings.getInstance();
        // a date set on the device alone does not survive the refresh from the server
        settings.setFeatureTrainingEndDate(end);
        // The first row has status A and a start one day back; the second has status D and no
        // start.
        Backend.create("userAbo", new JSONObject()
                .put("userID", Backend.pointer("_User", user.getObjectId()))
                .put("features", new org.json.JSONArray().put("S").put("G"))
                .put("aboStart", Backend.date(System.currentTimeMillis() - 86400000L))
                .put("aboEnd", Backend.date(end)).put("status", "A"));
        Backend.create("userAbo", new JSONObject()
                .put("userID", Backend.pointer("_User", user.getObjectId()))
                .put("features", new org.json.JSONArray().put("R"))
                .put("aboEnd", Backend.date(end)).put("status", "D"));

        open();
        // Opening the screen refreshes the dates from the server, and the statistics feature
        // switching on marks the refresh as done. Only statistics and GPS may end up on, and the
        // training date set on the device alone is gone.
        idleUntil(() -> settings.isSettingFeature(ProFeatures.FEATURE_STAT), "abo dates");
        assertTrue(settings.isSettingFeature(ProFeatures.FEATURE_GPS));
        assertFalse(settings.isSettingFeature(ProFeatures.FEATURE_RANKING));
        assertFalse(settings.isSettingFeature(ProFeatures.FEATURE_TRAINING));
        assertFalse(settings.isSettingFeature(ProFeatures.FEATURE_TARGETS));

        // the app cannot write an abo itself
        com.parse.ParseObject own = com.parse.ParseObject.create("userAbo");
        own.put("userID", user);
        own.put("features", java.util.Arrays.asList("T"));
        try {
            own.save();
            throw new AssertionError("client saved a userAbo");
        } catch (com.parse.ParseException expected) {
            assertNotEquals(0, expected.getCode());
        }
    }

    /**
     * Opens the reset dialog through the menu, enters the text and confirms; the takeover test
     * enters a session token instead of a mail.
     */
    private static void enterInResetDialog(AuthenticationActivity a, String text) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_authent_reset_pwd));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText_dialog_input)).setText(text);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void onlyAnAdminTakesOverASessionByItsToken() throws Exception {
        // a user signed up on another device: its session stays open there
        String otherName = "other" + System.nanoTime();
        // The other user is created and logged in through the REST API with the master key, so the
        // client's current user does not change and only the session token is kept.
        Backend.master("POST", "users", new JSONObject().put("username", otherName)
                .put("password", "secret").put("email", otherName + "@test.example"));
        String token = Backend.master("GET", "login?username=" + otherName + "&password=secret", null).getString("sessionToken");
        ParseUser admin = Backend.signUp("admin");

        AuthenticationActivity a = open();
        enterInResetDialog(a, token);
        // For a user who is not admin nothing observable should happen, so instead of waiting for
        // a condition the main looper is idled for 1.5 seconds; the admin must still be current
        // and the screen open.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(admin.getUsername(), ParseUser.getCurrentUser().getUsername());
        assertFalse(a.isFinishing());

        JSONArray roles = Backend.find("_Role", new JSONObject().put("name", "admin"));
        // Looks up the admin role first and creates it, readable by everyone, only when it is
        // absent.
        String role = roles.length() > 0 ? roles.getJSONObject(0).getString("objectId")
                : Backend.master("POST", "roles", new JSONObject().put("name", "admin")
                        .put("ACL", new JSONObject().put("*", new JSONObject().put("read", true)))).getString("objectId");
        // AddRelation puts the admin user into the role's users relation; from then on the same
        // token must switch the current user to the other account and close the screen.
        Backend.master("PUT", "roles/" + role, new JSONObject().put("users", new JSONObject().put("__op", "AddRelation")
                .put("objects", new JSONArray().put(Backend.pointer("_User", admin.getObjectId())))));
        AuthenticationActivity b = open();
        enterInResetDialog(b, token);
        idleUntil(b::isFinishing, "session takeover");
        assertEquals(otherName, ParseUser.getCurrentUser().getUsername());
    }
}
