/*
 * Keeps the SDK's string settings in one private SharedPreferences file. Writes use apply, so the
 * disk write happens later, but a read in the same process sees the new value at once.
 */
package com.cynelin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EGPreference {
    private static final String NAME = "eg_sdk_pref";

    public static final String KEY_CFG_THIRD_PAY = "cfg_third_pay";

    public static final String KEY_GOOGLE_KEY = "google_key";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getCfgThirdPay(Context context) {
        // "no" is what callers get until a config answer has stored a third_pay value.
        return getString(context, KEY_CFG_THIRD_PAY, "no");
    }
}
