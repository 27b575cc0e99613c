/*
 * Callback both players use to report that playback or rendering has finished.
 */
package org.norletra.audio;

public interface CompletionListener {
    void onCompleted();
}
