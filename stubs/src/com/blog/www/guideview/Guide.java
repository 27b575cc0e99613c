/*
 * Stand-in for GuideView's Guide (com.binioter:guideview; no registry serves it), written from the
 * app's callers: shows a dimming mask over the activity with the target view cut out, lays the
 * components' tip views around the target, and takes the taps its builder's rules give it.
 */
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class Guide {

    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /**
     * true: the target is found by its place in the window; false: by its place on the screen.
     */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (maskView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            View tip = component.getView(inflater);
            tip.setTag(component);
            maskView.addView(tip);
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private class MaskView extends ViewGroup {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF target = new RectF();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }

        private void findTarget() {
            target.setEmpty();
            View view = config.targetView;
            if (view == null) {
                return;
            }
            int[] at = new int[2];
            int[] self = new int[2];
            if (shouldCheckLocInWindow) {
                view.getLocationInWindow(at);
                getLocationInWindow(self);
            } else {
                view.getLocationOnScreen(at);
                getLocationOnScreen(self);
            }
            int padding = dp(config.highTargetPadding);
            target.set(at[0] - self[0] - padding, at[1] - self[1] - padding,
                    at[0] - self[0] + view.getWidth() + padding, at[1] - self[1] + view.getHeight() + padding);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            findTarget();
            for (int i = 0; i < getChildCount(); i++) {
                View tip = getChildAt(i);
                Component component = (Component) tip.getTag();
                int w = tip.getMeasuredWidth(), h = tip.getMeasuredHeight();
                int anchor = component.getAnchor(), fit = component.getFitPosition();
                float left, top;
                if (anchor == Component.ANCHOR_LEFT || anchor == Component.ANCHOR_RIGHT) {
                    left = anchor == Component.ANCHOR_LEFT ? target.left - w : target.right;
                    top = fit == Component.FIT_START ? target.top
                            : fit == Component.FIT_END ? target.bottom - h : target.centerY() - h / 2f;
                } else {
                    left = fit == Component.FIT_START ? target.left
                            : fit == Component.FIT_END ? target.right - w : target.centerX() - w / 2f;
                    top = anchor == Component.ANCHOR_TOP ? target.top - h
                            : anchor == Component.ANCHOR_BOTTOM ? target.bottom : target.centerY() - h / 2f;
                }
                int x = (int) left + dp(component.getXOffset()), y = (int) top + dp(component.getYOffset());
                tip.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!target.isEmpty()) {
                if (config.highTargetGraphStyle == 1) {
                    float radius = Math.max(target.width(), target.height()) / 2;
                    path.addCircle(target.centerX(), target.centerY(), radius, Path.Direction.CW);
                } else {
                    path.addRoundRect(target, config.highTargetCorner, config.highTargetCorner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = target.contains(event.getX(), event.getY());
            if (onTarget ? !config.overlayTarget : config.outsideTouchable) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP && config.autoDismiss) {
                dismiss();
            }
            return true;
        }
    }
}
