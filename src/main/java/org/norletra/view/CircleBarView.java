/*
 * Draws a circular arc gauge: a track arc, with a progress arc over it that starts from the same
 * angle. The progress arc's sweep animates from zero up to a share of the track. animateTo stores
 * the target value and starts ProgressAnimation. On each frame, its applyTransformation recomputes
 * progressSweep, notifies an optional listener and text view, and requests a redraw. The view
 * measures itself as a square, and the arc rectangle is set only in onMeasure, so nothing is drawn
 * before measuring.
 */
package org.norletra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.example.cartoon.animation.DisplayUtils;

import org.norletra.R;

public class CircleBarView extends View {
    /**
     * 底部色
     */
    private int trackColor;
    /**
     * 进度色
     */
    private int progressColor;
    /**
     * 起始角
     */
    private float startAngle;
    /**
     * 轨迹角
     */
    private float sweepAngle;
    /**
     * 轨迹宽度
     */
    private float strokeWidth;
    /**
     * 设置最大值
     */
    private float maxNum;
    /**
     * 当前数值
     */
    private float currentValue;
    /**
     * Bounds of both arcs, inset by half the stroke width so the round-capped stroke stays inside
     * the view.
     */
    private RectF arcRect;
    /**
     * sweepAngle * currentValue / maxNum
     */
    private float progressSweep;
    private Paint progressPaint, trackPaint;
    private int size;
    
    private TextView textView;
    private ProgressAnimation animation;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position within the styleable: stroke width, track color,
        // progress color, start angle and sweep angle, each with the default shown.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        progressColor = arr.getColor(2, Color.GREEN);
        trackColor = arr.getColor(1, Color.GRAY);
        startAngle = arr.getFloat(3, 0);
        sweepAngle = arr.getFloat(4, 360);
        strokeWidth = arr.getDimension(0, DisplayUtils.dpToPx(context, 10));
        arr.recycle();
        currentValue = 0;
        maxNum = 100;
        // Default side of 100 dp, used unless the parent gives an exact or smaller size.
        size = DisplayUtils.dpToPx(context, 100);
        arcRect = new RectF();
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        animation = new ProgressAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeH = measureSize(size, heightMeasureSpec);
        int sizeW = measureSize(size, widthMeasureSpec);
        // Takes the smaller side, so the gauge stays square inside a non-square allowance.
        int size = Math.min(sizeW, sizeH);
        setMeasuredDimension(size, size);
        // For a 300 px view and a 30 px stroke the rect spans 15 to 285; a view smaller than two
        // strokes keeps the previous rect.
        if (size >= strokeWidth * 2) {
            arcRect.set(strokeWidth / 2, strokeWidth / 2,
                    size - strokeWidth / 2, size - strokeWidth / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track first, so the progress arc is painted on top of it.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);
        canvas.drawArc(arcRect, startAngle, progressSweep, false, progressPaint);
    }

    private int measureSize(int measureSize, int measureSpec) {
        int result = measureSize;
        int specMode, specSize;
        specMode = View.MeasureSpec.getMode(measureSpec);
        specSize = View.MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the given size, AT_MOST caps the default at it, and UNSPECIFIED keeps the
        // default.
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;

        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    public void animateTo(float value, int duration) {
        // The sweep is scaled by interpolated time starting at 0, so each animation grows from
        // zero to this value.
        this.currentValue = value;
        animation.setDuration(duration);
        this.startAnimation(animation);
    }

    public void setTextView(TextView view) {
        this.textView = view;
    }

    private ProgressAnimationListener animationListener;

    public void setOnAnimationListener(ProgressAnimationListener animationListener) {
        this.animationListener = animationListener;
    }
    
    public class ProgressAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // For a 360-degree track with value 50 of 100, halfway through gives 360 * 0.5 * 50 /
            // 100 = 90 degrees.
            progressSweep = sweepAngle * interpolatedTime * currentValue / maxNum;
            if (animationListener != null) {
                // The text view is updated only when a listener is there to format the text.
                if (textView != null) {
                    textView.setText(animationListener.formatText(interpolatedTime, currentValue, maxNum));
                }
                // Gets the paint itself, so a listener can change the progress color on each
                // frame.
                animationListener.onProgressUpdate(progressPaint, interpolatedTime, currentValue, maxNum);
            }
            // Schedules onDraw with the new sweep.
            postInvalidate();
        }
    }

    public interface ProgressAnimationListener {


        void onProgressUpdate(Paint progressPaint, float interpolatedTime, float currentValue, float maxNum);

        String formatText(float interpolatedTime, float currentValue, float maxNum);
    }


}
