package com.torletor.login;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in module's app keys: the app's id, key, secret and redirect URL, and a key and a
 * secret per sign-in platform. Set once at start.
 */
public class AppSession {
    private static final AppSession instance = new AppSession();

    private String appId;
    private String appKey;
    private String appSecret;
    private String redirectUrl;
    private final Map<String, String> platformKeys = new HashMap<>();
    private final Map<String, String> platformSecrets = new HashMap<>();

    public static AppSession getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setPlatformKey(String platform, String key) {
        platformKeys.put(platform, key);
    }

    public void setPlatformSecret(String platform, String secret) {
        platformSecrets.put(platform, secret);
    }
}
