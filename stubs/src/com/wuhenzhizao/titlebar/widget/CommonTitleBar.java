/*
 * Stand-in for com.wuhenzhizao:titlebar's CommonTitleBar (no registry serves the library), written
 * from the app's callers. The bar always holds a left back button (action 2), a centre title and a
 * right text (action 3); taps reach OnTitleBarListener.onClicked(view, action, extra).
 * Of the library's attributes, layouts give it only rightText (the right text's first text, from
 * the app's attrs). A child placed in it with layout_alignParentStart (or Left)
 * is the left custom view and takes the back button's place, one with layout_alignParentEnd (or
 * Right) is the right custom view and takes the right text's place; a right custom view that is an
 * ImageView is the right button (action 4).
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private final TextView leftButton;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private View leftCustomView;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) ScreenUtils.dp2Px(context, 12);
        setMinimumHeight((int) ScreenUtils.dp2Px(context, 48));

        leftButton = new TextView(context);
        leftButton.setText("\u2039");
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setPadding(padding, 0, padding, 0);
        leftButton.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftButton, leftParams);

        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setSingleLine(true);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(padding, 0, padding, 0);
        rightTextView.setOnClickListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        rightTextView.setText(array.getText(R.styleable.CommonTitleBar_rightText));
        array.recycle();
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightTextView, rightParams);
    }

    /**
     * Sorts the children the layout placed in the bar (they come after the three built above) into
     * the left and right custom views by their alignment.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 3; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] rules = ((LayoutParams) child.getLayoutParams()).getRules();
            if (rules[ALIGN_PARENT_START] != 0 || rules[ALIGN_PARENT_LEFT] != 0) {
                leftCustomView = child;
                leftButton.setVisibility(GONE);
            } else if (rules[ALIGN_PARENT_END] != 0 || rules[ALIGN_PARENT_RIGHT] != 0) {
                rightCustomView = child;
                rightTextView.setVisibility(GONE);
                if (child instanceof ImageView) {
                    child.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftButton) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == rightTextView) {
            listener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == rightCustomView) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
