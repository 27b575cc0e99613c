/*
 * Listener with a completion hook and a hook for passing text messages.
 */
package org.norletra.voicepack.callback;

public interface ActionCallback {
    void onDone();
    void onMessage(String msg);
}
