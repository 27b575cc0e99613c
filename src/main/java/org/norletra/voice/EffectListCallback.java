/*
 * Callback that receives a loaded effect list or an error message.
 */
package org.norletra.voice;

import java.util.List;

public interface EffectListCallback {
    void onLoaded(List effects);
    void onError(String msg);
}
