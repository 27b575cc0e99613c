package org.norletra.ads.sdk;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ad.AdConfig;
import com.ad.AdManager;
import com.ad.AdSdk;

import org.norletra.ads.UserSession;

public class AdSdkManager {

    private static boolean initialized;


    @Nullable
    public static AdManager getAdSdk() {
        // Throws unless init has run at least once in this process.
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return AdSdk.getAdManager();
    }

    public static void init(Context context, boolean isDebug) {
        initOnce(context, isDebug);
    }

    // 一次会话中只需要初始化一次。
    private static void initOnce(final Context context, boolean isDebug) {
        // Only the first call builds a config and calls AdSdk.init. Later calls do nothing, even
        // with a different isDebug.
        if (!initialized) {
            AdConfig config = createAdConfig(context);
            AdSdk.init(context, config);
            initialized = true;
        }
    }

    private static AdConfig createAdConfig(final Context context) {
        return new AdConfig(UserSession.getUserId());
    }
}
