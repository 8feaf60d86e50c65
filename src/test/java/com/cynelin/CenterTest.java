package com.cynelin;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cynelin.sdk.activity.EGWebActivity;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.EGCenterPlugin;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CenterTest extends SdkTestBase {
    @Test
    public void centerPageLoadsWithEgUser() {
        FacebookSdk.sdkInitialize(activity.getApplication());
        EGUserInfo user = new EGUserInfo();
        user.uid = "7";
        user.token = "tk7";
        EGLoginMgr.getInstance().mUserInfo = user;
        EGWebActivity.show(activity, "{\"page\":\"center\"}");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        EGWebActivity web = Robolectric.buildActivity(EGWebActivity.class, next[0]).setup().get();
        var page = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(server.baseUrl() + "page/center?token=tk7", page.getLastLoadedUrl());

        EGCenterPlugin egUser = (EGCenterPlugin) page.getJavascriptInterface("eg_user");
        assertEquals("{\"uid\":\"7\",\"token\":\"tk7\"}", egUser.getUserInfo());
        egUser.logout();
        waitFor(web::isFinishing);
        assertNull(EGSDKImpl.getInstance().getUserInfo());
    }
}
