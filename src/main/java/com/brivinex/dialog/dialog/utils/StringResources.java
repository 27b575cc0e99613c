package com.brivinex.dialog.dialog.utils;

import android.content.Context;

public class StringResources {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
