/*
 * Payment-method picker: Google Play goes straight to EGPayMgr.googlePay, and EG points first
 * route users without an EG account to a bind step. The third-party option is shown only when the
 * synced config says "yes" and opens ThirdAllPay.
 */
package com.cynelin.sdk.fragment;

import android.view.View;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.utils.EGPreference;

public class PayChoosePaymentFragment extends PayBaseFragment {
    private View mGoogle;
    private View mEGPoint;

    public PayChoosePaymentFragment() {
        super("eg_pay_choose");
    }

    @Override
    protected void onViews() {
        mGoogle = button("eg_pay_choose_google");
        mEGPoint = button("eg_pay_choose_egpoint");
        // Any value other than exactly "yes", including a missing one, hides the third-party
        // button.
        boolean third = "yes".equals(EGPreference.getCfgThirdPay(context));
        button("eg_pay_choose_third").setVisibility(third ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mGoogle) {
            EGPayMgr.getInstance().googlePay(context);
        } else if (v == mEGPoint) {
            // EG points need an EG account (its password): a guest binds one first
            EGSDKMgr.getInstance().setPaymentType("egpoint");
            // Assumes a logged-in user. isBindAcc picks between paying now and the PayBanding bind
            // screen, and the payment type is set first so later screens can read it.
            show(EGSDKImpl.getInstance().getUserInfo().isBindAcc() ? "EGPointEnoughPay" : "PayBanding");
        } else {
            show("ThirdAllPay");
        }
    }
}
