/*
 * Holds login state for the process and reports each finished login. The current user sits in
 * mUserInfo, while the auto-login flag, the last login type and a saved device id live in
 * preferences as strings. notifyLoginDone saves the third-party uid for accounts of third-party
 * type "1" and prompts for binding when that account is not bound. It then shows the welcome view
 * and passes the game's user info, or null on failure, to the registered login callback.
 */
package com.cynelin.sdk.mgr;

import android.content.Context;

import com.cynelin.sdk.api.EGSDK;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.utils.EGPreference;

public class EGLoginMgr {
    private static EGLoginMgr mInstance;

    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    private static final String KEY_DEVICE_ID = "device_id";

    public EGUserInfo mUserInfo;

    public boolean isGameBind = false;

    public boolean isGameBindEG = false;

    private EGSDK.LoginCallback mLoginCallback;

    public static EGLoginMgr getInstance() {
        if (mInstance == null) {
            mInstance = new EGLoginMgr();
        }
        return mInstance;
    }

    private Context context() {
        return EGSDKImpl.getInstance().getContext();
    }

    public boolean isLogined() {
        // A set user counts as logged in only when its own code is 0.
        return mUserInfo != null && mUserInfo.code == 0;
    }

    public void setLoginCallback(EGSDK.LoginCallback callback) {
        mLoginCallback = callback;
    }

    public void setAutoLogin(boolean autoLogin) {
        EGPreference.putString(context(), KEY_AUTO_LOGIN, String.valueOf(autoLogin));
    }

    public boolean isAutoLogin() {
        return Boolean.parseBoolean(EGPreference.getString(context(), KEY_AUTO_LOGIN, "false"));
    }

    public void setLastLoginType(int type) {
        EGPreference.putString(context(), KEY_LAST_LOGIN_TYPE, String.valueOf(type));
    }

    public int getLastLoginType() {
        // -1 means no login type has been saved yet; parseInt throws if the stored text is not a
        // number.
        return Integer.parseInt(EGPreference.getString(context(), KEY_LAST_LOGIN_TYPE, "-1"));
    }

    public String getExistSaveDeviceId(Context context) {
        return EGPreference.getString(context, KEY_DEVICE_ID, null);
    }

    public void notifyLoginDone(int code, EGUserInfo userInfo) {
        // code is checked first, so a failed login may pass a null userInfo without its fields
        // being read here.
        if (code == 0 && "1".equals(userInfo.thirdAccountType)) {
            EGPreference.putString(context(), KEY_DEVICE_ID, userInfo.thirdUid);
            if (!userInfo.isBindAcc()) {
                EGSDKMgr.getInstance().showBindTips();
            }
        }
        EGSDKMgr.getInstance().showWelcome(code, userInfo);
        if (mLoginCallback != null) {
            mLoginCallback.onLoginResult(code, code == 0
                    ? EGSDKImpl.getInstance().getCPUserInfo(userInfo, EGLoginBindMgr.getInstance().mBindInfo) : null);
        }
    }
}
