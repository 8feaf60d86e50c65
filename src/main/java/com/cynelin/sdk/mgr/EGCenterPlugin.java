/*
 * Object exposed to JavaScript in a page hosted by a BaseActivity. The page can read the current
 * user's uid and token as a JSON string, which is "{}" when no user is logged in. It can also
 * close the hosting activity, or log out, which closes the activity as well.
 */
package com.cynelin.sdk.mgr;

import android.webkit.JavascriptInterface;

import com.cynelin.sdk.activity.BaseActivity;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class EGCenterPlugin {
    private BaseActivity mActivity;

    public EGCenterPlugin(BaseActivity activity) {
        mActivity = activity;
    }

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
        // Methods called from JavaScript do not run on the UI thread, so finish is posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        EGSDKImpl.getInstance().logout();
        close();
    }
}
