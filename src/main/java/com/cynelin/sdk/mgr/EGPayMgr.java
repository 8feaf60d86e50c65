/*
 * Runs one pay request at a time for the game. pay and thirdPay store the request and its callback
 * and open the pay-way chooser or the third-pay list. The screens then fetch an order id through
 * getOrderId, using the payment type kept by EGSDKMgr. googlePay drives Google Play billing: order
 * id, purchase, then a local signature check and a server check off the UI thread, then finishPay
 * on the UI thread. notifyPayResult delivers a result to the callback at most once.
 */
package com.cynelin.sdk.mgr;

import android.app.Activity;

import com.cynelin.sdk.pay.gp.GpPay;
import com.cynelin.utils.EGPreference;
import com.cynelin.utils.EGTurAsyncTask;
import com.cynelin.utils.UiUtil;

import java.util.Map;

/**
 * The game's pay request and the pay flow. Result codes: 0 paid, 1 not paid (unpaid or closed),
 * 2 third pay page closed (its result goes to the game's server), 3004 purchase rejected, else
 * the server code that stopped the pay.
 */
public class EGPayMgr {
    public static final int PAY_OK = 0;
    public static final int PAY_CANCEL = 1;
    public static final int PAY_THIRD = 2;
    public static final int PAY_REJECTED = 3004;

    private static EGPayMgr mInstance;

    /**
     * Pay request of the current flow; googlePay reads its "goods_id".
     */
    public Map<String, String> mPayInfo;

    public Purchase mPurchase;

    private PayCallback mPayCallback;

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

    public interface PayCallback {
        void onPayResult(int code, String msg);
    }

    public void pay(Activity activity, Map<String, String> payInfo, PayCallback callback) {
        // A new request replaces the previous callback without calling it, so an unfinished
        // earlier flow gets no result.
        mPayInfo = payInfo;
        mPayCallback = callback;
        EGSDKMgr.getInstance().showChoosePayway();
    }

    public void thirdPay(Activity activity, Map<String, String> payInfo, PayCallback callback) {
        mPayInfo = payInfo;
        mPayCallback = callback;
        EGSDKMgr.getInstance().showUIByAction("ThirdAllPay");
    }

    public void notifyPayResult(int code, String msg) {
        // The callback is cleared before it is called, so a second notify for the same flow is
        // dropped. A callback that starts a new pay also keeps the callback it just set.
        PayCallback callback = mPayCallback;
        mPayCallback = null;
        if (callback != null) {
            callback.onPayResult(code, msg);
        }
    }

    public void getOrderId(NetWorkMgr.EGNetCallBack callback) {
        NetWorkMgr.getInstance().doGetPurchaseOrderId(EGSDKMgr.getInstance().getPaymentType(), callback);
    }

    public void googlePay(final Activity activity) {
        // Set before getOrderId because the order request reads the payment type back from
        // EGSDKMgr.
        EGSDKMgr.getInstance().setPaymentType("google");
        UiUtil.showLoading(activity);
        getOrderId(new NetWorkMgr.EGNetCallBack() {
            @Override
            public void onResult(final int code, final NetWorkMgr.NetworkResult data) {
                if (code != 0) {
                    // Failure to get an order id ends the flow with the server's code and reply
                    // text.
                    finishPay(activity, code, data.result);
                    return;
                }
                // The billing flow is launched on the UI thread because this callback may come
                // from a network thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GpPay.buy(activity, mPayInfo.get("goods_id"), data.result, new GpPay.BuyCallback() {
                            @Override
                            public void onBuyResult(int buyCode, final com.cynelin.sdk.pay.gp.Purchase p) {
                                if (buyCode != 0) {
                                    // Any non-zero billing code is reported as PAY_CANCEL,
                                    // whatever the reason.
                                    finishPay(activity, PAY_CANCEL, "not paid");
                                    return;
                                }
                                // The key lookup, signature check and server call run on a
                                // background task rather than the billing callback's thread.
                                EGTurAsyncTask.runAsyncParallel(new Runnable() {
                                    @Override
                                    public void run() {
                                        String key = EGPreference.getString(activity, EGPreference.KEY_GOOGLE_KEY, null);
                                        // && skips the server call when the signature check fails.
                                        // Both must pass for PAY_OK, else the result is
                                        // PAY_REJECTED (3004).
                                        boolean ok = GpPay.verify(key, p.getOriginalJson(), p.getSignature())
                                                && NetWorkMgr.getInstance().handleGGPayByServer(p, activity);
                                        finishPay(activity, ok ? PAY_OK : PAY_REJECTED, ok ? "paid" : "rejected");
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Runs on the UI thread: it closes the loading dialog, reports the result once and finishes
     * the pay activity, so every outcome of googlePay ends that activity.
     */
    private void finishPay(final Activity activity, final int code, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtil.dismissLoading(activity);
                notifyPayResult(code, msg);
                activity.finish();
            }
        });
    }

    public interface PurchaseCallback {
        void onPurchaseResult(int code, Purchase purchase);
    }
}
