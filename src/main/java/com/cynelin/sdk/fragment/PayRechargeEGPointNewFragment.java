/*
 * Recharge screen shown when the point balance is too low. Its text uses the balance last stored
 * in NetWorkMgr.egpoint, which is null if the points screen never loaded. Its single button starts
 * Google Play payment through EGPayMgr.
 */
package com.cynelin.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.RUtils;

public class PayRechargeEGPointNewFragment extends PayBaseFragment {

    public PayRechargeEGPointNewFragment() {
        super("eg_pay_recharge");
    }

    @Override
    protected void onViews() {
        TextView text = find("eg_pay_recharge_text");
        text.setText(String.format(RUtils.getString(context, "eg_pay_recharge"), NetWorkMgr.egpoint));
        button("eg_pay_recharge_google");
    }

    @Override
    public void onClick(View v) {
        EGPayMgr.getInstance().googlePay(context);
    }
}
