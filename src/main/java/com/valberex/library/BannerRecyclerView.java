/*
 * A RecyclerView that can clamp fling speed and fans out page-selected events. The clamp flag is
 * static, so toggling it affects every instance. Page events go first to the single listener from
 * setOnPageChangeListener, then to each added listener in insertion order.
 */
package com.valberex.library;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class BannerRecyclerView extends RecyclerView {
    private static final int MAX_VELOCITY = 8000;
    private static final float DEFAULT_SCALE = 0.5f;
    private static boolean mEnableLimitVelocity = true;
    private OnPageChangeListener onPageChangeListener;
    private List<OnPageChangeListener> pageChangeListeners;

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static boolean isEnableLimitVelocity() {
        return mEnableLimitVelocity;
    }

    public static void setmEnableLimitVelocity(boolean mEnableLimitVelocity) {
        BannerRecyclerView.mEnableLimitVelocity = mEnableLimitVelocity;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Each axis is clamped to ±8000 before the normal fling; e.g. 12000 becomes 8000, -9500
        // becomes -8000, and values inside the range pass unchanged.
        if (mEnableLimitVelocity) {
            velocityX = limitVelocity(velocityX);
            velocityY = limitVelocity(velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

    private int limitVelocity(int velocity) {
        return velocity > 0 ? Math.min(velocity, MAX_VELOCITY) : Math.max(velocity, (-MAX_VELOCITY));
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void addOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        // The list is created lazily, so remove and clear do nothing before the first add; a
        // listener added twice is called once per entry.
        if (pageChangeListeners == null)
            pageChangeListeners = new ArrayList<>();
        pageChangeListeners.add(onPageChangeListener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        if (pageChangeListeners != null)
            pageChangeListeners.remove(onPageChangeListener);
    }

    public void clearOnPageChangeListeners() {
        if (pageChangeListeners != null)
            pageChangeListeners.clear();
    }

    public void dispatchPageSelected(int position) {
        if (onPageChangeListener != null)
            onPageChangeListener.onPageSelected(position);
        if (pageChangeListeners != null && pageChangeListeners.size() > 0) {
            // Null entries are skipped rather than failing the dispatch.
            for (int i = 0, size = pageChangeListeners.size(); i < size; i++) {
                OnPageChangeListener changeListener = pageChangeListeners.get(i);
                if (changeListener != null)
                    changeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Receives the adapter position of the page that became selected.
     */
    public interface OnPageChangeListener {

        void onPageSelected(int position);

    }
}
