package com.android.san.fushion.util;

import android.content.Context;

public class ResourceUtil2 {

    /**
     * Id of the app's resource of this name and type, 0 when there is none.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
