package com.ixsatix.lve;

import android.webkit.JavascriptInterface;

import com.ixsatix.imp.ISdkPlatform;
import com.ixsatix.imp.LdJson;

/**
 * The native object the game page calls as nativeBridge.callNative(jsonText); the "cmd" field
 * names the platform method.
 */
public class NativeBridge {
    @JavascriptInterface
    public String callNative(String json) {
        LdJson jb = new LdJson();
        jb.addJsonStr(json);
        return ISdkPlatform.getInstance().callNative(jb);
    }
}
