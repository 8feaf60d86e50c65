/*
 * Holds one ad placement record as a plain mutable bean: slot id, ad type, owning app id,
 * priority, phone system code and an on/off state. Instances are built empty and filled through
 * setters, or filled all at once by the six-argument constructor.
 */
package com.cynelin.sdk.bean;

//广告类
public class AdConfig {
    //广告位id
    private String ad_id;
    //广告类型
    private String ad_type;
    //应用ID
    private int app_id;
    //优先级
    private int priority;
    //手机系统
    private int phone_type;
    //状态
    private boolean state;

    /**
     * Leaves every field at its Java default: null strings, zero ints and a false state.
     */
    public AdConfig() {
    }

    /**
     * This is the only place state is written, because the class has no getter or setter for it.
     */
    public AdConfig(String ad_id, String ad_type, int app_id,
                    int priority, int phone_type, boolean state) {
        this.ad_id = ad_id;
        this.ad_type = ad_type;
        this.app_id = app_id;
        this.priority = priority;
        this.phone_type = phone_type;
        this.state = state;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(int phone_type) {
        this.phone_type = phone_type;
    }

    /**
     * Prints every field except state, so two configs that differ only in state look the same in
     * logs.
     */
    @Override
    public String toString() {
        return "AdConfig{" +
                "ad_id='" + ad_id + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", app_id=" + app_id +
                ", priority=" + priority +
                ", phone_type=" + phone_type +
                '}';
    }
}
