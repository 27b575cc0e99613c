/*
 * Callback that receives fetched effect codes, or a message with an optional cause.
 */
package org.norletra.voice;

import java.util.List;

public interface EffectLoadCallback {
    void onLoaded(List mmList);
    void onError(String msg, Throwable err);
}
