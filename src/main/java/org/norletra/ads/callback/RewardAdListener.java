package org.norletra.ads.callback;

/**
 * Load and playback events that RewardAdController forwards from the ad loader.
 */
public interface RewardAdListener {
    void onAdLoaded();

    void onAdError(int code, String msg);

    void onRewardVerify(boolean verify, int amount, String name);

    void onVideoError();

    void onVideoComplete();

    void onVideoSkipped();
}
