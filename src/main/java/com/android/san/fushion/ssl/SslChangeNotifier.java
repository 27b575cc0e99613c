/*
 * Process-wide broadcaster built on java.util.Observable that tells observers registered with
 * addObserver that the SSL setup changed. notifySslChanged calls setChanged first, because
 * notifyObservers does nothing unless the object was marked changed since the last notification.
 */
package com.android.san.fushion.ssl;

import com.android.san.fushion.util.Logger;

import java.util.Observable;

public class SslChangeNotifier extends Observable {
    private static final String TAG = "a";

    private static volatile SslChangeNotifier instance;

    private SslChangeNotifier() {

    }

    public static SslChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (SslChangeNotifier.class) {
                if (instance == null) {
                    instance = new SslChangeNotifier();
                }
            }
        }
        return instance;
    }

    public void notifySslChanged() {
        Logger.debug(TAG, "on notify ssl changed");
        setChanged();
        notifyObservers();
    }
}
