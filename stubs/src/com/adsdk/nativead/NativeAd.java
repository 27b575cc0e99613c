/*
 * Stand-in for the second ad SDK's (com.adsdk) native ad, as the start screen uses it. The
 * stand-in never fills one.
 */
package com.adsdk.nativead;

import android.view.View;

public interface NativeAd {
    View getAdView();

    void render();

    void destroy();
}
