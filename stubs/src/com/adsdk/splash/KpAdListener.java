/*
 * Stand-in for the second ad SDK's (com.adsdk) splash ("kp") callbacks, written from the start
 * screen, which implements them.
 */
package com.adsdk.splash;

public interface KpAdListener {
    void onKpDismissed();

    void onNoKp(int eCode);

    void onKpPresent();

    void onKpClicked();

    void onKpTick(long millis);
}
