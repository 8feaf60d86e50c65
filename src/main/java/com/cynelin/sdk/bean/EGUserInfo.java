/*
 * Carries the logged-in user's account, ids, token, third-party details and binding flags. clear()
 * resets it between sessions, and the two boolean queries combine the stored flags with
 * EGLoginMgr's current login state.
 */
package com.cynelin.sdk.bean;

import com.cynelin.sdk.mgr.EGLoginMgr;

public class EGUserInfo {
    //帐号
    public String account;

    public String longUid;

    public String uid;

    //token
    public String token;

    //是否静默登录
    public boolean silent = false;

    //登录帐号是否绑定邮箱
    public boolean emailBound = false;

    //登录的帐号是否是绑定过的
    public boolean accountBound = false;

    //是否注册事件
    public boolean isRegistEvent = false;

    public boolean isVisitor = false;


    /**
     * Starts at 2, and clear() puts it back to 2 rather than to zero.
     */
    public int code = 2;

    /**
     * 第三方帐号信息
     */
    public String thirdUid = null;
    public String thirdAccountType = null;
    public String thirdNickName = null;

    /**
     * Resets every field except silent, which keeps its last value.
     */
    public void clear() {
        account  = null;
        longUid  = null;
        uid      = null;
        token    = null;
        emailBound   = false;
        accountBound = false;
        isRegistEvent = false;
        isVisitor = false;
        code = 2;
        thirdUid         = null;
        thirdAccountType = null;
        thirdNickName    = null;

    }

    /**
     * 判断当前登录用户是否是绑定过的帐号
     * @return 是否绑定过帐号
     */
    public boolean isBindAcc() {
        return EGLoginMgr.getInstance().isLogined() && accountBound;
    }

    /**
     * 判断当前登录用户是否是游客
     * @return 是否是游客
     */
    public boolean isVisitor() {
        // Shares its name with the field but returns false whenever no login is active, even if
        // the field is still true.
        return EGLoginMgr.getInstance().isLogined() && isVisitor;
    }
}
