/*
 * RecyclerView that measures to its full content height instead of being limited by its parent's
 * height.
 */
package org.norletra.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DISRecyclerView extends RecyclerView {
    public DISRecyclerView(Context context) {
        super(context);

    }

    public DISRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DISRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // An AT_MOST spec with a huge size lets it grow to fit its content; the size is shifted
        // right by two because a MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
