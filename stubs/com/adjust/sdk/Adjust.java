/*
 * Stand-in for the Adjust SDK (ad-measurement service, not rebuilt): keeps the config it is
 * started with and records the events tracked after that, for tests to read.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static AdjustConfig config;

    private static final List<AdjustEvent> tracked = new ArrayList<AdjustEvent>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /** Dropped, as by the real SDK, until onCreate has run with an app token. */
    public static void trackEvent(AdjustEvent event) {
        if (config != null && !config.appToken.isEmpty()) {
            tracked.add(event);
        }
    }

    public static List<AdjustEvent> trackedEvents() {
        return tracked;
    }
}
