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
    }

    public interface PurchaseCallback {
        void onPurchaseResult(int code, Purchase purchase);
    }
}
