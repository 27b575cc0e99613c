package org.norletra.voicepack.callback;

/**
 * Reports a download's result flag, an error message, or that it finished.
 */
public interface DownloadCallback {
    void onResult(boolean success);
    void onError(String msg);
    void onFinish();
}
