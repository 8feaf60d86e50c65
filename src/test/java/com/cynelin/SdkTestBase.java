/*
 * Gives every test a fresh SDK: one HTTP server for the whole run, reset before each test, and all
 * SDK and library singletons nulled by reflection before init. Subclasses then use waitFor to let
 * server answers from worker threads reach the main looper, and nextDialog to open the dialog
 * activity the SDK asked to start.
 */
package com.cynelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cynelin.sdk.activity.NewMainDialogActivity;
import com.cynelin.sdk.api.EGSDKImpl;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import egserver.EGServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once, clears the SDK's singletons and inits the SDK for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so the server started once outlives a single test; port 0 lets the system pick a
     * free port.
     */
    protected static EGServer server;

    protected Activity activity;

    /**
     * Each class here keeps its instance in a static field named mInstance. A singleton left out
     * of this list would carry its state from one test into the next.
     */
    private static final String[] SINGLETONS = {
            "com.cynelin.sdk.api.EGSDKImpl", "com.cynelin.sdk.mgr.EGSDKMgr", "com.cynelin.sdk.mgr.EGLoginMgr",
            "com.cynelin.sdk.mgr.EGLoginBindMgr", "com.cynelin.sdk.mgr.EGPayMgr", "com.cynelin.sdk.mgr.NetWorkMgr",
            "com.cynelin.sdk.mgr.AccountMgr", "com.cynelin.sdk.mgr.EgAdMgr", "com.cynelin.sdk.third.facebook.Fb",
            "com.cynelin.sdk.third.google.Gp", "com.cynelin.sdk.third.firebase.FirebaseEvent",
            "com.cynelin.sdk.activity.NewMainDialogActivity", "com.facebook.login.LoginManager",
            "com.facebook.appevents.AppEventsLogger", "com.google.android.gms.auth.api.signin.GoogleSignIn",
            "com.google.firebase.analytics.FirebaseAnalytics"};

    @Before
    public void setUpSdk() throws Exception {
        if (server == null) {
            server = EGServer.start(0);
            // The SDK reads the server URL from this property during init.
            System.setProperty("eg.server.url", server.baseUrl());
        }
        server.reset();
        for (String name : SINGLETONS) {
            setStatic(name, "mInstance", null);
        }
        // These statics don't follow the mInstance pattern, so they are reset one by one.
        setStatic("com.ixsatix.imp.ISdkPlatform", "_instance", null);
        setStatic("com.cynelin.sdk.mgr.EGSDKMgr", "showPerDialog", -1);
        setStatic("com.cynelin.utils.EGUtil", "sAdidDone", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EGSDKImpl.getInstance().init(activity, "1001", "1");
    }

    protected static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until cond holds; the SDK's server calls answer on worker threads. */
    protected static void waitFor(BooleanSupplier cond) {
        // 500 tries with 20 ms sleeps give about ten seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Opens the screen host that the SDK last asked the given activity to start. */
    protected static NewMainDialogActivity nextDialog(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started dialog can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        // Built from the SDK's own intent, so extras such as Action reach the dialog.
        return Robolectric.buildActivity(NewMainDialogActivity.class, intent).setup().get();
    }
}
