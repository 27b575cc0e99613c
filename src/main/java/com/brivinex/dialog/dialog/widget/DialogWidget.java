package com.brivinex.dialog.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivinex.dialog.dialog.listener.ViewListener;

/**
 * A layout shown in a popup over the anchor's window, placed by gravity; a touch outside closes it.
 */
public class DialogWidget extends PopupWindow {

    private int gravity = Gravity.CENTER;
    private ViewListener viewListener;

    public DialogWidget(Context context, int layout) {
        super(LayoutInflater.from(context).inflate(layout, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void show(View anchor) {
        if (viewListener != null) {
            viewListener.onViewCreated(getContentView());
        }
        showAtLocation(anchor, gravity, 0, 0);
    }
}
