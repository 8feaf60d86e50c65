/*
 * Keeps the saved login accounts as a JSON array string in preferences under "accounts", with the
 * most recently added one first. getAccounts parses that string on every call and getDefault
 * returns its head. addDefault rewrites the string with the given account in front and any other
 * entry of the same name dropped.
 */
package com.cynelin.sdk.mgr;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.utils.EGPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AccountMgr {
    private static AccountMgr mInstance;

    private static final String KEY_ACCOUNTS = "accounts";

    public static class Account {
        public String name;
        /** md5(password + name) */
        public String pwdName;
        /** md5(password): what the server is sent */
        public String pwd;
        public String type;

        public Account(String name, String pwdName, String pwd, String type) {
            this.name = name;
            this.pwdName = pwdName;
            this.pwd = pwd;
            this.type = type;
        }
    }

    public static AccountMgr getInstance() {
        if (mInstance == null) {
            mInstance = new AccountMgr();
        }
        return mInstance;
    }

    public List<Account> getAccounts() {
        List<Account> list = new ArrayList<Account>();
        // "[]" as the default makes a first run yield an empty list rather than a parse error.
        String saved = EGPreference.getString(EGSDKImpl.getInstance().getContext(), KEY_ACCOUNTS, "[]");
        try {
            JSONArray arr = new JSONArray(saved);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                list.add(new Account(o.getString("name"), o.getString("pwdName"), o.getString("pwd"), o.getString("type")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public Account getDefault() {
        List<Account> list = getAccounts();
        // null when nothing is saved, so callers must check before use.
        return list.isEmpty() ? null : list.get(0);
    }

    private static JSONObject toJson(Account a) throws JSONException {
        return new JSONObject().put("name", a.name).put("pwdName", a.pwdName).put("pwd", a.pwd).put("type", a.type);
    }

    public void addDefault(Account account) {
        JSONArray arr = new JSONArray();
        try {
            arr.put(toJson(account));
            // Example: saved [b, a, c] and adding a gives [a, b, c]. Names are compared exactly,
            // so names differing only in case are kept as separate entries.
            for (Account a : getAccounts()) {
                if (!a.name.equals(account.name)) {
                    arr.put(toJson(a));
                }
            }
        } catch (JSONException e) {
            // If building fails part way, the partial array is still written below.
            e.printStackTrace();
        }
        EGPreference.putString(EGSDKImpl.getInstance().getContext(), KEY_ACCOUNTS, arr.toString());
    }
}
