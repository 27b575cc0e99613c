/*
 * Receives a raw, untyped list of voices, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface VoiceListCallback {
    void onVoicesLoaded(List voices);
    void onError(String error);
}
