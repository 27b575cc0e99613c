/*
 * Stand-in for com.wuhenzhizao:titlebar's ScreenUtils (no registry serves the library): the two
 * helpers the app calls, dp to px and the screen width.
 */
package com.wuhenzhizao.titlebar.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    public static float dp2Px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
