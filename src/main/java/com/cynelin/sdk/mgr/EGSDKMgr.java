/*
 * Holds the SDK's shared UI, binding and permission state in one lazily created instance. Each
 * show method opens NewMainDialogActivity with a fixed action name. The bind flow starts in
 * checkIsBind, which stores the caller's callback and clears the EGLoginMgr flags. It then either
 * opens a binding screen or asks the server about the email and reports through
 * notifyBindFinalResult. The permission flow saves the permissions and callback in
 * onRequestPermissionsResult. After a denial with no rationale it sets showPerDialog, so a later
 * onResume checks the permissions again and feeds them back through the same handler.
 */
package com.cynelin.sdk.mgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.cynelin.sdk.activity.BaseActivity;
import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.api.EGSDK;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.utils.EGPreference;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.PermissionUtils;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.StateCodeUtil;
import com.cynelin.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class EGSDKMgr {
    private static String TAG = "EGSDKMgr";
    private static EGSDKMgr mInstance;

    public boolean isOldGame = false;

    private String paymentType = "";

    public boolean getIsOldGame() {
        return isOldGame;
    }
    /**
     * -1 means no re-check is pending. 1 means the resume dialog was shown after a denial.
     * onResume acts only on 1 and resets it to -1 at once, so each dialog leads to one re-check.
     */
    public static int showPerDialog = -1;
    /**
     * Set by checkIsBind and read by notifyBindFinalResult; a later checkIsBind replaces it, so
     * only the latest caller hears the result.
     */
    private EGSDK.BindindCallback mBindCallback;

    public EGSDK.PermissionResultCallback permissionResultCallback;

    /**
     * The permission array from the last onRequestPermissionsResult call, kept so onResume can
     * query the same permissions again.
     */
    private String[] mPermissions;

    /**
     * Created on the first call with no locking; every caller then shares this one instance and
     * its fields.
     */
    public static EGSDKMgr getInstance() {
        if (null == mInstance) {
            mInstance = new EGSDKMgr();
        }
        return mInstance;
    }

    List<String> mSaveAdvList;

    EGUserInfo mUserInfo;

    private List<Activity> activityList = new ArrayList<>();//存放activity，以便统一销毁

    //添加activity
    public void addActivity(Activity acv) {
        // The contains check keeps each activity in the list once, so killProgress finishes it
        // only once.
        if (!activityList.contains(acv)) {
            activityList.add(acv);
        }
    }

    public void killProgress() {
        // Finishes every registered activity, then clears the list so it holds no finished
        // activities.
        for (Activity acv : activityList) {
            if (acv != null) {
                acv.finish();
            }
        }
        activityList.clear();
    }

    /*
     * 根据action展示对应页面
     * */

    public void showUIByAction(String action) {
        // When EGSDKImpl has no current activity, nothing is shown and the caller is not told.
        Activity mActivity = EGSDKImpl.getInstance().getContext();
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, NewMainDialogActivity.class);
            // The screen is chosen only by this "Action" extra; each show method below passes its
            // own fixed name.
            intent.putExtra("Action", action);

            mActivity.startActivity(intent);

        }
    }

    /*
     * 展示 登录页面
     * */
    public void showLoginEntryView() {
        showUIByAction("Loginentry");
    }

    /*
     * 展示 选择支付方式页面
     * */
    void showChoosePayway() {
        showUIByAction("GooglePay");
    }

    /*
    展示点点支付密码输入界面
     */
    public void showEGPointEnoughPayway() {
        showUIByAction("EGPointEnoughPay");
    }

    public void showBandingPayway() {
        showUIByAction("PayBanding");
    }

    public void showRechargePayway() {
        showUIByAction("Recharge");
    }

    private void showBindEGAccount() {
        showUIByAction("BindAll");
    }

    private void showBindEGAccFromEmail() {
        showUIByAction("BindAccount");
    }

    private void showBindEmail() {
        showUIByAction("BindEmail");
    }

    void showBindTips() {
        showUIByAction("BindTips");
    }


    public void showPayviewByBack(Activity mActivity) {
        String configPay = EGPreference.getCfgThirdPay(mActivity);
        // Only the exact value "yes" rebuilds the GooglePay fragment in the open dialog activity;
        // any other value, including null, closes the given activity.
        if ("yes".equals(configPay)) {
            NewMainDialogActivity.getInstance().createFragmentForDialog("GooglePay");
        } else {
            mActivity.finish();
        }

    }

    /**
     * 配置WebView：启用JS、混合内容兼容模式、缓存，并注入eg_user接口
     */
    public void webViewSettings(WebView mWebView, BaseActivity mActivity) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//版本兼容
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.getSettings().setBuiltInZoomControls(true);  //设置支持缩放

        mWebView.getSettings().setDomStorageEnabled(true);
        // The cache path comes from the Facebook SDK's application context, so that SDK must be
        // initialized before this runs.
        String cacheDir = FacebookSdk.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(cacheDir);
        mWebView.getSettings().setAllowFileAccess(true);
        // Pages may load files, but a page loaded from a file URL may not read other files or
        // other origins.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        // Page JavaScript reaches EGCenterPlugin under the name eg_user.
        mWebView.addJavascriptInterface(new EGCenterPlugin(mActivity), "eg_user");
    }

    public void destroy() {
        //清空登录缓存
        mUserInfo = null;

    }

    public void showWelcome(int code, EGUserInfo userInfo) {
        // Any code other than 0 shows nothing.
        if (code == 0) {

            Activity mActivity = EGSDKImpl.getInstance().getContext();
            String showName = "";
            // The name is taken in this order: account, then thirdNickName, then the localized
            // guest string. For example, a null account and a nickname "Ann" give "Ann," followed
            // by the welcome-back text.
            if (userInfo.account != null) {
                showName = userInfo.account;
            } else if (userInfo.thirdNickName != null) {
                showName = userInfo.thirdNickName;
            } else {
                showName = RUtils.getString(mActivity, "eg_string_user_guest");
            }
            String welcome = showName + ","
                    + RUtils.getString(mActivity, "eg_string_welcome_back");
            UiUtil.showToast(mActivity, welcome);
        }
    }

    /**
     * Kept statically so onResume can tell whether the dialog is still on screen before it checks
     * again.
     */
    public static AlertDialog cpResumeDialog; //权限被拒绝后的提示弹窗

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    String getPaymentType() {
        return paymentType;
    }

    public void checkIsBind(String type, EGSDK.BindindCallback mBindCallback) {
        this.mBindCallback = mBindCallback;
        // Both flags are cleared before each check so values from an earlier flow don't carry
        // over. Only the paths that open an account binding screen set them true again.
        EGLoginMgr.getInstance().isGameBind = EGLoginMgr.getInstance().isGameBindEG = false;
        EGUserInfo mInfo = EGSDKImpl.getInstance().getUserInfo();
        final Activity mActivity = EGSDKImpl.getInstance().getContext();
        // The test passes when type is a trailing part of "bindAccount", such as "bindAccount"
        // itself. It then opens the bind-all screen without any server check.
        if ("bindAccount".endsWith(type)) {
            isBindAccount();
            return;
        }

        checkIsBindEmail(mInfo, mActivity);

    }

    private void checkIsBindEmail(final EGUserInfo mInfo, final Activity mActivity) {
        // With no user info nothing happens, and the bind callback is never called.
        if (mInfo != null) {
            // An account that is already bound still needs an email check. Without a bound
            // account, the user sees a toast and the account-binding-from-email screen, with both
            // game-bind flags set.
            if (mInfo.isBindAcc())    //需检测是否绑定email
            {
                isBindEmail(mInfo, mActivity);

            } else {
                UiUtil.showToast(mActivity, RUtils.getString(mActivity, "eg_new_account_binding_email_no_acc"));
                EGLoginMgr.getInstance().isGameBindEG = true;
                EGLoginMgr.getInstance().isGameBind = true;
                showBindEGAccFromEmail();
            }
        }
    }

    private void isBindEmail(final EGUserInfo mInfo, final Activity mActivity) {
        // The server answer comes back in a callback, so the bind result reaches mBindCallback
        // later, not before this method returns.
        NetWorkMgr.getInstance().doGetBindEmail(new NetWorkMgr.EGNetCallBack() {
            @Override
            public void onResult(int code, NetWorkMgr.NetworkResult result) {
                switch (code) {
                    // Code 0 marks the email as bound and reports result 4 to the stored callback.
                    // Code 2016 opens the bind-email screen. Any other code only shows its toast,
                    // and the callback is not called.
                    case 0:
                        //已绑定邮箱
                        mInfo.emailBound = true;
                        notifyBindFinalResult(4, mInfo);
                        break;
                    case 2016:
                        //没有绑定邮箱，跳转绑定邮箱页面
                        showBindEmail();
                        break;
                    default:
                        String msg = StateCodeUtil.getStringByCode(mActivity, code);
                        UiUtil.showToast(mActivity, msg);
                        break;
                }
            }
        });
    }

    private void isBindAccount() {
        EGLoginMgr.getInstance().isGameBind = true;
        showBindEGAccount();
    }

    /**
     * 通知cp绑定结果
     */
    public void notifyBindFinalResult(int result, EGUserInfo mUserInfo) {
        EGUtil.log(TAG, "notifyBindFinalResult:" + result);
        // The bind info is read from EGLoginBindMgr at report time. The CP-facing user info is
        // built only when mUserInfo is non-null; otherwise the callback gets null with the result
        // code.
        BindInfo mBindInfo = EGLoginBindMgr.getInstance().mBindInfo;
        EGSDK.UserInfo mCPUserInfo = null;
        if (mUserInfo != null) {
            mCPUserInfo = EGSDKImpl.getInstance().getCPUserInfo(mUserInfo, mBindInfo);
        }
        if (mBindCallback != null) {
            mBindCallback.onBindResult(result, mCPUserInfo);
        }

    }

    /** Back from the resume dialog (e.g. the app's settings): checks the permissions again. */
    public void onResume(Activity activity) {
        // Runs only once the resume dialog was shown and has been closed, such as on return from
        // the settings it points to.
        if (showPerDialog == 1 && !cpResumeDialog.isShowing()) {
            showPerDialog = -1;
            // Builds the grant array by querying each saved permission now. It then replays it
            // through onRequestPermissionsResult as though the system had returned it.
            int[] grantResults = new int[mPermissions.length];
            for (int i = 0; i < mPermissions.length; i++) {
                grantResults[i] = ContextCompat.checkSelfPermission(activity, mPermissions[i]);
            }
            onRequestPermissionsResult(activity, PermissionUtils.REQUEST_CODE, mPermissions, grantResults, permissionResultCallback);
        }
    }

    public void requestPermission(Activity activity, String[] permissions) {
        PermissionUtils.showCpFirstReqPerDialog(activity, permissions);
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults, EGSDK.PermissionResultCallback callback) {
        // Callback and permissions are stored on every call, whatever the request code, so
        // onResume can replay the latest request.
        permissionResultCallback = callback;
        mPermissions = permissions;
        EGSDKImpl instance = EGSDKImpl.getInstance();
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            // When every permission is granted, the SDK is initialized with the stored app id and
            // channel, then the callback gets 0. A denial never reaches the callback from here.
            if (PermissionUtils.isGrantResult(grantResults)) {
                EGSDKImpl.getInstance().init(activity, instance.getAppId(), instance.CHANNEL_ID);
                if (callback != null) {
                    callback.onPermissionResult(0);
                }
            } else {
                //权限未允许：不再提示时弹出设置提示，否则重新申请
                boolean shouldShowReqRationale = PermissionUtils.shouldShowReqRationale(activity, permissions);
                // A false rationale means the system will not show its request again, so the
                // resume dialog is shown and a re-check is armed. Otherwise the permissions are
                // simply requested again.
                if (!shouldShowReqRationale) {
                    cpResumeDialog = PermissionUtils.showResumeDialog(activity);
                    if (cpResumeDialog != null) {
                        cpResumeDialog.show();
                    }
                    showPerDialog = 1;
                } else {
                    requestPermission(activity, permissions);
                }
            }
        }
    }

}
