package org.norletra.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Receives every context and intent delivered to an MmTytReceiver, without filtering.
 */
public interface IntentCallback {
    void handleIntent(Context context, Intent intent);
}
