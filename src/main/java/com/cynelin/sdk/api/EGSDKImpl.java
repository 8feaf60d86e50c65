package com.cynelin.sdk.api;

import android.app.Activity;

import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGCallback;
import com.cynelin.sdk.mgr.EGLoginBindMgr;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGConfig;

public class EGSDKImpl {
    private static EGSDKImpl mInstance;

    private Activity mContext;

    private String mAppId;

    public String CHANNEL_ID;

    public static EGSDKImpl getInstance() {
        if (mInstance == null) {
            mInstance = new EGSDKImpl();
        }
        return mInstance;
    }

    public Activity getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public EGUserInfo getUserInfo() {
        return EGLoginMgr.getInstance().mUserInfo;
    }

    public void init(Activity activity, String appId, String channelId) {
        mContext = activity;
        mAppId = appId;
        CHANNEL_ID = channelId;
        EGConfig.init(activity);
        EGSDKMgr.getInstance().addActivity(activity);
        NetWorkMgr.getInstance().doGetSyncCfg(channelId, appId, activity);
        NetWorkMgr.getInstance().doGetGoogleKey(channelId, appId, activity);
    }

    public void setLoginCallback(EGSDK.LoginCallback callback) {
        EGLoginMgr.getInstance().setLoginCallback(callback);
    }

    public void login() {
        final EGLoginMgr loginMgr = EGLoginMgr.getInstance();
        AccountMgr.Account account = AccountMgr.getInstance().getDefault();
        if (!loginMgr.isAutoLogin() || loginMgr.getLastLoginType() != 0 || account == null) {
            EGSDKMgr.getInstance().showLoginEntryView();
            return;
        }
        NetWorkMgr.getInstance().doLogin(account.name, account.pwd, new EGCallback.LoginCallback() {
            @Override
            public void onLoginResult(int code, EGUserInfo userInfo) {
                if (code == 0) {
                    loginMgr.notifyLoginDone(code, userInfo);
                } else {
                    loginMgr.setAutoLogin(false);
                    EGSDKMgr.getInstance().showLoginEntryView();
                }
            }
        });
    }

    public void logout() {
        EGLoginMgr.getInstance().mUserInfo = null;
        EGLoginMgr.getInstance().setAutoLogin(false);
        EGLoginBindMgr.getInstance().mBindInfo = null;
        EGSDKMgr.getInstance().destroy();
    }

    public EGSDK.UserInfo getCPUserInfo(EGUserInfo info, BindInfo bindInfo) {
        EGSDK.UserInfo cpInfo = new EGSDK.UserInfo();
        cpInfo.uid = info.uid;
        cpInfo.token = info.token;
        cpInfo.accountType = info.thirdAccountType;
        cpInfo.isVisitor = info.isVisitor;
        cpInfo.emailBound = info.emailBound;
        cpInfo.bindInfo = bindInfo != null ? bindInfo.getBindInfoMap() : null;
        return cpInfo;
    }
}
