/*
 * Stand-in for AndPermission's request source (com.yanzhenjie:permission; no registry serves it):
 * the context a request runs from.
 */
package com.yanzhenjie.permission.source;

import android.content.Context;
import android.provider.Settings;

public class Source {

    private final Context context;

    public Source(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Whether the app may change system settings: what the settings screen of a
     * BridgeTask.TYPE_WRITE_SETTING task grants.
     */
    public boolean hasPermission() {
        return Settings.System.canWrite(context);
    }
}
