/*
 * Reports share results as event 20000 with a code for each share target. The codes match those in
 * ShareMediaStats, and logResultAll sends code 5.
 */
package org.norletra.stats.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.norletra.analytics.AnalyticsManager;

public class ShareResultStats {
    private static final int CODE_QQ = 1;
    private static final int CODE_QZONE = 2;
    private static final int CODE_WEIXIN = 3;
    private static final int CODE_WEIXIN_CIRCLE = 4;
    private static final int CODE_ALL = 5;

    public static void logResult(SHARE_MEDIA media) {
        // Targets other than the four mapped ones send nothing. For example, WEIXIN sends 20000
        // with "3".
        switch (media) {
            case QQ:
                AnalyticsManager.trackEvent("20000", String.valueOf(CODE_QQ));
                break;
            case QZONE:
                AnalyticsManager.trackEvent("20000", String.valueOf(CODE_QZONE));
                break;
            case WEIXIN:
                AnalyticsManager.trackEvent("20000", String.valueOf(CODE_WEIXIN));
                break;
            case WEIXIN_CIRCLE:
                AnalyticsManager.trackEvent("20000", String.valueOf(CODE_WEIXIN_CIRCLE));
                break;
        }
    }

    public static void logResultAll() {
        AnalyticsManager.trackEvent("20000", String.valueOf(CODE_ALL));
    }
}
