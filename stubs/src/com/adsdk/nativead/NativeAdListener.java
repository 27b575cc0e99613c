/*
 * Stand-in for the second ad SDK's (com.adsdk) native ad callbacks, written from the start
 * screen's listener.
 */
package com.adsdk.nativead;

import java.util.List;

public interface NativeAdListener {
    void onError(int code, String msg);

    void onAdLoaded(List<NativeAd> ads);

    void onAdPresent();

    void onAdClicked();
}
