package com.cynelin.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cynelin.sdk.mgr.EGSDKMgr;

/**
 * SKELETON (to be written): shows the user-centre and feedback pages.
 */
public class EGWebActivity extends BaseActivity {

    /** Asks the server for the page's URL (NetWorkMgr.doGetPage with pageJson) and shows it. */
    public static void show(android.app.Activity from, String pageJson) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        EGSDKMgr.getInstance().webViewSettings(webView, this);
    }
}
