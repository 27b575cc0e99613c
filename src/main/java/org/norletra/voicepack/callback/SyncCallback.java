package org.norletra.voicepack.callback;

/**
 * Listener for a backup upload that starts, succeeds, or fails with a message.
 */
public interface SyncCallback {
    void onStart();
    void onFailure(String msg);
    void onSuccess();
}
