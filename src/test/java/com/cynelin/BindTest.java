/*
 * Drives the SDK's binding flows end to end under Robolectric. Each test logs in as a guest or an
 * account and asks EGSDKMgr to show a bind screen. It then fills and clicks views in the dialog
 * activity that was started, and checks the callback codes, the bound names and the saved account.
 * The helpers keep a fixed order: dialog() waits until a start request exists before nextDialog
 * takes it, and type/click idle the main looper before touching views. Results arrive through cb,
 * which records every code in codes and the last UserInfo in user for all steps of a test.
 */
package com.cynelin;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cynelin.sdk.api.EGSDK;
import com.cynelin.sdk.mgr.AccountMgr;
import com.cynelin.sdk.mgr.EGLoginBindMgr;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.EGSDKMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BindTest extends SdkTestBase {
    /**
     * Grows by one on each callback, so a test can check both the codes and how often the callback
     * fired, e.g. size 2 after a second checkIsBind.
     */
    private final List<Integer> codes = new ArrayList<>();
    private EGSDK.UserInfo user;
    private final EGSDK.BindindCallback cb = (code, info) -> { codes.add(code); user = info; };

    private void guest() {
        // Logs in by device with no callback, so success is seen only through
        // EGLoginMgr.isLogined, which waitFor polls.
        NetWorkMgr.getInstance().loginFastDeviceInternal(null);
        waitFor(() -> EGLoginMgr.getInstance().isLogined());
    }

    private void login(String name) {
        // The password is sent as its md5, the same form in which the tests register accounts on
        // the server.
        NetWorkMgr.getInstance().doLogin(name, EGUtil.md5("pw"), null);
        waitFor(() -> EGLoginMgr.getInstance().isLogined());
    }

    private Activity dialog() {
        // peek leaves the intent queued for nextDialog to take; calling nextDialog before any
        // start request would fail the test.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextDialog(activity);
    }

    private static void type(Activity a, String id, String text) {
        // Idling first lets fragments attached by earlier steps enter the view tree before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(RUtils.getId(a, id))).setText(text);
    }

    private static void click(Activity a, String id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(RUtils.getId(a, id)).performClick();
        // The second idle runs the click's posted work, such as toasts and screen changes, before
        // the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(Activity a, String name) {
        // The expected text is looked up by resource name, so the check follows the localized
        // string rather than a literal.
        assertEquals(RUtils.getString(a, name), ShadowToast.getTextOfLatestToast());
    }

    private void bindAccount(Activity d, String name) {
        // Clicking before typing checks the empty-field toast first; then the name and "pw" are
        // submitted.
        click(d, "eg_bind_account_ok");
        toast(d, "eg_bind_account_empty");
        type(d, "eg_bind_account_name", name);
        type(d, "eg_bind_account_pwd", "pw");
        click(d, "eg_bind_account_ok");
    }

    @Test
    public void bindAccountFromGameAfterALeftEmailBind() {
        guest();
        EGSDKMgr.getInstance().checkIsBind("email", cb);
        // Closing the email dialog without acting leaves the guest unbound, so the next
        // checkIsBind still opens a bind screen.
        dialog().finish();
        EGSDKMgr.getInstance().checkIsBind("bindAccount", cb);
        Activity d = dialog();
        bindAccount(d, "neo");
        waitFor(() -> !codes.isEmpty());
        // Exactly one callback with code 0 is expected, so the email dialog that was left must not
        // have reported anything.
        assertEquals(Arrays.asList(0), codes);
        assertEquals("neo", user.bindInfo.get("0"));
        assertEquals("neo", AccountMgr.getInstance().getDefault().name);
        assertTrue(d.isFinishing());
    }

    @Test
    public void emailForBoundAccount() {
        server.addAccount("ann", EGUtil.md5("pw"));
        login("ann");
        EGSDKMgr.getInstance().checkIsBind("email", cb);
        Activity d = dialog();
        click(d, "eg_bind_email_ok");
        toast(d, "eg_bind_email_bad");
        type(d, "eg_bind_email_email", "ann@x");
        click(d, "eg_bind_email_ok");
        toast(d, "eg_bind_email_bad");
        type(d, "eg_bind_email_email", "ann@x.com");
        click(d, "eg_bind_email_ok");
        waitFor(d::isFinishing);
        assertEquals(Arrays.asList(0), codes);
        assertTrue(user.emailBound);
        EGSDKMgr.getInstance().checkIsBind("email", cb);
        waitFor(() -> codes.size() == 2);
        // Asking again once the email is bound gives code 4 as the second callback, without a new
        // dialog.
        assertEquals(4, (int) codes.get(1));
    }

    @Test
    public void emailForGuestBindsAccountFirst() {
        guest();
        EGSDKMgr.getInstance().checkIsBind("email", cb);
        // Idling shows the toast that checkIsBind posted before it is read from the plain
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        toast(activity, "eg_new_account_binding_email_no_acc");
        Activity d = dialog();
        bindAccount(d, "gus");
        // After the account bind the same dialog moves on to the email screen; waiting for its
        // field avoids typing into a view that is not there yet.
        waitFor(() -> d.findViewById(RUtils.getId(d, "eg_bind_email_email")) != null);
        type(d, "eg_bind_email_email", "gus@x.com");
        click(d, "eg_bind_email_ok");
        waitFor(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(0), codes);
        assertEquals("gus", user.bindInfo.get("0"));
        // Neither game bind flag may stay set once the guest flow has ended.
        assertFalse(EGLoginMgr.getInstance().isGameBind || EGLoginMgr.getInstance().isGameBindEG);
    }

    @Test
    public void tipsThenGoogleBindAndRemove() {
        guest();
        EGSDKMgr.getInstance().showUIByAction("BindAll");
        Activity cancelled = dialog();
        // No Google test account is set yet, so slot 4 fails, closes the dialog and shows the
        // login tips toast.
        click(cancelled, "eg_bind_all_4");
        waitFor(cancelled::isFinishing);
        toast(cancelled, "eg_new_error_get_fb_login_tips");
        GoogleSignIn.getInstance().setTestAccount("g1", "Gina");
        EGSDKMgr.getInstance().showUIByAction("BindTips");
        Activity d = dialog();
        // BindTips leads to the bind-all screen, where slot 4 now signs in as Gina and stores her
        // name under key "4".
        click(d, "eg_bind_tips_now");
        click(d, "eg_bind_all_4");
        waitFor(d::isFinishing);
        assertEquals("Gina", EGLoginBindMgr.getInstance().mBindInfo.getBindInfoMap().get("4"));
        EGSDKMgr.getInstance().showUIByAction("BindAll");
        Activity all = dialog();
        TextView info = all.findViewById(RUtils.getId(all, "eg_bind_all_info"));
        assertTrue(info.getText().toString().contains("Gina"));
        // Pressing slot 4 while Gina is bound removes the bind; the info text is polled until her
        // name is gone.
        click(all, "eg_bind_all_4");
        waitFor(() -> !info.getText().toString().contains("Gina"));
        assertFalse(EGLoginBindMgr.getInstance().mBindInfo.getBindInfoMap().containsKey("4"));
    }
}
