/*
 * Public entry point, held as a lazily created singleton. init stores the host activity, app id
 * and channel, sets up config, and starts the sync-config and key requests. login picks a route
 * from the saved auto-login type; any failure turns auto-login off and falls back to the login
 * entry UI. logout clears the user and bind state held by the managers, and getCPUserInfo turns
 * internal user and bind data into the EGSDK.UserInfo passed to the game.
 */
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
import com.cynelin.utils.EGTurAsyncTask;
import com.cynelin.utils.EGUtil;

public class EGSDKImpl {
    private static EGSDKImpl mInstance;

    /**
     * Set only by init, so getContext returns null if it is called before init.
     */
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

    /**
     * Reads the login manager's current user, which is null before login and after logout.
     */
    public EGUserInfo getUserInfo() {
        return EGLoginMgr.getInstance().mUserInfo;
    }

    public void init(final Activity activity, String appId, String channelId) {
        mContext = activity;
        mAppId = appId;
        CHANNEL_ID = channelId;
        EGConfig.init(activity);
        EGSDKMgr.getInstance().addActivity(activity);
        NetWorkMgr.getInstance().doGetSyncCfg(channelId, appId, activity);
        NetWorkMgr.getInstance().doGetGoogleKey(channelId, appId, activity);
        // The advertising id lookup is handed to EGTurAsyncTask.runAsyncParallel instead of
        // running inline, so init does not wait for it.
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                EGUtil.getAdvertiseIdInThread(activity);
            }
        });
    }

    public void setLoginCallback(EGSDK.LoginCallback callback) {
        EGLoginMgr.getInstance().setLoginCallback(callback);
    }

    public void login() {
        final EGLoginMgr loginMgr = EGLoginMgr.getInstance();
        AccountMgr.Account account = AccountMgr.getInstance().getDefault();
        // -1 means auto-login is off and leads to the final else branch. For example, auto-login
        // on with last type 2 calls loginFastFbInternal, while type 0 with no saved default
        // account shows the entry view.
        int type = loginMgr.isAutoLogin() ? loginMgr.getLastLoginType() : -1;
        EGCallback.LoginCallback callback = new EGCallback.LoginCallback() {
            @Override
            public void onLoginResult(int code, EGUserInfo userInfo) {
                if (code == 0) {
                    loginMgr.notifyLoginDone(code, userInfo);
                } else {
                    loginMgr.setAutoLogin(false);
                    EGSDKMgr.getInstance().showLoginEntryView();
                }
            }
        };
        if (type == 0 && account != null) {
            NetWorkMgr.getInstance().doLogin(account.name, account.pwd, callback);
        } else if (type == 1) {
            NetWorkMgr.getInstance().loginFastDeviceInternal(callback);
        } else if (type == 2) {
            NetWorkMgr.getInstance().loginFastFbInternal(callback);
        } else if (type == 4) {
            NetWorkMgr.getInstance().loginFastGoogle(callback);
        } else {
            EGSDKMgr.getInstance().showLoginEntryView();
        }
    }

    public void logout() {
        EGLoginMgr.getInstance().mUserInfo = null;
        EGLoginMgr.getInstance().setAutoLogin(false);
        EGLoginBindMgr.getInstance().mBindInfo = null;
        EGSDKMgr.getInstance().destroy();
    }

    /**
     * info must be non-null; a null bindInfo gives a null map. The map is BindInfo's own field,
     * not a copy, so later changes to it show through.
     */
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
