/*
 * Stand-in for IronSource's mediation SDK (ad service, not rebuilt): after init a rewarded video
 * becomes available on the main thread, unless a test sets failLoad; showing it rewards.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    /** Set by a test to make the video fail. */
    public static boolean failLoad = false;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener listener;
    private static String appKey;
    private static boolean available;
    /** Whether the app is in the background (onPause without onResume since). */
    public static boolean paused;

    public static void setRewardedVideoListener(RewardedVideoListener l) {
        listener = l;
    }

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        MAIN.post(new Runnable() {
            public void run() {
                available = !failLoad && appKey != null;
                listener.onRewardedVideoAvailabilityChanged(available);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    /**
     * Rewards even when no video is available; IronSource's SDK calls onRewardedVideoAdShowFailed
     * instead in that case.
     */
    public static void showRewardedVideo(String placementName) {
        available = false;
        MAIN.post(new Runnable() {
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                listener.onRewardedVideoAdRewarded(new Placement());
                listener.onRewardedVideoAdEnded();
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    public static void onPause(Activity activity) {
        paused = true;
    }
}
