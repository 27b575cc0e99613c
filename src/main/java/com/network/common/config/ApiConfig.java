package com.network.common.config;

import android.content.Context;
import android.net.Uri;

import com.android.san.fushion.AppConfig;
import com.android.san.fushion.net.ConfigInfo;
import com.wannengbxq.qwer.R;

/**
 * 服务器配置: every server URL comes from the one setting R.string.server_base_url
 * (res/values/config.xml), read through the context AppApplication hands to AppConfig first.
 */
public class ApiConfig {

    /**
     * Base URL of the app's server, ending in "/".
     */
    public static final String baseUrl = readBaseUrl();

    public static final String BASE_URL = baseUrl;

    public static final String defaultAvatarUrl = baseUrl + "static/avatar.png";

    /**
     * Hosts the SSL client's hostname verifier accepts.
     */
    public static final String[] allowedHosts = {Uri.parse(baseUrl).getHost()};

    /**
     * Raw certificate resources bundled with the app: none, the server's list (/wnbsq/api/1049)
     * brings them.
     */
    public static final int[] certificateRawIds = {};

    private static String readBaseUrl() {
        Context context = AppConfig.getInstance().getContext();
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no context to read the server setting", e);
            }
        }
        return context.getString(R.string.server_base_url);
    }

    /**
     * Base URL of HttpManager types 1-4.
     */
    public static String secureServerUrl() {
        return baseUrl;
    }

    /**
     * Base URL of HttpManager type 5.
     */
    public static String voiceChangeServerUrl() {
        return baseUrl;
    }

    /**
     * Base URL of HttpManager type 6.
     */
    public static String serverUrl() {
        return baseUrl;
    }

    /**
     * Root of the pay module's URLs (ApiUrls).
     */
    public static String webIndexUrl() {
        return baseUrl + "pay/";
    }

    public static String shareVoiceUrl() {
        return baseUrl + "wnbsq/share/voice";
    }

    public static String sharePersonPageUrl() {
        return baseUrl + "wnbsq/share/person";
    }

    public static String shareDescUrl() {
        return baseUrl + "wnbsq/page/sharedesc";
    }

    /**
     * On with the release server, off with the test server.
     */
    public static boolean isFeatureOn() {
        return !ConfigInfo.testServer;
    }

    public static boolean isFeatureOff() {
        return ConfigInfo.testServer;
    }
}
