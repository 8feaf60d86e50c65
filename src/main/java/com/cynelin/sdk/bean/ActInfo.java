package com.cynelin.sdk.bean;

/**
 * The activity page answer: a code and the page URL.
 */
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
