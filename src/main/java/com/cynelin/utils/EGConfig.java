/*
 * Holds the SDK's constants and its server URLs. All URL fields start null and are filled only by
 * init. init reads the base URL from a system property and falls back to the app's meta-data;
 * setBaseUrl then appends a fixed path to it for each endpoint. A request built before init, or
 * when no base URL is found, sees null URLs.
 */
package com.cynelin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class EGConfig {
    public static final String SDK_VER = "1.0";

    public static final String APP_KEY = "eg-app-key-1001";

    public static String BASE_URL;
    /**
     * Every field here is assigned in setBaseUrl and stays null until a base URL is found.
     */
    public static String GET_AD_CONFIG, HOST_EGPOINT_PRICE_QUERY_URL, HOST_GET_ORDERID_URL, HOST_RESUME_EGPOINT_URL,
            LOGIN_HOST_EMAIL_FIND_PWD_URL, LOGIN_HOST_REG_URL, LOGIN_HOST_BINDING_REGIST, HOST_GET_EMAIL_URL,
            HOST_BIND_EMAIL_URL, LOGIN_HOST_FAST_LOGIN_URL, LOGIN_HOST_LOGIN_URL, LOGIN_HOST_FAST_DEVICE_URL,
            HOST_GET_THIRD_PAY_USER, LOGIN_HOST_FB_FAST_LOGIN_URL, GOOGLE_EG_NOTIFY, HOST_OLCFG_URL, PUT_EVENT_INSERT,
            HOST_GET_GOOGLE_KEY_URL, HOST_GET_OS_GOODS_URL, HOST_GET_ADV_URL, ACTIVITY_PAGE_URL, CHECK_IS_AUDIT_URL,
            LOGIN_GET_BIND_INFO_URL, LOGIN_REMOVE_BIND_URL, LOGIN_BIND_THIRD_URL, LOGIN_FB_GET_UID_URL, HOST_GET_GENE_URL;

    /** Points every URL at the server base URL: system property "eg.server.url", else meta-data of the same name. */
    public static void init(Context context) {
        String url = System.getProperty("eg.server.url");
        // An empty property counts as unset, so the meta-data is checked next.
        if (url == null || url.isEmpty()) {
            try {
                Bundle meta = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null && meta.get("eg.server.url") != null) {
                    // String.valueOf lets a meta-data value that is not a string still be used as
                    // text.
                    url = String.valueOf(meta.get("eg.server.url"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Missing package info is only logged, and the URLs keep whatever values they had.
                EGUtil.log("EGConfig", "no meta-data: " + e);
            }
        }
        // When neither source gives a URL nothing changes, so a later init without one keeps the
        // URLs from an earlier call.
        if (url != null && !url.isEmpty()) {
            setBaseUrl(url);
        }
    }

    private static void setBaseUrl(String url) {
        // Example: a base of "srv" or "srv/" gives BASE_URL "srv/" and LOGIN_HOST_LOGIN_URL
        // "srv/user/login". Without the slash check, the second would give "srv//user/login".
        String b = BASE_URL = url.endsWith("/") ? url : url + "/";
        LOGIN_HOST_REG_URL = b + "user/register";
        LOGIN_HOST_LOGIN_URL = b + "user/login";
        LOGIN_HOST_FAST_DEVICE_URL = b + "user/device_login";
        HOST_GET_GENE_URL = b + "user/gene_id";
        LOGIN_HOST_FAST_LOGIN_URL = b + "user/third_login";
        LOGIN_HOST_FB_FAST_LOGIN_URL = b + "user/fb_login";
        LOGIN_HOST_EMAIL_FIND_PWD_URL = b + "user/find_pwd";
        LOGIN_HOST_BINDING_REGIST = b + "user/bind_register";
        HOST_GET_EMAIL_URL = b + "user/get_email";
        HOST_BIND_EMAIL_URL = b + "user/bind_email";
        LOGIN_GET_BIND_INFO_URL = b + "user/bind_info";
        LOGIN_BIND_THIRD_URL = b + "user/bind_third";
        LOGIN_REMOVE_BIND_URL = b + "user/remove_bind";
        LOGIN_FB_GET_UID_URL = b + "user/fb_uid";
        HOST_EGPOINT_PRICE_QUERY_URL = b + "pay/egpoint_price";
        HOST_GET_ORDERID_URL = b + "pay/order";
        HOST_RESUME_EGPOINT_URL = b + "pay/egpoint_pay";
        GOOGLE_EG_NOTIFY = b + "pay/google_notify";
        HOST_GET_GOOGLE_KEY_URL = b + "pay/google_key";
        HOST_GET_THIRD_PAY_USER = b + "pay/third_user";
        HOST_GET_OS_GOODS_URL = b + "pay/goods";
        HOST_OLCFG_URL = b + "cfg/sync";
        PUT_EVENT_INSERT = b + "event/put";
        GET_AD_CONFIG = b + "ad/config";
        HOST_GET_ADV_URL = b + "adv/list";
        ACTIVITY_PAGE_URL = b + "page/activity";
        CHECK_IS_AUDIT_URL = b + "cfg/audit";
    }
}
