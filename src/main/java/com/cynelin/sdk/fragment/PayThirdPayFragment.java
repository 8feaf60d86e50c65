package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;

/**
 * One third pay way (2108) in a web view; its result reaches the game's server, so closing the
 * page tells the game PAY_THIRD.
 */
public class PayThirdPayFragment extends PayBaseFragment {
    /** The way chosen in 2109. */
    static String sUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "eg_pay_third");
        WebView web = find("eg_pay_third_web");
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(sUrl);
        button("eg_pay_third_back");
        return root;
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
