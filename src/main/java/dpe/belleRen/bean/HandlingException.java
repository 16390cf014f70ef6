/*
 * An application exception that always writes a local error log and may also report itself to
 * Firebase Crashlytics. Reporting depends on a per-instance flag and on the wrapped cause.
 * ParseException causes with an invalid session token or a failed connection are filtered out
 * regardless of the flag. The overloads of transferException add the reason, and optionally an ID,
 * as Crashlytics custom keys before recording the exception.
 */
package dpe.belleRen.bean;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.parse.ParseException;

public class HandlingException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to reporting. Only the two-argument string constructor can switch it off.
     */
    private boolean transferException = true;
    private String userInfo = null;

    public HandlingException(Exception pE) {
        super(pE);
    }

    public HandlingException(String pString) {
        super(pString);
    }

    public HandlingException(String pString, boolean transferException) {
        super(pString);
        this.transferException = transferException;
    }

    /**
     * pClassName serves both as the log tag and as the Crashlytics breadcrumb.
     */
    public void transferException(final String pClassName) {
        Log.e(pClassName, this.getLocalizedMessage());
        if (transferException()) {
            FirebaseCrashlytics.getInstance().log(pClassName);
            FirebaseCrashlytics.getInstance().recordException(this);
        }
    }

    /**
     * The reason is written to the local log and, when reporting is on, stored under the LOGMSG
     * custom key, which overwrites the value from any earlier report.
     */
    public void transferException(final String pClassName, final String reason) {
        Log.e(pClassName, reason + ":" + this.getLocalizedMessage());
        if (transferException()) {
            FirebaseCrashlytics.getInstance().log(pClassName);
            FirebaseCrashlytics.getInstance().setCustomKey("LOGMSG", reason);
            FirebaseCrashlytics.getInstance().recordException(this);
        }
    }

    /**
     * IDInfo is stored under the OBJECIT key alongside the reason.
     */
    public void transferException(final String pClassName, final String reason, final String IDInfo) {
        Log.e(pClassName, reason + ":" + this.getLocalizedMessage());
        if (transferException()) {
            FirebaseCrashlytics.getInstance().log(pClassName);
            FirebaseCrashlytics.getInstance().setCustomKey("LOGMSG", reason);
            FirebaseCrashlytics.getInstance().setCustomKey("OBJECIT", IDInfo);
            FirebaseCrashlytics.getInstance().recordException(this);
        }
    }

    /**
     * Only instances built from an Exception can have a cause. The filtered ParseException codes
     * are never reported, even when the flag is true.
     */
    private boolean transferException() {
        if ((getCause() instanceof ParseException)
                && ((((ParseException) getCause()).getCode() == ParseException.INVALID_SESSION_TOKEN) ||
                (((ParseException) getCause()).getCode() == ParseException.CONNECTION_FAILED)
        )) {
            return false; //filtering of Exceptions with 209 (invalid session token) or 100 (connection failed)
        } else {
            return transferException;
        }
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
