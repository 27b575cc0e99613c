/*
 * Stand-in for the tamic StatInterface statistics library's switch: while it is off, the
 * library's recorder (stats.core.h) records no event.
 */
package com.tamic.statinterface.stats.config;

public class StatsConfig {
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
