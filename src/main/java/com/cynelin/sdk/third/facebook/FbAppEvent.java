/*
 * Sends app events to Facebook through a new AppEventsLogger per call. The events are a completed
 * registration tagged with its method, a named event without parameters, or a purchase amount in a
 * currency.
 */
package com.cynelin.sdk.third.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FbAppEvent {
    public static void logRegEventWithParams(Context context, String method) {
        Bundle params = new Bundle();
        params.putString("fb_registration_method", method);
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_complete_registration", params);
    }

    public static void logEvent(Context context, String eventName) {
        AppEventsLogger.newLogger(context).logEvent(eventName, null);
    }

    public static void logPurchase(Context context, double amount, String currency) {
        // Currency.getInstance throws IllegalArgumentException for a currency code it does not
        // know, so the code must be a valid one.
        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
    }
}
