/*
 * Tests ShellActivity, which loads the game page into a WebView and lets the page drive the SDK
 * through a JavaScript bridge. start grants the permissions or not, builds the activity, and keeps
 * the WebView's shadow and the bridge registered under BRIDGE_NAME. send passes a JSON command to
 * callNative as the page would. answer then polls the last evaluated script until it names that
 * cmd, because results reach the page as evaluated JavaScript. login signs ann in by auto login,
 * so the bind, pay and page tests start with an account logged in.
 */
package com.ixsatix;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.cynelin.SdkTestBase;
import com.cynelin.sdk.activity.EGWebActivity;
import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGCenterPlugin;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.utils.EGPreference;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.ixsatix.imp.ISdkPlatform;
import com.ixsatix.imp.LvePlatform;
import com.ixsatix.lve.NativeBridge;
import com.ixsatix.lve.ShellActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends SdkTestBase {
    /**
     * The three permissions the shell asks for; tests grant or deny them as one group.
     */
    private static final String[] PERMS = {"android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ActivityController<ShellActivity> controller;
    private ShellActivity shell;
    private ShadowWebView web;
    private NativeBridge bridge;

    private void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        }
        shell = (controller = Robolectric.buildActivity(ShellActivity.class).setup()).get();
        // The WebView is the first child of the content view.
        web = shadowOf((WebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0));
        bridge = (NativeBridge) web.getJavascriptInterface(ShellActivity.BRIDGE_NAME);
    }

    /** Sends a command as the page does; returns its answer. */
    private String send(String cmd, String fields) {
        // fields must begin with a comma, e.g. ",\"type\":\"bindEmail\"", because it is appended
        // right after the cmd pair.
        bridge.callNative("{\"cmd\":\"" + cmd + "\"" + fields + "}");
        return answer(cmd);
    }

    private String answer(String cmd) {
        // The poll ends when the latest evaluated script names the cmd.
        waitFor(() -> web.getLastEvaluatedJavascript().contains("\"cmd\":\"" + cmd + "\""));
        return web.getLastEvaluatedJavascript();
    }

    private String login() {
        start(true);
        server.addAccount("ann", EGUtil.md5("pw"));
        // The saved default account, auto login and last login type 0 let the login command sign
        // in without any screen.
        AccountMgr.getInstance().addDefault(new AccountMgr.Account("ann", EGUtil.md5("pwann"), EGUtil.md5("pw"), "0"));
        EGLoginMgr.getInstance().setAutoLogin(true);
        EGLoginMgr.getInstance().setLastLoginType(0);
        return send("login", "");
    }

    private AdjustEvent lastAdjust() {
        // Reads the most recent event tracked through Adjust.
        return Adjust.trackedEvents().get(Adjust.trackedEvents().size() - 1);
    }

    @Test
    public void startLoadsPageRegistersBridgeAndInits() {
        start(true);
        // The page is loaded from the app's assets.
        assertEquals("file:///android_asset/game/index.html", web.getLastLoadedUrl());
        assertSame(shell, EGSDKImpl.getInstance().getContext());
        assertTrue(web.getLastEvaluatedJavascript().contains("onSdkOk"));
        // Init also tracks an Adjust event with the token this test expects.
        assertEquals("trjp2w", lastAdjust().eventToken);
        waitFor(() -> EGPreference.getString(shell, EGPreference.KEY_GOOGLE_KEY, null) != null);
    }

    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that holds at once makes waitFor idle the main looper a single time, which
        // runs the click's posted work.
        waitFor(() -> true);
    }

    @Test
    public void sdkIsOkOnlyOnceThePermissionsAreGranted() {
        start(false);
        clickOk();
        // OK on the explanation dialog asks for the permissions with request code 200, and until
        // they are granted no script, not even onSdkOk, is evaluated.
        assertEquals(200, shadowOf(shell).getLastRequestedPermission().requestCode);
        assertNull(web.getLastEvaluatedJavascript());
        // new int[3] is all zeros, which is PERMISSION_GRANTED for each permission.
        shell.onRequestPermissionsResult(200, PERMS, new int[3]);
        assertTrue(web.getLastEvaluatedJavascript().contains("onSdkOk"));
    }

    @Test
    public void deniedForGoodAsksAgainOnResumeUntilGrantedInTheSettings() {
        start(false);
        // -1 is PERMISSION_DENIED. With no rationale shown, OK leads to the app's details page in
        // the settings instead of asking again.
        shell.onRequestPermissionsResult(200, PERMS, new int[]{0, -1, -1});
        clickOk();
        Intent settings = shadowOf(shell).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + shell.getPackageName(), settings.getDataString());
        // Coming back while the permissions are still denied shows the resume dialog again.
        controller.pause().resume();
        assertTrue(EGSDKMgr.cpResumeDialog.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        clickOk();
        // After the grant in the settings, the next resume sends onSdkOk.
        controller.pause().resume();
        assertTrue(web.getLastEvaluatedJavascript().contains("onSdkOk"));
    }

    @Test
    public void deniedWithRationaleAsksAgain() {
        start(false);
        // With a rationale for the denied permission, OK asks again with code 200 instead of
        // opening the settings.
        shadowOf(shell.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[1], true);
        shell.onRequestPermissionsResult(200, PERMS, new int[]{0, -1, 0});
        clickOk();
        assertEquals(200, shadowOf(shell).getLastRequestedPermission().requestCode);
    }

    @Test
    public void bridgeRunsLogoutAndAnswersThroughCallJs() {
        start(true);
        // An unknown command answers with the empty string.
        assertEquals("", bridge.callNative("{\"cmd\":\"nope\"}"));
        EGLoginMgr.getInstance().mUserInfo = new EGUserInfo();
        String answer = bridge.callNative("{\"cmd\":\"logout\"}");
        // The answer that callNative returns is also passed to the page through jsBridge.callJs.
        assertEquals("javascript:jsBridge.callJs('" + answer + "')", web.getLastEvaluatedJavascript());
        assertNull(EGLoginMgr.getInstance().mUserInfo);
    }

    @Test
    public void loginAnswersUidAndToken() {
        // The answer carries code 0, a uid and a token, in that order.
        assertTrue(login().matches(".*\"code\":0.*\"uid\".*\"token\".*"));
    }

    @Test
    public void exitClosesTheShell() throws Exception {
        start(true);
        send("exit", "");
        assertTrue(shell.isFinishing());
        // Reads EGSDKMgr's private activity list by reflection to check that exit emptied it.
        Field kept = EGSDKMgr.class.getDeclaredField("activityList");
        kept.setAccessible(true);
        assertTrue(((List<?>) kept.get(EGSDKMgr.getInstance())).isEmpty());
    }

    @Test
    public void bindAnswersTheBindResult() {
        login();
        server.bindEmail("ann", "ann@example.com");
        // The email is already bound on the server, so the bind answers code 4.
        assertTrue(send("doBindAccount", ",\"type\":\"bindEmail\"").contains("\"code\":4"));
    }

    @Test
    public void centerAndFeedbackOpenTheirPages() {
        login();
        Intent next = null;
        for (String page : new String[]{"feedback", "center"}) {
            // Each command opens EGWebActivity with a URL under page/; the center is started last.
            send(page.equals("center") ? "doOpenCenter" : "doFeed", "");
            waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
            next = shadowOf(shell).getNextStartedActivity();
            assertTrue(next.getStringExtra(EGWebActivity.EXTRA_URL).contains("page/" + page));
        }
        // Only the center page, the last one started, is opened.
        EGWebActivity center = Robolectric.buildActivity(EGWebActivity.class, next).setup().get();
        var page = shadowOf((WebView) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0));
        String token = EGLoginMgr.getInstance().mUserInfo.token;
        // The center URL carries the user's token as its query.
        assertEquals(server.baseUrl() + "page/center?token=" + token, page.getLastLoadedUrl());
        // The page gets an eg_user interface; its logout finishes the page and clears the user.
        EGCenterPlugin egUser = (EGCenterPlugin) page.getJavascriptInterface("eg_user");
        assertTrue(egUser.getUserInfo().contains(token));
        egUser.logout();
        waitFor(center::isFinishing);
        assertNull(EGLoginMgr.getInstance().mUserInfo);
    }

    @Test
    public void eventsReachTheServer() {
        start(true);
        for (String cmd : new String[]{"onTutorial", "onEnterGame", "onCreateRole", "onRoleLvlUp"}) {
            send(cmd, ",\"event_value\":\"7\"");
        }
        send("onCustomEvent", ",\"event_name\":\"boss\",\"event_value\":\"3\"");
        // Events reach the server as name=value. The four game events use their command as the
        // name, and the custom one uses event_name.
        waitFor(() -> server.events().containsAll(List.of("onTutorial=7", "onEnterGame=7", "onCreateRole=7",
                "onRoleLvlUp=7", "boss=3")));
    }

    @Test
    public void payAnswersPaid() {
        login();
        waitFor(() -> EGPreference.getString(shell, EGPreference.KEY_GOOGLE_KEY, null) != null);
        bridge.callNative("{\"cmd\":\"doPay\",\"goods_id\":\"g1\"}");
        NewMainDialogActivity dialog = nextDialog(shell);
        // The purchase is signed by the server, so the signature check passes and doPay answers
        // code 0.
        BillingClient.payNext(server::signPurchase);
        dialog.findViewById(RUtils.getId(dialog, "eg_pay_choose_google")).performClick();
        assertTrue(answer("doPay").contains("\"code\":0"));
    }

    @Test
    public void thirdPayClosedAnswersNotPaid() {
        login();
        bridge.callNative("{\"cmd\":\"doThirdPay\",\"goods_id\":\"g1\"}");
        ActivityController<NewMainDialogActivity> dialog = Robolectric.buildActivity(NewMainDialogActivity.class,
                shadowOf(shell).getNextStartedActivity()).setup();
        // Closing the dialog without paying makes doThirdPay answer code 1.
        dialog.get().finish();
        dialog.destroy();
        assertTrue(answer("doThirdPay").contains("\"code\":1"));
    }

    @Test
    public void rechargeTracksThePurchase() {
        start(true);
        send("onRechargeSuccess", ",\"amount\":4.99,\"currency\":\"USD\"");
        assertEquals("viyg83", lastAdjust().eventToken);
        // The Adjust event carries the amount as its revenue.
        assertEquals(4.99, lastAdjust().revenue, 0);
        waitFor(() -> server.events().contains("onRechargeSuccess=4.99"));
    }

    @Test
    public void setResponseKeepsTheGamesAnswer() {
        start(true);
        bridge.callNative("{\"cmd\":\"setResponse\",\"ok\":1}");
        // setResponse stores the page's JSON in LvePlatform.mResponse.
        assertEquals(1, ((LvePlatform) ISdkPlatform.getInstance()).mResponse.getInt("ok"));
        // setResponse sends no answer back to the page, so the last script is still onSdkOk.
        assertTrue(web.getLastEvaluatedJavascript().contains("onSdkOk"));
    }
}
