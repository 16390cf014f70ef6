/*
 * Abstracts the Android UI host so services can show toasts, dialogs, snackbars and input prompts,
 * manage the keyboard and a progress dialog, check network state and post work to the UI thread
 * without depending on a concrete activity.
 */
package dpe.belleRenCloud.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.SpinnerAdapter;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.viewHelper.UserSpinnerResult;
import dpe.belleRenCloud.bean.ResultCallBack;

/**
 * When using UI via this interface, side aspects of running UI are managed with
 * this interface.
 */
public interface IUserInteraction {

    void showToast(Integer containerId);

    void hideKeyboard(View v);

    void finish();

    void handleSettings4Activity(ArchSettings archSettings);

    /**
     * Lets code running in background callbacks hand UI work to the main thread, since Android
     * views must only be changed there.
     */
    void runOnUiThread(Runnable r);

    void showKeyboard();

    String getString(String key);

    String getString(int id);

    /**
     * Pairs with hideProgressDialog; code that shows the dialog before an asynchronous call must
     * hide it once the call completes.
     */
    void showProgressDialog(String text);

    void hideProgressDialog();

    void dismissViews();

    void showMessageEnableGps();

    void showSnackBar(View view, String message, String titleAction, ResultCallBack clickActionCallBack);

    void vibrate(int milliSecs);

    void showToast(String text);

    Context getBaseContext();

    void showInputMessageAndTrigger(String title, String hint, int inputType, String buttonText, String currentValue, ResultCallBack callBack,
                                    ResultCallBack cancelCallback);

    void showInputMessageSpinnerAndTrigger(String title, String hint, int inputType, String hint2, String value,
                                           SpinnerAdapter spinnerAdapter, String spinnerAdapterHint, ResultCallBack<UserSpinnerResult<?>> spinnerCallback, String buttonText, ResultCallBack<?> submitCallback);

    void showMessageSpinnerAndTrigger(String title, String hint, SpinnerAdapter spinnerAdapter, String spinnerHint, ResultCallBack<UserSpinnerResult<?>> spinnerCallback, String buttonText, ResultCallBack<?> submitCallback);

    /**
     * Shows a message with two buttons, each paired with its own callback.
     */
    void showMessageAndTrigger(String title, String message, String buttonMessage1, ResultCallBack<?> callBack1, String buttonMessage2, ResultCallBack<?> callBack2);

    boolean isMessageIsVisible();

    /**
     * The showWarning flag decides whether the user is told when no connection is available.
     */
    boolean isNetworkConnected(boolean showWarning);

    boolean isDecentNetworkConnected(boolean showWarning);

    View findViewById(int resId);
}
