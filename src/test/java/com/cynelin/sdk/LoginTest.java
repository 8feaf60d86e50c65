/*
 * Exercises the login entry dialog: account login, wrong password, empty field, register, guest,
 * find password, Facebook and Google, and binding Facebook afterwards. setUp registers amy and
 * installs a login callback that writes game. game is volatile because waitFor polls it while SDK
 * work runs on other threads. open shows the entry screen and opens the resulting dialog; field
 * and click then act on that dialog. Every test ends by waiting on game or on a toast.
 */
package com.cynelin.sdk;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.cynelin.SdkTestBase;
import com.cynelin.sdk.api.EGSDK;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGFileUtils;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {
    private volatile EGSDK.UserInfo game;
    private Activity dialog;

    @Before
    public void setUp() {
        // Registers amy before each test so account logins have a user to match.
        server.addAccount("amy", EGUtil.md5("pw1"));
        EGSDKImpl.getInstance().setLoginCallback((code, userInfo) -> game = userInfo);
    }

    private void open() {
        EGSDKMgr.getInstance().showLoginEntryView();
        dialog = nextDialog(activity);
        // Idling lays out the entry screen's fragment before fields are looked up.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(String id) {
        return (EditText) dialog.findViewById(RUtils.getId(dialog, id));
    }

    private void click(String id) {
        dialog.findViewById(RUtils.getId(dialog, id)).performClick();
        idle();
    }

    private void login(String pwd) {
        field("eg_login_account").setText("amy");
        field("eg_login_pwd").setText(pwd);
        click("eg_login_submit");
    }

    private void waitToast(String name) {
        // The expected text comes from the resource by name, so the check follows the localized
        // string.
        String text = RUtils.getString(activity, name);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountLoginSavesAccountAndWelcomes() {
        open();
        login("pw1");
        waitFor(() -> game != null);
        // Idling shows the welcome toast that was posted after the callback.
        idle();
        // The welcome toast joins the account name and the welcome text.
        assertEquals("amy,welcome back!", ShadowToast.getTextOfLatestToast());
        assertEquals(EGLoginMgr.getInstance().mUserInfo.uid, game.uid);
        assertEquals("amy", AccountMgr.getInstance().getDefault().name);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // A saved default account fills the name field when the dialog opens; only its name is
        // checked here.
        AccountMgr.getInstance().addDefault(new AccountMgr.Account("amy", "x", "y", "0"));
        open();
        assertEquals("amy", field("eg_login_account").getText().toString());
        login("bad");
        // The server's answer is shown through the state-code string 1003, and the game callback
        // never fires.
        waitToast("eg_state_code_1003");
        assertNull(game);
    }

    @Test
    public void emptyFieldShowsToast() {
        open();
        // Only the account is typed, so the empty password alone brings the empty-field toast.
        field("eg_login_account").setText("amy");
        click("eg_login_submit");
        waitToast("eg_login_empty");
        assertNull(game);
    }

    @Test
    public void registerSavesLogsInAndTracks() {
        open();
        click("eg_login_register");
        field("eg_register_account").setText("bob");
        field("eg_register_pwd").setText("pw2");
        click("eg_register_submit");
        waitFor(() -> game != null);
        assertEquals("bob", AccountMgr.getInstance().getDefault().name);
        // Registration is logged to both analytics libraries with EGAccount as the method.
        assertTrue(AppEventsLogger.newLogger(activity).events().contains("fb_mobile_complete_registration,fb_registration_method=EGAccount"));
        assertTrue(FirebaseAnalytics.getInstance(activity).events().contains("sign_up,method=EGAccount"));
    }

    @Test
    public void guestLoginWithoutAdvertisingIdByServerIdThenSavedId() {
        // With no advertising ID the guest login falls back to an ID from the server. EG_SDK_ADID
        // is cleared only after the ID lookup is done, so no saved ID from it is used.
        AdvertisingIdClient.setAvailable(activity, false);
        waitFor(EGUtil::isGetAdidDone);
        EGFileUtils.saveString(activity, EGFileUtils.EG_SDK_ADID, null);
        open();
        click("eg_login_guest");
        waitFor(() -> game != null);
        String uid = game.uid;
        assertTrue(game.isVisitor);
        idle();
        assertEquals("Guest,welcome back!", ShadowToast.getTextOfLatestToast());
        // A guest login also asks to show BindTips.
        assertEquals("BindTips", shadowOf(activity).getNextStartedActivity().getStringExtra("Action"));
        // The device ID saved for guests matches the advertising ID that EGUtil saved.
        assertEquals(EGUtil.getAdvertiseIdBySave(activity), EGLoginMgr.getInstance().getExistSaveDeviceId(activity));
        game = null;
        open();
        click("eg_login_guest");
        waitFor(() -> game != null);
        // The second guest login reuses the saved ID, so the uid is the same.
        assertEquals(uid, game.uid);
    }

    @Test
    public void findPasswordByEmail() {
        server.bindEmail("amy", "amy@mail.test");
        open();
        click("eg_login_findpwd");
        field("eg_findpwd_account").setText("amy");
        field("eg_findpwd_email").setText("amy@mail.test");
        click("eg_findpwd_submit");
        waitToast("eg_findpwd_sent");
    }

    @Test
    public void facebookLoginFromButtonThenAutoLogin() {
        LoginManager.getInstance().setTestAccount("fb1", "Fay");
        open();
        click("eg_login_fb");
        waitFor(() -> game != null);
        // Account type "2" marks the Facebook login.
        assertEquals("2", game.accountType);
        assertTrue(dialog.isFinishing());
        String uid = game.uid;
        game = null;
        // login() without the dialog logs in automatically with the last Facebook session and
        // gives back the same uid.
        EGSDKImpl.getInstance().login();
        waitFor(() -> game != null);
        assertEquals(uid, game.uid);
    }

    @Test
    public void googleLoginFromButtonAfterCancelThenFailedAutoLogin() throws Exception {
        open();
        click("eg_login_google");
        // Before a test account is set, the Google button fails and shows the tips toast.
        assertEquals(RUtils.getString(activity, "eg_new_error_get_fb_login_tips"), ShadowToast.getTextOfLatestToast());
        GoogleSignIn.getInstance().setTestAccount("g1", "Gus");
        click("eg_login_google");
        waitFor(() -> game != null);
        // Account type "4" marks the Google login.
        assertEquals("4", game.accountType);
        assertNull(GoogleSignIn.getInstance().getLastSignedInAccount());
        // Dropping the GoogleSignIn instance removes its test account. The auto login that follows
        // cannot sign in, so it opens the entry screen and turns auto login off.
        setStatic("com.google.android.gms.auth.api.signin.GoogleSignIn", "mInstance", null);
        EGSDKImpl.getInstance().login();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Loginentry", shadowOf(activity).getNextStartedActivity().getStringExtra("Action"));
        assertFalse(EGLoginMgr.getInstance().isAutoLogin());
    }

    @Test
    public void bindFacebookToCurrentUser() {
        open();
        login("pw1");
        waitFor(() -> game != null);
        LoginManager.getInstance().setTestAccount("fb1", "Fay");
        AtomicInteger code = new AtomicInteger(-1);
        // Binds the Facebook test account to amy; the bind info then lists Fay under key "2".
        NetWorkMgr.getInstance().doBindFb((c, data) -> code.set(c));
        waitFor(() -> code.get() == 0);
        AtomicReference<String> name = new AtomicReference<>();
        NetWorkMgr.getInstance().doGetBindInfo((c, bindInfo) -> name.set(bindInfo.getBindInfoMap().get("2")));
        waitFor(() -> "Fay".equals(name.get()));
    }
}
