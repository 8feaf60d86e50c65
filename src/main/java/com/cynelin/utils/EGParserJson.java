package com.cynelin.utils;

import android.app.Activity;

import com.cynelin.sdk.bean.ActInfo;
import com.cynelin.sdk.bean.AdvInfo;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * SKELETON (to be written): reads the server's JSON answers.
 */
public class EGParserJson {
    public static NetWorkMgr.NetworkResult parserGetResult(String json) { return new NetWorkMgr.NetworkResult(); }

    public static NetWorkMgr.NetworkResult parserPostJson(String json) { return new NetWorkMgr.NetworkResult(); }

    public static EGUserInfo parserLoginJson(String json) { return new EGUserInfo(); }

    public static boolean parserGGJson(String json, Activity activity) { return false; }

    public static void parserSyncCfg(String json, Activity activity) { }

    public static void parserGoogleKeyJson(String json, Activity activity) { }

    public static EGPayMgr.Purchase parserPurchaseJson(String json) { return new EGPayMgr.Purchase(); }

    public static AdvInfo parseAdvJson(String json) { return new AdvInfo(); }

    public static ActInfo parseActPage(String json) { return new ActInfo(); }

    public static BindInfo parseBindInfoJson(String json) { return new BindInfo(); }

    public static Map<String, String> parseGetFbCpUid(String json) { return new HashMap<String, String>(); }
}
