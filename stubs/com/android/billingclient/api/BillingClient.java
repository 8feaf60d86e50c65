/*
 * Stand-in for Google Play Billing (BillingClient's purchase flow); there is no Play Store here.
 * A flow answers USER_CANCELED (unpaid) unless a test's own call to payNext gave the store's
 * signer: then it makes the purchase of its goods and developer payload and signs its JSON.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Function;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static Function<String, String> sSigner;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String originalJson, String signature);
    }

    /** Test side: the next flow is paid, its purchase JSON signed by signer. */
    public static void payNext(Function<String, String> signer) {
        sSigner = signer;
    }

    /** Buys sku; the answer comes on the main thread. */
    public static void launchBillingFlow(Activity activity, final String sku, final String developerPayload,
                                         final PurchasesUpdatedListener listener) {
        final Function<String, String> signer = sSigner;
        sSigner = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signer == null) {
                    listener.onPurchasesUpdated(USER_CANCELED, null, null);
                    return;
                }
                try {
                    long time = System.currentTimeMillis();
                    // This JSON holds only orderId, productId, purchaseTime and developerPayload;
                    // a purchase's JSON from Google Play Billing also carries fields such as
                    // packageName and purchaseToken.
                    String json = new JSONObject().put("orderId", "GPA." + time).put("productId", sku)
                            .put("purchaseTime", time).put("developerPayload", developerPayload).toString();
                    listener.onPurchasesUpdated(OK, json, signer.apply(json));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
