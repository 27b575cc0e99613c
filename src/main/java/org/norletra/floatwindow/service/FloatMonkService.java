package org.norletra.floatwindow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.norletra.floatwindow.SmallFloatWindow;

/**
 * The float window's service, started and stopped by FloatMonkManager: while it runs, the small
 * float bubble (SmallFloatWindow) is shown over other apps; tapping it opens the big panel.
 */
public class FloatMonkService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        SmallFloatWindow.create(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        SmallFloatWindow.destroy();
        super.onDestroy();
    }
}
