/*
 * Shows a third-party pay page in a WebView at the url left in sUrl by the pay-way list, with
 * JavaScript on and links kept inside the view. Back returns to the pay-way chooser. The pay
 * result is reported as PAY_THIRD only when the fragment is destroyed while its activity is
 * finishing.
 */
package com.cynelin.sdk.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;

public class PayThirdPayFragment extends PayBaseFragment {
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
