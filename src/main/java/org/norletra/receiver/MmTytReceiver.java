package org.norletra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every intent it receives to the callback without filtering. A null callback throws on
 * the first broadcast.
 */
public class MmTytReceiver extends BroadcastReceiver {

    private IntentCallback callback;

    public MmTytReceiver(IntentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.handleIntent(context, intent);
    }
}
