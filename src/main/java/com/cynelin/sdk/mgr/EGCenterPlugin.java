package com.cynelin.sdk.mgr;

import android.webkit.JavascriptInterface;

import com.cynelin.sdk.activity.BaseActivity;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The eg_user JavaScript interface of the user-centre page: the user's info, close, log out.
 */
public class EGCenterPlugin {
    private BaseActivity mActivity;

    public EGCenterPlugin(BaseActivity activity) {
        mActivity = activity;
    }

    /** The logged-in user as JSON {"uid","token"}, "{}" when nobody is logged in. */
    @JavascriptInterface
    public String getUserInfo() {
        JSONObject json = new JSONObject();
        EGUserInfo info = EGSDKImpl.getInstance().getUserInfo();
        if (info != null) {
            try {
                json.put("uid", info.uid).put("token", info.token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    @JavascriptInterface
    public void close() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /** Logs the user out of the SDK and closes the page. */
    @JavascriptInterface
    public void logout() {
        EGSDKImpl.getInstance().logout();
        close();
    }
}
