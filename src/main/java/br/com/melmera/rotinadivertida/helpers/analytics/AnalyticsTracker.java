/*
 * Sends Firebase Analytics events through static helpers, each building a Bundle of parameters and
 * passing it to FirebaseAnalytics.getInstance(context).logEvent. The e-commerce and screen helpers
 * use Firebase's predefined event and parameter names. The others log caller-named events with
 * fixed custom keys such as "event_label", "event_action", "value" or "content". Every method
 * wraps its work in a try block and hands any exception to CrashlyticsUtil.logException, so a
 * failed log never reaches the caller and the event is simply dropped. No state is kept between
 * calls.
 */
package br.com.melmera.rotinadivertida.helpers.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    /**
     * Logs VIEW_CART with only a fixed brand parameter; nothing about the cart itself is sent.
     */
    public static void logEventViewCart(Context context) {
        try {
            Bundle newItem = new Bundle();
            newItem.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Google");

            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_CART, newItem);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * value is a boxed Double fed to putDouble, so a null value throws NullPointerException on
     * unboxing, which is caught and logged, and no event is sent. The same value fills both the
     * event VALUE and the single item's PRICE, with quantity fixed at 1 and productName used as
     * both item id and name.
     */
    public static void logEventBeginCheckout(Context context, String productName, String currencyCode, Double value, String couponName) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle param = new Bundle();
            param.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
            param.putDouble(FirebaseAnalytics.Param.VALUE, value);
            param.putString(FirebaseAnalytics.Param.COUPON, couponName);

            Bundle prod = new Bundle();
            prod.putString(FirebaseAnalytics.Param.ITEM_ID, productName);
            prod.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
            prod.putDouble(FirebaseAnalytics.Param.PRICE, value);
            prod.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
            prod.putString(FirebaseAnalytics.Param.ITEM_BRAND, "Google");

            // Items go in as a Bundle array under ITEMS, the nested form Firebase uses for
            // e-commerce items; here it always holds exactly one.
            param.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{ prod });

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, param);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * Unlike checkout, the item fields are put flat on the event bundle, not in an ITEMS array;
     * productId doubles as item name and itemPrice as both VALUE and PRICE. A null itemPrice fails
     * unboxing and the event is dropped.
     */
    public static void logEventPurchase(Context context, String purchaseId, String productId, String currencyCode, Double itemPrice, String couponName) {
        try {
            Bundle param = new Bundle();
            param.putString(FirebaseAnalytics.Param.AFFILIATION, "Google Store");
            param.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseId);
            param.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            param.putString(FirebaseAnalytics.Param.ITEM_NAME, productId);
            param.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
            param.putDouble(FirebaseAnalytics.Param.VALUE, itemPrice);
            param.putDouble(FirebaseAnalytics.Param.PRICE, itemPrice);
            param.putString(FirebaseAnalytics.Param.COUPON, couponName);

            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, param);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * Logs a SCREEN_VIEW event carrying the given name under SCREEN_NAME.
     */
    public static void sendScreenName(Activity context, String screenName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);

            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    public static void sendEventLabelValue(Context context, String eventName, String label, String eventValue) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("event_label", label);
            // event_value is left out when Util.isNullOrEmpty reports it empty, so such calls
            // yield an event carrying only event_label.
            if (!Util.isNullOrEmpty(eventValue))
                bundle.putString("event_value", eventValue);

            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    public static void sendEventAction(Context context, String eventName, String actionName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("event_action", actionName);

            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * Logs the named event with an empty Bundle, so it carries no parameters.
     */
    public static void sendEvent(Context context, String eventName) {
        try {
            final Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    public static void sendEvent(Context context, String eventAlias, String value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("value", value);

            FirebaseAnalytics.getInstance(context).logEvent(eventAlias, bundle);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * The caller picks both the parameter key and its value; e.g. sendEvent(ctx, "x", "origin",
     * "menu") logs event "x" with origin=menu.
     */
    public static void sendEvent(Context context, String eventAlias, String key, String value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);

            FirebaseAnalytics.getInstance(context).logEvent(eventAlias, bundle);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

    /**
     * Every button press goes to one event, "button_press", with the button id under "content", so
     * buttons are told apart by parameter, not by event name.
     */
    public static void sendButtonAnalytics(Context context, String buttonId) {
        try {
            final Bundle bundle = new Bundle();
            bundle.putString("content", buttonId);
            FirebaseAnalytics.getInstance(context).logEvent("button_press", bundle);
        } catch (Exception e) { CrashlyticsUtil.logException(e); }
    }

}
