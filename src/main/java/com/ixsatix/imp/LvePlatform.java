/*
 * The native side of a WebView game. The page's commands (login, pay, events, account pages) go to
 * the SDK managers, and each outcome goes back to the page as JSON with "cmd" and "code". Commands
 * that finish at once return that JSON and also push it to the page, while commands that wait on
 * an SDK callback return "" and push the answer when the callback fires. onAppCreate runs from the
 * Application. InnerInit then starts the SDK from manifest meta-data and reports onSdkOk only once
 * every requested permission is granted.
 */
package com.ixsatix.imp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.cynelin.sdk.activity.EGWebActivity;
import com.cynelin.sdk.api.EGSDK;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.sdk.mgr.EgAdMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.sdk.third.facebook.FbAppEvent;
import com.cynelin.sdk.third.firebase.FirebaseEvent;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.Map;

public class LvePlatform extends ISdkPlatform {
    /**
     * Only these fields of a pay command reach the pay manager; anything else the page sends is
     * dropped.
     */
    private static final String[] PAY_KEYS = {"goods_id", "server_id", "role_id", "pay_description",
            "notify_cp_url", "weight", "role_vip", "amount", "currency"};

    public LdJson mResponse;

    public static String meta(Context ctx, String key) {
        // String.valueOf makes a missing key read as the text "null" rather than null, and a
        // numeric meta value arrives as its digits.
        return String.valueOf(app(ctx, PackageManager.GET_META_DATA).applicationInfo.metaData.get(key));
    }

    private static PackageInfo app(Context ctx, int flags) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void InnerInit(Bundle savedInstanceState) {
        EGSDKImpl.getInstance().init(mActivity, meta(mActivity, "eg.app.id"), meta(mActivity, "eg.channel.id"));
        String[] perms = app(mActivity, PackageManager.GET_PERMISSIONS).requestedPermissions;
        // At the first missing permission the whole list is requested and the method returns.
        // onSdkOk then comes only through onRequestPermissionsResult. When all permissions are
        // already granted it comes right away.
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                EGSDKMgr.getInstance().requestPermission(mActivity, perms);
                return;
            }
        }
        onSdkOk();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Called by ShellActivity, not by the base class. Only code 0 reports onSdkOk; any other
        // code sends nothing to the page.
        EGSDKMgr.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults,
                new EGSDK.PermissionResultCallback() {
                    @Override
                    public void onPermissionResult(int code) {
                        if (code == 0) {
                            onSdkOk();
                        }
                    }
                });
    }

    @Override
    protected void onSdkOk() {
        answer(result("onSdkOk", 0));
    }

    @Override
    public void onAppCreate(Application ctx) {
        // Runs before any activity exists, so the Facebook and Adjust SDKs are ready before the
        // first command. Adjust always uses the production environment.
        FacebookSdk.sdkInitialize(ctx);
        Adjust.onCreate(new AdjustConfig(ctx, meta(ctx, "adjust.app.token"), AdjustConfig.ENVIRONMENT_PRODUCTION));
        SharedPreferences sp = ctx.getSharedPreferences("lve", Context.MODE_PRIVATE);
        // The "opened" flag in the "lve" preferences makes the open and install events fire once
        // per install, until the app's data is cleared. The flag is written before the events are
        // sent.
        if (!sp.getBoolean("opened", false)) {
            sp.edit().putBoolean("opened", true).apply();
            FbAppEvent.logEvent(ctx, FBConstants.APP_OPEN);
            FbAppEvent.logEvent(ctx, FBConstants.APP_INSTALL);
            Adjust.trackEvent(new AdjustEvent(AdjustConstants.FIRST_OPEN));
        }
    }

    @Override
    public void onStart() {}

    @Override
    public void onDestroy() {
        EgAdMgr.getInstance().onDestroy();
    }

    @Override
    public void onResume() {
        EgAdMgr.getInstance().onResume();
        EGSDKMgr.getInstance().onResume(mActivity);
    }

    @Override
    public void onStop() {}

    @Override
    public void onPause() {
        EgAdMgr.getInstance().onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void setResponse(LdJson jb) {
        mResponse = jb;
    }

    @Override
    public String login(LdJson jb) {
        // The callback is set before login so its result cannot be missed, and each call replaces
        // the previous callback. The page gets its answer from the callback, so the return is
        // empty.
        EGSDKImpl.getInstance().setLoginCallback(new EGSDK.LoginCallback() {
            @Override
            public void onLoginResult(int code, EGSDK.UserInfo userInfo) {
                answer(user(result("login", code), userInfo));
            }
        });
        EGSDKImpl.getInstance().login();
        return "";
    }

    @Override
    public String logout(LdJson jb) {
        EGSDKImpl.getInstance().logout();
        // Reports code 0 right after asking for logout, without waiting for any outcome.
        return answer(result("logout", 0));
    }

    @Override
    public String exit(LdJson jb) {
        // The answer is built and queued for the page before killProgress is called.
        String ret = answer(result("exit", 0));
        EGSDKMgr.getInstance().killProgress();
        return ret;
    }

    @Override
    public String doBindAccount(LdJson jb) {
        // The page's "type" chooses what to check; the answer waits for the callback, with uid and
        // token when a user comes back.
        EGSDKMgr.getInstance().checkIsBind(jb.getStr("type"), new EGSDK.BindindCallback() {
            @Override
            public void onBindResult(int code, EGSDK.UserInfo userInfo) {
                answer(user(result("doBindAccount", code), userInfo));
            }
        });
        return "";
    }

    @Override
    public String doOpenCenter(LdJson jb) {
        // The argument selects which web page EGWebActivity opens; the page gets code 0 at once.
        EGWebActivity.show(mActivity, "{\"page\":\"center\"}");
        return answer(result("doOpenCenter", 0));
    }

    @Override
    public String doFeed(LdJson jb) {
        EGWebActivity.show(mActivity, "{\"page\":\"feedback\"}");
        return answer(result("doFeed", 0));
    }

    @Override
    public String onTutorial(LdJson jb) {
        // For the fixed events the command name and the event name are the same; onCustomEvent
        // takes its name from the page's "event_name".
        return event("onTutorial", "onTutorial", jb);
    }

    @Override
    public String onEnterGame(LdJson jb) {
        return event("onEnterGame", "onEnterGame", jb);
    }

    @Override
    public String onCreateRole(LdJson jb) {
        return event("onCreateRole", "onCreateRole", jb);
    }

    @Override
    public String onRoleLvlUp(LdJson jb) {
        return event("onRoleLvlUp", "onRoleLvlUp", jb);
    }

    @Override
    public String onCustomEvent(LdJson jb) {
        return event("onCustomEvent", jb.getStr("event_name"), jb);
    }

    @Override
    public String doPay(LdJson jb) {
        EGPayMgr.getInstance().pay(mActivity, payInfo(jb), payCallback("doPay"));
        return "";
    }

    @Override
    public String doThirdPay(LdJson jb) {
        EGPayMgr.getInstance().thirdPay(mActivity, payInfo(jb), payCallback("doThirdPay"));
        return "";
    }

    @Override
    public String onRechargeSuccess(LdJson jb) {
        // The amount is parsed as a number for the Facebook and Adjust revenue, while the server
        // receives the page's original text.
        double amount = jb.getDouble("amount");
        String currency = jb.getStr("currency");
        NetWorkMgr.getInstance().postEvent("onRechargeSuccess", jb.getStr("amount"), EGSDKImpl.getInstance().getAppId());
        FbAppEvent.logPurchase(mActivity, amount, currency);
        AdjustEvent event = new AdjustEvent(AdjustConstants.PURCHASES);
        event.setRevenue(amount, currency);
        Adjust.trackEvent(event);
        return answer(result("onRechargeSuccess", 0));
    }

    /**
     * Sends the same name to the server, Facebook and Firebase, with "event_value" to the server
     * and Firebase only. The page gets code 0 without waiting for the post.
     */
    private String event(String cmd, String name, LdJson jb) {
        String value = jb.getStr("event_value");
        NetWorkMgr.getInstance().postEvent(name, value, EGSDKImpl.getInstance().getAppId());
        FbAppEvent.logEvent(mActivity, name);
        FirebaseEvent.getInstance().logEvent(name, value);
        return answer(result(cmd, 0));
    }

    /**
     * Keeps only PAY_KEYS that have non-empty values. Example: {"goods_id":"g1","amount":""} gives
     * {goods_id=g1}.
     */
    private static Map<String, String> payInfo(LdJson jb) {
        Map<String, String> info = new HashMap<String, String>();
        for (String key : PAY_KEYS) {
            if (!jb.getStr(key).isEmpty()) {
                info.put(key, jb.getStr(key));
            }
        }
        return info;
    }

    /**
     * cmd tells the page which pay command answered, and msg carries the pay manager's text along
     * with the code.
     */
    private EGPayMgr.PayCallback payCallback(final String cmd) {
        return new EGPayMgr.PayCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                LdJson json = result(cmd, code);
                json.addStr("msg", msg);
                answer(json);
            }
        };
    }

    /**
     * Every answer to the page starts with these two fields.
     */
    private static LdJson result(String cmd, int code) {
        LdJson json = new LdJson();
        json.addStr("cmd", cmd);
        json.addInt("code", code);
        return json;
    }

    private static LdJson user(LdJson json, EGSDK.UserInfo userInfo) {
        // A null user, as after a failed login, leaves only cmd and code.
        if (userInfo != null) {
            json.addStr("uid", userInfo.uid);
            json.addStr("token", userInfo.token);
        }
        return json;
    }

    /**
     * Callbacks arrive on other threads, while the WebView must be touched on the UI thread, so
     * callJs is posted there. The JSON text is returned at once, so synchronous commands give the
     * same answer through both paths.
     */
    private String answer(final LdJson json) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LdUtil.callJs(json, mWebView);
            }
        });
        return json.getJsonStr();
    }
}
