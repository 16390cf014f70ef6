package com.parse;

/**
 * Test helper in Parse's package: Robolectric makes a new Application for every test, while Parse
 * keeps its first initialisation for the whole JVM. destroy() is package-private in 1.17.3.
 */
public final class ParseTestSupport {

    private ParseTestSupport() {
    }

    public static void reset() {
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
}
