/*
 * Delivers a VoiceShareInfo2 result bean on success, or an error string.
 */
package org.norletra.voicepack.callback;

import org.norletra.bean.net.VoiceShareInfo2;

public interface VoiceShareCallback {
    void onShareLoaded(VoiceShareInfo2.ResultBean result);
    void onError(String error);
}
