package com.cynelin.sdk.pay.gp;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Makes a Google Play purchase and checks its signature.
 */
public class GpPay {

    public interface BuyCallback {
        void onBuyResult(int code, Purchase purchase);
    }

    /** Launches billing for goodsId with orderId as developer payload; code 0 with the purchase, else unpaid. */
    public static void buy(Activity activity, String goodsId, String orderId, final BuyCallback callback) {
        BillingClient.launchBillingFlow(activity, goodsId, orderId, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int code, String originalJson, String signature) {
                callback.onBuyResult(code, code == BillingClient.OK ? new Purchase(originalJson, signature) : null);
            }
        });
    }

    /**
     * True when signature (base64) is the SHA1withRSA signature of data under the base64 X.509
     * key; a missing or malformed key or signature is false.
     */
    public static boolean verify(String base64Key, String data, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
