package com.cynelin.sdk.api;

import java.util.Map;

/**
 * The types through which the game talks to the SDK.
 */
public interface EGSDK {

    /** The game's login result: code 0 with the user, otherwise an error code. */
    interface LoginCallback {
        void onLoginResult(int code, UserInfo userInfo);
    }

    interface BindindCallback {
        void onBindResult(int code, UserInfo userInfo);
    }

    interface PermissionResultCallback {
        void onPermissionResult(int code);
    }

    /** What the game sees of the logged-in user. */
    class UserInfo {
        public String uid;
        public String token;
        public String accountType;
        public boolean isVisitor;
        public boolean emailBound;
        /** third type ("0" EG account, "2" Facebook, "4" Google) -> bound name */
        public Map<String, String> bindInfo;
    }
}
