package com.ixsatix;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cynelin.SdkTestBase;
import com.cynelin.sdk.activity.EGWebActivity;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.utils.EGPreference;
import com.cynelin.utils.EGUtil;
import com.ixsatix.imp.AdjustConstants;
import com.ixsatix.imp.ISdkPlatform;
import com.ixsatix.imp.LvePlatform;
import com.ixsatix.lve.NativeBridge;
import com.ixsatix.lve.ShellActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends SdkTestBase {
    private static final String[] PERMS = {Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ShellActivity shell;
    private ShadowWebView web;
    private NativeBridge bridge;

    private void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        web = shadowOf((WebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0));
        bridge = (NativeBridge) web.getJavascriptInterface(ShellActivity.BRIDGE_NAME);
    }

    /** Sends the command as the page would, waits for the answer named cmd and returns it. */
    private String send(String cmd, String fields) {
        bridge.callNative("{\"cmd\":\"" + cmd + "\"" + fields + "}");
        waitFor(() -> web.getLastEvaluatedJavascript().contains("\"cmd\":\"" + cmd + "\""));
        return web.getLastEvaluatedJavascript();
    }

    private String login() {
        server.addAccount("ann", EGUtil.md5("pw"));
        AccountMgr.getInstance().addDefault(new AccountMgr.Account("ann", EGUtil.md5("pwann"), EGUtil.md5("pw"), "0"));
        EGLoginMgr.getInstance().setAutoLogin(true);
        EGLoginMgr.getInstance().setLastLoginType(0);
        return send("login", "");
    }

    private AdjustEvent lastAdjust() {
        List<AdjustEvent> events = Adjust.trackedEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void startLoadsPageRegistersBridgeAndInits() {
        start(true);
        assertEquals("file:///android_asset/game/index.html", web.getLastLoadedUrl());
        assertNotNull(bridge);
        assertSame(shell, EGSDKImpl.getInstance().getContext());
        assertEquals("1001", EGSDKImpl.getInstance().getAppId());
        assertTrue(web.getLastEvaluatedJavascript().contains("\"cmd\":\"onSdkOk\""));
        assertEquals(AdjustConstants.FIRST_OPEN, lastAdjust().eventToken);
        waitFor(() -> EGPreference.getString(shell, EGPreference.KEY_GOOGLE_KEY, null) != null);
    }

    @Test
    public void sdkIsOkOnlyOnceThePermissionsAreGranted() {
        start(false);
        assertNull(web.getLastEvaluatedJavascript());
        shell.onRequestPermissionsResult(200, PERMS, new int[]{0, 0, 0});
        waitFor(() -> web.getLastEvaluatedJavascript() != null);
        assertTrue(web.getLastEvaluatedJavascript().contains("\"cmd\":\"onSdkOk\""));
    }

    @Test
    public void bridgeRunsLogoutAndAnswersThroughCallJs() {
        start(true);
        assertEquals("", bridge.callNative("{\"cmd\":\"nope\"}"));
        EGLoginMgr.getInstance().mUserInfo = new com.cynelin.sdk.bean.EGUserInfo();
        String answer = bridge.callNative("{\"cmd\":\"logout\"}");
        assertEquals("javascript:jsBridge.callJs('" + answer + "')", web.getLastEvaluatedJavascript());
        assertTrue(answer.contains("\"cmd\":\"logout\""));
        assertNull(EGLoginMgr.getInstance().mUserInfo);
    }

    @Test
    public void loginAnswersUidAndToken() {
        start(true);
        String js = login();
        assertTrue(js, js.contains("\"code\":0") && js.contains("\"uid\"") && js.contains("\"token\""));
    }

    @Test
    public void exitClosesTheShell() {
        start(true);
        send("exit", "");
        assertTrue(shell.isFinishing());
    }

    @Test
    public void bindAnswersTheBindResult() {
        start(true);
        login();
        server.bindEmail("ann", "ann@example.com");
        assertTrue(send("doBindAccount", ",\"type\":\"bindEmail\"").contains("\"code\":4"));
    }

    @Test
    public void centerAndFeedbackOpenTheirPages() {
        start(true);
        for (String page : new String[]{"center", "feedback"}) {
            send(page.equals("center") ? "doOpenCenter" : "doFeed", "");
            waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
            Intent intent = shadowOf(shell).getNextStartedActivity();
            assertEquals(EGWebActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.toUri(0).contains("page/" + page));
        }
    }

    @Test
    public void eventsReachTheServer() {
        start(true);
        for (String cmd : new String[]{"onTutorial", "onEnterGame", "onCreateRole", "onRoleLvlUp"}) {
            send(cmd, ",\"event_value\":\"7\"");
        }
        send("onCustomEvent", ",\"event_name\":\"boss\",\"event_value\":\"3\"");
        waitFor(() -> server.events().containsAll(List.of("onTutorial=7", "onEnterGame=7", "onCreateRole=7",
                "onRoleLvlUp=7", "boss=3")));
    }

    @Test
    public void rechargeTracksThePurchase() {
        start(true);
        send("onRechargeSuccess", ",\"amount\":4.99,\"currency\":\"USD\"");
        assertEquals(AdjustConstants.PURCHASES, lastAdjust().eventToken);
        assertEquals(4.99, lastAdjust().revenue, 0);
        assertEquals("USD", lastAdjust().currency);
        waitFor(() -> server.events().contains("onRechargeSuccess=4.99"));
    }

    @Test
    public void setResponseKeepsTheGamesAnswer() {
        start(true);
        String before = web.getLastEvaluatedJavascript();
        bridge.callNative("{\"cmd\":\"setResponse\",\"ok\":1}");
        assertEquals(1, ((LvePlatform) ISdkPlatform.getInstance()).mResponse.getInt("ok"));
        assertSame(before, web.getLastEvaluatedJavascript());
    }
}
