/*
 * Every call only posts work to the main looper and returns at once; the UI change runs later, in
 * posting order. mLoading is read and written only inside those posted runnables, so a show
 * followed by a dismiss always takes effect in that order, and at most one dialog exists.
 */
package com.cynelin.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts and the loading dialog; safe to call from the SDK's worker threads.
 */
public class UiUtil {
    /**
     * The dialog now showing, or null; touched only on the main thread.
     */
    private static ProgressDialog mLoading;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLoading(final Activity activity) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A second show while one is visible does nothing. Calls do not nest, so one
                // dismiss closes the dialog for all of them.
                if (mLoading == null || !mLoading.isShowing()) {
                    mLoading = ProgressDialog.show(activity, null, RUtils.getString(activity, "eg_string_loading"), true);
                }
            }
        });
    }

    public static void dismissLoading(Activity activity) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                // Cleared even when the dialog was not showing, so the next show builds a fresh
                // dialog on the activity it receives.
                mLoading = null;
            }
        });
    }
}
