/*
 * Immutable pair of the purchase JSON from billing and its signature, which GpPay.verify checks
 * together. The JSON must stay unchanged for that check to pass.
 */
package com.cynelin.sdk.pay.gp;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String originalJson, String signature) {
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
