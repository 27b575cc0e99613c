/*
 * Holds the app id, secret and channel in one shared instance read by ConfigProvider. It also has
 * compile-time switches for test server, debug logging, caching, TLS and certificate checks.
 */
package com.android.san.fushion.net;

public class ConfigInfo {
    /**
     * 是否是接测试服
     */
    public static final boolean testServer = false;

    /**
     * 是否是接正式服并打印debug log
     */
    public static final boolean debugLog = false;

    /**
     * 是否启用okhttp缓存
     */
    public static final boolean cacheEnabled = true;

    /**
     * 是否使用ssl
     */
    public static final boolean sslEnabled = true;

    /**
     * 是否算证书
     */
    public static final boolean verifyEnabled = true;


    private volatile static ConfigInfo instance;

    /**
     * ConfigProvider returns this for net types 1 to 4, and HttpManager uses that value as the
     * Retrofit base URL.
     */
    private String appId;

    private String appSecret;

    private String channel;


    private ConfigInfo() {
    }


    public static ConfigInfo getInstance() {
        if (instance == null) {
            synchronized (ConfigInfo.class) {
                instance = new ConfigInfo();
            }
        }
        return instance;
    }


    public void setInfo(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Unlike the two-argument form, this also replaces the channel; the shorter form leaves any
     * earlier channel in place.
     */
    public void setInfo(String appId, String appSecret, String channel) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }


    public String getAppSecret() {
        return appSecret;
    }


}
