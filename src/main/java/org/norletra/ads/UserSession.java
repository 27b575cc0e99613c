package org.norletra.ads;

import android.content.Context;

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

    public static void saveUserInfo(Context context, String id,boolean isLoggedIn, boolean vip) {
    }
}
