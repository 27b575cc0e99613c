// Stand-in for the video editor module's focus indicator (com.example.cj.videoeditor, not to be
// had): a ring drawn centred on the tapped point, white while the camera focuses, green when it
// succeeded, red when it failed; it hides itself a moment after the result (invisible, so it keeps
// its laid-out size for centring).
package com.example.cj.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FocusImageView extends ImageView {

    private static final long HIDE_DELAY_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public void startFocus(Point point) {
        removeCallbacks(hideRunnable);
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        showRing(Color.WHITE);
    }

    public void onFocusSuccess() {
        showRing(Color.GREEN);
        postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    public void onFocusFailed() {
        showRing(Color.RED);
        postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    private void showRing(int color) {
        paint.setColor(color);
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
