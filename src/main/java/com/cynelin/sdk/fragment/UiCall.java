/*
 * Lets network callbacks, which may arrive on any thread, run their handling on the activity's UI
 * thread. onResult posts the same code and data to onUi through runOnUiThread, so subclasses can
 * touch views directly.
 */
package com.cynelin.sdk.fragment;

import android.app.Activity;

import com.cynelin.sdk.mgr.NetWorkMgr;

abstract class UiCall implements NetWorkMgr.EGNetCallBack {
    private final Activity context;

    UiCall(Activity context) {
        this.context = context;
    }

    @Override
    public void onResult(final int code, final NetWorkMgr.NetworkResult data) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onUi(code, data);
            }
        });
    }

    abstract void onUi(int code, NetWorkMgr.NetworkResult data);
}
