package com.cynelin.sdk.third.firebase;

/**
 * SKELETON (to be written): Firebase analytics events.
 */
public class FirebaseEvent {
    private static FirebaseEvent mInstance;

    public static FirebaseEvent getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseEvent();
        }
        return mInstance;
    }

    public void firelogRegEventByAcc() { }

    public void logEvent(String eventName, String value) { }
}
