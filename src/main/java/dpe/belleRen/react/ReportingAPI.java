/*
 * Forwards shopping and screen-view events from JavaScript to Firebase Analytics as the native
 * module Reporting. Each method packs its arguments into a Bundle under standard Firebase
 * parameter keys, obtains the FirebaseAnalytics instance for the app context and logs one standard
 * event. No method returns anything to JavaScript, so callers cannot tell whether logging
 * succeeded.
 */
package dpe.belleRen.react;

import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ReportingAPI extends ReactContextBaseJavaModule {

    public ReportingAPI(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Reporting";
    }

    @ReactMethod
    public void reportAddToCart(String itemId, String itemName, double price, String currency) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        eventBundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
        // getInstance is looked up on every call with the application context and returns the
        // shared analytics instance.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getReactApplicationContext());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, eventBundle);
    }

    @ReactMethod
    public void reportStartCheckout(double value, String currency) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // The checkout value is paired with its currency, the same pair the purchase event uses
        // below.
        eventBundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getReactApplicationContext());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, eventBundle);
    }

    @ReactMethod
    public void reportPurchase(double value, String currency, boolean shipping) {
        Bundle eventBundle = new Bundle();
        // Details
        eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        eventBundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getReactApplicationContext());
        // The purchase event carries the total value and currency.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, eventBundle);
    }

    /**
     * Screen views are logged as VIEW_ITEM events: the screen name goes in ITEM_NAME and the
     * screen class, when given, in ITEM_ID.
     */
    @ReactMethod
    public void reportContentView(String screenName, String screenClass) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        // A null screen class is skipped rather than stored, so the event then has no ITEM_ID.
        if ( screenClass != null ) {
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, screenClass);
        }
        // The fixed category lets these screen-view events be filtered by category in the
        // analytics data.
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "REPORTING_API");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getReactApplicationContext());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, eventBundle);
    }
}
