package com.cynelin.sdk.mgr;

import com.cynelin.sdk.activity.BaseActivity;

/**
 * SKELETON (to be written): the eg_user JavaScript interface of the user-centre page.
 */
public class EGCenterPlugin {
    private BaseActivity mActivity;

    public EGCenterPlugin(BaseActivity activity) {
        mActivity = activity;
    }
}
