package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.utils.RUtils;

/**
 * Bind done (2103): back to paying with EG points.
 */
public class PayBandingSucceseFragment extends PayBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate(inflater, container, "eg_pay_bind_done");
        TextView text = find("eg_pay_bind_done_text");
        text.setText(String.format(RUtils.getString(context, "eg_pay_bind_done"), EGSDKImpl.getInstance().getUserInfo().account));
        button("eg_pay_bind_done_pay");
        return root;
    }

    @Override
    public void onClick(View v) {
        show("EGPointEnoughPay");
    }
}
