/*
 * Stand-in for Jay-Goo RangeSeekBar's OnRangeChangedListener (served only by JitPack): told of each
 * value change and of the start and end of a drag.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
