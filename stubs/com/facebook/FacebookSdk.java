/*
 * Stand-in for the Facebook SDK's FacebookSdk (sign-in and measurement service, not rebuilt):
 * keeps the application context it is initialised with.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Gives null before sdkInitialize in this stub; the Facebook SDK throws
     * FacebookSdkNotInitializedException there.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
