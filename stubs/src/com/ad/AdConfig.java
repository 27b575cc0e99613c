/*
 * Stand-in for the ad SDK's (com.ad) start-up settings: the app's ad id.
 */
package com.ad;

public class AdConfig {
    private final String appId;

    public AdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
