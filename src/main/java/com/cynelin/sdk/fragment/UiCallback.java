/*
 * Callback shared by login and network calls that always ends on the UI thread. It dismisses the
 * loading dialog, then calls done with the user info on code 0 or toasts the text for the code
 * otherwise. Network results carry no user info, so onResult forwards the code with a null user,
 * and a network success reaches done as done(null).
 */
package com.cynelin.sdk.fragment;

import android.app.Activity;

import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.EGCallback;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

abstract class UiCallback implements EGCallback.LoginCallback, NetWorkMgr.EGNetCallBack {
    private final Activity context;

    UiCallback(Activity context) {
        this.context = context;
    }

    abstract void done(EGUserInfo userInfo);

    @Override
    public void onResult(int code, NetWorkMgr.NetworkResult data) {
        onLoginResult(code, null);
    }

    @Override
    public void onLoginResult(final int code, final EGUserInfo userInfo) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtil.dismissLoading(context);
                if (code == 0) {
                    done(userInfo);
                } else {
                    UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, code));
                }
            }
        });
    }
}
