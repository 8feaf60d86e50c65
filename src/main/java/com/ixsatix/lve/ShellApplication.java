package com.ixsatix.lve;

import android.app.Application;

import com.ixsatix.imp.ISdkPlatform;

/**
 * The app's Application: hands its creation on to the platform.
 */
public class ShellApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ISdkPlatform.getInstance().onAppCreate(this);
    }
}
