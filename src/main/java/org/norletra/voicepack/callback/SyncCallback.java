package org.norletra.voicepack.callback;

/**
 * Listener for a sync that starts, reports progress as text, or is cancelled.
 */
public interface SyncCallback {
    void onStart();
    void onProgress(String msg);
    void onCancel();
}
