/*
 * Sizes and spaces banner items so that the first and last can be centred. The dp values are
 * static, so the setters change them for every instance, and BannerController copies them when it
 * is constructed.
 */
package com.valberex.library;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.cartoon.animation.DensityUtil;

public class ItemSpacing {

    public  static  int paddingDp = 15;

    public static int marginDp = 15;

    public void adjustWidth(ViewGroup parent, View child) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        layoutParams.width = parent.getWidth() - DensityUtil.dp2px((paddingDp + marginDp) * 2);
        child.setLayoutParams(layoutParams);
    }

    public void applySpacing(View child, int position, int itemCount) {
        int padding = DensityUtil.dp2px(paddingDp);
        // Every item gets horizontal padding; only the first gets an outer left margin and only
        // the last an outer right one, each padding plus margin, so a single item gets both.
        child.setPadding(padding, 0, padding, 0);

        int leftMargin = 0;
        int rightMargin = 0;
        if (position == 0) {
            leftMargin += padding + DensityUtil.dp2px(marginDp);
        }
        if (position == itemCount - 1) {
            rightMargin += padding + DensityUtil.dp2px(marginDp);
        }
        applyMargins(child, leftMargin, 0, rightMargin, 0);
    }

    private void applyMargins(View view, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are replaced only when a margin differs, so rebinding unchanged items
        // requests no new layout.
        if (layoutParams.leftMargin != l || layoutParams.topMargin != t
                || layoutParams.rightMargin != r || layoutParams.bottomMargin != b) {
            layoutParams.setMargins(l, t, r, b);
            view.setLayoutParams(layoutParams);
        }
    }

    public void setPaddingDp(int paddingDp) {
        this.paddingDp = paddingDp;
    }

    public void setMarginDp(int marginDp) {
        this.marginDp = marginDp;
    }
}
