/*
 * Serves as the result callback of an input step: the entered value is put under a fixed key of
 * one ParseObject and saved in the background. If the save fails, the exception handler may ask
 * for a retry, which repeats the whole put-and-save with the same value.
 */
package dpe.belleRenCloud.bean;

import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import dpe.belleRenCloud.interfaces.IUserInteraction;
import dpe.belleRenCloud.services.ParseExceptionHandler;

/**
 * Writes the received value into one field of a ParseObject and saves the object.
 * After a successful save the given TextView shows the new value and the given Runnable runs.
 */
public class ParseObjectChangeCallBack<T> extends ResultCallBack<T> {

    private final IUserInteraction userInteraction;
    private final ParseObject object;
    private final String key;
    /**
     * Optional; each extra constructor sets only one of afterSave and textView, so at most one is
     * set.
     */
    private Runnable afterSave;
    private TextView textView;

    public ParseObjectChangeCallBack(IUserInteraction userInteraction, ParseObject object, String key) {
        this.userInteraction = userInteraction;
        this.object = object;
        this.key = key;
    }

    public ParseObjectChangeCallBack(IUserInteraction userInteraction, ParseObject object, String key, Runnable afterSave) {
        // Delegates to the base constructor so the three required fields are always set.
        this(userInteraction, object, key);
        this.afterSave = afterSave;
    }

    public ParseObjectChangeCallBack(IUserInteraction userInteraction, ParseObject object, String key, TextView textView) {
        this(userInteraction, object, key);
        this.textView = textView;
    }

    @Override
    public void resultCall(final T value) {
        // a null value comes from a cancelled input and changes nothing
        if (value == null) {
            return;
        }
        // The object changes in memory before the save, and nothing here undoes it if the save
        // fails.
        object.put(key, value);
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    if (textView != null) {
                        // Shows the value's toString, so the text depends on the type T.
                        textView.setText(value.toString());
                    }
                    if (afterSave != null) {
                        afterSave.run();
                    }
                } else {
                    // A retry re-enters resultCall with the captured value, so put and save repeat
                    // until the save succeeds or the user declines.
                    ParseExceptionHandler.handleParseException(userInteraction, e, new ResultCallBack<Boolean>() {
                        @Override
                        public void resultCall(Boolean retry) {
                            // A null or false answer ends the chain without any further action.
                            if (retry != null && retry) {
                                ParseObjectChangeCallBack.this.resultCall(value);
                            }
                        }
                    });
                }
            }
        });
    }
}
