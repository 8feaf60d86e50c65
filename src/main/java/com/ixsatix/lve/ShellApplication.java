/*
 * Starts the platform's app-wide setup in Application.onCreate, which runs before any activity, so
 * the third-party SDKs are ready when ShellActivity starts.
 */
package com.ixsatix.lve;

import android.app.Application;

import com.ixsatix.imp.ISdkPlatform;

public class ShellApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ISdkPlatform.getInstance().onAppCreate(this);
    }
}
