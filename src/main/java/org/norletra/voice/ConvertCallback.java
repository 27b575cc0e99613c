/*
 * Callback for a voice conversion: the converted result, or an error message.
 */
package org.norletra.voice;

import org.norletra.bean.net.TytConvertEffectResponse;

public interface ConvertCallback {
    void onConverted(TytConvertEffectResponse.ResultBean result);
    void onError(String msg);
}
