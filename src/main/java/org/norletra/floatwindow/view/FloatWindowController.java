/*
 * Manages one overlay window that holds an EditTextFloatWindowLayout. The constructor reads the
 * screen size, builds layout params that centre the window, and passes those params to the layout.
 * show adds the view on its first successful call and afterwards only re-applies the params; hide
 * removes it. The shown flag records whether the view is currently added, and that decides between
 * addView and updateViewLayout. showEditor shows the window and then binds the input, destroy
 * releases the layout before hiding it, and updatePosition moves the window by changing the shared
 * params.
 */
package org.norletra.floatwindow.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.san.fushion.util.Logger;
import org.norletra.floatwindow.utils.DensityUtils;

public class FloatWindowController {
    private static final String TAG = "a";
    /**
     * Default window size in dp; createLayoutParams converts both values to pixels with
     * DensityUtils.
     */
    private static final int DEFAULT_WIDTH = 220;
    private static final int DEFAULT_HEIGHT = 140;
    private final int offsetX = 30;
    private final int offsetY = 50;
    private Context context;
    /**
     * Becomes true only after addView succeeds and false again in hide, so show can choose between
     * adding and updating the view.
     */
    private boolean shown;
    private WindowManager windowManager;
    private final EditTextFloatWindowLayout editLayout;
    private int screenWidth;
    private int screenHeight;
    private WindowManager.LayoutParams layoutParams;

    public FloatWindowController(Context context) {
        // A window type of 0 lets getWindowType choose the type from the API level and the overlay
        // permission.
        this(context, 0);
    }

    public FloatWindowController(Context context, int windowType) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The screen size must be read before createLayoutParams runs, because it centres the
        // window with these values.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        layoutParams = createLayoutParams(context, windowType);
        editLayout = new EditTextFloatWindowLayout(this.context);
        editLayout.setParams(layoutParams);
        // These view params only wrap the content; the window's real size comes from layoutParams.
        editLayout.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
    }

    public void showEditor(EditTextFloatWindowLayout.EditTextCallback listener, String text) {
        // showEditor ignores the result of show, so bindInput runs whether or not the window was
        // added.
        show();
        editLayout.bindInput(listener, text);
    }

    public boolean isShowing() {
        return shown;
    }

    public void destroy() {
        // The layout is released first and then removed from the window manager.
        editLayout.release();
        hide();
    }

    public boolean show() {
        try {
            // A view that is already added is updated instead of added again, because adding the
            // same view twice makes WindowManager throw.
            if (shown) {
                windowManager.updateViewLayout(editLayout, layoutParams);
            } else {
                windowManager.addView(editLayout, layoutParams);
                // The flag is set only after addView returns; if it throws, shown stays false and
                // show returns false.
                shown = true;
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return false;
    }

    public boolean hide() {
        try {
            if (shown) {
                // The flag is cleared before removeView, so shown is false even when the removal
                // throws.
                shown = false;
                windowManager.removeView(editLayout);
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
        return false;
    }

    public void updatePosition(Context context, int touchX, int touchY) {
        layoutParams.x = touchX;
        // The window's left edge is placed at the touch and its vertical centre on it. For
        // example, touchY 900 with height 420 gives y = 690.
        layoutParams.y = touchY - layoutParams.height / 2;
        try {
            // There is no check of shown here, so if the view is not added the call throws and the
            // error is only logged.
            windowManager.updateViewLayout(editLayout, layoutParams);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    private WindowManager.LayoutParams createLayoutParams(Context context, int type) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // On Android O and later, this type is overwritten just below.
        params.type = getWindowType(context, type);
        params.format = PixelFormat.TRANSPARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, overlay windows of an app must use TYPE_APPLICATION_OVERLAY.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        // Top-left gravity makes x and y pixel offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        params.width = DensityUtils.dpToPx(this.context, DEFAULT_WIDTH);
        params.height = DensityUtils.dpToPx(this.context, DEFAULT_HEIGHT);

        // Example: screen width 1080 and a 220 dp width at density 3 (660 px) give x = (1080 -
        // 660) / 2 = 210.
        params.x = (screenWidth - params.width) / 2;
        params.y = (screenHeight - params.height) / 2;

        return params;
    }

    private int getWindowType(Context context, int windowType) {
        // A positive type from the caller is used unchanged; 0 or a negative value falls through
        // to automatic selection.
        if (windowType > 0) {
            return windowType;
        }
        int resultType;
        // From Android N the type is TYPE_PHONE; below N it is TYPE_PHONE only if
        // SYSTEM_ALERT_WINDOW is granted, and TYPE_TOAST otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultType = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String pkg = context.getPackageName();
            if (PackageManager.PERMISSION_GRANTED ==
                    context.getPackageManager().checkPermission(
                            "android.permission.SYSTEM_ALERT_WINDOW", pkg)) {
                resultType = WindowManager.LayoutParams.TYPE_PHONE;
            } else { //悬浮窗权限没开启
                resultType = WindowManager.LayoutParams.TYPE_TOAST;
            }

        }
        return resultType;
    }

}
