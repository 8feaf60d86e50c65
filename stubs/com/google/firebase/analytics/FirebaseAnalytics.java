/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics (measurement service, not rebuilt): records
 * the events it is given as "name" plus ",key=value" per parameter.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics mInstance;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FirebaseAnalytics();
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

    /** What was logged since the instance was made. */
    public List<String> events() {
        return events;
    }
}
