/*
 * Password recovery form: takes an account name and an email, sends them with doChgPwdByEmail, and
 * shows a "sent" toast when the callback's done runs. The back button returns to the Login screen
 * in the same dialog activity instead of closing it, and the form stays open after a request.
 */
package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.UiUtil;

public class LoginFindPwdByEmailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.getLayout(context, "eg_findpwd"), container, false);
        final EditText account = (EditText) view.findViewById(RUtils.getId(context, "eg_findpwd_account"));
        final EditText email = (EditText) view.findViewById(RUtils.getId(context, "eg_findpwd_email"));
        ImageButton back = (ImageButton) view.findViewById(RUtils.getId(context, "eg_findpwd_back"));
        setBackImage(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the fragment instead of finishing, so the dialog activity and any pending
                // pay or login state stay in place.
                NewMainDialogActivity.getInstance().createFragmentForDialog("Login");
            }
        });
        view.findViewById(RUtils.getId(context, "eg_findpwd_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                String mail = email.getText().toString().trim();
                // Both fields are trimmed before this check; if either is empty, the shared
                // login-empty toast appears and no request is made.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mail)) {
                    UiUtil.showToast(context, RUtils.getString(context, "eg_login_empty"));
                    return;
                }
                // Loading is shown before the request and is not dismissed in this fragment.
                UiUtil.showLoading(context);
                NetWorkMgr.getInstance().doChgPwdByEmail(name, mail, new UiCallback(context) {
                    @Override
                    void done(EGUserInfo none) {
                        UiUtil.showToast(context, RUtils.getString(context, "eg_findpwd_sent"));
                    }
                });
            }
        });
        return view;
    }
}
