/*
 * Calls NetWorkMgr's server requests directly, without screens, and checks what their callbacks
 * deliver. await turns a call that takes a callback into a return value: it stores the callback's
 * argument in a box and polls with waitFor until the box is non-null. code does the same for the
 * int code of an EGNetCallBack. Because await waits for non-null, a callback that hands over null
 * never ends the wait, and the test fails when waitFor runs out of time.
 */
package com.cynelin;

import android.graphics.Bitmap;

import com.cynelin.sdk.bean.*;
import com.cynelin.sdk.mgr.*;
import com.cynelin.utils.*;
import com.facebook.login.LoginManager;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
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

    private static int code(Consumer<NetWorkMgr.EGNetCallBack> call) {
        // The code is boxed as an Integer, so await sees 0 and negative codes as non-null and
        // returns them.
        return await(k -> call.accept((c, r) -> k.accept(c)));
    }

    @Test
    public void facebookUids() {
        LoginManager.getInstance().setTestAccount("fb1", "Fay");
        EGUserInfo f = await(k -> net().loginFastFbInternal((c, u) -> k.accept(u)));
        // The Facebook login registers fb1 first so the lookup can map it to that user's uid; fb2
        // has no user and is left out of the expected map.
        assertEquals(Map.of("fb1", f.uid), await(k -> net().doGetUidFromFB("fb1,fb2", k::accept)));
    }

    @Test
    public void storeGoods() {
        server.setGoodsPrice("g1", 60, "EUR");
        EGPayMgr.Purchase goods = await(k -> net().getOnestoreGoods("g1", (c, g) -> k.accept(g)));
        assertEquals("g1 60 EUR", goods.goods_id + " " + goods.price + " " + goods.currency);
        // g9 has no price set, so the request answers code 3003.
        assertEquals(3003, code(k -> net().getOnestoreGoods("g9", (c, g) -> k.onResult(c, null))));
    }

    @Test
    public void advertiseImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 2x2 PNG is encoded so the image download returns bytes that can be decoded.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setImage("sale.png", png.toByteArray());
        server.setAdv("1001", "1", List.of(Map.of("title", "sale", "image_url", server.baseUrl() + "image/sale.png")));
        AdvInfo adv = await(k -> net().getAdvertiseData((c, a) -> k.accept(a)));
        assertNotNull(await(k -> net().doGetImageForUrl(adv.getAdvList().get(0).getImageUrl(), k::accept)));
    }

    @Test
    public void nonJsonAndServerDown() {
        Map<String, String> params = Map.of("uid", "1");
        // A page that is not JSON gives code -1.
        assertEquals(-1, code(k -> net().doReqForEGNetCall(EGHttpUtil.Method.GET, server.baseUrl() + "page/x", params, k)));
        // Port 1 on localhost refuses connections. EGConfig.init must run again to pick up the
        // changed URL, and the finally block restores the URL for later tests.
        System.setProperty("eg.server.url", "http://127.0.0.1:1/");
        try {
            EGConfig.init(activity);
            EGUserInfo u = await(k -> net().doLogin("ann", "pw", (c, i) -> k.accept(i)));
            // -200 is the code doLogin reports when the server cannot be reached.
            assertEquals(-200, u.code);
        } finally {
            System.setProperty("eg.server.url", server.baseUrl());
            EGConfig.init(activity);
        }
    }
}
