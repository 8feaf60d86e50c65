package com.cynelin.sdk.third.facebook;

import android.content.Context;

/**
 * SKELETON (to be written): Facebook app events.
 */
public class FbAppEvent {
    public static void logRegEventWithParams(Context context, String method) { }

    public static void logEvent(Context context, String eventName) { }

    public static void logPurchase(Context context, double amount, String currency) { }
}
