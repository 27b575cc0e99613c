/*
 * Reports a success flag with detail text, plus separate free-form messages.
 */
package org.norletra.voicepack.callback;

public interface OutcomeCallback {
    void onOutcome(boolean success, String detail);
    void onMessage(String message);
}
