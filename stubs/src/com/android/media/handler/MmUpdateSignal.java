/*
 * Stand-in for the native voice engine's notice that a voice pack's effect data has expired:
 * sends the local broadcast the voice screens (or the cartoon screens) listen for.
 */
package com.android.media.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class MmUpdateSignal {
    private static final MmUpdateSignal instance = new MmUpdateSignal();

    public static MmUpdateSignal getInstance() {
        return instance;
    }

    public void sendTytMmExpiredBroadcast() {
        Context context = FmodModule.getInstance().getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_tyt_mm_expired"));
        }
    }

    public void sendCartoonMmExpiredBroadcast() {
        Context context = FmodModule.getInstance().getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_cartoon_mm_expired"));
        }
    }
}
