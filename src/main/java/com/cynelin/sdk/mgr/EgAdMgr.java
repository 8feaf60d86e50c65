/*
 * Runs a priority waterfall of rewarded video ads across Facebook, Google AdMob and IronSource
 * through one shared instance. init fetches the ad configuration from the server, sorts it by
 * priority and reports through the AdListener. loadAd starts loading the entry at index. Each
 * network's listener moves index forward and calls loadAd again on failure, and reloads after a
 * reward, so control loops between loadAd and the callbacks. showAd plays whichever network adType
 * names, and fire methods post load, click and reward events to the server.
 */
package com.cynelin.sdk.mgr;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.cynelin.sdk.api.EGSDKImpl;
import com.cynelin.sdk.bean.AdConfig;
import com.cynelin.utils.EGUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EgAdMgr {
    private static EgAdMgr mInstance;
    private Activity mActivity;
    private RewardedVideoAd googleRewardedVideoAd;
    private com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    /**
     * Position in the sorted config list of the entry being loaded. Failures move it forward, and
     * it goes back to 0 once every entry has been tried.
     */
    private int index = 0;
    /**
     * Names the network showAd will use. loadAd sets it as loading starts, and it defaults to
     * Google before any load.
     */
    private String adType = "google";
    private ArrayList<AdConfig> list;
    public AdListener listener;

    public static EgAdMgr getInstance() {
        if (mInstance == null) {
            mInstance = new EgAdMgr();
        }
        return mInstance;
    }

    /**
     * loadAd does nothing until the config arrives here, so callers should wait for initResult(0).
     * The fields are reached through mInstance, so the instance must come from getInstance.
     */
    public void init(Activity act, AdListener ls) {
        mActivity = act;
        mInstance.listener = ls;
        NetWorkMgr.getInstance().getAdConfig(new EGCallback.AdConfigCallback() {
            @Override
            public void onResult(int result, ArrayList<AdConfig> dataList) {
                // Server result 0 gives initResult(0), 1122 gives initResult(1), and any other
                // code gives initResult(2).
                if (result == 0) {
                    mInstance.list = dataList;
                    // Sorts in ascending priority, so the smallest value loads first. For example,
                    // priorities 3, 1, 2 are tried in the order 1, 2, 3.
                    Comparator<AdConfig> comp = new Comparator<AdConfig>() {
                        public int compare(AdConfig b1, AdConfig b2) {
                            if (b1.getPriority() < b2.getPriority()) {
                                return -1;
                            } else return b1.getPriority() == b2.getPriority() ? 0 : 1;
                        }
                    };

                    Collections.sort(mInstance.list, comp);
                    EGUtil.log("tag**", "0---------------" + mInstance.list);
                    if (mInstance.listener != null) {
                        mInstance.listener.initResult(0);
                    }
                } else if (result == 1122) {
                    if (mInstance.listener != null) {
                        mInstance.listener.initResult(1);
                    }
                } else {
                    if (mInstance.listener != null) {
                        mInstance.listener.initResult(2);
                    }
                }

            }
        });
    }

    public void loadAd() {
        if (mInstance.list != null) {
            // Past the last entry, index returns to 0 and onAdAllLoadFinish fires. The next loadAd
            // call then starts again from the first entry.
            if (index >= list.size()) {//加载结束
                index = 0;
                if (mInstance.listener != null) mInstance.listener.onAdAllLoadFinish();
            } else {
                AdConfig ac = list.get(index);
                // Only "facebook" and "ironsource" are matched; any other type goes to the Google
                // branch.
                if (ac.getAd_type().equals("facebook")) {
                    rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(mActivity, ac.getAd_id());
                    rewardedVideoAd.setAdListener(fbListener);
                    rewardedVideoAd.loadAd();
                    adType = "facebook";
                } else if (ac.getAd_type().equals("ironsource")) {
                    // The listener is registered before IronSource.init, and the app key comes
                    // from the manifest meta-data "ironsource.appkey". No explicit load is made;
                    // readiness arrives through onRewardedVideoAvailabilityChanged.
                    IronSource.setRewardedVideoListener(ironSourceListener);
                    try {
                        ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
                        String ironSourceAppKey = appInfo.metaData.getString("ironsource.appkey");
                        IronSource.init(mActivity, ironSourceAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Set even when the package lookup threw, so showAd may ask IronSource with
                    // nothing initialized.
                    adType = "ironsource";
                } else {
                    try {
                        // The AdMob app id is read from the manifest meta-data. adType becomes
                        // "google" only when this block finishes without an exception.
                        ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
                        String googleAppId = appInfo.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
                        Log.i("tag**", "now---googleAppId:" + googleAppId);
                        MobileAds.initialize(mActivity, googleAppId);
                        googleRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
                        googleRewardedVideoAd.setRewardedVideoAdListener(googleListener);
                        googleRewardedVideoAd.loadAd(ac.getAd_id(), new AdRequest.Builder().build());
                        adType = "google";
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Returns true only when a show call was made. False means the current network has nothing
     * ready, and no load is started.
     */
    public boolean showAd() {
        if (adType.equals("google")) {
            if (googleRewardedVideoAd != null && googleRewardedVideoAd.isLoaded()) {
                googleRewardedVideoAd.show();
                return true;
            } else {
                return false;
            }
        } else if (adType.equals("ironsource")) {
            if (IronSource.isRewardedVideoAvailable()) {
                // The current entry's ad id is used as the IronSource placement name, so index
                // must still point at the entry that loaded.
                AdConfig ac = list.get(index);
                IronSource.showRewardedVideo(ac.getAd_id());
                return true;
            } else {
                return false;
            }
        } else {
            if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded() || rewardedVideoAd.isAdInvalidated()) {
                return false;
            } else {
                rewardedVideoAd.show();
                return true;
            }

        }
    }

    /**
     * Forwards lifecycle to AdMob only when an activity and ad exist; IronSource is told on every
     * call, even with a null activity.
     */
    public void onResume() {
        if (mActivity != null) {
            if (googleRewardedVideoAd != null) {
                googleRewardedVideoAd.resume(mActivity);
            }
        }
        IronSource.onResume(mActivity);
    }

    public void onPause() {
        if (mActivity != null) {
            if (googleRewardedVideoAd != null) {
                googleRewardedVideoAd.pause(mActivity);
            }
        }
        IronSource.onPause(mActivity);
    }

    /**
     * The Facebook ad is destroyed and cleared; the Google ad is destroyed but its field is kept,
     * and IronSource is not touched.
     */
    public void onDestroy() {
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
            this.rewardedVideoAd = null;
        }

        if (mActivity != null) {
            if (googleRewardedVideoAd != null) {
                googleRewardedVideoAd.destroy(mActivity);
            }
        }
    }

    public RewardedVideoAdListener fbListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            // Reloads before telling the app, with index unchanged, so the same Facebook entry is
            // loaded again for the next view.
            loadAd();
            if (listener != null) {
                listener.onRewardedVideoCompleted();
                fireReward();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Moves to the next entry and loads it. For example, with three entries failing in
            // turn, index goes 1, 2, 3, then back to 0 with onAdAllLoadFinish.
            index++;
            loadAd();
            if (listener != null) listener.onError(ad, adError);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The load event is posted to the server only when an app listener is set.
            if (listener != null) {
                listener.onAdLoaded(ad);
                fireOnLoad();
            }

        }

        @Override
        public void onAdClicked(Ad ad) {
            if (listener != null) {
                listener.onAdClicked(ad);
                fireAdClick();
            }

        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (listener != null) listener.onLoggingImpression(ad);
        }

        @Override
        public void onRewardedVideoClosed() {
            if (listener != null) listener.onRewardedVideoClosed();
        }
    };

    /**
     * google admob listener
     */
    public com.google.android.gms.ads.reward.RewardedVideoAdListener googleListener = new com.google.android.gms.ads.reward.RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            if (mInstance.listener != null) {
                // Google callbacks pass a null Ad, so app listeners must not rely on it outside
                // Facebook.
                mInstance.listener.onAdLoaded(null);
                fireOnLoad();
            }

        }

        @Override
        public void onRewardedVideoAdOpened() {
            if (mInstance.listener != null) {
                // Ad opening is reported to the app as a click and counted as a click event.
                mInstance.listener.onAdClicked(null);
                fireAdClick();
            }
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (mInstance.listener != null) mInstance.listener.onRewardedVideoClosed();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // As with Facebook, the same entry is reloaded at once and the reward event is posted
            // only when a listener is set.
            loadAd();
            if (mInstance.listener != null) {
                mInstance.listener.onRewardedVideoCompleted();
                fireReward();
            }


        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            EGUtil.log("tag**", "onRewardedVideoAdLeftApplication----");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // A Google load failure moves the waterfall on like a Facebook error, but the app gets
            // onError with both arguments null.
            index++;
            loadAd();
            EGUtil.log("tag**", "code----" + errorCode);
            if (mInstance.listener != null) mInstance.listener.onError(null, null);
        }
    };

    /**
     * ironsource listener
     */
    public RewardedVideoListener ironSourceListener = new RewardedVideoListener() {


        /**
         * Invoked when the RewardedVideo ad view has opened.
         * Your Activity will lose focus. Please avoid performing heavy
         * tasks till the video is closed.
         */
        @Override
        public void onRewardedVideoAdOpened() {

        }

        /**
         * Invoked when the RewardedVideo ad view is about to be closed.
         * Your activity will now regain its focus.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            if (mInstance.listener != null) mInstance.listener.onRewardedVideoClosed();
        }

        /**
         * Invoked when there is a change in the ad availability status.
         *
         * @param available - value will change to true when rewarded videos are available.
         *                  You can then show the video by calling showRewardedVideo().
         *                  Value will change to false when no videos are available.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Only a change to available is reported; a change to unavailable is ignored.
            if (available) {
                if (mInstance.listener != null) {
                    mInstance.listener.onAdLoaded(null);
                    fireOnLoad();
                }

            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
        }

        @Override
        public void onRewardedVideoAdEnded() {
            // Ending the video also reports closed, so the app may hear onRewardedVideoClosed
            // twice per IronSource view.
            if (mInstance.listener != null) mInstance.listener.onRewardedVideoClosed();
        }

        /**
         * Invoked when the user completed the video and should be rewarded.
         * If using server-to-server callbacks you may ignore this event and wait for the ironSource server callback.
         *
         * @param placement - the Placement the user completed a video from.
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // Reloading keeps index on the IronSource entry, so the next showAd uses the same
            // placement.
            loadAd();
            if (mInstance.listener != null) {
                mInstance.listener.onRewardedVideoCompleted();
                fireReward();
            }

        }

        /**
         * Invoked when RewardedVideo call to show a rewarded video has failed
         * IronSourceError contains the reason for the failure.
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            // A failed show is handled like a load failure: the waterfall moves to the next entry.
            index++;
            loadAd();
            EGUtil.log("tag**", "code----ironsource no");
            if (mInstance.listener != null) mInstance.listener.onError(null, null);
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            if (mInstance.listener != null) {
                mInstance.listener.onAdClicked(null);
                fireAdClick();
            }
        }
    };

    /**
     * callback
     */
    public interface AdListener {
        /**
         * Ad and error are non-null only for Facebook; the other networks pass null to both.
         */
        void onError(Ad ad, AdError adError);

        void onAdLoaded(Ad ad);

        void onAdClicked(Ad ad);

        void onLoggingImpression(Ad ad);

        void onRewardedVideoCompleted();

        void onRewardedVideoClosed();

        /**
         * Called when every configured entry has been tried, with index already reset to 0.
         */
        void onAdAllLoadFinish();

        /**
         * Receives 0, 1 or 2 as mapped from the config request in init.
         */
        void initResult(int result);
    }

    /**
     * Each fire method posts one named event with no extra data and the SDK's app id.
     */
    public void fireOnLoad() {
        NetWorkMgr.getInstance().postEvent("loadad", null, EGSDKImpl.getInstance().getAppId());
    }

    public void fireReward() {
        NetWorkMgr.getInstance().postEvent("reward", null, EGSDKImpl.getInstance().getAppId());
    }

    public void fireAdClick() {
        NetWorkMgr.getInstance().postEvent("adclick", null, EGSDKImpl.getInstance().getAppId());
    }


}
