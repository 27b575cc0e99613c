/*
 * Stand-in for the second ad SDK's (com.adsdk) splash ad. There is no ad to fill: creating one
 * reports onNoKp(ERROR_NO_AD) on the main thread.
 */
package com.adsdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class KpAd {
    public static final int ERROR_NO_AD = 20001;

    public KpAd(Activity activity, ViewGroup container, View skipView, String splashId, String logoId,
                final KpAdListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoKp(ERROR_NO_AD);
            }
        });
    }
}
