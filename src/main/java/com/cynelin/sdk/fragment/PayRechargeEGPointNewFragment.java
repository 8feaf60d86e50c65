package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.RUtils;

/**
 * Recharge (2104): too few EG points; says how to recharge and offers Google Play instead.
 */
public class PayRechargeEGPointNewFragment extends PayBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "eg_pay_recharge");
        TextView text = find("eg_pay_recharge_text");
        text.setText(String.format(RUtils.getString(context, "eg_pay_recharge"), NetWorkMgr.egpoint));
        button("eg_pay_recharge_google");
        return root;
    }

    @Override
    public void onClick(View v) {
        EGPayMgr.getInstance().googlePay(context);
    }
}
