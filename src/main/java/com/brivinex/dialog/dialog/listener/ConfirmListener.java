package com.brivinex.dialog.dialog.listener;

/**
 * Answer of an alert dialog. The first button calls onConfirm and onPositive, the second button
 * and a cancel (back key, touch outside) call onCancel and onNegative; callers override the pair
 * they use.
 */
public abstract class ConfirmListener {

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onPositive() {
    }

    public void onNegative() {
    }
}
