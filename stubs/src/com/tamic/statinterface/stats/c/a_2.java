/*
 * Stand-in for the tamic StatInterface statistics library's log-item filler, under the names the
 * code calls: it stamps an aliyun SLS log item with the report type and the app's package.
 */
package com.tamic.statinterface.stats.c;

import android.content.Context;

import com.aliyun.sls.android.sdk.model.Log;

public class a_2 {
    private final Context context;
    private final int type;

    private a_2(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public static a_2 a(Context context, int type) {
        return new a_2(context, type);
    }

    public Log a(Log log) {
        log.PutContent("type", String.valueOf(type));
        if (context != null) {
            log.PutContent("package", context.getPackageName());
        }
        return log;
    }
}
