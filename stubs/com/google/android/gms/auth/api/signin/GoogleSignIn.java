/*
 * Stand-in for Google Sign-In (sign-in service, not rebuilt): signs in the account a test set,
 * else the user cancels (null account); revokeAccess signs the app out again.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignIn {
    private static GoogleSignIn mInstance;

    private GoogleSignInAccount testAccount;

    private GoogleSignInAccount signedIn;

    public static GoogleSignIn getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleSignIn();
        }
        return mInstance;
    }

    /** Test side: the Google user who signs in from now on. */
    public void setTestAccount(String id, String name) {
        testAccount = new GoogleSignInAccount(id, name);
    }

    /**
     * Answers at once with the test account, or null if none, with no sign-in screen; Google
     * Sign-In gets the account back through an activity result.
     */
    public void signIn(Callback callback) {
        signedIn = testAccount;
        callback.onResult(signedIn);
    }

    public GoogleSignInAccount getLastSignedInAccount() {
        return signedIn;
    }

    public void revokeAccess() {
        signedIn = null;
    }

    public interface Callback {
        void onResult(GoogleSignInAccount account);
    }
}
