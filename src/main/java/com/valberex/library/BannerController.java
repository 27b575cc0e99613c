/*
 * Drives a horizontally paging banner on a BannerRecyclerView. A snap helper centres the nearest
 * item, and a scroll listener counts the pixels moved since the last settled page and rescales the
 * heights of the centre item and its two neighbours. Settling on a page is reported through
 * dispatchPageSelected. Widths come from a one-shot layout listener, so padding, margin and the
 * first position must be set before the first layout, and every page method needs
 * attachToRecyclerView to have run.
 */
package com.valberex.library;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.san.fushion.util.Logger;
import com.example.cartoon.animation.DensityUtil;

public class BannerController {


    private static final String TAG = "b";
    private Context context;
    private float minScale = 0.9f;
    private int padding = ItemSpacing.paddingDp;
    private int margin = ItemSpacing.marginDp;
    /**
     * Number of logical pages; -1 means unset, and getPageOffset then returns -1.
     */
    private int pageCount = -1;
    private int firstItemPos;
    private BannerSnapHelper snapHelper = new BannerSnapHelper();
    private BannerRecyclerView recyclerView;
    /**
     * Horizontal pixels scrolled since the last jump or settled page, reset to 0 together with
     * snapPosition.
     */
    private int scrollOffset;
    private int snapPosition;
    private int scrollDistance;
    private int itemWidth;
    private int recyclerWidth;

    public void attachToRecyclerView(final BannerRecyclerView bannerRecyclerView) {
        if (bannerRecyclerView == null)
            return;
        recyclerView = bannerRecyclerView;
        context = recyclerView.getContext();
        bannerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At position 0 and at itemCount-2 the snap helper returns zero distance, so
                    // settling there causes no snap scroll; an adapter must be set before
                    // scrolling.
                    snapHelper.skipSnap = (getCurrentPage() == 0)||(getCurrentPage() ==
                            bannerRecyclerView.getAdapter().getItemCount()-2);
                    // A zero last snap distance means no snap scroll is pending, so the page has
                    // settled and is reported; otherwise the snap scroll ends in a later idle
                    // state that reports it.
                    if (snapHelper.distance[0] == 0 && snapHelper.distance[1] == 0) {
                        scrollOffset = 0;
                        snapPosition = getCurrentPage();
                        bannerRecyclerView.dispatchPageSelected(snapPosition);
                    }
                } else {
                    snapHelper.skipSnap = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                updateScale();
            }
        });
        observeLayout();
        snapHelper.attachToRecyclerView(bannerRecyclerView);
    }

    private void observeLayout() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                recyclerWidth = recyclerView.getWidth();
                // Items fill the width minus padding and margin on both sides; e.g. a 1080 px view
                // with 15 + 15 dp per side, if 60 dp come to 180 px, gives 900 px items.
                itemWidth = recyclerWidth - DensityUtil.dp2px((padding + margin) * 2);
                scrollDistance = itemWidth;
                jumpToPage(firstItemPos);
            }
        });
    }

    public void scrollToPage(int page) {

        scrollToPage(page, false);
    }

    public void scrollToPage(int page, boolean tween) {
        if (recyclerView == null)
            return;
        if (tween) {
            recyclerView.smoothScrollToPosition(page);
        } else {
            jumpToPage(page);
        }
    }

    public void jumpToPage(int page) {
        if (recyclerView == null)
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Offsetting by padding plus margin centres the item, since the item width leaves that gap
        // on each side.
        layoutManager.scrollToPositionWithOffset(page, DensityUtil.dp2px(padding + margin));
        scrollOffset = 0;
        snapPosition = page;
        recyclerView.dispatchPageSelected(snapPosition);
        // Posted so scaling runs after the scroll is laid out and the item views exist.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateScale();
            }
        });
    }

    public void setFirstItemPos(int firstItemPos) {
        this.firstItemPos = firstItemPos;
    }

    private void updateScale() {
        if (scrollDistance == 0)
            return;
        int cur = getCurrentPage();
        // Fraction of a page the centred item is away from rest; e.g. snapPosition 3,
        // scrollDistance 900, offset 600 and page 4 centred give |600 - 900| / 900 = 0.33, so with
        // minScale 0.9 page 4 scales to 0.967 and its neighbours to 0.933.
        float scrollPercent = (float) Math.max(Math.abs(scrollOffset - (cur - snapPosition) * scrollDistance) / (double) scrollDistance, 0.0001);
        View leftView = null;
        if (cur > 0) {
            leftView = recyclerView.getLayoutManager().findViewByPosition(cur - 1);
        }
        View currentView = recyclerView.getLayoutManager().findViewByPosition(cur);
        View rightView = null;
        if (cur < recyclerView.getAdapter().getItemCount() - 1) {
            rightView = recyclerView.getLayoutManager().findViewByPosition(cur + 1);
        }

        if (leftView != null) {
            float scaleY = minScale + (1 - minScale) * scrollPercent;
            leftView.setScaleY(scaleY);
        }
        if (currentView != null) {
            float scaleY = 1 + (minScale - 1) * scrollPercent;
            currentView.setScaleY(scaleY);
        }
        if (rightView != null) {
            float scaleY = minScale + (1 - minScale) * scrollPercent;
            rightView.setScaleY(scaleY);
        }
    }


    /**
     * Maps an adapter position to a page relative to firstItemPos, wrapping by pageCount in both
     * directions; e.g. pageCount 4 and firstItemPos 8 give 2 for position 10, 2 for position 6 and
     * 0 for position 4. Position 0 gives 0, and a pageCount of 0 makes the modulo throw.
     */
    public int getPageOffset() {
        if (pageCount < 0)
            return -1;
        int cur = getCurrentPage();
        if (cur == 0)
            return 0;
        Logger.debug(TAG, "cur:" + cur);
        Logger.debug(TAG, "mFirstItemPos:" + firstItemPos);
        int offset = Math.abs(cur - firstItemPos);
        if (offset == 0 || (cur >= firstItemPos)) {
            return offset % pageCount;
        }
        int m = offset%pageCount;
        if(m==0&&cur<firstItemPos)
            return 0;
        return pageCount-m;
    }

    public int getCurrentPage() {
        // The snap view is the item the snap helper would centre; with no such view the page reads
        // as 0.
        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (snapView == null) {
            return 0;
        }
        return recyclerView.getLayoutManager().getPosition(snapView);
    }


    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }


    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void previousPage() {
        if (getCurrentPage() == 0)
            return;
        jumpToPage(getCurrentPage() - 1);
    }

    public void nextPage() {
        jumpToPage(getCurrentPage() + 1);
    }

    /**
     * Lets the controller suppress snapping through skipSnap and keeps the last computed distance
     * for the idle handler to inspect.
     */
    private static class BannerSnapHelper extends LinearSnapHelper {
        public boolean skipSnap = false;

        public int[] distance = new int[]{0, 0};

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            if (skipSnap) {
                distance[0] = 0;
                distance[1] = 0;
            } else {
                distance = super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }
            return distance;
        }
    }
}
