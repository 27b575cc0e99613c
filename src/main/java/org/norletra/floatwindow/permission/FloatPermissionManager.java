package org.norletra.floatwindow.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The overlay permission the float window needs. checkOrRequest answers at once whether it is
 * granted; when it is not, it asks in a dialog and opens the system page where the user allows
 * it. When the asking screen comes back to the front, every registered listener hears the
 * outcome: onGranted, or onDenied (also when the dialog is cancelled).
 */
public class FloatPermissionManager {

    private static final FloatPermissionManager INSTANCE = new FloatPermissionManager();

    private final List<PermissionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Put in front of the dialog's title, e.g. after the feature was unlocked.
     */
    private String titlePrefix = "";

    public static FloatPermissionManager getInstance() {
        return INSTANCE;
    }

    public void setTitlePrefix(String prefix) {
        titlePrefix = prefix == null ? "" : prefix;
    }

    public void addCallback(PermissionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCallback(PermissionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Below Android 6 the manifest permission is enough, so this is true there.
     */
    private boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Returns true when the window may be shown now. Otherwise a screen context gets the dialog
     * and false is returned; any other context cannot ask, and the listeners hear onDenied.
     */
    public boolean checkOrRequest(Context context) {
        if (hasPermission(context)) {
            return true;
        }
        if (context instanceof Activity) {
            showRequestDialog((Activity) context);
        } else {
            notifyResult(false);
        }
        return false;
    }

    private void showRequestDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(titlePrefix + "请开启悬浮窗权限")
                .setMessage("悬浮窗需要显示在其他应用的上层，请在接下来的设置页中允许")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyResult(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The outcome is read when the asking screen resumes after the settings page.
     */
    private void openSettings(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new ResumeWatcher(activity) {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == asking) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    notifyResult(hasPermission(resumed));
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == asking) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    private void notifyResult(boolean granted) {
        for (PermissionListener listener : listeners) {
            if (granted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }

    private abstract static class ResumeWatcher implements Application.ActivityLifecycleCallbacks {
        final Activity asking;

        ResumeWatcher(Activity asking) {
            this.asking = asking;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
