/*
 * Passes a single string result on success, or an error string on failure.
 */
package org.norletra.voicepack.callback;

public interface StringCallback {
    void onSuccess(String path);
    void onFailure(String error);
}
