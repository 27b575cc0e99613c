/*
 * Stand-in for AndPermission's Rationale (com.yanzhenjie:permission; no registry serves it): shown
 * before the system is asked; it goes on with executor.execute() or gives up with cancel().
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
