package com.example.cartoon.animation;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Short and long side of the screen in pixels, whatever the orientation.
 */
public class ScreenMetrics {

    public static int getShortSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getLongSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
