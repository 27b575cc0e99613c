/*
 * Stand-in for the ad SDK's (com.ad) entry point: init keeps the settings, getAdManager hands out
 * the manager (null before init). Nothing is sent anywhere.
 */
package com.ad;

import android.content.Context;
import android.util.Log;

public class AdSdk {
    private static AdManager adManager;

    public static void init(Context context, AdConfig config) {
        Log.i("AdSdk", "init " + (config == null ? "" : config.getAppId()));
        adManager = new AdManager();
    }

    public static AdManager getAdManager() {
        return adManager;
    }
}
