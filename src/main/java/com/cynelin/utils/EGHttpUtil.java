package com.cynelin.utils;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * SKELETON (to be written): HTTP calls to the SDK's server.
 */
public class EGHttpUtil {
    public enum Method { GET, POST }

    public static String pingGetUrl(String url, Map<String, String> params) { return url; }

    public static String doGet(String url) { return null; }

    public static String doPost(String url, Map<String, String> params) { return null; }

    public static Bitmap getBitmapforUrl(String url) { return null; }
}
