/*
 * Bridges calls between native code and a WebView page. callJs serialises an LdJson and runs it as
 * a call to jsBridge.callJs. registerMethods fills a name-to-Method map by reflection, and
 * CallMethod dispatches on the JSON's cmd value through that map, returning the method's string
 * result or an empty string.
 */
package com.ixsatix.imp;

import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class LdUtil {
    public static void callJs(LdJson json, WebView webView) {
        String t = json.getJsonStr();
        // escape for embedding in a single-quoted JS string literal
        t = t.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; it's becomes it\'s.
        t = "javascript:jsBridge.callJs('" + t + "')";

        // evaluateJavascript is only available from API 19
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl(t);
        } else {
            // The script's return value is ignored.
            webView.evaluateJavascript(t, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        }
    }

    public static void callJs(String cmd, WebView webView) {
        LdJson json = new LdJson();
        json.addStr("cmd", cmd);
        callJs(json, webView);
    }

    public static void log(String msg) {
        Log.d("cocos2d-x", msg);
    }

    private static String CallMethod(Object sObj, Method m, LdJson json) {
        String ret = "";
        try {
            // Any reflection failure is printed and leaves the empty string as the result.
            ret = (String) m.invoke(sObj, json);
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (InvocationTargetException e) {

            e.printStackTrace();
        }

        return ret;
    }

    public static String CallMethod(Object sdkObject,Map<String, Method> ms, LdJson json) {
        String cmdVal = json.getStr("cmd");
        String ret = "";
        // A JSON without cmd gives an empty key, which is logged as not found and returns an empty
        // string.
        if (ms.containsKey(cmdVal)) {
            // A Method looked up on a base class dispatches to the override in sdkObject's actual
            // class.
            ret = CallMethod(sdkObject, ms.get(cmdVal), json);
            LdUtil.log("ret:" + ret);
        } else {
            LdUtil.log(cmdVal + " func not found in native");
        }
        return ret;
    }

    public static void registerMethods(Map<String, Method> ms, String class_name) {
        Class cls = null;
        try {
            cls = Class.forName(class_name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // getMethods lists public methods, inherited ones included; a later method with the same
        // name overwrites the earlier map entry.
        Method[] method_arr = cls.getMethods();

        for (int i = 0; i < method_arr.length; i++) {

            Method m = method_arr[i]; // 获得方法

            Class[] paramTypes = m.getParameterTypes(); // 获得参数类型

            if (paramTypes.length < 1)
                continue;
            if (paramTypes[0].getName().indexOf("LdJson") >= 0) {
                LdUtil.log("method:" + m.getName());
                ms.put(m.getName(), m);
            } else {
                continue;
            }
        }

    }
}
