/*
 * Confirmation after a pay-flow bind: it shows the newly bound account name, and its single button
 * continues to the EGPointEnoughPay screen.
 */
package com.cynelin.sdk.fragment;

import android.view.View;
import android.widget.TextView;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.utils.RUtils;

public class PayBandingSucceseFragment extends PayBaseFragment {

    public PayBandingSucceseFragment() {
        super("eg_pay_bind_done");
    }

    @Override
    protected void onViews() {
        TextView text = find("eg_pay_bind_done_text");
        // Reads account from the current user, which PayBandingEGAccountFragment sets before
        // showing this screen; a null user here would throw.
        text.setText(String.format(RUtils.getString(context, "eg_pay_bind_done"), EGSDKImpl.getInstance().getUserInfo().account));
        button("eg_pay_bind_done_pay");
    }

    @Override
    public void onClick(View v) {
        show("EGPointEnoughPay");
    }
}
