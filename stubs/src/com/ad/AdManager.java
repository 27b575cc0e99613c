/*
 * Stand-in for the ad SDK's (com.ad) manager handed out by AdSdk.getAdManager once the SDK is
 * started. Loads go through com.ad.loader.AdLoader.
 */
package com.ad;

public class AdManager {
    AdManager() {
    }
}
