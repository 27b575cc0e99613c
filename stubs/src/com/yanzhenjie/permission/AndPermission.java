/*
 * Stand-in for AndPermission (com.yanzhenjie:permission; no registry serves it), written from the
 * app's callers: with(context).runtime().permission(...).rationale(..).onGranted(..).onDenied(..)
 * .start() asks the system for runtime permissions through the platform's permission calls (see
 * runtime.RuntimeRequest and bridge.BridgeManager); hasPermissions checks them.
 */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.source.Source;

public class AndPermission {

    public static Option with(Context context) {
        return new Option(new Source(context));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
