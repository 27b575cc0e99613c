/*
 * Stand-in for the FMOD sound engine's Java entry (the native engine is replaced by the plain
 * engine in com.android.media.handler): init keeps the application context, nothing else.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
