/*
 * Runs the payment dialog from EGPayMgr.pay through Google Play, EG points and third-party pay.
 * Each test checks the code passed to the pay callback, the balance left on the server, or which
 * fragment the dialog shows. payAs logs in and opens the dialog, setting the result and dialog
 * fields that the other helpers read. result stays null until the callback fires, so tests wait on
 * it, or check that it is still null when no payment should finish.
 */
package com.cynelin;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.fragment.PayBandingSucceseFragment;
import com.cynelin.sdk.fragment.PayEGPointInputPwdFragment;
import com.cynelin.sdk.fragment.PayRechargeEGPointNewFragment;
import com.cynelin.sdk.fragment.PayThirdPayFragment;
import com.cynelin.sdk.mgr.EGLoginMgr;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.utils.EGPreference;
import com.cynelin.utils.EGUtil;
import com.cynelin.utils.RUtils;
import com.cynelin.utils.StateCodeUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {
    private Integer result;
    private NewMainDialogActivity dialog;

    /** Logs the account in (or a guest when name is null) and opens the pay of goods g1 (price 30). */
    private void payAs(String name, int points) {
        if (name == null) {
            NetWorkMgr.getInstance().loginFastDeviceInternal(null);
        } else {
            server.addAccount(name, EGUtil.md5("pw"));
            // Points are set on the server before login, so the account starts with that balance.
            server.setEgPoints(name, points);
            NetWorkMgr.getInstance().doLogin(name, EGUtil.md5("pw"), null);
        }
        // Waits for the login to finish so pay runs for this user.
        waitFor(() -> EGLoginMgr.getInstance().isLogined());
        server.setGoodsPrice("g1", 30, "USD");
        Map<String, String> info = new HashMap<>();
        info.put("goods_id", "g1");
        info.put("server_id", "s1");
        info.put("role_id", "r1");
        // Only the latest code is kept; a later callback overwrites an earlier one.
        EGPayMgr.getInstance().pay(activity, info, (code, msg) -> result = code);
        dialog = nextDialog(activity);
    }

    private View view(String id) {
        // Idling applies fragment changes from earlier clicks before the view is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog.findViewById(RUtils.getId(dialog, id));
    }

    private void click(String id) {
        view(id).performClick();
    }

    private void waitScreen(Class<?> screen) {
        // Only the fragment at index 0 is checked, so the wanted screen must be the first one in
        // the manager.
        waitFor(() -> screen.isInstance(dialog.getSupportFragmentManager().getFragments().get(0)));
    }

    private void googlePay(String signature) {
        // The Google key is saved after init; the Google flow starts only once it is there.
        waitFor(() -> EGPreference.getString(activity, EGPreference.KEY_GOOGLE_KEY, null) != null);
        payAs("gamer", 0);
        // Third-party pay is not enabled in the config here, so its choice is hidden.
        assertEquals(View.GONE, view("eg_pay_choose_third").getVisibility());
        if (signature != null) {
            // Without payNext the billing client returns no purchase, which gives PAY_CANCEL. With
            // it, the purchase carries the given signature, and "AAAA" is rejected.
            BillingClient.payNext(json -> signature);
        }
        click("eg_pay_choose_google");
        waitFor(() -> result != null);
    }

    @Test
    public void googlePlayUnpaidIsNotPaid() {
        googlePay(null);
        assertEquals(EGPayMgr.PAY_CANCEL, (int) result);
    }

    @Test
    public void googlePlayBadSignatureIsRejected() {
        googlePay("AAAA");
        assertEquals(EGPayMgr.PAY_REJECTED, (int) result);
    }

    private void egPointPay(String name, int points, String pwd) {
        payAs(name, points);
        click("eg_pay_choose_egpoint");
        // Waits until the points info is filled from the server before the password is typed.
        waitFor(() -> ((TextView) view("eg_pay_egpoint_info")).length() > 0);
        ((TextView) view("eg_pay_egpoint_pwd")).setText(pwd);
        click("eg_pay_egpoint_pay");
    }

    @Test
    public void egPointsPayWithPasswordDebitsBalance() throws Exception {
        egPointPay("rich", 100, "pw");
        waitFor(() -> result != null);
        assertEquals(EGPayMgr.PAY_OK, (int) result);
        String[] balance = {null};
        NetWorkMgr.getInstance().doRequestEGPointAndPrice((code, data) -> balance[0] = data.result);
        waitFor(() -> balance[0] != null);
        // g1 costs 30, so 100 points drop to 70.
        assertEquals(70, new JSONObject(balance[0]).getInt("egpoint"));
    }

    @Test
    public void egPointsWrongPasswordShowsServerMessage() {
        egPointPay("rich", 100, "bad");
        // 3002 is the wrong-password state code; its text must appear as the toast.
        String msg = StateCodeUtil.getStringByCode(dialog, 3002);
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the pay callback uncalled.
        assertEquals(null, result);
    }

    @Test
    public void tooFewPointsGoesToRecharge() {
        // 10 points are below the price of 30, so choosing points moves to the recharge screen.
        payAs("poor", 10);
        click("eg_pay_choose_egpoint");
        waitScreen(PayRechargeEGPointNewFragment.class);
    }

    @Test
    public void guestBindsBeforeEGPointPay() {
        // A guest must bind an account before paying with points.
        payAs(null, 0);
        click("eg_pay_choose_egpoint");
        ((TextView) view("eg_pay_bind_name")).setText("newbie");
        ((TextView) view("eg_pay_bind_pwd")).setText("pw");
        click("eg_pay_bind_ok");
        waitScreen(PayBandingSucceseFragment.class);
        // Points are given to newbie only after the bind, because the account does not exist
        // before it.
        server.setEgPoints("newbie", 100);
        click("eg_pay_bind_done_pay");
        waitScreen(PayEGPointInputPwdFragment.class);
        waitFor(() -> ((TextView) view("eg_pay_egpoint_info")).length() > 0);
    }

    @Test
    public void thirdPayWhenConfigAllows() {
        // Third pay starts as "no". The test waits for that value before turning it on on the
        // server and syncing the config again, so the later "yes" comes from the new sync.
        waitFor(() -> "no".equals(EGPreference.getString(activity, EGPreference.KEY_CFG_THIRD_PAY, null)));
        server.setThirdPay(true);
        server.setThirdPayWays("g1", List.of("card", "wallet"));
        NetWorkMgr.getInstance().doGetSyncCfg("1", "1001", activity);
        waitFor(() -> "yes".equals(EGPreference.getCfgThirdPay(activity)));
        payAs("gamer", 0);
        click("eg_pay_choose_third");
        LinearLayout list = (LinearLayout) view("eg_pay_third_all_list");
        // Two ways were set for g1, so the list has two rows; the first is "card".
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        waitScreen(PayThirdPayFragment.class);
        String url = shadowOf((WebView) view("eg_pay_third_web")).getLastLoadedUrl();
        // Only the part before the first '&' is compared, leaving out the query fields that follow
        // way.
        assertEquals(server.baseUrl() + "pay/third_page?way=card", url.substring(0, url.indexOf('&')));
        click("eg_pay_third_back");
        // Back returns to the choose screen, where the third-pay choice is shown again.
        waitFor(() -> view("eg_pay_choose_third") != null);
    }
}
