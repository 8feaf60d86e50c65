package com.cynelin;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.mgr.EGSDKMgr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends SdkTestBase {
    private static final String[] PERMS = {"android.permission.READ_PHONE_STATE"};
    private int code = -1;

    private void answer(Activity act, int result) {
        EGSDKMgr.getInstance().onRequestPermissionsResult(act, 200, PERMS, new int[]{result}, c -> code = c);
    }

    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void explainRequestGrantInits() {
        EGSDKMgr.getInstance().requestPermission(activity, PERMS);
        clickOk();
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        answer(other, 0);
        assertEquals(0, code);
        assertSame(other, EGSDKImpl.getInstance().getContext());
    }

    @Test
    public void deniedForGoodResumeDialog() {
        answer(activity, -1);
        assertTrue(EGSDKMgr.cpResumeDialog.isShowing());
        clickOk();
        var intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void rationaleAsksAgain() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        answer(activity, -1);
        clickOk();
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
