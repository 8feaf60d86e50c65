package com.cynelin.sdk.mgr;

import java.util.Map;

/**
 * SKELETON (to be written): the game's pay request and the pay flow.
 */
public class EGPayMgr {
    private static EGPayMgr mInstance;

    public Map<String, String> mPayInfo;

    public Purchase mPurchase;

    public static EGPayMgr getInstance() {
        if (mInstance == null) {
            mInstance = new EGPayMgr();
        }
        return mInstance;
    }

    public static class Purchase {
        public int code = -200;
        public String goods_id, name, price, currency;
    }

    /** The game's pay result: 0 paid, else not paid (see the pay flow). */
    public interface PayCallback {
        void onPayResult(int code, String msg);
    }

    /** Keeps the game's pay request and opens the choose-payment screen. */
    public void pay(android.app.Activity activity, Map<String, String> payInfo, PayCallback callback) { }

    /** Keeps the game's pay request and goes to third-party pay directly. */
    public void thirdPay(android.app.Activity activity, Map<String, String> payInfo, PayCallback callback) { }

    public interface PurchaseCallback {
        void onPurchaseResult(int code, Purchase purchase);
    }
}
