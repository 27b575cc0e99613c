/*
 * Receives a raw, untyped list of categories, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface CategoryCallback {
    void onCategoriesLoaded(List categories);
    void onError(String error);
}
