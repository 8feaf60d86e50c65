/*
 * Builds signed parameter maps for the SDK's account, login, binding, payment, ad, event and
 * config requests, sends them over HTTP and hands the parsed reply to a caller's callback. Most
 * methods fill a HashMap from the current EGUserInfo, the app id and the channel id, then add a
 * sign computed by EGUtil.getMd5Sign over the keys already present. They then either send the map
 * themselves inside a Runnable given to EGTurAsyncTask.runAsyncParallel, or pass it to
 * doReqForEGNetCall (sent as is) or doReqForEGNetCallWithDeviceId (device_id and sign added
 * first). Login paths store the parsed user in EGLoginMgr.mUserInfo before calling back, and some
 * reads also update EGPayMgr or EGLoginBindMgr state. Callbacks are invoked from inside those
 * Runnables, so they run wherever runAsyncParallel runs them.
 */
package com.cynelin.sdk.mgr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.ActInfo;
import com.cynelin.sdk.bean.AdConfig;
import com.cynelin.sdk.bean.AdvInfo;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.pay.gp.Purchase;
import com.cynelin.sdk.third.facebook.Fb;
import com.cynelin.sdk.third.google.Gp;
import com.cynelin.utils.EGConfig;
import com.cynelin.utils.EGFileUtils;
import com.cynelin.utils.EGHttpUtil;
import com.cynelin.utils.EGParserJson;
import com.cynelin.utils.EGTurAsyncTask;
import com.cynelin.utils.EGUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance; it keeps no per-request state, so each call builds a fresh
 * parameter map and concurrent calls do not share maps unless the caller passes the same one
 * twice.
 */
public class NetWorkMgr {
    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static NetWorkMgr mInstance = null;

    private static String TAG = "NetWorkMgr";


    /**
     * Message texts that NetworkResult copies into its result field: index 0 is used by networkErr
     * and index 1 by serverErr, so the order must match those two methods.
     */
    private static String[] reasons = new String[]{
            "please check your network",
            "server is error"
    };

    public static String egpoint = "-100";

    /**
     * Returns the single shared instance, creating it on the first call; loginFastDeviceInternal
     * also goes back through this method to reach doFastDeviceLogin and getFastLoginGeneId.
     */
    public static NetWorkMgr getInstance() {
        if (mInstance == null) {
            mInstance = new NetWorkMgr();
        }
        return mInstance;
    }

    /**
     * Sends an already complete map without adding anything, so callers must put the sign
     * themselves before calling. GET folds params into the URL with pingGetUrl and parses with
     * parserGetResult; POST sends the map as the body and parses with parserPostJson. Any other
     * method value leaves networkResult null. A null networkResult, from that or from the parser,
     * means the callback is never called at all, so a caller waiting on it gets no reply.
     */
    public void doReqForEGNetCall(final EGHttpUtil.Method method, final String url, final Map<String, String> params, final EGNetCallBack callback) {
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            public void run() {
                String reqResult = null;
                NetworkResult networkResult = null;
                if (method == EGHttpUtil.Method.GET) {
                    String getUrl = EGHttpUtil.pingGetUrl(url, params);
                    reqResult = EGHttpUtil.doGet(getUrl);
                    networkResult = EGParserJson.parserGetResult(reqResult);
                } else if (method == EGHttpUtil.Method.POST) {
                    reqResult = EGHttpUtil.doPost(url, params);
                    networkResult = EGParserJson.parserPostJson(reqResult);
                }
                // The raw reply is logged whatever the parse outcome, including a null reply.
                EGUtil.log(TAG, "doReqForEGNetCall " + url + " " + reqResult);
                // The first argument is always the parsed code, so callers can branch on it
                // without reading data first.
                if (callback != null && networkResult != null) {
                    callback.onResult(networkResult.code, networkResult);
                }
            }
        });
    }

    /**
     * Downloads a bitmap inside the background Runnable and calls back whenever a callback exists,
     * passing along a null bitmap unchanged, so the receiver must handle null.
     */
    public void doGetImageForUrl(final String url, final EGImageCallBack callback) {
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            public void run() {
                Bitmap reqResult = EGHttpUtil.getBitmapForUrl(url);
                EGUtil.log(TAG, "doReqForEGNetCall " + url + " " + reqResult);
                if (callback != null) {
                    callback.onResult(reqResult);
                }
            }
        });

    }


    /**
     * Same GET/POST flow and same callback rule as doReqForEGNetCall, except device_id and sign
     * are added first inside the Runnable. The caller's map is changed in place, so by the time
     * the request goes out it also holds device_id and sign; keys the caller adds to it after this
     * call may or may not be included.
     */
    public void doReqForEGNetCallWithDeviceId(final EGHttpUtil.Method method, final String url, final Map<String, String> params, final EGNetCallBack callback) {
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            public void run() {
                // Done on the background thread before the URL is built, so the device id lookup
                // does not block the caller and the sign is computed with device_id already in the
                // map.
                addDeviceIdAndSign(params);
                String reqResult = null;
                NetworkResult networkResult = null;
                if (method == EGHttpUtil.Method.GET) {
                    String getUrl = EGHttpUtil.pingGetUrl(url, params);
                    reqResult = EGHttpUtil.doGet(getUrl);
                    networkResult = EGParserJson.parserGetResult(reqResult);
                } else if (method == EGHttpUtil.Method.POST) {
                    reqResult = EGHttpUtil.doPost(url, params);
                    networkResult = EGParserJson.parserPostJson(reqResult);
                }
                EGUtil.log(TAG, "doReqForEGNetCall " + url + " " + reqResult);
                if (callback != null && networkResult != null) {
                    callback.onResult(networkResult.code, networkResult);
                }
            }
        });
    }

    /**
     * Puts device_id first, then computes the sign over the whole map, then puts sign, so the sign
     * covers device_id but not itself; swapping the last two steps would leave device_id outside
     * the signed data. A NullPointerException from either step, or from a null map, is printed and
     * swallowed. The map may then lack device_id or sign, and the caller sends it anyway.
     */
    private void addDeviceIdAndSign(Map<String, String> params) {
        // The context comes from the SDK singleton when this runs, not from the caller, so the SDK
        // must already hold an Activity.
        Activity context = EGSDKImpl.getInstance().getContext();
        try {
            params.put("device_id", EGUtil.getAdvertiseIdInThread(context));
            String sign = EGUtil.getMd5Sign(params);
            params.put("sign", sign);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Posts app_id and phone_type with a sign and turns result.ads into AdConfig objects. The
     * callback gets 0 and the list on success, or the server's non-zero code and an empty list. On
     * a JSON or null error it gets -1 and whatever the list already holds: with three ads where
     * the second lacks priority, one AdConfig has been added when the exception is thrown, so -1
     * arrives with a one-element list.
     */
    public void getAdConfig(final EGCallback.AdConfigCallback callback) {
        EGUtil.log(TAG, "getAdConfig......");
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                EGSDKImpl sdkImpl = EGSDKImpl.getInstance();
                HashMap<String, String> params = new HashMap<>();
                params.put("app_id", sdkImpl.getAppId());
                // Sent as the literal string "0" and included in the sign.
                params.put("phone_type", "0");
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);
                String result = EGHttpUtil.doPost(EGConfig.GET_AD_CONFIG, params);
                EGUtil.log(TAG, EGConfig.GET_AD_CONFIG + " " + result);
                ArrayList<AdConfig> list = new ArrayList<AdConfig>();
                EGUtil.log("tag**", "结果：" + result);

                try {
                    // The response is parsed as JSON twice. A null or non-JSON result answers -1.
                    int code = new JSONObject(result).getInt("code");

                    if (code == 0) {
                        JSONArray ja = new JSONObject(result).getJSONObject("result").getJSONArray("ads");
                        for (int i = 0; i < ja.length(); i++) {
                            // Each ad entry must carry all five fields. One missing field throws
                            // and drops the whole list. Every AdConfig starts with the last flag false.
                            list.add(new AdConfig(ja.getJSONObject(i).getString("ad_id")
                                , ja.getJSONObject(i).getString("ad_type")
                                , ja.getJSONObject(i).getInt("app_id")
                                , ja.getJSONObject(i).getInt("priority")
                                , ja.getJSONObject(i).getInt("phone_type")
                                , false));
                        }
                        if (callback != null) {
                            callback.onResult(0, list);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(code, list);
                        }
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onResult(-1, list);
                    }
                }
            }
        });
    }

    /**
     * Reads goods_id from EGPayMgr.mPayInfo and sends it under the key good_id. mPayInfo is used
     * without a null check on the caller's thread, so it must be set first. uid and access_token
     * are added only for a logged-in user. The sign is computed after those keys, and the GET then
     * goes through doReqForEGNetCall.
     */
    public void doRequestEGPointAndPrice(EGNetCallBack callBack) {
        EGUtil.log(TAG, "doRequestEGPointAndPrice.........");
        Map<String, String> payInfo = EGPayMgr.getInstance().mPayInfo;
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<String, String>();
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
            params.put("access_token", userInfo.token);
        }
        params.put("good_id", payInfo.get("goods_id"));
        String sign = EGUtil.getMd5Sign(params);
        params.put("sign", sign);
        doReqForEGNetCall(EGHttpUtil.Method.GET, EGConfig.HOST_EGPOINT_PRICE_QUERY_URL, params, callBack);
    }

    /**
     * Builds the order request from the current user and EGPayMgr.mPayInfo. When mPayInfo is null
     * nothing is sent and the callback is never called. No sign is put here because
     * doReqForEGNetCallWithDeviceId adds device_id and sign on the background thread.
     */
    public void doGetPurchaseOrderId(final String order_type, final EGNetCallBack callback) {
        EGUtil.log(TAG, "doGetPurchaseOrderId ......");
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        Map<String, String> info = EGPayMgr.getInstance().mPayInfo;
        Map<String, String> params = new HashMap<String, String>();

        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
            params.put("cp_uid", userInfo.uid);
        }

        if (info != null) {
            params.put("order_type", order_type);
            params.put("goods_count", "1");
            params.put("app_id", EGSDKImpl.getInstance().getAppId());
            params.put("app_platform_id", EGSDKImpl.getInstance().CHANNEL_ID);
            // The value has a trailing space and is sent and signed exactly as written.
            params.put("os", "android ");
            params.put("phone_model", EGUtil.getLocalInfo());
            params.put("pay_description", info.get("pay_description"));
            params.put("server_id", info.get("server_id"));
            params.put("role_id", info.get("role_id"));
            // An absent or empty weight becomes "0": with weight null or "" the request carries
            // "0", and with weight "5" it carries "5".
            if (!TextUtils.isEmpty(info.get("weight"))) {
                params.put("weight", info.get("weight"));
            }else{
                params.put("weight", "0");
            }
            params.put("goods_id", info.get("goods_id"));
            params.put("notify_cp_url", info.get("notify_cp_url"));
            // Read straight from getUserInfo() rather than from the checked userInfo above, so
            // this line needs a non-null current user.
            params.put("access_token", EGSDKImpl.getInstance().getUserInfo().token);
            doReqForEGNetCallWithDeviceId(EGHttpUtil.Method.POST, EGConfig.HOST_GET_ORDERID_URL, params, callback);
        }
    }

    /**
     * Posts the order id and password together with the user's uid and token when present, plus
     * app and platform ids; device_id and sign are added later on the background thread.
     */
    public void doResumeEGPoint(final String orderId, String pwd, final EGNetCallBack callback) {
        EGUtil.log(TAG, "doResumeEGPoint ...... orderId = " + orderId);
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<String, String>();
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
            params.put("access_token", userInfo.token);
        }
        params.put("order_id", orderId);
        params.put("password", pwd);
        params.put("app_id", EGSDKImpl.getInstance().getAppId());
        params.put("platform_id", EGSDKImpl.getInstance().CHANNEL_ID);
        doReqForEGNetCallWithDeviceId(EGHttpUtil.Method.POST, EGConfig.HOST_RESUME_EGPOINT_URL, params, callback);
    }

    /**
     * Needs no logged-in user: the account name and email are sent with app and platform ids, and
     * doReqForEGNetCallWithDeviceId adds device_id and sign.
     */
    public void doChgPwdByEmail(String account, String email, EGNetCallBack callback) {
        EGUtil.log(TAG, "doChgPwdByEmail account = " + account + " email=" + email);
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", account);
        params.put("email", email);
        params.put("app_id", EGSDKImpl.getInstance().getAppId());
        params.put("platform_id", EGSDKImpl.getInstance().CHANNEL_ID);
        doReqForEGNetCallWithDeviceId(EGHttpUtil.Method.POST, EGConfig.LOGIN_HOST_EMAIL_FIND_PWD_URL, params, callback);
    }

    /**
     * Registers with username and password, sending both os and phone_pattern as "android". The
     * reply reaches the callback only as a NetworkResult; unlike doLogin, nothing is written to
     * EGLoginMgr.
     */
    public void doRegister(String username, String password, EGNetCallBack callback) {
        EGUtil.log(TAG, "doRegister .....");
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("os", "android");
        params.put("phone_pattern", "android");
        params.put("platform_id", EGSDKImpl.getInstance().CHANNEL_ID);
        params.put("app_id", EGSDKImpl.getInstance().getAppId());
        params.put("phone_model", EGUtil.getLocalInfo());
        doReqForEGNetCallWithDeviceId(EGHttpUtil.Method.POST, EGConfig.LOGIN_HOST_REG_URL, params, callback);
    }

    /**
     * Sends the same fields as doRegister plus the current uid and access_token when a user
     * exists, posted to LOGIN_HOST_BINDING_REGIST; without a user those two keys are left out and
     * the request still goes out.
     */
    public void doBindingRegister(String username, String password, EGNetCallBack callback) {
        EGUtil.log(TAG, "doBindingRegister .....");
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
            params.put("access_token", userInfo.token);
        }
        params.put("platform_id", EGSDKImpl.getInstance().CHANNEL_ID);
        params.put("os", "android");
        params.put("phone_pattern", "android");
        params.put("app_id", EGSDKImpl.getInstance().getAppId());
        params.put("phone_model", EGUtil.getLocalInfo());
        doReqForEGNetCallWithDeviceId(EGHttpUtil.Method.POST, EGConfig.LOGIN_HOST_BINDING_REGIST, params, callback);
    }

    /**
     * With no logged-in user the map is empty when signed, so the GET carries only sign.
     */
    public void doGetBindEmail(EGNetCallBack callback) {
        EGUtil.log(TAG, "doGetBindEmail .....");
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<String, String>();
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
        }
        String sign = EGUtil.getMd5Sign(params);
        params.put("sign", sign);
        doReqForEGNetCall(EGHttpUtil.Method.GET, EGConfig.HOST_GET_EMAIL_URL, params, callback);
    }

    /**
     * Signed here over uid, email and app_id, then posted through doReqForEGNetCall, so no
     * device_id is added.
     */
    public void doBindingEmail(String email, EGNetCallBack callback) {
        EGUtil.log(TAG, "doBindingEmail .....");
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<String, String>();
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
        }
        params.put("email", email);
        params.put("app_id", EGSDKImpl.getInstance().getAppId());
        String sign = EGUtil.getMd5Sign(params);
        params.put("sign", sign);
        doReqForEGNetCall(EGHttpUtil.Method.POST, EGConfig.HOST_BIND_EMAIL_URL, params, callback);
    }

    /**
     * Posts the third-party id, type and name inside the Runnable and parses the reply into a
     * user, which is tagged with the third-party uid, type and the silent flag. Only a non-silent
     * call replaces EGLoginMgr.mUserInfo, so a silent call leaves the current session in place
     * while still reporting the parsed user. A non-silent call stores the user whatever its code,
     * unlike doLogin, which stores it only on 0.
     */
    public void doFastRegister(final String third_uid, final String third_type, final String third_name, final boolean silent, final EGCallback.LoginCallback callback) {
        EGUtil.log(TAG, "doFastRegister third_uid=" + third_uid + " third_type=" + third_type + " third_name=" + third_name);
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("third_id", third_uid);
                params.put("third_name", third_name);
                params.put("third_type", third_type);
                params.put("app_id", EGSDKImpl.getInstance().getAppId());
                params.put("phone_model", EGUtil.getLocalInfo());
                params.put("sdk_ver", EGConfig.SDK_VER);
                params.put("client_plat", "android");
                params.put("app_channel", EGSDKImpl.getInstance().CHANNEL_ID);
                addDeviceIdAndSign(params);
                String postResult = EGHttpUtil.doPost(EGConfig.LOGIN_HOST_FAST_LOGIN_URL, params);
                EGUtil.log(TAG, "doFastRegister " + EGConfig.LOGIN_HOST_FAST_LOGIN_URL + " " + postResult);
                // The parsed user is used without a null check, so parserLoginJson must return an
                // object even for a failed or empty reply; its code field carries the outcome.
                EGUserInfo fastUserInfo = EGParserJson.parserLoginJson(postResult);
                fastUserInfo.thirdUid = third_uid;
                fastUserInfo.thirdAccountType = third_type;
                fastUserInfo.silent = silent;
                if (!silent) {
                    EGLoginMgr.getInstance().mUserInfo = fastUserInfo;
                }
                if (callback != null) {
                    callback.onLoginResult(fastUserInfo.code, fastUserInfo);
                }
            }
        });
    }

    /**
     * Posts login name and password with device_id and sign. On code 0 the parsed user becomes the
     * session; any other code sets the session to null, so a failed login also drops a user who
     * was logged in before.
     */
    public void doLogin(final String username, final String new_pwd, final EGCallback.LoginCallback callback) {
        EGUtil.log(TAG, "doLogin .....");
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("login_name", username);
                params.put("password", new_pwd);
                params.put("app_id", EGSDKImpl.getInstance().getAppId());
                params.put("phone_model", EGUtil.getLocalInfo());
                params.put("sdk_ver", EGConfig.SDK_VER);
                params.put("client_plat", "android");
                params.put("app_channel", EGSDKImpl.getInstance().CHANNEL_ID);
                addDeviceIdAndSign(params);
                String postResult = EGHttpUtil.doPost(EGConfig.LOGIN_HOST_LOGIN_URL, params);
                EGUtil.log(TAG, "doLogin " + EGConfig.LOGIN_HOST_LOGIN_URL + " " + postResult);
                EGUserInfo info = EGParserJson.parserLoginJson(postResult);
                info.silent = false;
                EGLoginMgr.getInstance().mUserInfo = info.code == 0 ? info : null;
                if (callback != null) {
                    callback.onLoginResult(info.code, info);
                }
            }
        });
    }

    /**
     * Clears the session, then picks one of two paths. A saved device id, a saved advertising id,
     * or an advertising id lookup that has not finished sends the login right away with the stored
     * values. Only when both saved values are empty and the lookup is done does it first fetch a
     * generated id, for example empty, empty, done leading to getFastLoginGeneId and then
     * doFastDeviceLogin(null, generatedId).
     */
    public void loginFastDeviceInternal(final EGCallback.LoginCallback callback) {
        EGLoginMgr.getInstance().mUserInfo = null;
        final Context context = EGSDKImpl.getInstance().getContext();
        String existSaveDeviceId = EGLoginMgr.getInstance().getExistSaveDeviceId(context);
        String advertiseIdBySave = EGUtil.getAdvertiseIdBySave(context);
        boolean getAdidDone = EGUtil.isGetAdidDone();
        // TextUtils.isEmpty treats null and "" alike, but the values themselves are passed on
        // unchanged, so an empty saved device id still reaches doFastDeviceLogin as a non-null "".
        if (!TextUtils.isEmpty(existSaveDeviceId) || !TextUtils.isEmpty(advertiseIdBySave) || !getAdidDone) {
            getInstance().doFastDeviceLogin(existSaveDeviceId, advertiseIdBySave, callback);
        } else {
            // no stored device id: ask the server to generate one first
            getInstance().getFastLoginGeneId(new NetWorkMgr.EGNetCallBack() {
                @Override
                public void onResult(int result, NetworkResult networkResult) {
                    if (result == 0 && networkResult != null) {
                        // The generated id is written under EG_SDK_ADID before the login request
                        // is started, and is then used as the new device id.
                        EGFileUtils.saveString(context, EGFileUtils.EG_SDK_ADID, networkResult.result);
                        getInstance().doFastDeviceLogin(null, networkResult.result, callback);
                    } else {
                        // A failed generation reports the server's code with a null user; a null
                        // NetworkResult from the parser never reaches this branch because
                        // doReqForEGNetCall then skips the callback.
                        if (callback != null) {
                            callback.onLoginResult(result, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends old_device_id only when it is not null. new_device_id comes from the argument or, when
     * that is null, from getAdvertiseIdByFastLogin, and is left out if empty. The reported
     * thirdUid is the new id whenever one is not null, since the second assignment overrides the
     * first: old "A" and new "B" give "B", while old "A" with a null new id and a null lookup give
     * "A". The parsed user always becomes the session, whatever its code.
     */
    private void doFastDeviceLogin(final String oldDeviceId, final String newDeviceId, final EGCallback.LoginCallback callback) {
        EGUtil.log(TAG, "doFastDeviceLogin ....." + oldDeviceId + " new " + newDeviceId);
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            public void run() {
                EGSDKImpl sdkImpl = EGSDKImpl.getInstance();
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", sdkImpl.getAppId());
                params.put("phone_model", EGUtil.getLocalInfo());
                params.put("sdk_ver", EGConfig.SDK_VER);
                params.put("client_plat", "android");
                params.put("app_channel", sdkImpl.CHANNEL_ID);
                if (oldDeviceId != null) {
                    params.put("old_device_id", oldDeviceId);
                }
                String newAdvertiseId = null;
                if (newDeviceId != null) {
                    newAdvertiseId = newDeviceId;
                    params.put("new_device_id", newDeviceId);
                } else {
                    newAdvertiseId = EGUtil.getAdvertiseIdByFastLogin(EGSDKImpl.getInstance().getContext());
                    if (!TextUtils.isEmpty(newAdvertiseId)) {
                        params.put("new_device_id", newAdvertiseId);
                    }
                }
                // The sign is computed only after the optional device id keys are settled, so it
                // covers exactly the keys that are sent.
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);
                String postResult = EGHttpUtil.doPost(EGConfig.LOGIN_HOST_FAST_DEVICE_URL, params);
                EGUtil.log(TAG, "doFastDeviceLogin " + EGConfig.LOGIN_HOST_FAST_DEVICE_URL + " " + postResult);
                EGUserInfo fastUserInfo = EGParserJson.parserLoginJson(postResult);
                if (oldDeviceId != null) {
                    fastUserInfo.thirdUid = oldDeviceId;
                }
                if (newAdvertiseId != null) {
                    fastUserInfo.thirdUid = newAdvertiseId;
                }
                // This path always tags the user with type "1", while doFbRegister uses "2" and
                // Google login passes "4".
                fastUserInfo.thirdAccountType = "1";
                fastUserInfo.silent = false;
                EGLoginMgr.getInstance().mUserInfo = fastUserInfo;
                if (callback != null) {
                    callback.onLoginResult(fastUserInfo.code, fastUserInfo);
                }
            }
        });
    }

    /**
     * Uses the current user and EGPayMgr.mPayInfo without null checks, so both must exist before
     * calling. role_vip is added only when non-empty. The POST reply is parsed with
     * parserGetResult, the same parser doReqForEGNetCall uses for GET, and the callback follows
     * the same rule: no result, no call.
     */
    public void getThirdpayUser(final EGNetCallBack callback) {
        EGUtil.log(TAG, "getThirdpayUser ......");
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                EGSDKImpl sdkImpl = EGSDKImpl.getInstance();
                EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", userInfo.longUid);
                params.put("cp_uid", userInfo.uid);
                params.put("app_id", sdkImpl.getAppId());
                params.put("platform", "android");
                params.put("language", EGUtil.getLanguage(EGSDKImpl.getInstance().getContext()));
                params.put("goods_id", EGPayMgr.getInstance().mPayInfo.get("goods_id"));
                String role_vip= EGPayMgr.getInstance().mPayInfo.get("role_vip");
                if(!TextUtils.isEmpty(role_vip)){
                    params.put("role_vip", role_vip);
                }
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);
                String postResult = EGHttpUtil.doPost(EGConfig.HOST_GET_THIRD_PAY_USER, params);
                EGUtil.log(TAG, "getThirdpayUser " + EGConfig.HOST_GET_THIRD_PAY_USER + " " + postResult);
                NetworkResult networkResult = EGParserJson.parserGetResult(postResult);
                if (callback != null && networkResult != null) {
                    callback.onResult(networkResult.code, networkResult);
                }
            }
        });
    }

    /**
     * Clears the session and runs the Facebook login. Success needs code 0, non-null info and a
     * non-empty token from the static FbUserInfo.getBtoken(), which becomes third_id. The id and
     * name are read from FbUserInfo static fields rather than from info. Every failure reports 2
     * with a null user, and the callback is called without a null check here.
     */
    public void loginFastFbInternal(final EGCallback.LoginCallback callback) {
        EGLoginMgr.getInstance().mUserInfo = null;
        Fb.getInstance().login(
                false,
                new Fb.LoginCallback() {

                    @Override
                    public void onLoginResult(
                            Fb.FbUserInfo info,
                            int code) {
                        EGUtil.log(TAG, "loginFb result:" + code);
                        if (code == 0 && info != null && Fb.FbUserInfo.getBtoken() != null && Fb.FbUserInfo.getBtoken().length() > 0) {
                            String uid = Fb.FbUserInfo.getBtoken();
                            doFbRegister(uid, Fb.FbUserInfo.FbId, Fb.FbUserInfo.Name, callback);
                        } else {
                            callback.onLoginResult(2, null);
                        }
                    }
                });
    }

    /**
     * Follows doFastRegister's steps but also sends fb_id, always tags the user with type "2" and
     * always replaces the session, whatever the reply code.
     */
    private void doFbRegister(final String third_uid, final String fb_id, final String third_name, final EGCallback.LoginCallback callback) {
        EGUtil.log(TAG, "doFbRegister third_uid=" + third_uid + " third_name=" + third_name);
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("third_id", third_uid);
                params.put("third_name", third_name);
                params.put("fb_id", fb_id);
                params.put("client_plat", "android");
                params.put("app_channel", EGSDKImpl.getInstance().CHANNEL_ID);
                params.put("sdk_ver", EGConfig.SDK_VER);
                params.put("app_id", EGSDKImpl.getInstance().getAppId());
                params.put("phone_model", EGUtil.getLocalInfo());
                addDeviceIdAndSign(params);
                String postResult = EGHttpUtil.doPost(EGConfig.LOGIN_HOST_FB_FAST_LOGIN_URL, params);
                EGUtil.log(TAG, "doFbRegister " + EGConfig.LOGIN_HOST_FB_FAST_LOGIN_URL + " " + postResult);
                EGUserInfo fastUserInfo = EGParserJson.parserLoginJson(postResult);
                fastUserInfo.thirdUid = third_uid;
                fastUserInfo.thirdAccountType = "2";
                fastUserInfo.silent = false;
                EGLoginMgr.getInstance().mUserInfo = fastUserInfo;
                if (callback != null) {
                    callback.onLoginResult(fastUserInfo.code, fastUserInfo);
                }
            }
        });
    }

    /**
     * Clears the session and runs the Google login. A non-empty account id becomes third_id with
     * type "4", and the name comes from the static Gp.GpUserInfo.Name. The call to doFastRegister
     * is never silent, so the session is replaced; failure reports 2 and needs a non-null
     * callback.
     */
    public void loginFastGoogle(final EGCallback.LoginCallback callback) {
        EGUtil.log(TAG, "loginFastGoogle....");
        EGLoginMgr.getInstance().mUserInfo = null;
        Gp.getInstance().login(false, new Gp.GpLoginCallback() {
            public void OnLoginResult(Gp.GpUserInfo gpUserInfo, int code) {
                if (code == 0 && gpUserInfo != null && gpUserInfo.getId() != null && gpUserInfo.getId().length() > 0) {
                    String uid = gpUserInfo.getId();
                    EGUtil.log(TAG, "uid = " + uid);
                    doFastRegister(uid, "4", Gp.GpUserInfo.Name, false, callback);
                } else {
                    callback.onLoginResult(2, null);
                }


            }
        });
    }

    /**
     * Runs entirely on the calling thread, including the device id lookup inside
     * addDeviceIdAndSign and the HTTP post, so it blocks that thread until the reply arrives. It
     * posts the purchase's original JSON and signature with app, user and platform ids, and
     * returns whatever parserGGJson decides from the reply and the activity.
     */
    public boolean handleGGPayByServer(Purchase p, Activity activity) {
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<String, String>();
        params.put("signed_data", p.getOriginalJson());
        params.put("google_signature", p.getSignature());
        params.put("app_id", EGSDKImpl.getInstance().getAppId());
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
            params.put("access_token", userInfo.token);
        }
        params.put("platform_id", EGSDKImpl.getInstance().CHANNEL_ID);
        addDeviceIdAndSign(params);
        String result = EGHttpUtil.doPost(EGConfig.GOOGLE_EG_NOTIFY, params);
        EGUtil.log(TAG, "handleGGPayByServer .... " + EGConfig.GOOGLE_EG_NOTIFY + "---->" + result);
        return EGParserJson.parserGGJson(result, activity);
    }

    /**
     * Posts app and platform ids with version "1" and an empty device_id, all signed, and hands
     * the reply to parserSyncCfg with the activity; nothing is reported back to the caller.
     */
    public void doGetSyncCfg(final String platform_id, final String appId, final Activity mActivity) {
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", appId);
                params.put("platform_id", platform_id);
                params.put("version", "1");
                params.put("os", "android");
                params.put("device_id", "");
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);

                String syncCfgResult = EGHttpUtil.doPost(EGConfig.HOST_OLCFG_URL, params);
                EGUtil.log(TAG, "syncCfg " + EGConfig.HOST_OLCFG_URL + " " + syncCfgResult);
                EGParserJson.parserSyncCfg(syncCfgResult, mActivity);
            }
        });

    }

    /**
     * Sent with no callback: the reply is only logged. When event_value is null or empty it is
     * left out of the map, and therefore out of the sign as well.
     */
    public void postEvent(final String event_name, final String event_value, final String appId) {
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", appId);
                params.put("event_name", event_name);
                if (!TextUtils.isEmpty(event_value)) {
                    params.put("event_value", event_value);
                }
                params.put("phone_type", "android");
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);

                String syncCfgResult = EGHttpUtil.doPost(EGConfig.PUT_EVENT_INSERT, params);
                EGUtil.log(TAG, "syncCfg " + EGConfig.PUT_EVENT_INSERT + " " + syncCfgResult);
            }
        });

    }

    /**
     * Signs platform_id, device_id and app_id, sends them as a GET query and passes the raw reply
     * to parserGoogleKeyJson with the activity; there is no callback.
     */
    public void doGetGoogleKey(final String platform_id, final String appId, final Activity mActivity) {
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("platform_id", platform_id);
                params.put("device_id", "");
                params.put("app_id", appId);
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);
                String webUrl = EGHttpUtil.pingGetUrl(EGConfig.HOST_GET_GOOGLE_KEY_URL, params);
                String googleKeyResult = EGHttpUtil.doGet(webUrl);
                EGUtil.log(TAG, "syncGetKey " + webUrl + " GoogleKey json " + googleKeyResult);
                EGParserJson.parserGoogleKeyJson(googleKeyResult, mActivity);
            }
        });
    }

    /**
     * Fetches goods data by a signed GET, with the id sent under good_id. EGPayMgr.mPurchase is
     * set to the parsed purchase only on code 0 and cleared to null otherwise, and the callback
     * gets the purchase object either way. parserPurchaseJson must return an object, since its
     * code is read without a null check.
     */
    public void getOnestoreGoods(final String goods_id, final EGPayMgr.PurchaseCallback callback) {
        EGUtil.log(TAG, "getOnestoreGoods .....");
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("good_id", goods_id);
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);
                String getOSGoodsUrl = EGHttpUtil.pingGetUrl(EGConfig.HOST_GET_OS_GOODS_URL, params);
                String result = EGHttpUtil.doGet(getOSGoodsUrl);
                EGUtil.log(TAG, "get1storeGoods " + EGConfig.HOST_GET_OS_GOODS_URL + " " + result);
                EGPayMgr.Purchase purchase = EGParserJson.parserPurchaseJson(result);
                EGPayMgr.getInstance().mPurchase = purchase.code == 0 ? purchase : null;
                if (callback != null) {
                    callback.onPurchaseResult(purchase.code, purchase);
                }
            }
        });
    }

    /**
     * Signed GET with app, channel and platform; parseAdvJson must return an object, because its
     * code is read without a check before calling back.
     */
    public void getAdvertiseData(final EGCallback.AdvCallback callback) {
        EGUtil.log(TAG, "getAdvertiseData......");
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                EGSDKImpl instance = EGSDKImpl.getInstance();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("app_id", instance.getAppId());
                params.put("app_channel", instance.CHANNEL_ID);
                params.put("client_plat", "android");
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);

                String getAdvUrl = EGHttpUtil.pingGetUrl(EGConfig.HOST_GET_ADV_URL, params);
                String result = EGHttpUtil.doGet(getAdvUrl);
                EGUtil.log(TAG, EGConfig.HOST_GET_ADV_URL + " " + result);
                AdvInfo advInfo = EGParserJson.parseAdvJson(result);
                if (callback != null) {
                    callback.onAdvResult(advInfo.getCode(), advInfo);
                }
            }
        });
    }

    /**
     * Wraps the caller's JSON text under the single key params, adds the token when a user exists,
     * and signs both. The callback receives only the code and URL taken from the parsed ActInfo.
     */
    public void doGetPage(final String jsonString, final EGCallback.ActCallBack callBack) {
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", jsonString);
                EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("token", userInfo.token);
                }
                String sign = EGUtil.getMd5Sign(params);

                params.put("sign", sign);
                String getResult = EGHttpUtil.doPost(EGConfig.ACTIVITY_PAGE_URL, params);
                EGUtil.log(TAG, EGConfig.ACTIVITY_PAGE_URL + "..." + getResult);
                ActInfo actInfo = EGParserJson.parseActPage(getResult);
                if (callBack != null) {
                    callBack.getActUrl(actInfo.getCode(), actInfo.getUrl());
                }
            }
        });
    }

    /**
     * Signs app_id and client_plat here and posts them through doReqForEGNetCall, so the callback
     * fires only when the reply parses.
     */
    public void checkAudit(EGNetCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", EGSDKImpl.getInstance().getAppId());
        params.put("client_plat", "android");
        String sign = EGUtil.getMd5Sign(params);
        params.put("sign", sign);
        doReqForEGNetCall(EGHttpUtil.Method.POST, EGConfig.CHECK_IS_AUDIT_URL, params, callback);
    }

    /**
     * Fetches bind info by a signed GET on the background thread. It caches the parsed BindInfo in
     * EGLoginBindMgr only when the code is 0 and clears the cache otherwise, then reports the code
     * and object either way.
     */
    public void doGetBindInfo(final EGCallback.BindInfoCallback callback) {
        EGUtil.log(TAG, "doGetBindInfo....");
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
                Map<String, String> params = new HashMap<String, String>();
                if (userInfo != null) {
                    params.put("uid", userInfo.longUid);
                }
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);

                String pingGetUrl = EGHttpUtil.pingGetUrl(EGConfig.LOGIN_GET_BIND_INFO_URL, params);
                String getResult = EGHttpUtil.doGet(pingGetUrl);
                EGUtil.log(TAG, "doGetBindInfo.." + EGConfig.LOGIN_GET_BIND_INFO_URL + "result " + getResult);
                BindInfo bindInfo = EGParserJson.parseBindInfoJson(getResult);
                EGLoginBindMgr.getInstance().mBindInfo = bindInfo.getCode() == 0 ? bindInfo : null;
                if (callback != null) {
                    callback.onBindInfoResult(bindInfo.getCode(), bindInfo);
                }
            }
        });
    }

    /**
     * Signs uid and third_type here, so no device_id is added before the POST.
     */
    public void doRemoveThirdBind(String third_type, EGNetCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
        }
        params.put("third_type", third_type);
        String sign = EGUtil.getMd5Sign(params);
        params.put("sign", sign);
        doReqForEGNetCall(EGHttpUtil.Method.POST, EGConfig.LOGIN_REMOVE_BIND_URL, params, callback);
    }

    /**
     * Shared by doBindFb and doBindGp: the sign covers uid, when a user exists, plus third_id,
     * third_type and third_name, and the POST reply goes through doReqForEGNetCall.
     */
    private void doThirdBind(final String third_id, final String third_type, final String third_name, final EGNetCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        EGUserInfo userInfo = EGSDKImpl.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put("uid", userInfo.longUid);
        }
        params.put("third_id", third_id);
        params.put("third_type", third_type);
        params.put("third_name", third_name);
        String sign = EGUtil.getMd5Sign(params);
        params.put("sign", sign);
        doReqForEGNetCall(EGHttpUtil.Method.POST, EGConfig.LOGIN_BIND_THIRD_URL, params, callback);
    }

    /**
     * Unlike loginFastFbInternal it leaves the session alone. On success the Facebook token is
     * bound with type "2"; otherwise the callback gets 2 and null data and must not be null.
     */
    public void doBindFb(final EGNetCallBack callback) {
        Fb.getInstance().login(
                false,
                new Fb.LoginCallback() {

                    @Override
                    public void onLoginResult(
                            Fb.FbUserInfo info,
                            int code) {
                        EGUtil.log(TAG, "loginFb result:" + code);
                        if (code == 0 && info != null && Fb.FbUserInfo.getBtoken() != null && Fb.FbUserInfo.getBtoken().length() > 0) {
                            String uid = Fb.FbUserInfo.getBtoken();
                            doThirdBind(uid, "2", Fb.FbUserInfo.Name, callback);
                        } else {
                            callback.onResult(2, null);
                        }
                    }
                });
    }

    /**
     * Google counterpart of doBindFb: a non-empty account id is bound with type "4", and failure
     * reports 2 with null data through a callback that must not be null.
     */
    public void doBindGp(final EGNetCallBack callback) {
        EGUtil.log(TAG, "loginFastGoogle....");
        Gp.getInstance().login(false, new Gp.GpLoginCallback() {
            public void OnLoginResult(Gp.GpUserInfo gpUserInfo, int code) {
                if (code == 0 && gpUserInfo != null && gpUserInfo.getId() != null && gpUserInfo.getId().length() > 0) {
                    String uid = gpUserInfo.getId();
                    EGUtil.log(TAG, "uid = " + uid);
                    doThirdBind(uid, "4", Gp.GpUserInfo.Name, callback);
                } else {
                    callback.onResult(2, null);
                }


            }
        });
    }

    /**
     * Sends the ids as one string with app_id and a sign. The map from parseGetFbCpUid is sized
     * for the log without a check, so it must not be null, and it is handed to the callback as is.
     */
    public void doGetUidFromFB(final String fbids, final EGCallback.GetFbCPUidCallback uidCallback) {
        EGUtil.log(TAG, "doGetUidFromFB....");
        EGTurAsyncTask.runAsyncParallel(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fb_ids", fbids);
                params.put("app_id", EGSDKImpl.getInstance().getAppId());
                String sign = EGUtil.getMd5Sign(params);
                params.put("sign", sign);
                String checkResult = EGHttpUtil.doPost(EGConfig.LOGIN_FB_GET_UID_URL, params);
                EGUtil.log(TAG, EGConfig.LOGIN_FB_GET_UID_URL + "get result.." + checkResult);
                Map<String, String> fbUidMap = EGParserJson.parseGetFbCpUid(checkResult);
                EGUtil.log(TAG, "get parsre map.." + fbUidMap.size());
                if (uidCallback != null) {
                    uidCallback.onGetUidResult(fbUidMap);
                }
            }
        });
    }

    /**
     * The map is empty when signed, so the request carries only sign. loginFastDeviceInternal
     * relies on a successful reply's result string being the generated id that it saves and logs
     * in with.
     */
    public void getFastLoginGeneId(final EGNetCallBack callback) {
        EGUtil.log(TAG, "getFastLoginGeneId .....");
        final HashMap<String, String> params = new HashMap<String, String>();
        String md5Sign = EGUtil.getMd5Sign(params);
        params.put("sign", md5Sign);
        doReqForEGNetCall(EGHttpUtil.Method.POST, EGConfig.HOST_GET_GENE_URL, params, callback);
    }

    /**
     * Receives the downloaded bitmap, which is null when the download yields nothing.
     */
    public interface EGImageCallBack {
        public void onResult(Bitmap data);
    }

    /**
     * From doReqForEGNetCall the result argument equals data.code; the failure branches of
     * doBindFb and doBindGp instead pass 2 with null data.
     */
    public interface EGNetCallBack {
        public void onResult(int result, NetworkResult data);
    }

    /**
     * The code starts at -200, the same value networkErr sets, so an instance whose code is never
     * changed reads as a network error.
     */
    public static class NetworkResult {
        public int code = -200;
        public String result;


        /**
         * 设这网络错误
         */
        public void networkErr() {
            code = -200;
            // After either helper, result holds a fixed message from reasons rather than reply
            // data.
            result = reasons[0];
        }

        /**
         * 设置服务器错误
         */
        public void serverErr() {
            code = -1;
            result = reasons[1];
        }
    }

}
