/*
 * A GridLayoutManager whose adjacent-item prefetch step catches any Exception thrown by the
 * superclass and logs it instead of letting it propagate; its three constructors pass straight to
 * the superclass.
 */
package com.brivinex.dialog.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class InconsistencyGridManager extends GridLayoutManager {
    public InconsistencyGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InconsistencyGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public InconsistencyGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {

        // Positions registered before a throw stay in the registry; Errors, which are not
        // Exceptions, still propagate.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        }catch (Exception e){
            // Only the fixed tag and message are logged; the exception itself is not passed to
            // Log.e, so its stack trace is lost.
            Log.e("Inconsistency","exception catch");

        }
    }
}
