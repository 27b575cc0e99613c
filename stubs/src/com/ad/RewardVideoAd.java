/*
 * Stand-in for the ad SDK's (com.ad) rewarded video ad, as the app uses it. The stand-in loader
 * never fills one.
 */
package com.ad;

import android.app.Activity;

public interface RewardVideoAd {

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(DownloadListener listener);

    void show(Activity activity);

    interface InteractionListener {
        void onAdShow();

        void onAdBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }
}
