/*
 * Sends analytics events for one action flow through AnalyticsManager: a start, a finish, and an
 * action carrying a level marker.
 */
package org.norletra.stats.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.norletra.analytics.AnalyticsManager;

public class ActionStats {
    public static final String LEVEL_ONE = "1";
    public static final String LEVEL_TWO = "2";

    /**
     * Source retention means the marker documents expected values such as LEVEL_ONE but is not
     * checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {}

    public static void logAction(@Marker String marker) {
        AnalyticsManager.trackEvent("20401", marker);
    }

    public static void logStart() {
        AnalyticsManager.trackEvent("20402");
    }

    public static void logFinish() {
        AnalyticsManager.trackEvent("20403");
    }
}
