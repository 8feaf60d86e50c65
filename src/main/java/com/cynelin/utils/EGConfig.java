package com.cynelin.utils;

/**
 * SKELETON (to be written): every URL of the SDK's server, on one base URL that is a setting.
 */
public class EGConfig {
    /** Points every URL at the server base URL: system property "eg.server.url", else meta-data of the same name. */
    public static void init(android.content.Context context) { }

    public static final String SDK_VER = "1.0";
    public static String BASE_URL = "http://127.0.0.1:8765/";
    public static String GET_AD_CONFIG, HOST_EGPOINT_PRICE_QUERY_URL, HOST_GET_ORDERID_URL, HOST_RESUME_EGPOINT_URL,
            LOGIN_HOST_EMAIL_FIND_PWD_URL, LOGIN_HOST_REG_URL, LOGIN_HOST_BINDING_REGIST, HOST_GET_EMAIL_URL,
            HOST_BIND_EMAIL_URL, LOGIN_HOST_FAST_LOGIN_URL, LOGIN_HOST_LOGIN_URL, LOGIN_HOST_FAST_DEVICE_URL,
            HOST_GET_THIRD_PAY_USER, LOGIN_HOST_FB_FAST_LOGIN_URL, GOOGLE_EG_NOTIFY, HOST_OLCFG_URL, PUT_EVENT_INSERT,
            HOST_GET_GOOGLE_KEY_URL, HOST_GET_OS_GOODS_URL, HOST_GET_ADV_URL, ACTIVITY_PAGE_URL, CHECK_IS_AUDIT_URL,
            LOGIN_GET_BIND_INFO_URL, LOGIN_REMOVE_BIND_URL, LOGIN_BIND_THIRD_URL, LOGIN_FB_GET_UID_URL, HOST_GET_GENE_URL;
}
