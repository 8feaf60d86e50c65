/*
 * Email binding step: checks the entered address, sends it with doBindingEmail, marks the user's
 * email as bound on success, and always ends through done with forced notification.
 */
package com.cynelin.sdk.fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.UiUtil;

public class LoginBandingEmailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.getLayout(context, "eg_bind_email"), container, false);
        final EditText email = (EditText) view.findViewById(RUtils.getId(context, "eg_bind_email_email"));
        view.findViewById(RUtils.getId(context, "eg_bind_email_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindEmail(email.getText().toString().trim());
            }
        });
        return view;
    }

    private void bindEmail(String email) {
        // Patterns.EMAIL_ADDRESS does not match empty input, so an empty or malformed address only
        // shows a toast and sends nothing.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            UiUtil.showToast(context, RUtils.getString(context, "eg_bind_email_bad"));
            return;
        }
        NetWorkMgr.getInstance().doBindingEmail(email, new UiCall(context) {
            @Override
            void onUi(int code, NetWorkMgr.NetworkResult data) {
                EGUserInfo user = EGSDKImpl.getInstance().getUserInfo();
                if (code == 0) {
                    user.emailBound = true;
                }
                // always is true, so EGSDKMgr receives the result, failure codes included, whether
                // or not isGameBind is set.
                LoginBandingEGAccountFragment.done(context, code, user, true);
            }
        });
    }
}
