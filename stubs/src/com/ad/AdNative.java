/*
 * Stand-in for the ad SDK's (com.ad) load callbacks, written from the app's callers. The stand-in
 * has no ad to fill: every load ends in onError.
 */
package com.ad;

public interface AdNative {

    /** Callback of AdLoader.loadAd (the splash ad). */
    interface AdLoadListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(SplashAd ad);
    }

    /** Callback of AdLoader.loadRewardVideoAd. */
    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(RewardVideoAd ad);
    }
}
