/*
 * Draws a vertical dashed line down the horizontal center of the view, with color, stroke width
 * and dash length taken from layout attributes. The constructor also starts a three-second
 * ObjectAnimator on the phase property, which calls setPhase with values from 0 to 1. Each
 * setPhase call puts a shifted dash effect on the paint and invalidates. Before each draw, onDraw
 * sets the paint's effect to the fixed pathEffect built in the constructor.
 */
package org.norletra.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.norletra.R;

public class DashedLineView extends View {

    private float dashLength;
    private float strokeWidth;
    private int color;

    private Paint paint = new Paint();
    private Path path;
    private PathEffect pathEffect;

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView);
        color = ta .getColor(0, Color.DKGRAY);
        strokeWidth = ta.getDimension(1, 5.0f);
        dashLength = ta.getDimension(2, 5.0f);
        ta.recycle();
        path = new Path();
        // Dash and gap are equal; the four entries repeat one dash-gap pair.
        pathEffect = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 0);
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        // The property is found by name, so setPhase must keep that name and a float parameter to
        // be animated.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", 0.0f,1.0f);
        animator.setDuration(3000);
        animator.start();
    }

    public void setPhase(float phase) {
        Log.d("pathview", "setPhase called with:"+phase);
        paint.setPathEffect(createDashEffect(dashLength, phase, 0.0f));
        invalidate();
    }

    private static PathEffect createDashEffect(float dash, float fromDash, float toDash) {
        float[] intervals = { dash, dash };

        float length = dash;
        // The offset shrinks as phase grows: dash 5 and phase 0.4 give 5 - 0.4*5 = 3.
        float offset = length - fromDash * length;
        return new DashPathEffect(intervals, offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // Rebuilt on each draw from the current size; width/2 is integer division, so width 9
        // gives x 4.
        path.moveTo(getWidth()/2,0);
        path.lineTo(getWidth()/2,getHeight());
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path,paint);
    }
}
