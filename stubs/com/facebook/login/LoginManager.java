/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): signs in the
 * account a test set, else the user cancels (null token).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static LoginManager mInstance;

    private AccessToken account;

    public static LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    /** Test side: the Facebook user who signs in from now on. */
    public void setTestAccount(String userId, String name) {
        account = new AccessToken(userId, name);
    }

    /**
     * Answers at once on the calling thread with the test account, or null when none was set; the
     * Facebook SDK shows a login screen first and answers later.
     */
    public void logIn(Callback callback) {
        callback.onResult(account);
    }

    public interface Callback {
        void onResult(AccessToken token);
    }
}
