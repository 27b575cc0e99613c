/*
 * Stand-in for Jay-Goo's RangeSeekBar (served only by JitPack), written from the app's callers: a
 * seek bar with one thumb (the left value; the right value is the range's end) over a range of
 * floats, set in code or dragged, reporting to its OnRangeChangedListener.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float min = 0;
    private float max = 100;
    private float value = 0;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        paint.setStrokeWidth(thumbRadius / 3);
    }

    /**
     * VerticalRangeSeekBar runs from the bottom (min) to the top (max).
     */
    protected boolean isVertical() {
        return false;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setValue(float value) {
        changeValue(value, false);
    }

    private void changeValue(float newValue, boolean fromUser) {
        value = Math.max(min, Math.min(max, newValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, max, fromUser);
        }
    }

    private float trackLength() {
        return (isVertical() ? getHeight() : getWidth()) - 2 * thumbRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackLength() <= 0) {
            return false;
        }
        float along = isVertical() ? getHeight() - event.getY() : event.getX();
        float touched = min + (along - thumbRadius) / trackLength() * (max - min);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                changeValue(touched, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                changeValue(touched, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeValue(touched, true);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thickness = (int) (2 * thumbRadius) + 2;
        setMeasuredDimension(resolveSize(isVertical() ? thickness : 4 * thickness, widthMeasureSpec),
                resolveSize(isVertical() ? 4 * thickness : thickness, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction = max > min ? (value - min) / (max - min) : 0;
        float thumb = thumbRadius + fraction * trackLength();
        float cross = (isVertical() ? getWidth() : getHeight()) / 2f;
        float end = thumbRadius + trackLength();
        paint.setColor(Color.LTGRAY);
        if (isVertical()) {
            canvas.drawLine(cross, getHeight() - thumbRadius, cross, getHeight() - end, paint);
            paint.setColor(0xFF3F88F2);
            canvas.drawCircle(cross, getHeight() - thumb, thumbRadius, paint);
        } else {
            canvas.drawLine(thumbRadius, cross, end, cross, paint);
            paint.setColor(0xFF3F88F2);
            canvas.drawCircle(thumb, cross, thumbRadius, paint);
        }
    }
}
