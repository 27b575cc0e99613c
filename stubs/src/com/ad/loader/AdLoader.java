/*
 * Stand-in for the ad SDK's (com.ad) loader. There is no ad to fill: each load reports
 * ERROR_NO_AD to its listener's onError, on the main thread after the call returns, as the SDK
 * reports a failed load.
 */
package com.ad.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ad.AdNative;
import com.ad.AdRequest;

public class AdLoader {
    private static final String TAG = "AdLoader";
    public static final int ERROR_NO_AD = 20001;
    public static final String MESSAGE_NO_AD = "no ad to fill";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void attach(Activity activity) {
    }

    public void loadAd(final AdRequest request, final AdNative.AdLoadListener listener, int adType) {
        Log.i(TAG, "loadAd " + request.getSlotId() + ": " + MESSAGE_NO_AD);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
            }
        });
    }

    public void loadRewardVideoAd(final AdRequest request, final AdNative.RewardVideoAdListener listener) {
        Log.i(TAG, "loadRewardVideoAd " + request.getSlotId() + ": " + MESSAGE_NO_AD);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
            }
        });
    }
}
