/*
 * Facebook login for the SDK. The singleton initialises the Facebook SDK once, on first use, with
 * the SDK's context. login reports code 2 with no info when no token comes back. Otherwise it
 * copies the business token, user id and name into FbUserInfo's static fields and reports code 0.
 */
package com.cynelin.sdk.third.facebook;

import com.cynelin.sdk.api.EGSDKImpl;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

public class Fb {
    private static Fb mInstance;

    public static Fb getInstance() {
        if (mInstance == null) {
            mInstance = new Fb();
            FacebookSdk.sdkInitialize(EGSDKImpl.getInstance().getContext());
        }
        return mInstance;
    }

    public void login(boolean silent, final LoginCallback callback) {
        LoginManager.getInstance().logIn(new LoginManager.Callback() {
            @Override
            public void onResult(AccessToken token) {
                if (token == null) {
                    callback.onLoginResult(null, 2);
                    return;
                }
                FbUserInfo.btoken = token.getBusinessToken();
                FbUserInfo.FbId = token.getUserId();
                FbUserInfo.Name = token.getName();
                // The new FbUserInfo carries nothing of its own. Callers read the static fields,
                // which the next login overwrites.
                callback.onLoginResult(new FbUserInfo(), 0);
            }
        });
    }

    public interface LoginCallback {
        void onLoginResult(FbUserInfo info, int code);
    }

    public static class FbUserInfo {
        private static String btoken;
        public static String FbId;
        public static String Name;

        public static String getBtoken() {
            return btoken;
        }
    }
}
