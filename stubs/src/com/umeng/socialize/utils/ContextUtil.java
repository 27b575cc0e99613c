package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for the umeng SDK's holder of the application context. UMShareAPI.get and the
 * UMConfigure stand-in's init fill it.
 */
public class ContextUtil {

    private static Context context;

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    public static Context getContext() {
        return context;
    }
}
