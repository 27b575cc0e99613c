/*
 * Reports recording start, stop and save as three separate parameterless analytics events.
 */
package org.norletra.stats.share;

import org.norletra.analytics.AnalyticsManager;

public class CameraStats {
    public static void logRecordStart() {
        AnalyticsManager.trackEvent("1013");
    }

    public static void logRecordStop() {
        AnalyticsManager.trackEvent("1014");
    }

    public static void logRecordSave() {
        AnalyticsManager.trackEvent("1015");
    }
}
