/*
 * Wraps Google Play billing for one purchase and checks its signature locally. buy starts the
 * billing flow for a goods id tagged with the order id, and hands back a Purchase only when the
 * code equals BillingClient.OK. verify decodes the Base64 public key and signature and checks the
 * purchase JSON with SHA1withRSA.
 */
package com.cynelin.sdk.pay.gp;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class GpPay {

    public interface BuyCallback {
        void onBuyResult(int code, Purchase purchase);
    }

    public static void buy(Activity activity, String goodsId, String orderId, final BuyCallback callback) {
        BillingClient.launchBillingFlow(activity, goodsId, orderId, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int code, String originalJson, String signature) {
                callback.onBuyResult(code, code == BillingClient.OK ? new Purchase(originalJson, signature) : null);
            }
        });
    }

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
