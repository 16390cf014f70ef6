package com.parse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

/**
 * Test helper in Parse's package: Robolectric makes a new Application for every test, while Parse
 * keeps its first initialisation for the whole JVM. destroy() is package-private in 1.17.3.
 */
public final class ParseTestSupport {

    private ParseTestSupport() {
    }

    public static void reset() {
        // requests still under way would answer into the next test
        settle();
        if (ParseUser.getCurrentUser() != null) {
            try {
                ParseUser.logOut();
            } catch (RuntimeException ignored) {
                // the session may already be gone on the server
            }
        }
        try {
            Parse.destroy();
        } catch (RuntimeException e) {
            // the command cache needs network state access on its first destroy
            Parse.destroy();
        }
    }

    /** Waits until no Parse request is under way and the main thread has run what they handed it. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy(ParseRequest.NETWORK_EXECUTOR) || busy(Task.BACKGROUND_EXECUTOR) ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }
}
