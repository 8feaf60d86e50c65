/*
 * Process-wide holder for the current bind info, which EGLoginMgr reads when building the game's
 * user info. It starts null and nothing here sets it.
 */
package com.cynelin.sdk.mgr;

import com.cynelin.sdk.bean.BindInfo;

public class EGLoginBindMgr {
    private static EGLoginBindMgr mInstance;

    public BindInfo mBindInfo;

    public static EGLoginBindMgr getInstance() {
        if (mInstance == null) {
            mInstance = new EGLoginBindMgr();
        }
        return mInstance;
    }
}
