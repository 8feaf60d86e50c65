package com.cynelin.sdk.third.facebook;

/**
 * SKELETON (to be written): Facebook login.
 */
public class Fb {
    private static Fb mInstance;

    public static Fb getInstance() {
        if (mInstance == null) {
            mInstance = new Fb();
        }
        return mInstance;
    }

    public void login(boolean silent, LoginCallback callback) {
        callback.onLoginResult(null, 2);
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
