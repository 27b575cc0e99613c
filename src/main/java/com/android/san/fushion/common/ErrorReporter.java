package com.android.san.fushion.common;

import android.content.Context;

import com.android.san.fushion.util.Logger;

/**
 * Reports a failed request to the log.
 */
public class ErrorReporter {

    public static void report(Context context, Throwable throwable) {
        Logger.logException("ErrorReporter", context.getPackageName() + " request failed", throwable);
    }
}
