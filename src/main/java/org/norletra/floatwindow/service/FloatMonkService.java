package org.norletra.floatwindow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The float voice changer's service: runs while the float window is shown (FloatMonkManager
 * starts and stops it). It binds nothing.
 */
public class FloatMonkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
