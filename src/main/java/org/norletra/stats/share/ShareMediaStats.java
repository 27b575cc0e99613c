/*
 * Reports share analytics. logShare sends event 20200 with a numeric code for the chosen share
 * target, and logShareApp sends the same event with code 5. The remaining methods each send one
 * parameterless click event.
 */
package org.norletra.stats.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.norletra.analytics.AnalyticsManager;

public class ShareMediaStats {
    private static final int CODE_QQ = 1;
    private static final int CODE_QZONE = 2;
    private static final int CODE_WEIXIN = 3;
    private static final int CODE_WEIXIN_CIRCLE = 4;
    private static final int CODE_ALL = 5;

    public static void logShare(SHARE_MEDIA media) {
        // Only QQ, QZONE, WEIXIN and WEIXIN_CIRCLE are mapped, to codes 1 to 4. Any other
        // SHARE_MEDIA value sends nothing, and a null media throws when the switch reads it.
        switch (media) {
            case QQ:
                AnalyticsManager.trackEvent("20200", String.valueOf(CODE_QQ));
                break;
            case QZONE:
                AnalyticsManager.trackEvent("20200", String.valueOf(CODE_QZONE));
                break;
            case WEIXIN:
                AnalyticsManager.trackEvent("20200", String.valueOf(CODE_WEIXIN));
                break;
            case WEIXIN_CIRCLE:
                AnalyticsManager.trackEvent("20200", String.valueOf(CODE_WEIXIN_CIRCLE));
                break;
        }
    }

    /**
     * Uses the same event 20200 with code 5, so sharing the app is one value of that event rather
     * than an event of its own.
     */
    public static void logShareApp() {
        AnalyticsManager.trackEvent("20200", String.valueOf(CODE_ALL));
    }

    public static void logExchangeClick() {
        AnalyticsManager.trackEvent("20201");
    }

    public static void logHistoryClick() {
        AnalyticsManager.trackEvent("20202");
    }

    public static void logRulesClick() {
        AnalyticsManager.trackEvent("20203");
    }

    public static void logInviteFriendClick() {
        AnalyticsManager.trackEvent("20204");
    }
}
