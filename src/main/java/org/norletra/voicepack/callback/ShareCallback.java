/*
 * Receives host and docker share lists together, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface ShareCallback {
    void onSharesLoaded(List host, List docker);
    void onError(String error);
}
