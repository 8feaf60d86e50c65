package com.cynelin.sdk.third.google;

/**
 * SKELETON (to be written): Google sign-in.
 */
public class Gp {
    private static Gp mInstance;

    public static Gp getInstance() {
        if (mInstance == null) {
            mInstance = new Gp();
        }
        return mInstance;
    }

    public void login(boolean silent, GpLoginCallback callback) {
        callback.OnLoginResult(null, 2);
    }

    public void revokeAccess() { }

    public interface GpLoginCallback {
        void OnLoginResult(GpUserInfo gpUserInfo, int code);
    }

    public static class GpUserInfo {
        public static String Name;
        private String id;

        public String getId() {
            return id;
        }
    }
}
