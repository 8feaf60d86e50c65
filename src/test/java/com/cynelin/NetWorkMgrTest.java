package com.cynelin;

import com.cynelin.sdk.bean.*;
import com.cynelin.sdk.mgr.*;
import com.cynelin.utils.*;

import org.junit.Test;

import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.cynelin.utils.EGUtil.md5;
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

    private static NetWorkMgr.NetworkResult req(Consumer<NetWorkMgr.EGNetCallBack> call) {
        return await(k -> call.accept((c, r) -> k.accept(r)));
    }

    private static int code(Consumer<NetWorkMgr.EGNetCallBack> call) {
        return await(k -> call.accept((c, r) -> k.accept(c)));
    }

    private static EGUserInfo login(Consumer<EGCallback.LoginCallback> call) {
        return await(k -> call.accept((c, u) -> k.accept(u)));
    }

    private static EGUserInfo login(String name, String pwd) {
        return login(cb -> net().doLogin(name, md5(pwd), cb));
    }

    /** Private calls reached through sign-in (whose stand-ins answer cancelled). */
    private static void priv(String name, Object... args) {
        try {
            for (var m : NetWorkMgr.class.getDeclaredMethods()) {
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
    public void facebookUids() {
        EGUserInfo f = login(cb -> priv("doFbRegister", "fb-token", "fb1", "Fay", cb));
        assertEquals(Map.of("fb1", f.uid), await(k -> net().doGetUidFromFB("fb1,fb2", k::accept)));
    }

    @Test
    public void storeGoods() {
        server.setGoodsPrice("g1", 60);
        EGPayMgr.Purchase goods = await(k -> net().getOnestoreGoods("g1", (c, g) -> k.accept(g)));
        assertEquals("g1 60 USD", goods.goods_id + " " + goods.price + " " + goods.currency);
        assertEquals(3003, code(k -> net().getOnestoreGoods("g9", (c, g) -> k.onResult(c, null))));
    }

    @Test
    public void configEventsAdsAndPages() {
        waitFor(() -> "no".equals(EGPreference.getString(activity, EGPreference.KEY_CFG_THIRD_PAY, null)));
        server.setThirdPay(true);
        net().doGetSyncCfg("1", "1001", activity);
        waitFor(() -> "yes".equals(EGPreference.getCfgThirdPay(activity)));
        net().postEvent("lvl", "5", "1001");
        waitFor(() -> server.events().contains("lvl=5"));
        assertEquals(1122, code(k -> net().getAdConfig((c, l) -> k.onResult(c, null))));
        server.setAds(List.of(Map.of("ad_id", "a1", "ad_type", "fb", "app_id", 1001, "priority", 1, "phone_type", 0)));
        assertEquals("a1", NetWorkMgrTest.<ArrayList<AdConfig>>await(k -> net().getAdConfig((c, l) -> k.accept(l))).get(0).getAd_id());
        AdvInfo adv = await(k -> net().getAdvertiseData((c, a) -> k.accept(a)));
        assertNotNull(await(k -> net().dogetImageforUrl(adv.getAdvList().get(0).getImageUrl(), k::accept)));
        assertEquals(server.baseUrl() + "page/feedback", await(k -> net().doGetPage("{\"page\":\"feedback\"}", (c, url) -> k.accept(url))));
        assertEquals("{\"audit\":0}", req(net()::checkAudit).result);
    }

    @Test
    public void badSignNonJsonAndServerDown() {
        Map<String, String> params = Map.of("uid", "1", "sign", EGUtil.getMd5Sign(Map.of("uid", "2")));
        assertEquals(1001, code(k -> net().doReqForEGNetCall(EGHttpUtil.Method.GET, EGConfig.HOST_GET_EMAIL_URL, params, k)));
        assertEquals(-1, code(k -> net().doReqForEGNetCall(EGHttpUtil.Method.GET, server.baseUrl() + "page/x", params, k)));
        System.setProperty("eg.server.url", "http://127.0.0.1:1/");
        try {
            EGConfig.init(activity);
            assertEquals(-200, login("ann", "pw").code);
        } finally {
            System.setProperty("eg.server.url", server.baseUrl());
            EGConfig.init(activity);
        }
    }
}
