/*
 * Callback that receives a local list and an online list, or an error message.
 */
package org.norletra.voice;

import java.util.List;

public interface VoicePairCallback {
    void onLoaded(List localList, List onlineList);
    void onError(String msg);
}
