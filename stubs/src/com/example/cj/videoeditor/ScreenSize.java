// Stand-in for the video editor module's screen size holder (com.example.cj.videoeditor, not to be
// had): the display's width and height in pixels, which the recording screen uses to map a tap to
// a camera focus point.
package com.example.cj.videoeditor;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenSize {

    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static int width = METRICS.widthPixels;

    public static int height = METRICS.heightPixels;
}
