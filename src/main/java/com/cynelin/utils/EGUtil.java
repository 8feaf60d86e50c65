package com.cynelin.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * SKELETON (to be written): logging, md5 and the request sign, device facts, the advertising id.
 */
public class EGUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static String md5(String text) { return text; }

    public static String getMd5Sign(Map<String, String> params) { return ""; }

    public static String getLanguage(Context context) { return "en"; }

    public static String getLocalInfo() { return "android"; }

    public static String getAdvertiseIdInThread(Context context) { return null; }

    public static String getAdvertiseIdBySave(Context context) { return null; }

    public static String getAdvertiseIdByFastLogin(Context context) { return null; }

    public static boolean isGetAdidDone() { return true; }
}
