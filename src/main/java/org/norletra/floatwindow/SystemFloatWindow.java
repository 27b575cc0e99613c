package org.norletra.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.norletra.floatwindow.utils.DensityUtils;

/**
 * The recording window shown in the middle of the screen while the record button is held: a line
 * that says whether releasing ends or cancels the recording, the voice level (1 to 5) and the
 * tips line. It is added to the window manager when made visible and removed when hidden. A
 * positive window type is used as given (2 is an application window over the calling activity);
 * 0 takes the overlay type, for use over other apps.
 */
public class SystemFloatWindow implements FloatWindowListener {

    private static final int MAX_LEVEL = 5;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final LinearLayout layout;
    private final TextView modeText;
    private final ProgressBar levelBar;
    private final TextView tipsText;
    private boolean attached;

    public SystemFloatWindow(Context context, int windowType) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (windowType > 0) {
            layoutParams.type = windowType;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The window only shows state; touches go on to the record button beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DensityUtils.dp2px(context, 160);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        int padding = DensityUtils.dp2px(context, 12);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        modeText = new TextView(context);
        modeText.setTextColor(Color.WHITE);
        levelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        levelBar.setMax(MAX_LEVEL);
        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        layout.addView(modeText);
        layout.addView(levelBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(tipsText);
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public boolean isShown() {
        return attached && layout.getAlpha() > 0;
    }

    /**
     * 0 to 255. Above 0 the window is added if needed; 0 removes it.
     */
    @Override
    public void setAlpha(int alpha) {
        layout.setAlpha(alpha / 255f);
        try {
            if (alpha > 0 && !attached) {
                windowManager.addView(layout, layoutParams);
                attached = true;
            } else if (alpha <= 0 && attached) {
                windowManager.removeView(layout);
                attached = false;
            }
        } catch (RuntimeException e) {
            // No window can be added (no overlay permission, activity gone): nothing is shown.
            attached = false;
        }
    }

    @Override
    public void setMode(int mode) {
        if (mode == TYPE_TWO) {
            modeText.setText("松开手指，取消录音");
            modeText.setTextColor(Color.RED);
        } else {
            modeText.setText("手指移出，取消录音");
            modeText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void setText(String text) {
        tipsText.setText(text);
    }

    @Override
    public void setSize(int selected) {
        levelBar.setProgress(Math.max(0, Math.min(MAX_LEVEL, selected)));
    }
}
