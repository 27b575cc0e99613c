/*
 * Stand-in for happy-bubble's BubbleLayout (com.github.xujiaji:happy-bubble; no registry serves
 * it): a FrameLayout drawn as a white rounded bubble with a small arrow (the "look") on one side,
 * pointing at the view the bubble belongs to.
 */
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int lookLength;
    private final int radius;
    private Look look = Look.BOTTOM;
    private int lookPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        lookLength = dp(10);
        radius = dp(8);
        updatePadding();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The side the arrow is on.
     */
    public void setLook(Look look) {
        this.look = look;
        updatePadding();
        invalidate();
    }

    /**
     * Where the arrow's middle sits along its side, from the left (or top) edge; -1 for the middle.
     */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    private void updatePadding() {
        int p = radius;
        setPadding(p + (look == Look.LEFT ? lookLength : 0), p + (look == Look.TOP ? lookLength : 0),
                p + (look == Look.RIGHT ? lookLength : 0), p + (look == Look.BOTTOM ? lookLength : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        RectF body = new RectF(look == Look.LEFT ? lookLength : 0, look == Look.TOP ? lookLength : 0,
                w - (look == Look.RIGHT ? lookLength : 0), h - (look == Look.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        int side = horizontal ? w : h;
        int middle = lookPosition < 0 ? side / 2
                : Math.max(radius + lookLength, Math.min(side - radius - lookLength, lookPosition));
        switch (look) {
            case TOP:
                path.moveTo(middle - lookLength, body.top);
                path.lineTo(middle, 0);
                path.lineTo(middle + lookLength, body.top);
                break;
            case BOTTOM:
                path.moveTo(middle - lookLength, body.bottom);
                path.lineTo(middle, h);
                path.lineTo(middle + lookLength, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, middle - lookLength);
                path.lineTo(0, middle);
                path.lineTo(body.left, middle + lookLength);
                break;
            default:
                path.moveTo(body.right, middle - lookLength);
                path.lineTo(w, middle);
                path.lineTo(body.right, middle + lookLength);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
