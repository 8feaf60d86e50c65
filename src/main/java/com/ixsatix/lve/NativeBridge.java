/*
 * The JavaScript entry point. The page calls nativeBridge.callNative with JSON text. The text is
 * wrapped in an LdJson, and the platform's answer string goes straight back to the script. WebView
 * runs this on its own background thread, not the UI thread.
 */
package com.ixsatix.lve;

import android.webkit.JavascriptInterface;

import com.ixsatix.imp.ISdkPlatform;
import com.ixsatix.imp.LdJson;

public class NativeBridge {
    @JavascriptInterface
    public String callNative(String json) {
        LdJson jb = new LdJson();
        jb.addJsonStr(json);
        return ISdkPlatform.getInstance().callNative(jb);
    }
}
