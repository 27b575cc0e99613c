/*
 * Stand-in for the ad SDK's (com.ad) splash ad, as the app's start screen uses it. The stand-in
 * loader never fills one.
 */
package com.ad;

import android.view.View;

public interface SplashAd {

    View getSplashView();

    int getInteractionType();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(DownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
