/*
 * Blocking HTTP helpers over HttpURLConnection with 15-second connect and read timeouts. encode
 * form-encodes parameters in UTF-8. pingGetUrl appends them to a URL, and doPost sends them as a
 * POST body. doGet and doPost both go through request, which reads the whole reply as UTF-8 text.
 * Every network failure is logged and returned as null, so callers must treat null as an error.
 * The network calls cannot run on Android's main thread.
 */
package com.cynelin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class EGHttpUtil {
    private static final String TAG = "EGHttpUtil";

    private static final int TIMEOUT = 15000;

    public enum Method { GET, POST }

    public static String pingGetUrl(String url, Map<String, String> params) {
        String query = encode(params);
        // Example: ("a", {k: "x y"}) gives "a?k=x+y", and ("a?p=1", same map) gives "a?p=1&k=x+y".
        // An empty or null map returns the url unchanged.
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String doGet(String url) {
        return request(url, null);
    }

    public static String doPost(String url, Map<String, String> params) {
        return request(url, encode(params));
    }

    public static Bitmap getBitmapForUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // decodeStream returns null for bytes it cannot decode, so null here means either a
            // failed request or an unreadable image.
            return BitmapFactory.decodeStream(conn.getInputStream());
        } catch (IOException e) {
            EGUtil.log(TAG, "image " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // The separator depends on whether anything has been written yet, so the first
                    // pair has no leading "&". A null value is sent as an empty string.
                    sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // A null body means GET, HttpURLConnection's default. doPost always passes a string,
            // even an empty one, so it always POSTs.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or higher makes getInputStream throw, so error replies also end as
            // null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            EGUtil.log(TAG, url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including failures after the connection was
                // opened.
                conn.disconnect();
            }
        }
    }
}
