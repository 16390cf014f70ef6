// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which cannot
// start without the maker's Firebase project. It sends and keeps nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Hands out one shared instance and ignores the context it is given. logEvent also skips the
 * checks that Firebase makes on event and parameter names.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }

    public static class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String PURCHASE = "purchase";
        public static final String SHARE = "share";
        public static final String VIEW_ITEM = "view_item";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String CURRENCY = "currency";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String METHOD = "method";
        public static final String PRICE = "price";
        public static final String VALUE = "value";
    }
}
