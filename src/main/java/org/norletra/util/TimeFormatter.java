package org.norletra.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * Seconds as "mm:ss", e.g. 65 gives "01:05"; minutes go past 59 uncapped.
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds as "mm:ss", e.g. 65400 gives "01:05".
     */
    public static String formatMillis(long millis) {
        return formatSeconds((int) (millis / 1000));
    }

    /**
     * Epoch milliseconds as "yyyy.MM.dd-HH:mm": callers split it on "-" into date and time.
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd-HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
