/*
 * Stand-in for the set-up of the category-pager UI module (com.stx.xhb.meituancategorydemo):
 * keeps the application context its helpers measure with.
 */
package com.stx.xhb.meituancategorydemo;

import android.content.Context;

public class MeituanInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
