/*
 * Holds a page request's result code and URL; the code is -200 until setCode is called.
 */
package com.cynelin.sdk.bean;

public class ActInfo {
    private int code = -200;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
