/*
 * Groups the callback interfaces the SDK uses to hand results back: login with user info, ad
 * config lists, a single ad, an activity page url, bind info and a map of Facebook user ids. Each
 * has one method, so callers can pass anonymous classes, and most take an int result code first.
 */
package com.cynelin.sdk.mgr;

import com.cynelin.sdk.bean.ActInfo;
import com.cynelin.sdk.bean.AdConfig;
import com.cynelin.sdk.bean.AdvInfo;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;

import java.util.ArrayList;
import java.util.Map;

public class EGCallback {

    public interface LoginCallback {
        void onLoginResult(int code, EGUserInfo userInfo);
    }

    public interface AdConfigCallback {
        void onResult(int result, ArrayList<AdConfig> dataList);
    }

    public interface AdvCallback {
        void onAdvResult(int code, AdvInfo advInfo);
    }

    public interface ActCallBack {
        void getActUrl(int code, String url);
    }

    public interface BindInfoCallback {
        void onBindInfoResult(int code, BindInfo bindInfo);
    }

    public interface GetFbCPUidCallback {
        void onGetUidResult(Map<String, String> fbUidMap);
    }
}
