package org.norletra.floatwindow.utils;

import android.content.Context;

/**
 * Converts dp to pixels with the display density, rounded to the nearest pixel: 36 dp at density
 * 3.0 gives 108 px. dp2px and dpToPx are the same conversion under the two names callers use.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
