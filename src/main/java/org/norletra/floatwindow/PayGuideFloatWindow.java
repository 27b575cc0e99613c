/*
 * Hosts a PayGuideFloatWindowLayout in an overlay window that starts as a 250 by 40 dp bar centred
 * on the screen. Setting a listener shows the bar at bar height. showText grows it to 50 dp high
 * and half the screen wide near the bottom. collapse returns it to bar height and removes it. The
 * position setters move the window through the same parameter object. A plain, unsynchronized
 * shown flag decides whether show adds the view or only updates it.
 */
package org.norletra.floatwindow;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.norletra.floatwindow.utils.DensityUtils;
import org.norletra.floatwindow.view.PayGuideFloatWindowLayout;

public class PayGuideFloatWindow {

    private static final int BAR_HEIGHT_DP = 40;
    private static final int WIDTH_DP = 250;
    private static final String TAG = "c";

    private Context context;
    private WindowManager windowManager;

    private int screenWidth;

    private int screenHeight;

    private WindowManager.LayoutParams layoutParams;

    private final PayGuideFloatWindowLayout layout;
    private final int baseOffset = 30;
    /**
     * Height in dp used while text is displayed.
     */
    private final int extraOffset = 50;
    private boolean shown;

    public PayGuideFloatWindow(Context context) {
        this(context, 0);
    }

    public PayGuideFloatWindow(Context context, int windowType) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        layoutParams = createLayoutParams(context, windowType);

        layout = new PayGuideFloatWindowLayout(this.context);
        layout.setParams(layoutParams);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
    }

    public void showText(String s) {
        layout.showText(s);
        // The height is set before show so the add or update already uses the taller window.
        layoutParams.height = DensityUtils.dp2px(context, extraOffset);
        show();

        float densityDpi = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        paint.setTextSize(14 * densityDpi);

        // Example on a 1080 by 1920 screen where 160 dp is 480 px: width 540, x (1080 - 540) / 2 =
        // 270, y 1920 - 480 = 1440.
        layoutParams.width = screenWidth / 2;
        layoutParams.x = (screenWidth - layoutParams.width) / 2;
        layoutParams.y = screenHeight - DensityUtils.dp2px(context, 160);
        // show already applied the new height; this second update applies the new width and
        // position.
        updateLayout();
    }

    public void collapse() {
        layout.collapse();
        // Bar height is restored before hiding so the next show starts at bar size.
        layoutParams.height = DensityUtils.dp2px(context, BAR_HEIGHT_DP);
        hide();
    }

    public void setListener(PayGuideFloatWindowLayout.PayGuideListener l) {
        layout.setListener(l);
        layoutParams.height = DensityUtils.dp2px(context, BAR_HEIGHT_DP);
        show();
    }

    /**
     * The screenHeight argument shadows the field and goes only to the layout; the window's own
     * position is left as it was.
     */
    public void setListenerAt(PayGuideFloatWindowLayout.PayGuideListener l, int screenHeight) {
        layout.setListenerAt(l, screenHeight);
        layoutParams.height = DensityUtils.dp2px(context, BAR_HEIGHT_DP);
        show();
    }

    public boolean show() {
        try {
            if (shown) {
                updateLayout();
            } else {
                windowManager.addView(layout, layoutParams);
                // Set only after addView succeeds, so a failed add leaves it false and the next
                // show tries to add again.
                shown = true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void updateLayout() {
        windowManager.updateViewLayout(layout, layoutParams);
    }

    public boolean hide() {
        try {
            if (shown) {
                // The flag is cleared before removeView, so a failed removal is not retried; the
                // method returns false in every case.
                shown = false;
                windowManager.removeView(layout);
            }
        } catch (Exception e) {

        }
        return false;
    }

    public void setPositionAndRefer(Context context, int x, int y, String refer) {
        layoutParams.x = x;
        // Centres the window vertically on y: with a 120 px tall window and y of 500, the top
        // lands at 440.
        layoutParams.y = y - layoutParams.height / 2;
        // Like setPosition, this needs the window to be shown, since updateViewLayout throws for a
        // view not added to the window manager.
        updateLayout();

        layout.setPayRefer(refer);
    }

    public void setPosition(Context context, int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        updateLayout();
    }

    private WindowManager.LayoutParams createLayoutParams(Context context, int windowType) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.type = getWindowType(context, windowType);

        layoutParams.format = PixelFormat.TRANSPARENT;
        // Touches outside the window pass to windows behind it, while the window itself can still
        // take focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.width = DensityUtils.dp2px(this.context, WIDTH_DP);
        layoutParams.height = DensityUtils.dp2px(this.context, BAR_HEIGHT_DP);

        layoutParams.x = (screenWidth - layoutParams.width) / 2;
        layoutParams.y = (screenHeight - layoutParams.height) / 2;

        return layoutParams;
    }

    /**
     * Same selection as NewVoiceFavoWindow: a positive type wins. Below API 24 the toast type is
     * used when SYSTEM_ALERT_WINDOW is not granted, and API 26 and above always get the overlay
     * type.
     */
    private int getWindowType(Context context, int windowType) {
        if (windowType > 0) {
            return windowType;
        }

        int TYPE_CHAANGE = WindowManager.LayoutParams.TYPE_PHONE;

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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TYPE_CHAANGE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        return TYPE_CHAANGE;
    }
}
