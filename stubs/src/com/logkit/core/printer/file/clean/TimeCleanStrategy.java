/*
 * Stand-in for the logkit logging library: a log file last written longer ago than the given
 * time is deleted.
 */
package com.logkit.core.printer.file.clean;

import java.io.File;

public class TimeCleanStrategy {
    private final long maxTimeMillis;

    public TimeCleanStrategy(long maxTimeMillis) {
        this.maxTimeMillis = maxTimeMillis;
    }

    public boolean shouldClean(File file) {
        return System.currentTimeMillis() - file.lastModified() > maxTimeMillis;
    }
}
