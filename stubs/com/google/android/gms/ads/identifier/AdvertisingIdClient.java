/*
 * Stand-in for Google Play services' advertising id (play-services-ads-identifier): a random id made
 * once per device and kept in the app's SharedPreferences. When a test has made Play services
 * unavailable on the device, getAdvertisingIdInfo throws IOException as the real one does.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String PREFS = "gms_ads_identifier";

    /**
     * Works on any thread and keeps the id per app here; Play services' version throws
     * IllegalStateException on the main thread and gives one device-wide id.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean("available", true)) {
            throw new IOException("Google Play services not available");
        }
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return new Info(id);
    }

    /** Test side: makes Play services (and so the advertising id) available or not on this device. */
    public static void setAvailable(Context context, boolean available) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("available", available).commit();
    }

    public static final class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
