/*
 * Carries out user-facing work for code that has no Android context of its own, by forwarding each
 * request to the one Activity given at construction. Short notices go through a single reused
 * alert dialog that a main-looper Handler hides after a delay. Progress goes through a single
 * reused spinner dialog. Prompts build a fresh dialog on the UI thread and report the user's
 * choice through ResultCallBack objects. The shared messageIsVisible flag is set after a prompt is
 * shown and cleared by its buttons or cancel, and notifyMessage holds the last notice or progress
 * text so that dismissal errors can name it. Methods that show dialogs, and runOnUiThread, do
 * nothing once the Activity is finishing.
 */
package dpe.belleRen.viewHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.google.android.material.snackbar.Snackbar;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.R;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.interfaces.IUserInteraction;

import java.util.Locale;

/**
 * this Class handles most of the User Interaction tasks regarding specific Non-Android-Context problems
 * so most of the Android functions must be outsourced  by calling the base Activity's (Context)
 *
 */
public class UserInteractionHelper implements IUserInteraction {
    /**
     * minimum speed in kbps, for up- and downstream, to accept a connection as decent
     *
     */
    private final static int MIN_NETWORK_KB = 128;

    /**
     * commonly used Symbols
     */
    public static final Character
            SYMBOL_CLOSED = (char) 8855;

    /**
     * True from the moment one of the prompt dialogs is shown until one of its buttons or its
     * cancel listener runs. It is read through isMessageIsVisible. Only the showMessage and
     * showInput prompt methods write it, not notices or progress dialogs.
     */
    private boolean
            messageIsVisible = false;

    /**
     * Every call is forwarded to this Activity, and its finishing state gates the dialog methods.
     */
    private final Activity context;
    /**
     * The notice dialog. It is reused while it is showing, so repeated notices replace its text,
     * and it is set to null after each timed hide.
     */
    private AlertDialog dialog;
    /**
     * Reused while it is showing; hideProgressDialog sets it to null so the next show builds a new
     * one.
     */
    private ProgressDialog progress;
    /**
     * Last text handed to the notice or the progress dialog. It is only read to label errors
     * reported when a dismiss fails.
     */
    private String notifyMessage = "";
    /**
     * Posts to the main looper so the timed hide runs on the UI thread. In this class it only
     * carries the hide task, which lets removeCallbacksAndMessages(null) cancel it without
     * touching anything else.
     */
    private final Handler toastHandler = new Handler(Looper.getMainLooper());

    public UserInteractionHelper(final Activity context){
        this.context = context;
    }

    /*-------------------------------------------------SETTINGS-------------------------------------------------*/
    @Override
    public void handleSettings4Activity(final ArchSettings baseSettings) {
        // The three lock-screen flags move together: they are added when the setting asks to
        // override the lock and cleared otherwise, so turning the setting off undoes an earlier
        // call.
        if(baseSettings.isSettingOverrideLock()) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }else{
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // The brightness is set on these attributes here, but it only takes effect when they are
        // passed back to setAttributes at the end of the method.
        WindowManager.LayoutParams lp  = context.getWindow().getAttributes();
        if(baseSettings.isSettingMaxBrightness()) {
            lp.screenBrightness = 1.0f;
        }else{
            // A negative brightness tells the window to follow the user's system brightness
            // instead of forcing a value.
            lp.screenBrightness =  -1.0f; //system
        }

        // With system language off, both the JVM default locale and the Activity's resource
        // configuration switch to the stored language code, so strings loaded afterwards use it.
        // With it on, nothing is reset here, so a language set by an earlier call stays in force.
        if (!baseSettings.isSystemLanguage()) {
            Locale locale = new Locale(baseSettings.getLanguageCode());
            Locale.setDefault(locale);
            Resources res  = context.getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }

        // Writing the attributes back is what applies the brightness chosen above; the window
        // flags were already applied directly.
        context.getWindow().setAttributes(lp);
    }

        /*-------------------------------------------------Interactions-------------------------------------------------*/

    /**
     * shows the keyboard
     */
    @Override
    public void showKeyboard() {
        // The service lookup may come back null, in which case the call does nothing.
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            // With SHOW_FORCED the keyboard stays until it is hidden explicitly. The focused view
            // is used when there is one; without it the keyboard is toggled.
            View focus = context.getCurrentFocus();
            if (focus != null) {
                input.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
            } else {
                input.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * hides the keyboard
     */
    @Override
    public void hideKeyboard(View view) {
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            if (view != null) {
                // The view only supplies a window token, so any view attached to the same window
                // works here.
                input.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // Without a view the window token of the activity's decor view is used.
                input.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * gets a View by its Resource Integer
     *
     * @param resource the ID of the Requested View
     * @return View to get casted
     */
    @Override
    public View findViewById(final int resource) {
        // Returns null when no view in the Activity's current layout has this ID; callers cast the
        // result themselves.
        return context.findViewById(resource);
    }

    /**
     * get a String from the Resources by its Resource Integer
     *
     * @param resource the ID of the String
     * @return String|CharSequence
     */
    @Override
    public String getString(final int resource) {
        // An ID that is not a string resource makes the Activity throw
        // Resources.NotFoundException.
        return context.getString(resource);
    }

    /**
     * get a String from the Resources by its ResourceName (without the folder)
     *
     * @param resourceName the Name of the Resource String String as String
     * @return String|CharSequence
     */
    @Override
    public String getString(final String resourceName) {
        // Looks the name up as a string resource in the app's own package, so "Dialog_Button_okay"
        // resolves to the same ID as R.string.Dialog_Button_okay. For an unknown name,
        // getIdentifier yields 0, and the int overload then fails on that ID.
        final String packageName = context.getPackageName();
        return getString(context.getResources().getIdentifier(resourceName, "string", packageName));
    }

    /**
     * shows an Toast tooltip as temporary Popup
     *
     * @param information
     */
    @Override
    public void showToast(final String information) {
        // No Android Toast is used: the text goes to the timed alert dialog in createAlertToast.
        createAlertToast(information);
    }

    /**
     * shows an Toast tooltip as temporary Popup
     *
     * @param information
     */
    @Override
    public void showToast(final Integer information) {
        // The ID is resolved before any dialog logic, so an unknown ID throws here, even when the
        // Activity is finishing.
        createAlertToast(context.getString(information));
    }

    /**
     * shows an SnackBar by root View as long Message
     *
     * @param view
     * @param message that will be shown in SnackBar
     * @param clickMessage the Text in the Clickable Area
     * @param runnable the Method to run on click
     */
    @SuppressWarnings({
            "unchecked",
            "rawtypes"
    })
    @Override
    public void showSnackBar(final View view, final String message, final String clickMessage, final ResultCallBack runnable) {
        Snackbar snackbar;
        // The action is only added when clickMessage is given. Without a callback, tapping the
        // action runs nothing of ours.
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        if (clickMessage != null) {
            snackbar.setAction(clickMessage, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
        snackbar.show();
    }

    /**
     * shows an AlertDialog as alternative Toast with the given Information
     *
     * @param information
     */
    private void createAlertToast(final String information) {
        // A null text or a finishing Activity drops the notice without any trace.
        if (isContextOk() && information != null) {


            // A notice that is still showing is reused, so a second notice arriving within the
            // delay replaces the text in the same dialog instead of stacking a new one. Otherwise
            // a fresh cancelable dialog without a title is built.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new AlertDialog.Builder(context, R.style.DialogStyle).create();
                // A window feature has to be requested before the dialog is first shown, which is
                // why it only happens in the build branch.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
            }

            dialog.setMessage(information);
            // Stored so that a failed dismiss in hideDialogToast can report which notice it was.
            notifyMessage = information;

            // Each call replaces any pending hide with its own. Text over 30 characters stays
            // 4000 ms, shorter text 2500 ms; a 31-character message gets 4 s.
            toastHandler.removeCallbacksAndMessages(null);
            toastHandler.postDelayed(() -> hideDialogToast(), information.length() > 30 ? 4000L : 2500L);

            // Showing a dialog that is already visible keeps it up with the new message.
            dialog.show();
        }
    }

    /**
     * internal Function to hide Dialog Toast after an amount of time
     */
    private void hideDialogToast() {
        // Dismissal is skipped when the Activity is finishing, but the field is cleared in every
        // case, so the next notice builds a fresh dialog.
        if (isContextOk()) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    // A dismiss can throw IllegalArgumentException when the dialog's window is no
                    // longer attached. The error is handed to HandlingException, tagged with the
                    // notice text, so the Handler callback does not crash.
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    new HandlingException(e).transferException("Dialog: " + notifyMessage);
                }
            }
        }
        // Cleared even if the dismiss failed or was skipped, so a broken dialog is not reused.
        dialog = null;
    }

    /**
     * Dismisses every open Dialog
     */
    @Override
    public void dismissViews() {
        // Unlike the hide methods, this ignores the finishing state and keeps both fields. A later
        // notice or progress call still builds a new dialog because the old one is no longer
        // showing. A pending timed hide is not cancelled; when it fires, it finds the dialog
        // hidden and only clears the field.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                new HandlingException(e).transferException("Dialog");
            }
        }
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                new HandlingException(e).transferException("Progress");
            }
        }
    }

    /**
     * lets the Device start Vibrating for a
     * special Amount of milliseconds
     *
     * @param milliSeconds
     */
    @Override
    public void vibrate(final int milliSeconds) {
        // The int duration is widened to the long that Vibrator.vibrate takes and is read as
        // milliseconds.
        final Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(milliSeconds);
    }

    /**
     * Shows a Pop Up to ask the User to enable GPS
     */
    @Override
    public void showMessageEnableGps() {
        // Builds on showMessageAndTrigger: OK opens the system location settings screen. Cancel
        // has no callback, so cancelling only closes the dialog.
        showMessageAndTrigger(getString(R.string.Dialog_Header_Attention),
                getString(R.string.Dialog_Body_askEnableGPS),
                getString(R.string.Dialog_Button_okay),
                new ResultCallBack() {
                    @Override
                    public void resultCall(Object object) {
                        // Only opens the settings screen; whether the user actually enables
                        // location is not checked here.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    }
                },
                getString(R.string.Dialog_Button_cancel), null);

    }

    /**
     * Checks if there is a Connection to the Internet and, if requested, shows a Message in Toast
     * @return true if Connection is established, otherwise false
     */
    @Override
    public boolean isNetworkConnected(boolean showMessage) {
        // isConnectedOrConnecting counts a network that is still connecting, so true does not
        // promise that data can flow yet. With no active network the info is null, and the result
        // is false.
        final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = mgr.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        } else {
            if (showMessage) {
                // The message goes through the timed notice dialog, not an Android Toast.
                showToast(R.string.Toast_Body_noNetwork);
            }
            return false;
        }
    }

    /**
     * Judges the active network by the link bandwidth the system estimates. From Android M on,
     * both the down and up estimates must exceed MIN_NETWORK_KB strictly, so 128 kbps fails and
     * 129 passes; 5000 down with 100 up gives false. Before M, any connected network counts as
     * decent. Unlike isNetworkConnected, a network that is only connecting gives false, and no
     * message is shown when there is no network.
     */
    @Override
    public boolean isDecentNetworkConnected(final boolean showTooltip) {
        final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = mgr.getActiveNetworkInfo();

        boolean output = false;

        // This braceless if governs the whole version check below, so without a connected network
        // output stays false.
        if (info != null && info.isConnected())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network nw = mgr.getActiveNetwork();
                NetworkCapabilities actNw = mgr.getNetworkCapabilities(nw);
                final int downSpeed = actNw.getLinkDownstreamBandwidthKbps();
                final int upSpeed = actNw.getLinkUpstreamBandwidthKbps();
                if (showTooltip) {
                    // The tooltip reports the raw estimates through the notice dialog, whatever
                    // the verdict.
                    showToast("Down Speed: " + downSpeed + " , up Speed: " + upSpeed);
                }
                output = downSpeed > MIN_NETWORK_KB && upSpeed > MIN_NETWORK_KB;
            } else {
                output = true;
            }

        return output;
    }

    private boolean isContextOk() {
        // Gates the dialog methods and runOnUiThread. Once finish() has been called, or the
        // Activity is otherwise finishing, they do nothing.
        return !context.isFinishing();
    }

    /**
     * Show Progess bar to notice user after amount of
     * Time that the System keeps on working
     *
     * @param message
     */
    @Override
    public void showProgressDialog(final String message) {
        // Follows the same reuse rule as the notice: a showing progress dialog only gets its
        // message replaced; otherwise a new indeterminate spinner without a title is built. It is
        // cancelable, so Back can close it without hideProgressDialog; the field then still points
        // at the closed dialog until the next show replaces it.
        if (isContextOk() && message != null) {

            if (progress == null || !progress.isShowing()) {
                progress = new ProgressDialog(context);
                progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                progress.setCancelable(true);
                progress.setIndeterminate(true);
            }

            progress.setMessage(message);
            // Shares notifyMessage with the notice, so the field holds whichever text came last.
            notifyMessage = message;

            progress.show();
        }
    }

    /**
     * closes any open Progress Bar
     */
    @Override
    public void hideProgressDialog() {
        // Dismissal is skipped when the Activity is finishing, but the field is cleared in every
        // case.
        if (isContextOk()) {
            if (progress != null && progress.isShowing()) {
                try {
                    progress.dismiss();
                } catch (IllegalArgumentException e) {
                    new HandlingException(e).transferException("Progress: " + notifyMessage);
                }
            }
        }
        progress = null;
    }

    /**
     * creates an Pop-Up Window with 2 Buttons to trigger 2 Functions and Cancel
     *
     * @param headLine                Titel to Show
     * @param message                 Message to Display
     * @param positiveButton          Text to Show
     * @param positiveButtonToTrigger Function to trigger on positive Click
     * @param negativeButton          Text to Show
     * @param negativeButtonToTrigger Function to trigger on negative Click
     */
    @SuppressWarnings({
            "rawtypes",
            "unchecked"
    })
    @Override
    public void showMessageAndTrigger(final String headLine, final String message,
                                      final String positiveButton, final ResultCallBack<?> positiveButtonToTrigger,
                                      final String negativeButton, final ResultCallBack<?> negativeButtonToTrigger) {
        // Each call builds a new dialog, so two calls stack two dialogs. The build goes through
        // runOnUiThread, so callers may be on background threads; on the UI thread it runs at
        // once. A null button text leaves that button out. Cancelling the dialog, for example with
        // Back, runs the negative callback just like the negative button.
        if (isContextOk()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
                    builder.setTitle(headLine);
                    builder.setMessage(message);
                    if (positiveButton != null) {
                        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cleared before the callback runs, so a callback that opens
                                // another prompt leaves the flag true.
                                messageIsVisible = false;
                                if (positiveButtonToTrigger != null) {
                                    positiveButtonToTrigger.run();
                                }
                            }

                        });
                    }
                    if (negativeButton != null) {
                        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                messageIsVisible = false;

                                if (negativeButtonToTrigger != null) {
                                    negativeButtonToTrigger.run();
                                }
                            }
                        });
                    }

                    // Cancelling reaches the same negative callback, so callers cannot tell a
                    // cancel from a negative click.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            messageIsVisible = false;
                            if (negativeButtonToTrigger != null) {
                                negativeButtonToTrigger.run();
                            }
                        }
                    });
                    AlertDialog alert = builder.create();

                    // The window can be null before the dialog is shown. The flags let the prompt
                    // appear over the lock screen and ask for the keyguard to be dismissed.
                    if (alert.getWindow() != null) {
                        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    }

                    alert.show();

                    // The flag is one boolean for the whole helper, not a count, so it reflects
                    // the last show or close across all prompts.
                    messageIsVisible = true;
                }
            });
        }
    }

    @Override
    public boolean isMessageIsVisible() {
        return messageIsVisible;
    }

    /**
     * This is a Counterpart to the Function showMessageAndTrigger().
     * It shows a Message and wants an Input --> "input" saves this Answer
     *
     * @param displayTitle
     * @param displayMessage
     * @param defaultValue
     * @param suggestion
     * @param positiveButtonToTrigger
     */
    @SuppressWarnings({
            "rawtypes",
            "unchecked"
    })
    @Override
    public void showInputMessageAndTrigger(final String displayTitle,
                                           final String displayMessage,
                                           final int inputType,
                                           final String defaultValue,
                                           final String suggestion,
                                           final ResultCallBack positiveButtonToTrigger,
                                           final ResultCallBack negativeButtonToTrigger) {
        // Uses fixed OK and Cancel labels from resources and the dialog_input_spinner layout, of
        // which only the text field is configured here. The typed answer goes to the callbacks
        // through setResult before run.
        if (isContextOk()) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
                    builder.setTitle(displayTitle);
                    builder.setMessage(displayMessage);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();

                    View dialogView = inflater.inflate(R.layout.dialog_input_spinner, null);
                    builder.setView(dialogView);
                    final EditText input = (EditText) dialogView.findViewById(R.id.editText_dialog_input);


                    // Order matters: setInputType switches the field to a single line for types
                    // without the multi-line flag, so setSingleLine(false) has to come after it to
                    // let long answers wrap.
                    input.setInputType(inputType);
                    input.setSingleLine(false);
                    input.setHorizontalScrollBarEnabled(false);

                    // A non-empty default is filled in and fully selected, so typing replaces it.
                    // Otherwise the suggestion only appears as a hint and is not part of the
                    // answer.
                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        input.setText(defaultValue);
                        input.selectAll();
                    } else {
                        input.setHint(suggestion);
                    }

                    input.setVisibility(View.VISIBLE);

                    builder.setPositiveButton(R.string.Dialog_Button_okay, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            messageIsVisible = false;

                            if (positiveButtonToTrigger != null) {
                                if (input.getText() != null) {
                                    // The answer is trimmed. Only when inputType is exactly
                                    // TYPE_CLASS_NUMBER is it parsed to an int, so " 042 " becomes
                                    // 42. Text that fails to parse, such as an empty field or
                                    // 3000000000, which is beyond the int range, is passed as the
                                    // trimmed string instead, so the result type varies.
                                    if (inputType == InputType.TYPE_CLASS_NUMBER) {
                                        try {
                                            positiveButtonToTrigger.setResult(Integer.parseInt(input.getText().toString().trim()));
                                        } catch (NumberFormatException ignored) {
                                            positiveButtonToTrigger.setResult(input.getText().toString().trim());
                                        }

                                    } else {
                                        positiveButtonToTrigger.setResult(input.getText().toString().trim());
                                    }
                                }
                                positiveButtonToTrigger.run();
                            }
                        }

                    });
                    // Cancel also hands the typed answer to the negative callback. For a number
                    // field whose text fails to parse, the callback runs without any result set by
                    // this click.
                    builder.setNegativeButton(R.string.Dialog_Button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            messageIsVisible = false;

                            if (negativeButtonToTrigger != null) {
                                if (input.getText() != null) {
                                    if (inputType == InputType.TYPE_CLASS_NUMBER) {
                                        try {
                                            negativeButtonToTrigger.setResult(Integer.parseInt(input.getText().toString().trim()));
                                        } catch (NumberFormatException nex) {
                                            negativeButtonToTrigger.run();
                                            return;
                                        }
                                    } else {
                                        negativeButtonToTrigger.setResult(input.getText().toString().trim());
                                    }
                                }
                                negativeButtonToTrigger.run();
                            }
                        }
                    });

                    // Dismissing with Back skips the typed answer and just runs the negative
                    // callback.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            messageIsVisible = false;

                            if (negativeButtonToTrigger != null) {
                                negativeButtonToTrigger.run();
                            }
                        }
                    });

                    AlertDialog alert = builder.create();

                    if (alert.getWindow() != null) {
                        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

                    }

                    alert.show();
                    // Set after show(), so the flag only turns true once the prompt is actually
                    // up.
                    messageIsVisible = true;
                }
            });
        }
    }

    @SuppressWarnings({
            "rawtypes",
            "unchecked"
    })
    @Override
    public void showInputMessageSpinnerAndTrigger(final String displayTitle,
                                                  final String displayMessage,
                                                  final int inputType,
                                                  final String defaultValue,
                                                  final String suggestion,
                                                  final SpinnerAdapter spinnerContent,
                                                  final String positiveButton,
                                                  final ResultCallBack<UserSpinnerResult<?>> positiveButtonToTrigger,
                                                  final String negativeButton,
                                                  final ResultCallBack<?> negativeButtonToTrigger) {
        // Builds a prompt with a spinner filled from spinnerContent and, when inputType is above
        // 0, a configured text field with default or hint. On OK the field's text is read whatever
        // inputType is, so with 0 the result carries the text of the layout's field as it stands.
        if (isContextOk()) {
            context.runOnUiThread(new Runnable() {
                // Kept on the Runnable so the OK listener can read the spinner's selection at
                // click time.
                Spinner countTypes;

                @Override
                public void run() {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
                    builder.setTitle(displayTitle);
                    builder.setMessage(displayMessage);

                    LayoutInflater inflater = context.getLayoutInflater();

                    final View dialogView = inflater.inflate(R.layout.dialog_input_spinner, null);
                    builder.setView(dialogView);

                    final EditText input = (EditText) dialogView.findViewById(R.id.editText_dialog_input);
                    // With 0 or a negative value, the field keeps the layout's own input type and
                    // visibility.
                    if (inputType > 0) {
                        input.setInputType(inputType);

                        if (defaultValue != null && !defaultValue.isEmpty()) {
                            input.setText(defaultValue);
                            input.selectAll();
                        } else {
                            input.setHint(suggestion);
                        }

                        input.setVisibility(View.VISIBLE);
                    }


                    countTypes = (Spinner) dialogView.findViewById(R.id.spinner_dialog);
                    countTypes.setVisibility(View.VISIBLE);
                    // The adapter belongs to the caller; its items are what getSelectedItem
                    // returns on OK.
                    countTypes.setAdapter(spinnerContent);


                    builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            messageIsVisible = false;
                            // The result is built at click time: the item and position come from
                            // the spinner, and the text is trimmed and parsed to an int for
                            // TYPE_CLASS_NUMBER with a string fallback. For example, position 2
                            // and " 7 " in a number field give position 2 and input text "7",
                            // because setInputText(int) stores the number as a string.
                            UserSpinnerResult<Object> userSpinnerResult = new UserSpinnerResult<Object>();
                            userSpinnerResult.setSelectedObject(countTypes.getSelectedItem());
                            userSpinnerResult.setSelectedItemPosition(countTypes.getSelectedItemPosition());

                            if (input.getText() != null) {
                                if (inputType == InputType.TYPE_CLASS_NUMBER) {
                                    try {
                                        userSpinnerResult.setInputText(Integer.parseInt(input.getText().toString().trim()));
                                    } catch (NumberFormatException ignored) {
                                        userSpinnerResult.setInputText(input.getText().toString().trim());
                                    }
                                } else {
                                    userSpinnerResult.setInputText(input.getText().toString().trim());
                                }
                            } else {
                                // An empty string rather than null, so readers of the result get
                                // text in every case.
                                userSpinnerResult.setInputText("");
                            }

                            // The result is built even without a callback, but only the callback
                            // receives it.
                            if (positiveButtonToTrigger != null) {
                                positiveButtonToTrigger.setResult(userSpinnerResult);
                                positiveButtonToTrigger.run();
                            }
                        }

                    });

                    // A null negative text leaves the button out, but Back still runs the negative
                    // callback through the cancel listener.
                    if (negativeButton != null) {
                        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                messageIsVisible = false;

                                if (negativeButtonToTrigger != null) {
                                    negativeButtonToTrigger.run();
                                }
                            }
                        });
                    }

                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            messageIsVisible = false;

                            if (negativeButtonToTrigger != null) {
                                negativeButtonToTrigger.run();
                            }
                        }
                    });

                    AlertDialog alert = builder.create();
                    if (alert.getWindow() != null) {
                        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    }


                    alert.show();
                    messageIsVisible = true;


                }
            });
        }

    }

    @SuppressWarnings({
            "rawtypes",
            "unchecked"
    })
    @Override
    public void showMessageSpinnerAndTrigger(final String displayTitle,
                                             final String displayMessage,
                                             final SpinnerAdapter spinnerContent,
                                             final String positiveButton,
                                             final ResultCallBack<UserSpinnerResult<?>> positiveButtonToTrigger,
                                             final String negativeButton,
                                             final ResultCallBack<?> negativeButtonToTrigger) {
        // Passes inputType 0 with no default or suggestion, so the text field is left
        // unconfigured. The OK result still reads whatever text that field holds.
        showInputMessageSpinnerAndTrigger(displayTitle, displayMessage, 0, null, null, spinnerContent,
                positiveButton, positiveButtonToTrigger, negativeButton, negativeButtonToTrigger);
    }

    /**
     * Finish the calling Context
     */
    @Override
    public void finish() {
        // After this, isContextOk is false, so later dialog requests through this helper are
        // ignored.
        context.finish();
    }

    /**
     * Get base Context
     *
     * @return context
     */
    @Override
    public Context getBaseContext() {
        // Returns the Activity itself, so holding the returned context keeps the Activity alive.
        return context;
    }

    /**
     * run on Ui Thread, important!
     * @param runnable
     */
    @Override
    public void runOnUiThread(final Runnable runnable) {
        // Runs at once when already on the UI thread and posts otherwise. A finishing Activity
        // drops the runnable without running it.
        if (isContextOk()) {
            context.runOnUiThread(runnable);
        }
    }


}
