/*
 * Registration form: after doRegister succeeds it immediately logs in with the same name and the
 * EGUtil.md5 of the password, then hands the result to regAccDone and closes the dialog.
 */
package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.UiUtil;

public class LoginRegNewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.getLayout(context, "eg_register"), container, false);
        final EditText account = (EditText) view.findViewById(RUtils.getId(context, "eg_register_account"));
        final EditText pwd = (EditText) view.findViewById(RUtils.getId(context, "eg_register_pwd"));
        view.findViewById(RUtils.getId(context, "eg_register_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(account.getText().toString().trim(), pwd.getText().toString());
            }
        });
        return view;
    }

    private void register(final String name, final String pwd) {
        // The name is trimmed but the password is not; if either is empty, the login-empty toast
        // appears and nothing is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            UiUtil.showToast(context, RUtils.getString(context, "eg_login_empty"));
            return;
        }
        UiUtil.showLoading(context);
        NetWorkMgr.getInstance().doRegister(name, EGUtil.md5(pwd), new UiCallback(context) {
            @Override
            void done(EGUserInfo none) {
                // This login is chained inside the registration done handler, so it runs only
                // after registration has reported done.
                NetWorkMgr.getInstance().doLogin(name, EGUtil.md5(pwd), new UiCallback(context) {
                    @Override
                    void done(EGUserInfo userInfo) {
                        // regAccDone receives the password as typed, not its md5, together with
                        // code 0; the dialog finishes afterwards.
                        regAccDone(name, pwd, 0, userInfo);
                        context.finish();
                    }
                });
            }
        });
    }
}
