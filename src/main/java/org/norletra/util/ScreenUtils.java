/*
 * Measures the real display size once, caches its short and long sides in static fields, and
 * classifies the screen as long when the long side divided by the short side is at least 1.97; the
 * side getters trigger that measurement lazily.
 */
package org.norletra.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.example.cartoon.animation.ScreenMetrics;

public class ScreenUtils {

    private static volatile boolean mInitialized;
    private static volatile boolean mLongScreen;
    private static int mShortSide;
    private static int mLongSide;

    public static boolean isLongScreen(Context context) {
        if (mInitialized)
            return mLongScreen;
        // The flag is set before measuring, so a pre-Lollipop or failed first call is cached too,
        // and later calls return that result without measuring again.
        mInitialized = true;
        mLongScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return mLongScreen;
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        //return true if the screen be a long screen, return false if not.
        display.getRealSize(size);
        float shortSide, longSide;
        if (size.x < size.y) {
            shortSide = size.x;
            longSide = size.y;
        } else {
            shortSide = size.y;
            longSide = size.x;
        }
        //return true if the screen h/w ratio is at least 1.97
        mShortSide = (int)shortSide;
        mLongSide = (int)longSide;
        // For example 1080 by 2160 gives 2.0 and counts as long, while 1080 by 1920 gives about
        // 1.78 and does not.
        float ratio = longSide / shortSide;
        if (ratio >= 1.97f) {
            mLongScreen = true;
        }
        return mLongScreen;
    }

    public static int getScreenShortSide(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return ScreenMetrics.getShortSide(context);
        // Zero means nothing was measured yet; if an earlier call already set the flag without
        // measuring, this still returns 0.
        if (mShortSide == 0) isLongScreen(context);
        return mShortSide;
    }

    public static int getScreenLongSide(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return ScreenMetrics.getLongSide(context);
        if (mLongSide == 0) isLongScreen(context);
        return mLongSide;
    }
}
