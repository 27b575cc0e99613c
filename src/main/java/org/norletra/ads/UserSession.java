package org.norletra.ads;

import android.content.Context;

import org.norletra.ads.sdk.AdSdkManager;

/**
 * All state here is static, so every caller in the process reads the same login flags, id and
 * token.
 */
public class UserSession {
    private static boolean loggedIn;
    private static String userId;
    private static String userToken;

    public static final boolean DEBUG_ENABLED = false;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserToken() {
        return userToken;
    }

    /**
     * Keeps the ad user's id and login flag, then starts the ad SDK (once per process), which reads
     * them.
     */
    public static void saveUserInfo(Context context, String id,boolean isLoggedIn, boolean vip) {
        userId = id;
        loggedIn = isLoggedIn;
        AdSdkManager.init(context, DEBUG_ENABLED);
    }
}
