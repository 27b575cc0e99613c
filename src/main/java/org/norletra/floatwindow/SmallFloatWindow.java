/*
 * Keeps one small overlay window, 36 dp square by default, hosting a SmallFloatWindowLayout, with
 * all state in static fields. create picks the window type, places the window at the start edge
 * halfway down the screen, adds it and calls onHidden on the layout. move, resize, hide and show
 * then act on that view. move and resize use the static parameters without null checks, so create
 * must run first. destroy calls show, removes the view if it is attached and clears the static
 * references.
 */
package org.norletra.floatwindow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.norletra.floatwindow.utils.DensityUtils;
import org.norletra.floatwindow.view.SmallFloatWindowLayout;

public class SmallFloatWindow {

    /**
     * Public and mutable; a changed value takes effect at the next create, since resize takes its
     * own sizes.
     */
    public static int WIDTH_DP  = 36;

    public static int HEIGHT_DP = 36;

    private static WindowManager windowManager;

    private static WindowManager.LayoutParams layoutParams;

    private static SmallFloatWindowLayout layout;

    Context context;

    public static void create(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Phone type from API 24, toast type below it when SYSTEM_ALERT_WINDOW is not granted, and
        // the overlay type from API 26 overriding both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String packageName = context.getPackageName();
            int permissionResult = context.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName);
            boolean canDrawOverlays = (permissionResult == PackageManager.PERMISSION_GRANTED);
            if (canDrawOverlays) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        layoutParams.x = 0;
        // On a 1920 px tall screen this puts the top edge at 960, with x at 0.
        layoutParams.y = screenHeight / 2;

        layoutParams.width = DensityUtils.dp2px(context, WIDTH_DP);
        layoutParams.height = DensityUtils.dp2px(context, HEIGHT_DP);

        layout = new SmallFloatWindowLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(params);
        layout.setParams(layoutParams);
        // addView is not wrapped in a try, so any failure to add the window propagates to the
        // caller of create.
        windowManager.addView(layout, layoutParams);

        layout.onHidden();
    }

    public static void hide(Context context) {
        if (layout != null) {
            layout.expandWindow();
        }
    }

    public static void show() {
        if (layout != null) {
            layout.pauseBigFloat();
        }
    }

    public static void move(Context context, int x, int y) {
        // A negative coordinate leaves that axis unchanged: move(ctx, -1, 300) changes only y.
        if (x >= 0) {
            layoutParams.x = x;
        }
        if (y >= 0) {
            layoutParams.y = y;
        }

        windowManager.updateViewLayout(layout, layoutParams);
    }

    public static void resize(Context context, int wDp, int hDp) {
        layoutParams.width = DensityUtils.dp2px(context, wDp);
        layoutParams.height = DensityUtils.dp2px(context, hDp);

        windowManager.updateViewLayout(layout, layoutParams);
    }

    public static void destroy() {
        // Runs the layout's pauseBigFloat before removal.
        show();

        boolean attached = true;
        // isAttachedToWindow exists from API 19; on older devices the view is assumed attached.
        if(Build.VERSION.SDK_INT >= 19 && (layout != null)) {
            attached = layout.isAttachedToWindow();
        }

        // When the view is not attached, the static references are kept.
        if (attached && (windowManager != null)) {
            windowManager.removeView(layout);
            layout = null;
            layoutParams = null;
            windowManager = null;
        }

    }
}
