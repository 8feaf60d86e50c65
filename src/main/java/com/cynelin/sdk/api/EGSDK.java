/*
 * Types the game sees: result callbacks for login, binding and permission requests, and UserInfo,
 * the plain data snapshot that EGSDKImpl.getCPUserInfo builds from internal user and bind data.
 */
package com.cynelin.sdk.api;

import java.util.Map;

public interface EGSDK {

    interface LoginCallback {
        void onLoginResult(int code, UserInfo userInfo);
    }

    interface BindindCallback {
        void onBindResult(int code, UserInfo userInfo);
    }

    interface PermissionResultCallback {
        void onPermissionResult(int code);
    }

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
