package com.example.cartoon.animation;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion. dp2px uses the system display metrics, for callers without a Context.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
