/*
 * Checks under Robolectric how ParseExceptionHandler reacts to Parse error codes. Listed codes
 * become toasts from string resources, and unknown codes become an "Unexpected Error" text. Codes
 * 100 and 155 open a dialog whose buttons run the retry or cancel callback, and 209 before any
 * sign-up leads to an automatic retry. The second test drives the error callback from
 * handleCallbackException: a wrapped network error closes the sync screen, and an invalid session
 * asks for a new log-in. Each test starts with FreshApp.start and ends with
 * ParseTestSupport.reset.
 */
package dpe.belleRenCloud.services;

import static dpe.belleRen.Backend.idleUntil;
import static dpe.belleRen.ScreenText.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import dpe.belleRen.Backend;
import dpe.belleRen.FreshApp;
import dpe.belleRen.R;
import dpe.belleRen.activity.AuthenticationActivity;
import dpe.belleRen.activity.sync.SyncActivity;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.IUserInteraction;

/**
 * The reaction the cloud layer chooses for each Parse error: a message, the retry dialog, or the
 * session handling; and the error callback of the synchronisation.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseExceptionHandlerTest {

    @Before
    public void setUp() {
        FreshApp.start();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    /**
     * Returns a callback that appends each result to the given list, so a test can check how often
     * and with what value a handler called back.
     */
    private static <T> ResultCallBack<T> recorder(List<T> into) {
        return new ResultCallBack<T>() {
            @Override
            public void resultCall(T result) {
                into.add(result);
            }
        };
    }

    @Test
    public void eachErrorCodeGetsItsReaction() {
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        IUserInteraction ui = a.getUserInteraction();
        // Pairs of Parse error code and string resource; a wrong mapping fails with "code N" in
        // the assertion message.
        int[][] toasts = {
                {101, R.string.Toast_Body_error_object_not_exists},
                {119, R.string.Toast_Body_error_action_not_allowed},
                {125, R.string.Toast_Body_Authent_error_invalid_mail},
                {202, R.string.Toast_Body_Authent_error_user_exists},
                {203, R.string.Toast_Body_Authent_error_maiL_exists},
                {205, R.string.Toast_Body_Authent_error_noUser_toMail},
                {2001, R.string.Toast_Body_Authent_error_userpwd_wrong}};
        for (int[] t : toasts) {
            ParseExceptionHandler.handleParseException(ui, new ParseException(t[0], "x"), null);
            assertEquals("code " + t[0], a.getString(t[1]), latestMessage());
        }
        // An unlisted code: the expected text carries both the code and the exception message, so
        // 999 with "odd" gives "Unexpected Error(999): odd".
        ParseExceptionHandler.handleParseException(ui, new ParseException(999, "odd"), null);
        assertEquals("Unexpected Error(999): odd", latestMessage());

        // no connection: retry hands true to the retry callback; cancel runs the cancel callback
        List<Boolean> retried = new ArrayList<>();
        List<Object> cancelled = new ArrayList<>();
        ParseExceptionHandler.handleParseException(ui, new ParseException(100, "down"), recorder(retried), recorder(cancelled));
        assertEquals(a.getString(R.string.Dialog_Body_Error_cloud_not_reachable), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), retried);
        // The cancelled list was also passed at code 100, so a size of 1 also shows that the
        // positive click there did not run the cancel callback.
        ParseExceptionHandler.handleParseException(ui, new ParseException(155, "busy"), null, recorder(cancelled));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled.size());

        // an invalid session of a guest: logged off and retried at once
        List<Boolean> again = new ArrayList<>();
        ParseExceptionHandler.handleParseException(ui, new ParseException(209, "gone"), recorder(again));
        // No button is clicked here, because the retry must come without user action; idleUntil
        // waits until the list is filled.
        idleUntil(() -> !again.isEmpty(), "guest retry");
        assertEquals(List.of(true), again);
    }

    @Test
    public void syncErrorsCloseTheScreenOrAskForANewLogIn() throws Exception {
        SyncActivity lost = Robolectric.buildActivity(SyncActivity.class).create().get();
        // The returned ResultCallBack is given its exception with setResult and only then run.
        ResultCallBack<Exception> onError = ParseExceptionHandler.handleCallbackException(lost.getUserInteraction());
        // The ParseException is the cause of a RuntimeException, so the handler must look through
        // the cause to find the code.
        onError.setResult(new RuntimeException(new ParseException(100, "down")));
        onError.run();
        assertEquals(lost.getString(R.string.Toast_Body_noNetwork), latestMessage());
        assertTrue(lost.isFinishing());

        // a user whose session ended on the server is asked to log in again
        Backend.signUp("session");
        SyncActivity expired = Robolectric.buildActivity(SyncActivity.class).create().get();
        onError = ParseExceptionHandler.handleCallbackException(expired.getUserInteraction());
        onError.setResult(new RuntimeException(new ParseException(209, "invalid session token")));
        onError.run();
        assertEquals(expired.getString(R.string.Dialog_Body_Error_invalid_session), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired.isFinishing());
        // The log-in screen, checked by class name, must be the next activity started after the
        // positive click.
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }
}
