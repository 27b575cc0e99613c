/*
 * Stand-in for the logkit logging library: one line per message, with time, level and tag.
 */
package com.logkit.core.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultFormatter {
    private static final String LEVELS = "??VDIWEA";

    public String format(long timeMillis, int logLevel, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        char level = logLevel >= 0 && logLevel < LEVELS.length() ? LEVELS.charAt(logLevel) : '?';
        return time + " " + level + "/" + tag + ": " + msg;
    }
}
