/*
 * Listener that takes status text updates and then a final completion signal.
 */
package org.norletra.voicepack.callback;

public interface CompletionCallback {
    void onStatus(String m);
    void onComplete();
}
