/*
 * Shows messages through one shared Toast, so a new message replaces the text and duration of the
 * one already showing instead of queueing behind it.
 */
package org.norletra.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * ToastHelper
 * Toast 工具类
 */
public final class ToastHelper {

    private static Toast toast;

    public static void showToast(final Context context, final String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Built once from the application context, so the shared Toast holds no activity. A null
     * context returns whatever exists, which is null before any call with a context, and in that
     * case nothing is shown.
     */
    @SuppressLint("ShowToast")
    private static Toast getToast(final Context context) {
        if (null == context) {
            return toast;
        }
        if (null == toast) {
            synchronized (ToastHelper.class) {
                if (null == toast) {
                    toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                }
            }
        }
        return toast;
    }

    public static void showToastWithDuration(final Context context, String msg, int duration) {
        Toast shared = getToast(context);
        if (shared == null) {
            return;
        }
        shared.setText(msg);
        shared.setDuration(duration);
        shared.show();
    }

}
