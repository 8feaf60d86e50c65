package com.cynelin.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * SKELETON (to be written): the SDK's permission requests.
 */
public class PermissionUtils {
    public static void showCpFirstReqPerDilog(Activity activity, String[] permissions) { }

    public static boolean isGrantResult(int[] grantResults) { return false; }

    public static boolean shouldShowReqRationale(Activity activity, String[] permissions) { return false; }

    public static AlertDialog showResumeDialog(Activity activity) { return null; }
}
