/*
 * Logs analytics events to Firebase, looking up the instance with the SDK's context on each call.
 * A sign-up event names its method as an EG account. Other events carry their value under "value"
 * only when it is non-empty, so a null or empty value logs the bare event.
 */
package com.cynelin.sdk.third.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.cynelin.sdk.api.EGSDKImpl;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvent {
    private static FirebaseEvent mInstance;

    public static FirebaseEvent getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseEvent();
        }
        return mInstance;
    }

    private FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(EGSDKImpl.getInstance().getContext());
    }

    public void firelogRegEventByAcc() {
        Bundle params = new Bundle();
        params.putString("method", "EGAccount");
        analytics().logEvent("sign_up", params);
    }

    public void logEvent(String eventName, String value) {
        Bundle params = null;
        if (!TextUtils.isEmpty(value)) {
            params = new Bundle();
            params.putString("value", value);
        }
        analytics().logEvent(eventName, params);
    }
}
