/*
 * Turns a foreground notification service on or off according to a stored preference that defaults
 * to on. A lazily created singleton holds the application context; setOpen stores the flag and
 * applies it, while toggle and restartIfEnabled only re-apply the flag already stored.
 */
package org.norletra.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.san.fushion.util.PrefsUtil;

import org.norletra.AppApplication;
import org.norletra.services.ForegroundService;

public class NotificationSwitch {

    @SuppressLint("StaticFieldLeak")
    private static volatile NotificationSwitch instance;
    private Context appContext;

    private static final String PREF_NAME = "SP_NOTIFICATION";
    private static final String KEY_OPEN = "SP_KEY_IS_OPEN";

    private NotificationSwitch() {
        appContext = AppApplication.getAppContext();
    }

    public static NotificationSwitch getInstance() {
        if (instance == null) {
            synchronized (NotificationSwitch.class) {
                if (instance == null) {
                    instance = new NotificationSwitch();
                }
            }
        }
        return instance;
    }

    /**
     * Does not flip the stored flag; it starts or stops the service to match it.
     */
    public void toggle() {
        boolean open = isOpen();
        if (open) {
            startService();
        } else {
            stopService();
        }
    }

    public void restartIfEnabled() {
        // On O and above, when enabled, it stops the service and then starts it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isOpen()) {
            stopService();
            startService();
        }
    }

    public boolean isOpen() {
        // An unset preference reads as true, so the service is wanted by default.
        return (Boolean) PrefsUtil.getValue(appContext, PREF_NAME, KEY_OPEN, true);
    }

    public void setOpen(boolean open) {
        PrefsUtil.putValue(appContext, PREF_NAME, KEY_OPEN, open);
        if (open) {
            startService();
        } else {
            stopService();
        }
    }

    private void startService() {
        Intent intent = new Intent(appContext, ForegroundService.class);
        // From Android O a background start must go through startForegroundService, and the
        // service is then expected to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
    }

    private void stopService() {
        Intent intent = new Intent(appContext, ForegroundService.class);
        appContext.stopService(intent);
    }
}
