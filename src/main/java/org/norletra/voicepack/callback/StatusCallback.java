/*
 * Listener for a ready signal and for interim status text messages.
 */
package org.norletra.voicepack.callback;

public interface StatusCallback {
    void onReady();
    void onStatus(String msg);
}
