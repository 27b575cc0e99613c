/*
 * Shows a NewVoiceFavoLayout as a 220 by 220 dp overlay window centred on the screen. The
 * constructor reads the screen size before building the window parameters, since centring depends
 * on it, then passes those parameters to the layout. show adds the view on its first call and
 * reapplies the parameters on later ones, and hide removes it. An atomic attached flag decides
 * which of these paths runs. setFavoInfo forwards size, alpha, title and cover to the layout.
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

import java.util.concurrent.atomic.AtomicBoolean;

import org.norletra.floatwindow.utils.DensityUtils;
import org.norletra.view.NewVoiceFavoLayout;

public class NewVoiceFavoWindow {

    private static final int DEFAULT_WIDTH_DP = 220;
    private static final int DEFAULT_HEIGHT_DP = 220;

    private Context context;
    private WindowManager windowManager;

    private int screenWidth;

    private int screenHeight;

    private WindowManager.LayoutParams layoutParams;

    private final NewVoiceFavoLayout layout;

    private AtomicBoolean attached = new AtomicBoolean(false);

    public NewVoiceFavoWindow(Context context) {
        // A window type of 0 lets getWindowType pick one from the API level and the overlay
        // permission.
        this(context, 0);
    }

    public NewVoiceFavoWindow(Context context, int windowType) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Must be read before createLayoutParams, which centres the window using these values.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        layoutParams = createLayoutParams(context, windowType);

        layout = new NewVoiceFavoLayout(this.context);
        layout.setParams(layoutParams);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
    }

    public void setFavoInfo(int size, int alpha, String title, String cover) {
        layout.showPlayer(size, alpha, title, cover);
    }

    public boolean isShowing() {
        return attached.get();
    }

    public boolean show() {
        try {
            // The flag is set before addView so a second caller takes the update path; if addView
            // throws, it is reset so a later show can retry.
            if (attached.compareAndSet(false, true)) {
                try {
                    windowManager.addView(layout, layoutParams);
                } catch (Exception e) {
                    attached.set(false);
                    return false;
                }
            } else {
                // Already attached: reapplies the current parameters instead of adding the view a
                // second time.
                windowManager.updateViewLayout(layout, layoutParams);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hide() {
        try {
            // Only the caller that flips the flag from true removes the view; removal errors are
            // swallowed and the method returns false in every case.
            if (attached.compareAndSet(true, false)) {
                windowManager.removeView(layout);
            }
        } catch (Exception e) {

        }
        return false;
    }

    private WindowManager.LayoutParams createLayoutParams(Context context, int windowType) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.type = getWindowType(context, windowType);

        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.width = DensityUtils.dp2px(this.context, DEFAULT_WIDTH_DP);
        layoutParams.height = DensityUtils.dp2px(this.context, DEFAULT_HEIGHT_DP);

        // Centring example: on a 1080 by 1920 screen where 220 dp converts to 660 px, x is (1080 -
        // 660) / 2 = 210 and y is (1920 - 660) / 2 = 630.
        layoutParams.x = (screenWidth - layoutParams.width) / 2;
        layoutParams.y = (screenHeight - layoutParams.height) / 2;

        return layoutParams;
    }

    private int getWindowType(Context context, int windowType) {
        // A positive explicit type is used as given.
        if (windowType > 0) {
            return windowType;
        }

        int TYPE_CHAANGE = WindowManager.LayoutParams.TYPE_PHONE;

        // From API 24 the phone type is used; below that it depends on whether SYSTEM_ALERT_WINDOW
        // is granted, falling back to the toast type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TYPE_CHAANGE = WindowManager.LayoutParams.TYPE_PHONE;
        } else {

            String packageName = context.getPackageName();
            int permissionResult = context.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName);
            boolean canDrawOverlays = (permissionResult == PackageManager.PERMISSION_GRANTED);

            if (canDrawOverlays) {
                TYPE_CHAANGE = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                TYPE_CHAANGE = WindowManager.LayoutParams.TYPE_TOAST;
            }

        }

        // From API 26 the overlay type replaces whatever was chosen above: API 23 without the
        // permission gives toast, and API 28 always gives overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TYPE_CHAANGE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        return TYPE_CHAANGE;
    }
}
