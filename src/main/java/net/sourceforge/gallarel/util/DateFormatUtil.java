/*
 * Formats epoch milliseconds as "yyyy.MM.dd" in the default locale and time zone. For example, 0
 * gives "1970.01.01" in a UTC zone. On any exception it returns an empty string.
 */
package net.sourceforge.gallarel.util;

import com.android.san.fushion.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {                                                       //待格式化的时间
    public static String formatDate(long time) {
        String timeToReturn = "";

        try {
            timeToReturn = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                            .format(time);
            Logger.debug("timeUtil", "timeToReturn=======" + timeToReturn);
        } catch (Exception e) {
            Logger.debug("timeUtil", "timeToReturn=======Exception");
        }
        return timeToReturn;
    }
}
