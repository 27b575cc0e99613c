/*
 * Receives a raw, untyped list of packs, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface PackListCallback {
    void onPacksLoaded(List packs);
    void onError(String error);
}
