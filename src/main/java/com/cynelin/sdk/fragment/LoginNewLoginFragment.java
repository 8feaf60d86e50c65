/*
 * Main login screen: prefills the saved default account name, wires six buttons to one onClick,
 * and dispatches on the view id. Register and find-password only swap fragments in the dialog,
 * while password, Facebook, Google and guest login show loading first. A successful password login
 * saves the account as the default, turns auto-login on with type 0 so EGSDKImpl.login can repeat
 * it on the next start, closes the dialog and notifies the game.
 */
package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.UiUtil;

public class LoginNewLoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText mAccount;
    private EditText mPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.getLayout(context, "eg_login"), container, false);
        mAccount = (EditText) view.findViewById(RUtils.getId(context, "eg_login_account"));
        mPwd = (EditText) view.findViewById(RUtils.getId(context, "eg_login_pwd"));
        AccountMgr.Account saved = AccountMgr.getInstance().getDefault();
        if (saved != null) {
            // Only the name is prefilled; the password field starts empty.
            mAccount.setText(saved.name);
        }
        // Each name maps to the view id eg_login_<name>; the layout must contain all six, or
        // setOnClickListener is called on a null view.
        for (String name : new String[]{"submit", "register", "findpwd", "guest", "fb", "google"}) {
            view.findViewById(RUtils.getId(context, "eg_login_" + name)).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == RUtils.getId(context, "eg_login_submit")) {
            login();
        } else if (id == RUtils.getId(context, "eg_login_register")) {
            NewMainDialogActivity.getInstance().createFragmentForDialog("Register");
        } else if (id == RUtils.getId(context, "eg_login_findpwd")) {
            NewMainDialogActivity.getInstance().createFragmentForDialog("FindPwd");
        } else {
            UiUtil.showLoading(context);
            if (id == RUtils.getId(context, "eg_login_fb")) {
                fbLogin();
            } else if (id == RUtils.getId(context, "eg_login_google")) {
                gpLogin();
            } else {
                // Guest login goes through the device route and reports through
                // notifyFastLoginByFragment with code 0 when done runs.
                NetWorkMgr.getInstance().loginFastDeviceInternal(new UiCallback(context) {
                    @Override
                    void done(EGUserInfo userInfo) {
                        notifyFastLoginByFragment(0, userInfo);
                    }
                });
            }
        }
    }

    private void login() {
        final String name = mAccount.getText().toString().trim();
        // Unlike the name, the password is not trimmed, so surrounding spaces are part of it.
        final String pwd = mPwd.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            UiUtil.showToast(context, RUtils.getString(context, "eg_login_empty"));
            return;
        }
        UiUtil.showLoading(context);
        NetWorkMgr.getInstance().doLogin(name, EGUtil.md5(pwd), new UiCallback(context) {
            @Override
            void done(EGUserInfo userInfo) {
                AccountMgr.getInstance().addDefault(new AccountMgr.Account(name, EGUtil.md5(pwd + name), EGUtil.md5(pwd), "0"));
                // Auto-login together with last type 0 makes EGSDKImpl.login call doLogin with the
                // saved default account next time.
                EGLoginMgr.getInstance().setAutoLogin(true);
                EGLoginMgr.getInstance().setLastLoginType(0);
                context.finish();
                EGLoginMgr.getInstance().notifyLoginDone(0, userInfo);
            }
        });
    }
}
