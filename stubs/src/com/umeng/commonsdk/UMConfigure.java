/*
 * Stand-in for the umeng common SDK's UMConfigure (analytics set-up). Sends nothing: it writes
 * each call to the log.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String key, String channelId) {
        appKey = key;
        channel = channelId;
        Log.i(TAG, "preInit channel=" + channelId);
    }

    public static void init(Context context, String key, String channelId, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelId;
        Log.i(TAG, "init channel=" + channelId + " deviceType=" + deviceType);
    }
}
