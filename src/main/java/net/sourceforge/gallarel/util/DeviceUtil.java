/*
 * Matches the maker by substring: "OPPO" or "oppo" in Build.MANUFACTURER returns true, but "Oppo"
 * does not.
 */
package net.sourceforge.gallarel.util;

import android.os.Build;

public class DeviceUtil {

    /**
     * 是否是OPPO的设备
     */
    public static boolean isOppo() {
        if (Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo")) {
            return true;
        } else {
            return false;
        }
    }
}
