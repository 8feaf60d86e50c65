/*
 * Holds a bind-info result code, -200 until it is set, and the live map that getBindInfoMap
 * returns; a new instance has an empty map.
 */
package com.cynelin.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's binds: third type ("0" EG account, "1" device, "2" Facebook, "4" Google) -> name.
 */
public class BindInfo {
    private int code = -200;
    private Map<String, String> bindInfoMap = new HashMap<String, String>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<String, String> getBindInfoMap() {
        return bindInfoMap;
    }
}
