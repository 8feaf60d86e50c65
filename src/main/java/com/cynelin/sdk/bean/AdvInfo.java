/*
 * Holds a result code, -200 until it is set, and a list of PayloadHolder entries; getAdvList
 * returns that same list, so callers fill it in place.
 */
package com.cynelin.sdk.bean;

import com.cynelin.utils.PayloadHolder;

import java.util.ArrayList;
import java.util.List;

public class AdvInfo {
    private int code = -200;
    private List<PayloadHolder> advList = new ArrayList<PayloadHolder>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PayloadHolder> getAdvList() {
        return advList;
    }
}
