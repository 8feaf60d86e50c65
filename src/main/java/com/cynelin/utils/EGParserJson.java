/*
 * Turns the server's raw answer strings into the SDK's result beans, and turns two configuration
 * answers into stored preferences. Every parser runs the same steps. parse builds a JSONObject or
 * gives null, and code picks the status: -200 when the string is null, -1 when it is not JSON,
 * otherwise the "code" field. result then hands over the "result" object only when that status is
 * 0. Fields are read with str, so a JSON null or a missing key becomes a Java null. Nothing is
 * kept between calls.
 */
package com.cynelin.utils;

import android.app.Activity;

import com.cynelin.sdk.bean.ActInfo;
import com.cynelin.sdk.bean.AdvInfo;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the server's JSON answers {"code","msg","result"}. No answer gives code -200 (network),
 * an answer that is not JSON -1 (server).
 */
public class EGParserJson {

    /**
     * Any parse failure, including a null string, gives null, so callers must look at the string
     * itself to tell no answer from a bad one.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * The null string is tested first because parse(null) is also null. Example: code(null, null,
     * 2) is -200, code("x", null, 2) is -1, and code("{}", {}, 2) is 2, the default for a missing
     * field.
     */
    private static int code(String json, JSONObject obj, int def) {
        return json == null ? -200 : obj == null ? -1 : obj.optInt("code", def);
    }

    /**
     * A missing "code" reads as -1 here, so {"result":{...}} without a code gives null, as does a
     * "result" that is not an object.
     */
    private static JSONObject result(JSONObject obj) {
        return obj != null && obj.optInt("code", -1) == 0 ? obj.optJSONObject("result") : null;
    }

    /**
     * isNull is true both for a JSON null and for an absent key, and in both cases the answer is
     * null rather than the text optString would give.
     */
    private static String str(JSONObject obj, String name) {
        return obj.isNull(name) ? null : obj.optString(name);
    }

    /**
     * Unlike the other parsers, an object without "code" counts as a server error here. result
     * carries "result" as text, or "msg" when "result" is absent or null. Example:
     * {"code":3,"msg":"bad"} gives code 3 and result "bad".
     */
    public static NetWorkMgr.NetworkResult parserGetResult(String json) {
        NetWorkMgr.NetworkResult res = new NetWorkMgr.NetworkResult();
        JSONObject obj = parse(json);
        if (json == null) {
            res.networkErr();
        } else if (obj == null || !obj.has("code")) {
            res.serverErr();
        } else {
            res.code = obj.optInt("code");
            res.result = str(obj, obj.isNull("result") ? "msg" : "result");
        }
        return res;
    }

    public static NetWorkMgr.NetworkResult parserPostJson(String json) {
        return parserGetResult(json);
    }

    /** The user of a login answer; code 2 when the answer holds no user. */
    public static EGUserInfo parserLoginJson(String json) {
        EGUserInfo info = new EGUserInfo();
        JSONObject obj = parse(json);
        JSONObject r = result(obj);
        info.code = code(json, obj, 2);
        // A success without a result object becomes 2, so a caller never sees code 0 without a
        // user. The default 2 also covers an answer that has no code.
        if (info.code == 0 && r == null) {
            info.code = 2;
        }
        if (r != null) {
            info.uid = str(r, "uid");
            info.longUid = str(r, "long_uid");
            info.token = str(r, "token");
            info.account = str(r, "account");
            info.thirdNickName = str(r, "nickname");
            // Only the integer 1 sets these flags; missing or other values read as false.
            info.accountBound = r.optInt("is_bind") == 1;
            info.isVisitor = r.optInt("is_visitor") == 1;
            info.isRegistEvent = r.optInt("is_new") == 1;
        }
        return info;
    }

    public static boolean parserGGJson(String json, Activity activity) {
        // True only for code 0; a null answer (-200) or a non-JSON answer (-1) both give false.
        return code(json, parse(json), -1) == 0;
    }

    public static void parserSyncCfg(String json, Activity activity) {
        JSONObject r = result(parse(json));
        // Only a success whose result has the key overwrites the stored value; any other answer
        // keeps what was stored before.
        if (r != null && r.has("third_pay")) {
            EGPreference.putString(activity, EGPreference.KEY_CFG_THIRD_PAY, r.optString("third_pay"));
        }
    }

    public static void parserGoogleKeyJson(String json, Activity activity) {
        JSONObject r = result(parse(json));
        if (r != null && r.has("key")) {
            EGPreference.putString(activity, EGPreference.KEY_GOOGLE_KEY, r.optString("key"));
        }
    }

    public static EGPayMgr.Purchase parserPurchaseJson(String json) {
        EGPayMgr.Purchase purchase = new EGPayMgr.Purchase();
        JSONObject obj = parse(json);
        JSONObject r = result(obj);
        // The code is set even when there is no result, so on failure the goods fields stay at
        // their defaults.
        purchase.code = code(json, obj, -1);
        if (r != null) {
            purchase.goods_id = str(r, "goods_id");
            purchase.name = str(r, "name");
            purchase.price = str(r, "price");
            purchase.currency = str(r, "currency");
        }
        return purchase;
    }

    public static AdvInfo parseAdvJson(String json) {
        AdvInfo info = new AdvInfo();
        JSONObject obj = parse(json);
        info.setCode(code(json, obj, -1));
        // obj cannot be null here, because code 0 only comes from a parsed object. A "result" that
        // is not an array yields no items.
        JSONArray list = info.getCode() == 0 ? obj.optJSONArray("result") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject a = list.optJSONObject(i);
            // Each array entry becomes one holder, appended in array order.
            PayloadHolder p = new PayloadHolder();
            p.setTitle(str(a, "title"));
            p.setLinkUrl(str(a, "link_url"));
            p.setImageUrl(str(a, "image_url"));
            p.setLabel(str(a, "label"));
            p.setSubtitle(str(a, "subtitle"));
            p.setFooter(str(a, "footer"));
            p.setCode(str(a, "code"));
            p.setDescription(str(a, "description"));
            p.setNote(str(a, "note"));
            info.getAdvList().add(p);
        }
        return info;
    }

    public static ActInfo parseActPage(String json) {
        ActInfo info = new ActInfo();
        JSONObject obj = parse(json);
        JSONObject r = result(obj);
        info.setCode(code(json, obj, -1));
        if (r != null) {
            info.setUrl(str(r, "url"));
        }
        return info;
    }

    public static BindInfo parseBindInfoJson(String json) {
        BindInfo info = new BindInfo();
        JSONObject obj = parse(json);
        info.setCode(code(json, obj, -1));
        // On any non-zero code the map stays empty, while the code still tells why.
        putAll(result(obj), info.getBindInfoMap());
        return info;
    }

    public static Map<String, String> parseGetFbCpUid(String json) {
        Map<String, String> map = new HashMap<String, String>();
        // Always returns a map, empty on any failure; the status code is dropped.
        putAll(result(parse(json)), map);
        return map;
    }

    /**
     * A null source adds nothing. Values go through str, so JSON nulls become null entries, and
     * keys already in the map are overwritten.
     */
    private static void putAll(JSONObject from, Map<String, String> to) {
        for (Iterator<String> keys = from == null ? null : from.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, str(from, key));
        }
    }
}
