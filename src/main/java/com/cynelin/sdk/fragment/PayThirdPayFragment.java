package com.cynelin.sdk.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;

/**
 * One third pay way (2108) in a web view; its result goes to the game's server, so closing the
 * page tells the game PAY_THIRD.
 */
public class PayThirdPayFragment extends PayBaseFragment {
    /** The way chosen in 2109. */
    static String sUrl;

    public PayThirdPayFragment() {
        super("eg_pay_third");
    }

    @Override
    protected void onViews() {
        WebView web = find("eg_pay_third_web");
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(sUrl);
        button("eg_pay_third_back");
    }

    @Override
    public void onClick(View v) {
        EGSDKMgr.getInstance().showPayviewByBack(context);
    }

    @Override
    public void onDestroy() {
        if (context.isFinishing()) {
            EGPayMgr.getInstance().notifyPayResult(EGPayMgr.PAY_THIRD, "third pay page closed");
        }
        super.onDestroy();
    }
}
