/*
 * Receives a normal list and a shared list together, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface PairListCallback {
    void onDualListLoaded(List normal, List shared);
    void onError(String error);
}
