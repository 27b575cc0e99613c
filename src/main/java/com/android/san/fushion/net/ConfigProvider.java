/*
 * Maps an index to one of the three values from ConfigInfo. Each value is copied into a static
 * field once it is non-empty, so later changes in ConfigInfo are not seen here.
 */
package com.android.san.fushion.net;

import android.text.TextUtils;

public class ConfigProvider {

    private static String appId;
    private static String appSecret;
    private static String channel;

    public static String getConfigValue(int index) {

        if (TextUtils.isEmpty(appId)) {
            appId = ConfigInfo.getInstance().getAppId();
        }

        if (TextUtils.isEmpty(appSecret)) {
            appSecret = ConfigInfo.getInstance().getAppSecret();
        }

        if (TextUtils.isEmpty(channel)) {
            channel = ConfigInfo.getInstance().getChannel();
        }

        String value = "";
        // Indexes 1–4 give appId, 5 gives appSecret and 6 gives channel; any other index, such as
        // 0, gives "".
        switch (index) {
            case 1:
            case 2:
            case 3:
            case 4:
                value = appId;
                break;
            case 5:
                value = appSecret;
                break;
            case 6:
                value = channel;
                break;
            default:
                break;

        }
        return value;
    }
}
