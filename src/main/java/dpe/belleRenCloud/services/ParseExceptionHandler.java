/*
 * Maps ParseException codes to user feedback through an IUserInteraction. User and authentication
 * errors show a toast, connection failures and request limits show a retry dialog, and an invalid
 * session token leads to a re-login or log-off path. Every exception passed to
 * handleParseException is logged with its code first. The caller's retry and cancel callbacks are
 * handed into the dialogs, and after a dialog finishDependContext closes the current screen unless
 * its base context is the StartUpActivity.
 */
package dpe.belleRenCloud.services;

import android.util.Log;

import com.parse.ParseException;

import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.R;
import dpe.belleRen.StartUpActivity;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.IUserInteraction;

public class ParseExceptionHandler {

    /**
     * This server-side code is not among the ParseException constants; the switch matches it to
     * report a wrong user or password.
     */
    public final static int EC_WRONG_USERPWD = 2001;

    public final static String ES_EVENT_EXISTS = "EDAR,";
    public final static String ES_EVENT_PARCOURS_UNKOWN = "UPID,";

    /**
     * Handle different ParseException in same pattern.
     * With error on network a retry is offered
     * With error on user interaction a toast message is presented
     *
     * @param iInteraction to use for interaction
     * @param pE ParseException
     * @param callBackRetry on retry
     */
    public static void handleParseException(IUserInteraction iInteraction, ParseException pE, ResultCallBack<Boolean> callBackRetry) {
        // With no cancel callback, cancelling the retry dialog finishes the dependent context
        // instead.
        handleParseException(iInteraction, pE, callBackRetry, null);
    }

    public static void logParseException(ParseException pE) {
        // Example: a failed connection is logged under the message ParseException(100), together
        // with the exception's stack trace.
        String errorCode = "ParseException(" + pE.getCode() + ")";

        Log.e("ParseException", errorCode, pE);
    }

    public static void handleParseException(IUserInteraction iInteraction, ParseException pE, final ResultCallBack<Boolean> callBackRetry, final ResultCallBack cancelCallback) {
        logParseException(pE);

        // Codes not listed fall to the default, which shows the raw code and localized message,
        // e.g. Unexpected Error(141): followed by the message.
        switch (pE.getCode()) {
            case ParseException.INVALID_SESSION_TOKEN: // 209
                invalidSessionHandling(iInteraction, callBackRetry);
                break;
            case ParseException.OPERATION_FORBIDDEN: // 119 not allowed action by client/callCload
                iInteraction.showToast(R.string.Toast_Body_error_action_not_allowed);
                break;
            // Both network-type failures share the retry dialog.
            case ParseException.CONNECTION_FAILED: // 100
            case ParseException.REQUEST_LIMIT_EXCEEDED: // 155
                retry(iInteraction, callBackRetry, cancelCallback);
                break;
            case ParseException.INVALID_EMAIL_ADDRESS: // 125
                iInteraction.showToast(R.string.Toast_Body_Authent_error_invalid_mail);
                break;
            case ParseException.EMAIL_NOT_FOUND: // 205
                iInteraction.showToast(R.string.Toast_Body_Authent_error_noUser_toMail);
                break;
            case EC_WRONG_USERPWD: // 2001 invalid User/pwd
                iInteraction.showToast(R.string.Toast_Body_Authent_error_userpwd_wrong);
                break;
            case ParseException.OBJECT_NOT_FOUND: // 101
                iInteraction.showToast(R.string.Toast_Body_error_object_not_exists);
                break;
            case ParseException.USERNAME_TAKEN: // 202
                iInteraction.showToast(R.string.Toast_Body_Authent_error_user_exists);
                break;
            case ParseException.EMAIL_TAKEN: // 203
                iInteraction.showToast(R.string.Toast_Body_Authent_error_maiL_exists);
                break;
            default:
                iInteraction.showToast("Unexpected Error(" + pE.getCode() + "): " + pE.getLocalizedMessage());
        }
    }

    /**
     * Returned for use as an error callback. Only an exception whose cause is a ParseException
     * with code INVALID_SESSION_TOKEN starts the session handling, and it does so without a retry.
     * A null error or any other cause shows the no-network toast and finishes the screen.
     */
    public static ResultCallBack<Exception> handleCallbackException(final IUserInteraction context) {
        return new ResultCallBack<Exception>() {
            @Override
            public void resultCall(Exception error) {
                if (error != null && error.getCause() instanceof ParseException && ParseException.INVALID_SESSION_TOKEN == ((ParseException) error.getCause()).getCode()) {
                    invalidSessionHandling(context, null);
                } else {
                    context.showToast(R.string.Toast_Body_noNetwork);
                    context.finish();
                }
            }
        };
    }

    public static void invalidSessionHandling(final IUserInteraction context, final ResultCallBack<Boolean> retryCallback) {
        if (UserService.isReadOnlyUserLoggedIn()) { // read-only user: log off and retry instead of asking to re-authenticate
            // The retry runs only after log-off reports back, and only when a retry callback was
            // given; it is marked true before it runs.
            UserService.logOff(context, null, new ResultCallBack<Boolean>() {
                @Override
                public void resultCall(Boolean result) {
                    if (retryCallback != null) {
                        retryCallback.setResult(true);
                        retryCallback.run();
                    }
                }
            });
        } else {
            // A regular user is asked to confirm: okay closes the screen and opens authentication,
            // while cancel only closes the screen.
            context.showMessageAndTrigger(context.getString(R.string.Dialog_Header_Attention),
                    context.getString(R.string.Dialog_Body_Error_invalid_session),
                    context.getString(R.string.Dialog_Button_okay), new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean result) {
                            finishDependContext(context);
                            ArchActivityStarter.startAuthentication(context.getBaseContext());
                        }
                    }, context.getString(R.string.Dialog_Button_cancel),
                    new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean result) {
                            finishDependContext(context);
                        }
                    });
        }
    }

    private static void retry(final IUserInteraction context,
                              ResultCallBack<Boolean> retryCallback,
                              final ResultCallBack cancelCallback) {
        // Stays null when no retry callback exists, so the dialog then gets neither an okay label
        // nor an okay callback.
        String okayLabel = null;

        // The retry callback is preset with result true before the dialog receives it.
        if (retryCallback != null) {
            retryCallback.setResult(true);
            okayLabel = context.getString(R.string.Dialog_Button_retry);
        }

        context.showMessageAndTrigger(context.getString(R.string.Dialog_Header_Attention),
                context.getString(R.string.Dialog_Body_Error_cloud_not_reachable),
                okayLabel, retryCallback,
                context.getString(R.string.Dialog_Button_cancel), new ResultCallBack<Boolean>() {
                    @Override
                    public void resultCall(Boolean result) {
                        // A cancel callback from the caller replaces the default of closing the
                        // screen.
                        if (cancelCallback != null) {
                            cancelCallback.run();
                        } else {
                            finishDependContext(context);
                        }
                    }
                });
    }

    private static void finishDependContext(IUserInteraction context) {
        // The startup activity is never finished here, so cancelling during startup keeps it open.
        if (!(context.getBaseContext() instanceof StartUpActivity)){
            context.finish();
        }
    }
}
