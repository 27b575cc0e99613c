/*
 * Receives a raw, untyped list of packages, or an error string.
 */
package org.norletra.voicepack.callback;

import java.util.List;

public interface PackageListCallback {
    void onPackagesLoaded(List packages);
    void onError(String error);
}
