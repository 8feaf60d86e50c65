package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.utils.EGPreference;

/**
 * Choose payment (2101): Google Play, EG points, or third pay when the synced config allows it.
 */
public class PayChoosePaymentFragment extends PayBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "eg_pay_choose");
        button("eg_pay_choose_google");
        button("eg_pay_choose_egpoint");
        boolean third = "yes".equals(EGPreference.getCfgThirdPay(context));
        button("eg_pay_choose_third").setVisibility(third ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (is(v, "eg_pay_choose_google")) {
            EGPayMgr.getInstance().googlePay(context);
        } else if (is(v, "eg_pay_choose_egpoint")) {
            // EG points need an EG account (its password): a guest binds one first
            EGSDKMgr.getInstance().setPaymentType("egpoint");
            show(EGSDKImpl.getInstance().getUserInfo().isBindAcc() ? "EGPointEnoughPay" : "PayBanding");
        } else {
            show("ThirdAllPay");
        }
    }
}
