/*
 * FrameLayout whose height follows its width at a 9:16 portrait ratio. Height is width / 0.5625,
 * so a width of 720 measures as 1280 px, passed on as an EXACTLY spec. A ratio of 0 passes the
 * parent's height spec through unchanged.
 */
package com.valberex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Frame169Layout extends FrameLayout {
    float aspectRatio=0.5625f;
    public Frame169Layout(@NonNull Context context) {
        super(context);
    }

    public Frame169Layout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Frame169Layout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
        int targetHeight=(aspectRatio ==0)?heightMeasureSpec: MeasureSpec.makeMeasureSpec(
                (int) (targetWidth/aspectRatio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,targetHeight );
    }
}
