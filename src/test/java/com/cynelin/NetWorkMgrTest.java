package com.cynelin;

import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.AdConfig;
import com.cynelin.sdk.bean.AdvInfo;
import com.cynelin.sdk.bean.BindInfo;
import com.cynelin.sdk.bean.EGUserInfo;
import com.cynelin.sdk.mgr.EGCallback;
import com.cynelin.sdk.mgr.EGLoginBindMgr;
import com.cynelin.sdk.mgr.EGPayMgr;
import com.cynelin.sdk.mgr.NetWorkMgr;
import com.cynelin.sdk.mgr.NetWorkMgr.NetworkResult;
import com.cynelin.sdk.pay.gp.Purchase;
import com.cynelin.utils.*;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static org.junit.Assert.*;

public class NetWorkMgrTest extends SdkTestBase {

    private static NetWorkMgr net() {
        return NetWorkMgr.getInstance();
    }

    /** Runs a call and waits for what its callback hands over. */
    private static <T> T await(Consumer<Consumer<T>> call) {
        AtomicReference<T> box = new AtomicReference<>();
        call.accept(box::set);
        waitFor(() -> box.get() != null);
        return box.get();
    }

    private static NetworkResult req(Consumer<NetWorkMgr.EGNetCallBack> call) {
        return await(k -> call.accept((code, r) -> {
            NetworkResult res = r != null ? r : new NetworkResult();
            res.code = code;
            k.accept(res);
        }));
    }

    private static EGUserInfo login(Consumer<EGCallback.LoginCallback> call) {
        return await(k -> call.accept((c, u) -> k.accept(u)));
    }

    private static EGUserInfo login(String name, String pwd) {
        return login(cb -> net().doLogin(name, EGUtil.md5(pwd), cb));
    }

    /** A private call of NetWorkMgr that the sign-in flows reach (their stand-ins answer cancelled here). */
    private static void priv(String name, Object... args) {
        try {
            for (Method m : NetWorkMgr.class.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    m.invoke(net(), args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void registerLoginAndFindPassword() {
        assertEquals(0, req(k -> net().doRegister("ann", EGUtil.md5("pw1"), k)).code);
        assertEquals(1002, req(k -> net().doRegister("ann", EGUtil.md5("pw1"), k)).code);
        assertEquals(1003, login("ann", "bad").code);
        assertNull(EGSDKImpl.getInstance().getUserInfo());
        EGUserInfo u = login("ann", "pw1");
        assertTrue(u.code == 0 && "ann".equals(u.account) && u.accountBound && !u.isRegistEvent && !u.isVisitor);
        assertSame(u, EGSDKImpl.getInstance().getUserInfo());
        assertEquals(2016, req(k -> net().doChgPwdByEmail("ann", "a@b.io", k)).code);
        server.bindEmail("ann", "a@b.io");
        assertEquals(1006, req(k -> net().doChgPwdByEmail("ann", "x@b.io", k)).code);
        assertEquals(0, req(k -> net().doChgPwdByEmail("ann", "a@b.io", k)).code);
    }

    @Test
    public void guestLoginByAdvertisingIdElseByAServerId() {
        String adid = EGUtil.getAdvertiseIdInThread(activity);
        EGUserInfo u = login(net()::loginFastDeviceInternal);
        assertTrue(u.code == 0 && u.isVisitor && u.isRegistEvent && u.account == null && adid.equals(u.thirdUid));
        AdvertisingIdClient.setAvailable(activity, false);
        EGFileUtils.saveString(activity, EGFileUtils.EG_SDK_ADID, null);
        assertNull(EGUtil.getAdvertiseIdInThread(activity));
        u = login(net()::loginFastDeviceInternal);
        assertEquals(0, u.code);
        assertNotEquals(adid, u.thirdUid);
        assertEquals(EGUtil.getAdvertiseIdBySave(activity), u.thirdUid);
    }

    @Test
    public void thirdLoginsAndFacebookUids() {
        EGUserInfo g = login(cb -> net().doFastRegister("g-1", "4", "Gina", false, cb));
        assertTrue(g.code == 0 && g.isRegistEvent && !g.accountBound && "Gina".equals(g.thirdNickName));
        assertEquals(g.uid, login(cb -> net().doFastRegister("g-1", "4", "Gina", true, cb)).uid);
        assertEquals(2, req(k -> net().loginFastFbInternal((c, u) -> k.onResult(c, null))).code);
        EGUserInfo f = login(cb -> priv("doFbRegister", "fb-token", "fb1", "Fay", cb));
        assertEquals("2", f.thirdAccountType);
        Map<String, String> uids = await(k -> net().doGetUidFromFB("fb1,fb2", k::accept));
        assertEquals(Map.of("fb1", f.uid), uids);
    }

    @Test
    public void bindingTurnsAGuestIntoAnAccount() throws Exception {
        String device = login(net()::loginFastDeviceInternal).thirdUid;
        assertEquals(1, new JSONObject(req(k -> net().doBindingRegister("bob", EGUtil.md5("pw"), k)).result).getInt("is_bind"));
        assertEquals(0, login("bob", "pw").code);
        assertEquals(2016, req(net()::doGetBindEmail).code);
        assertEquals(1006, req(k -> net().doBindingEmail("bob-at-x", k)).code);
        assertEquals(0, req(k -> net().doBindingEmail("b@x.io", k)).code);
        assertEquals("b@x.io", req(net()::doGetBindEmail).result);
        assertEquals(2, req(net()::doBindGp).code);
        assertEquals(0, req(k -> priv("doThirdBind", "g-7", "4", "Gina", k)).code);
        BindInfo info = await(k -> net().doGetBindInfo((c, b) -> k.accept(b)));
        assertEquals(Map.of("0", "bob", "1", device, "4", "Gina"), info.getBindInfoMap());
        assertSame(info, EGLoginBindMgr.getInstance().mBindInfo);
        assertEquals(0, req(k -> net().doRemoveThirdBind("4", k)).code);
        assertEquals(1004, req(k -> net().doRemoveThirdBind("4", k)).code);
    }

    @Test
    public void egPointPayChecksPasswordAndBalance() throws Exception {
        server.addAccount("ann", EGUtil.md5("pw"));
        server.setEgPoints("ann", 100);
        server.setGoodsPrice("g1", 60);
        login("ann", "pw");
        EGPayMgr.getInstance().mPayInfo = Map.of("goods_id", "g1");
        JSONObject price = new JSONObject(req(net()::doRequestEGPointAndPrice).result);
        assertEquals("60/100", price.getInt("price") + "/" + price.getInt("egpoint"));
        String order = req(k -> net().doGetPurchaseOrderId("1", k)).result;
        assertEquals(3002, req(k -> net().doResumeEGPoint(order, EGUtil.md5("bad"), k)).code);
        assertEquals(40, new JSONObject(req(k -> net().doResumeEGPoint(order, EGUtil.md5("pw"), k)).result).getInt("egpoint"));
        String next = req(k -> net().doGetPurchaseOrderId("1", k)).result;
        assertEquals(3001, req(k -> net().doResumeEGPoint(next, EGUtil.md5("pw"), k)).code);
    }

    @Test
    public void googlePurchaseGoodsAndThirdPay() throws Exception {
        server.addAccount("ann", EGUtil.md5("pw"));
        server.setGoodsPrice("g1", 5);
        login("ann", "pw");
        EGPayMgr.getInstance().mPayInfo = Map.of("goods_id", "g1");
        String json = "{\"productId\":\"g1\",\"developerPayload\":\"" + req(k -> net().doGetPurchaseOrderId("2", k)).result + "\"}";
        Purchase p = new Purchase(json, server.signPurchase(json));
        assertFalse(net().handleGGPayByServer(new Purchase(json.replace("g1", "g2"), p.getSignature()), activity));
        assertTrue(net().handleGGPayByServer(p, activity));
        assertFalse(net().handleGGPayByServer(p, activity));
        EGPayMgr.Purchase goods = await(k -> net().getOnestoreGoods("g1", (c, g) -> k.accept(g)));
        assertEquals("g1 5 USD", goods.goods_id + " " + goods.price + " " + goods.currency);
        assertSame(goods, EGPayMgr.getInstance().mPurchase);
        goods = await(k -> net().getOnestoreGoods("g9", (c, g) -> k.accept(g)));
        assertEquals(3003, goods.code);
        assertNull(EGPayMgr.getInstance().mPurchase);
        String url = new JSONObject(req(net()::getThirdpayUser).result).getJSONArray("pay_list").getJSONObject(0).getString("url");
        assertTrue(url.startsWith(server.baseUrl() + "pay/third_page?"));
    }

    @Test
    public void configEventsAdsAndPages() {
        waitFor(() -> EGPreference.getString(activity, EGPreference.KEY_GOOGLE_KEY, null) != null);
        server.setThirdPay(true);
        net().doGetSyncCfg("1", "1001", activity);
        waitFor(() -> "yes".equals(EGPreference.getCfgThirdPay(activity)));
        net().postEvent("lvl", "5", "1001");
        waitFor(() -> server.events().contains("lvl=5"));
        assertEquals(1122, req(k -> net().getAdConfig((c, l) -> k.onResult(c, null))).code);
        server.setAds(List.of(Map.of("ad_id", "a1", "ad_type", "fb", "app_id", 1001, "priority", 1, "phone_type", 0)));
        ArrayList<AdConfig> ads = await(k -> net().getAdConfig((c, l) -> k.accept(l)));
        assertEquals("a1", ads.get(0).getAd_id());
        AdvInfo adv = await(k -> net().getAdvertiseData((c, a) -> k.accept(a)));
        assertNotNull(await(k -> net().dogetImageforUrl(adv.getAdvList().get(0).getImageUrl(), k::accept)));
        String page = await(k -> net().doGetPage("{\"page\":\"feedback\"}", (c, url) -> k.accept(url)));
        assertEquals(server.baseUrl() + "page/feedback", page);
        assertEquals("{\"audit\":0}", req(net()::checkAudit).result);
    }

    @Test
    public void badSignNonJsonAndServerDown() {
        Map<String, String> params = new HashMap<>(Map.of("uid", "1", "sign", EGUtil.getMd5Sign(Map.of("uid", "2"))));
        assertEquals(1001, req(k -> net().doReqForEGNetCall(EGHttpUtil.Method.GET, EGConfig.HOST_GET_EMAIL_URL, params, k)).code);
        assertEquals(-1, req(k -> net().doReqForEGNetCall(EGHttpUtil.Method.GET, server.baseUrl() + "page/x", params, k)).code);
        System.setProperty("eg.server.url", "http://127.0.0.1:1/");
        try {
            EGConfig.init(activity);
            assertEquals(-200, login("ann", "pw").code);
            assertEquals(-200, req(net()::checkAudit).code);
        } finally {
            System.setProperty("eg.server.url", server.baseUrl());
            EGConfig.init(activity);
        }
    }
}
