package org.norletra.util;

import java.math.BigDecimal;

public class FormatUtil {

    /**
     * Sizes in MB as the server sends them, with trailing zeros trimmed: 0.10 gives "0.1M", 2.0
     * gives "2M".
     */
    public static class BTrim {
        public static String formatSize(float sizeMb) {
            BigDecimal size = new BigDecimal(Float.toString(sizeMb)).setScale(2, BigDecimal.ROUND_HALF_UP);
            return size.stripTrailingZeros().toPlainString() + "M";
        }
    }
}
