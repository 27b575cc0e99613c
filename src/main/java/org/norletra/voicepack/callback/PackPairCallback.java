/*
 * Receives a recommend list and a regular list together, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface PackPairCallback {
    void onListsLoaded(List recommend, List list);
    void onError(String error);
}
