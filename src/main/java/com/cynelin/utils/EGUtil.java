/*
 * Helpers for logging, request signing, locale and device text, and the advertising id. A
 * signature sorts the parameters, appends the app key and hashes the result with MD5. The
 * advertising id comes from a blocking call, is cached through EGFileUtils, and a volatile flag
 * lets other threads see that the fetch has ended, whether or not it found an id.
 */
package com.cynelin.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class EGUtil {
    private static final String TAG = "EGUtil";

    /**
     * Volatile so a thread polling isGetAdidDone sees the write made on the worker thread. It is
     * set once and never reset.
     */
    private static volatile boolean sAdidDone = false;

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null", since Log.d will not take null.
        Log.d(tag, String.valueOf(msg));
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // A null text throws inside the try and comes out as IllegalStateException. b & 0xff
            // avoids sign extension, so byte -1 prints as "ff", and %02x keeps leading zeros,
            // giving 32 lowercase hex characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMd5Sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys, so the signature does not depend on the caller's map order.
        // Example: {b=2, a=1} hashes "a=1&b=2&key=" followed by APP_KEY, and a null value adds
        // nothing after "=".
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(sb + "&key=" + EGConfig.APP_KEY);
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        // Only Chinese keeps its region, so zh_TW gives "zh-TW" while en_US gives just "en".
        return "zh".equals(lang) && !TextUtils.isEmpty(locale.getCountry()) ? lang + "-" + locale.getCountry() : lang;
    }

    public static String getLocalInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Asks Google Play services for the advertising id (it blocks: call off the UI thread) and keeps a
     * found one; without it, the id kept before.
     */
    public static String getAdvertiseIdInThread(Context context) {
        String id = null;
        try {
            id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            log(TAG, "no advertising id: " + e);
        }
        // Only a non-empty id is saved, so a failed fetch never erases a stored one.
        if (!TextUtils.isEmpty(id)) {
            EGFileUtils.saveString(context, EGFileUtils.EG_SDK_ADID, id);
        }
        // Set even after a failure, because it marks the end of the attempt, not success.
        sAdidDone = true;
        return TextUtils.isEmpty(id) ? getAdvertiseIdBySave(context) : id;
    }

    public static String getAdvertiseIdBySave(Context context) {
        return EGFileUtils.readString(context, EGFileUtils.EG_SDK_ADID);
    }

    public static String getAdvertiseIdByFastLogin(Context context) {
        // Makes the same blocking fetch, so it too must run off the UI thread.
        return getAdvertiseIdInThread(context);
    }

    public static boolean isGetAdidDone() {
        return sAdidDone;
    }
}
