/*
 * Google sign-in for the SDK. login reports code 2 with no info when no account comes back.
 * Otherwise it returns a GpUserInfo with the account id and stores the display name in the static
 * GpUserInfo.Name. revokeAccess passes straight through to GoogleSignIn.
 */
package com.cynelin.sdk.third.google;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Gp {
    private static Gp mInstance;

    public static Gp getInstance() {
        if (mInstance == null) {
            mInstance = new Gp();
        }
        return mInstance;
    }

    public void login(boolean silent, final GpLoginCallback callback) {
        GoogleSignIn.getInstance().signIn(new GoogleSignIn.Callback() {
            @Override
            public void onResult(GoogleSignInAccount account) {
                if (account == null) {
                    callback.OnLoginResult(null, 2);
                    return;
                }
                GpUserInfo info = new GpUserInfo();
                info.id = account.getId();
                GpUserInfo.Name = account.getDisplayName();
                callback.OnLoginResult(info, 0);
            }
        });
    }

    public void revokeAccess() {
        GoogleSignIn.getInstance().revokeAccess();
    }

    public interface GpLoginCallback {
        void OnLoginResult(GpUserInfo gpUserInfo, int code);
    }

    public static class GpUserInfo {
        /**
         * Static, so it holds only the name from the latest login, shared by every GpUserInfo.
         */
        public static String Name;
        private String id;

        public String getId() {
            return id;
        }
    }
}
