/*
 * Stand-in for happy-bubble's BubbleDialog (com.github.xujiaji:happy-bubble; no registry serves
 * it), written from the app's callers: a dialog showing its content in a BubbleLayout next to the
 * clicked view, on the side the first Position names, its arrow pointing at that view.
 */
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private Position[] positions = {Position.TOP};
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }

    /**
     * No dimming behind the bubble.
     */
    public BubbleDialog setTransParentBackground() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        return this;
    }

    public BubbleDialog setPosition(Position... positions) {
        this.positions = positions;
        return this;
    }

    public BubbleDialog addContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public BubbleDialog setClickedView(View clickedView) {
        this.clickedView = clickedView;
        return this;
    }

    /**
     * Extra distance, in px, between the bubble and the clicked view.
     */
    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null && contentView.getParent() == null) {
            bubbleLayout.addView(contentView);
        }
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        if (clickedView != null) {
            placeAtClickedView();
        }
        super.show();
    }

    private void placeAtClickedView() {
        Position position = positions.length > 0 ? positions[0] : Position.TOP;
        bubbleLayout.setLook(position == Position.BOTTOM ? BubbleLayout.Look.TOP
                : position == Position.TOP ? BubbleLayout.Look.BOTTOM
                : position == Position.LEFT ? BubbleLayout.Look.RIGHT : BubbleLayout.Look.LEFT);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int w = bubbleLayout.getMeasuredWidth(), h = bubbleLayout.getMeasuredHeight();
        int[] at = new int[2];
        clickedView.getLocationOnScreen(at);
        int centerX = at[0] + clickedView.getWidth() / 2, centerY = at[1] + clickedView.getHeight() / 2;
        int x, y;
        if (position == Position.BOTTOM || position == Position.TOP) {
            x = Math.max(0, Math.min(metrics.widthPixels - w, centerX - w / 2));
            y = position == Position.BOTTOM ? at[1] + clickedView.getHeight() + offsetY : at[1] - h - offsetY;
            bubbleLayout.setLookPosition(centerX - x);
        } else {
            x = position == Position.RIGHT ? at[0] + clickedView.getWidth() : at[0] - w;
            y = Math.max(0, Math.min(metrics.heightPixels - h, centerY - h / 2 + offsetY));
            bubbleLayout.setLookPosition(centerY - y);
        }
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.START);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
