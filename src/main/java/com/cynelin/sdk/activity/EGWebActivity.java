package com.cynelin.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cynelin.sdk.mgr.EGSDKMgr;

/**
 * SKELETON (to be written): shows the user-centre and feedback pages.
 */
public class EGWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        EGSDKMgr.getInstance().webViewSettings(webView, this);
    }
}
