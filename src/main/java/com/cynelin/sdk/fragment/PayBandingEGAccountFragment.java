/*
 * Pay-flow version of EG account binding: the user enters a name and password, and a successful
 * doBindingRegister marks the user as account-bound and moves to the PayBandSuccess screen. A
 * failure dismisses loading and shows the code as a toast, leaving the form in place for another
 * try.
 */
package com.cynelin.sdk.fragment;

import android.view.View;
import android.widget.EditText;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.UiUtil;

public class PayBandingEGAccountFragment extends PayBaseFragment {
    private EditText mName;
    private EditText mPwd;

    public PayBandingEGAccountFragment() {
        super("eg_pay_bind");
    }

    @Override
    protected void onViews() {
        mName = find("eg_pay_bind_name");
        mPwd = find("eg_pay_bind_pwd");
        button("eg_pay_bind_ok");
    }

    @Override
    public void onClick(View v) {
        // The name and password are sent as typed, without trimming or an empty check.
        final String name = mName.getText().toString();
        UiUtil.showLoading(context);
        NetWorkMgr.getInstance().doBindingRegister(name, EGUtil.md5(mPwd.getText().toString()), new UiCall(context) {
            @Override
            void onUi(int code, NetWorkMgr.NetworkResult data) {
                UiUtil.dismissLoading(context);
                if (code != 0) {
                    toastCode(code);
                    return;
                }
                // Assumes a logged-in user; the stored name is what PayBandSuccess shows next.
                EGUserInfo user = EGSDKImpl.getInstance().getUserInfo();
                user.account = name;
                user.accountBound = true;
                newBindInfoByVisitorBound("0", user);
                show("PayBandSuccess");
            }
        });
    }
}
