// Stand-in for RatingManager (robj.ratingmanager.RatingManager), which is not served here: only the
// members the app calls. It keeps its counters in SharedPreferences and asks for a rating once the
// days since first use, since feedback and since "later", and the event count, all reach their minimums.
package robj.ratingmanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The first build stores the first-use time, and install days are counted from then. Feedback and
 * Later stamps that are still zero count as passed. Later or Send feedback stamps the current
 * time: with setMinDaysSinceAskLater(3), the dialog can return only after 259,200,000 ms. Rate now
 * sets a flag that makes every later check false. showDialogIfRequired does nothing while its last
 * dialog is still showing, and a missing store or mail app is caught and ignored.
 */
public class RatingManager {

    static final String PREFS = "ratingmanager";
    static final String KEY_FIRST_USE = "first_use";
    static final String KEY_RATED = "rated";
    static final String KEY_FEEDBACK = "feedback_at";
    static final String KEY_ASK_LATER = "ask_later_at";
    static final String KEY_EVENT_AMOUNT = "event_amount";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Context context;
    private final SharedPreferences prefs;
    private final int minDaysSinceInstall;
    private final int minDaysSinceFeedback;
    private final int minDaysSinceAskLater;
    private final int minEventAmount;
    private final boolean feedbackOption;
    private AlertDialog dialog;

    public static class Builder {
        private final Context context;
        private int minDaysSinceInstall;
        private int minDaysSinceFeedback;
        private int minDaysSinceAskLater;
        private int minEventAmount;
        private boolean feedbackOption;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMinDaysSinceInstall(int days) {
            this.minDaysSinceInstall = days;
            return this;
        }

        public Builder setMinDaysSinceFeedback(int days) {
            this.minDaysSinceFeedback = days;
            return this;
        }

        public Builder setMinDaysSinceAskLater(int days) {
            this.minDaysSinceAskLater = days;
            return this;
        }

        public Builder setMinEventAmount(int amount) {
            this.minEventAmount = amount;
            return this;
        }

        public Builder showFeedbackOption(boolean show) {
            this.feedbackOption = show;
            return this;
        }

        public RatingManager build() {
            return new RatingManager(this);
        }
    }

    private RatingManager(Builder builder) {
        this.context = builder.context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.minDaysSinceInstall = builder.minDaysSinceInstall;
        this.minDaysSinceFeedback = builder.minDaysSinceFeedback;
        this.minDaysSinceAskLater = builder.minDaysSinceAskLater;
        this.minEventAmount = builder.minEventAmount;
        this.feedbackOption = builder.feedbackOption;
        if (!prefs.contains(KEY_FIRST_USE)) {
            prefs.edit().putLong(KEY_FIRST_USE, System.currentTimeMillis()).apply();
        }
    }

    public void setEventAmount(int amount) {
        prefs.edit().putInt(KEY_EVENT_AMOUNT, amount).apply();
    }

    private boolean daysPassed(String key, int minDays) {
        long since = prefs.getLong(key, 0);
        return since == 0 || System.currentTimeMillis() - since >= minDays * DAY_MS;
    }

    boolean isDialogRequired() {
        return !prefs.getBoolean(KEY_RATED, false)
                && prefs.getInt(KEY_EVENT_AMOUNT, 0) >= minEventAmount
                && System.currentTimeMillis() - prefs.getLong(KEY_FIRST_USE, 0) >= minDaysSinceInstall * DAY_MS
                && daysPassed(KEY_FEEDBACK, minDaysSinceFeedback)
                && daysPassed(KEY_ASK_LATER, minDaysSinceAskLater);
    }

    public void showDialogIfRequired() {
        if ((dialog != null && dialog.isShowing()) || !isDialogRequired()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you like the app, please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putBoolean(KEY_RATED, true).apply();
                        open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putLong(KEY_ASK_LATER, System.currentTimeMillis()).apply();
                    }
                });
        if (feedbackOption) {
            builder.setNegativeButton("Send feedback", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    prefs.edit().putLong(KEY_FEEDBACK, System.currentTimeMillis()).apply();
                    open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                            .putExtra(Intent.EXTRA_SUBJECT, "Feedback"));
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    private void open(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store or mail app on this device
        }
    }
}
