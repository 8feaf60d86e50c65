/*
 * Stand-in for the Facebook SDK's AppEventsLogger (measurement service, not rebuilt): records
 * the events it is given as "name" plus ",key=value" per parameter.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static AppEventsLogger mInstance;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Always hands back one shared logger, so every caller sees one events list; the Facebook
     * SDK's newLogger makes a new logger on each call.
     */
    public static synchronized AppEventsLogger newLogger(Context context) {
        if (mInstance == null) {
            mInstance = new AppEventsLogger();
        }
        return mInstance;
    }

    public void logEvent(String name, Bundle params) {
        String event = name;
        if (params != null) {
            for (String key : params.keySet()) {
                event += "," + key + "=" + params.get(key);
            }
        }
        events.add(event);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        events.add("fb_mobile_purchase," + amount + "," + currency.getCurrencyCode());
    }

    /** What was logged since the logger was made. */
    public List<String> events() {
        return events;
    }
}
