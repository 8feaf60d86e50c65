/*
 * Shows a page supplied by the server. show asks NetWorkMgr to resolve a page description to a URL
 * and then starts this activity with that URL as an extra. onCreate loads the URL in a full-screen
 * WebView that EGSDKMgr configures.
 */
package com.cynelin.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynelin.sdk.mgr.EGCallback;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

public class EGWebActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    public static void show(final Activity from, String pageJson) {
        NetWorkMgr.getInstance().doGetPage(pageJson, new EGCallback.ActCallBack() {
            @Override
            public void getActUrl(final int code, final String url) {
                // A non-zero code shows that code's message as a toast and opens nothing.
                if (code != 0) {
                    UiUtil.showToast(from, StateCodeUtil.getStringByCode(from, code));
                    return;
                }
                // The start is posted to from's UI thread, so it runs there whichever thread
                // delivers the callback.
                from.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        from.startActivity(new Intent(from, EGWebActivity.class).putExtra(EXTRA_URL, url));
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        EGSDKMgr.getInstance().webViewSettings(webView, this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
