/*
 * Stand-in for the native voice engine's module set-up (plain engine: there is no native library
 * to load, so init only keeps the application context).
 */
package com.android.media.handler;

import android.content.Context;

public class FmodModule {
    private static final FmodModule instance = new FmodModule();
    private Context context;

    public static FmodModule getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    Context getContext() {
        return context;
    }
}
