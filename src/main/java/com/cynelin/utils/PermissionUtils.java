/*
 * The permission flow as UI. First comes an explanation dialog whose button starts the system
 * request with REQUEST_CODE. Then come a check that every permission was granted, a check for
 * whether any rationale should be shown, and a dialog that leads to the app's settings page. The
 * system answers in the activity's onRequestPermissionsResult with the same request code, so the
 * activity must pass that callback on. Both dialogs cannot be cancelled, so the user must press a
 * button.
 */
package com.cynelin.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

public class PermissionUtils {
    /**
     * The activity's result callback receives this code back, and the result handler must match
     * it.
     */
    public static final int REQUEST_CODE = 200;

    public static void showCpFirstReqPerDialog(final Activity activity, final String[] permissions) {
        new AlertDialog.Builder(activity)
                .setMessage(RUtils.getString(activity, "eg_permission_explain"))
                .setCancelable(false)
                .setPositiveButton(RUtils.getString(activity, "eg_permission_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system request starts only from this button, so nothing is asked
                        // before the user has read the explanation.
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                    }
                }).show();
    }

    public static boolean isGrantResult(int[] grantResults) {
        // An interrupted request delivers empty results, which this treats as not granted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowReqRationale(Activity activity, String[] permissions) {
        // True as soon as one permission wants a rationale; an empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static AlertDialog showResumeDialog(final Activity activity) {
        // Built but not shown; the caller decides when to show it. The cancel button has no
        // listener, so it only closes the dialog.
        return new AlertDialog.Builder(activity)
                .setMessage(RUtils.getString(activity, "eg_permission_resume"))
                .setCancelable(false)
                .setPositiveButton(RUtils.getString(activity, "eg_permission_settings"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package: URI naming this app opens its own details page in the system
                        // settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(RUtils.getString(activity, "eg_permission_cancel"), null)
                .create();
    }
}
