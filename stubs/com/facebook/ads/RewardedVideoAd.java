/*
 * Stand-in for Facebook Audience Network's RewardedVideoAd (ad service, not rebuilt): an ad loads
 * and rewards on the main thread unless a test sets failLoad.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    /** Set by a test to make every load fail. */
    public static boolean failLoad = false;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(new Runnable() {
            public void run() {
                if (failLoad) {
                    listener.onError(RewardedVideoAd.this, new AdError(1001, "No fill for " + placementId));
                } else {
                    loaded = true;
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Plays nothing and reports impression, completion and close even when no ad is loaded;
     * Audience Network's show returns a boolean and shows nothing without a loaded ad.
     */
    public void show() {
        loaded = false;
        main.post(new Runnable() {
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
