/*
 * Receives a raw, untyped list of tags, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface TagCallback {
    void onTagsLoaded(List tags);
    void onError(String error);
}
