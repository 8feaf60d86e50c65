/*
 * Drives EgAdMgr against the test server from SdkTestBase. Each test sets the ad configs the
 * server returns, inits the manager with a listener that records its callbacks as strings in
 * calls, then waits for the strings it expects. Static failLoad flags on the ad classes make a
 * network's load fail. The tests check the priority order with fall-through on failure, the end of
 * a round where every network fails, and the init codes for no config and a failed config request.
 */
package com.cynelin;

import com.cynelin.sdk.mgr.EgAdMgr;
import com.cynelin.utils.EGConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class AdTest extends SdkTestBase {
    /**
     * Callbacks arrive on other threads while the test thread polls, so the list must allow
     * concurrent reads and writes.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private EgAdMgr ads;

    private static Map<String, Object> ad(String type, int priority) {
        // The type doubles as the ad id; Map.of rejects null values, so each field must be given.
        return Map.of("ad_id", type, "ad_type", type, "app_id", 1001, "priority", priority, "phone_type", 0);
    }

    @SafeVarargs
    private void init(Map<String, Object>... configs) {
        // The flags are static and survive between tests, so every init resets them to loading
        // successfully.
        com.facebook.ads.RewardedVideoAd.failLoad = RewardedVideoAd.failLoad = IronSource.failLoad = false;
        server.setAds(asList(configs));
        ads = EgAdMgr.getInstance();
        // calls is not cleared between inits, so the wait ends when the count grows past n, which
        // is the init result.
        int n = calls.size();
        ads.init(activity, new EgAdMgr.AdListener() {
            public void onError(Ad ad, AdError e) { calls.add("error"); }
            public void onAdLoaded(Ad ad) { calls.add("loaded"); }
            public void onAdClicked(Ad ad) { calls.add("click"); }
            public void onLoggingImpression(Ad ad) { }
            public void onRewardedVideoCompleted() { calls.add("reward"); }
            public void onRewardedVideoClosed() { calls.add("closed"); }
            public void onAdAllLoadFinish() { calls.add("all"); }
            public void initResult(int r) { calls.add("init " + r); }
        });
        waitFor(() -> calls.size() > n);
    }

    private void load() {
        ads.loadAd();
        // Waits only for "loaded", so errors from networks that failed first stay in calls.
        waitFor(() -> calls.contains("loaded"));
    }

    @Test
    public void byPriorityFallThroughShowLifecycle() {
        // Facebook has priority 1 and fails, Google has 3. The expected calls show Facebook is
        // tried first: its error, then Google loaded, then click, reward, closed, and a fresh
        // "loaded" after closing.
        init(ad("google", 3), ad("facebook", 1));
        com.facebook.ads.RewardedVideoAd.failLoad = true;
        load();
        assertTrue(ads.showAd());
        waitFor(() -> calls.size() == 7);
        assertEquals(asList("init 0", "error", "loaded", "click", "reward", "closed", "loaded"), calls);
        // The server events come in from separate posts, so they are polled rather than checked at
        // once.
        waitFor(() -> server.events().containsAll(asList("loadad", "adclick", "reward")));

        RewardedVideoAd google = MobileAds.getRewardedVideoAdInstance(activity);
        ads.onPause();
        assertTrue(IronSource.paused && google.paused);
        ads.onResume();
        assertFalse(IronSource.paused || google.paused);
        ads.onDestroy();
        // After onDestroy nothing can be shown, even though an ad had just been loaded again.
        assertFalse(ads.showAd());
    }

    @Test
    public void allFailingEndsRound() {
        init(ad("facebook", 1), ad("google", 2));
        com.facebook.ads.RewardedVideoAd.failLoad = RewardedVideoAd.failLoad = true;
        ads.loadAd();
        waitFor(() -> calls.contains("all"));
        // Each failing network reports one error before the round ends with "all".
        assertEquals(2, Collections.frequency(calls, "error"));
    }

    @Test
    public void ironSourceShows() {
        init(ad("ironsource", 1));
        load();
        assertTrue(ads.showAd());
        waitFor(() -> calls.contains("reward"));
    }

    @Test
    public void noConfigIsOneOtherCodesTwo() {
        // With no configs init reports 1 and nothing loads, so showAd is false. A config path the
        // server does not serve makes the second init report 2.
        init();
        ads.loadAd();
        assertFalse(ads.showAd());
        EGConfig.GET_AD_CONFIG += "/gone";
        init();
        assertEquals(asList("init 1", "init 2"), calls);
    }
}
