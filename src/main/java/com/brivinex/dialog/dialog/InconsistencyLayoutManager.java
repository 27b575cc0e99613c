/*
 * A LinearLayoutManager that catches and logs any Exception thrown by the superclass while it
 * collects adjacent prefetch positions; its three constructors only delegate to the superclass.
 */
package com.brivinex.dialog.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class InconsistencyLayoutManager extends LinearLayoutManager {

    public InconsistencyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public InconsistencyLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InconsistencyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {

        // A throw cuts the prefetch work for this scroll step short, keeping whatever was
        // registered before it; Errors are not caught.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        }catch (Exception e){
            // The log names no cause and carries no stack trace, just this fixed tag and text.
            Log.e("Inconsistency","exception catch");

        }
    }
}
