package org.norletra.voicepack.callback;

/**
 * Reports that a download started, its result flag, or an error message.
 */
public interface DownloadCallback {
    void onResult(boolean success);
    void onError(String msg);
    void onStart();
}
