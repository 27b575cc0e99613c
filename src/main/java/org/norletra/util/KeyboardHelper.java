/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager and give an
 * EditText focus.
 */
package org.norletra.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    private KeyboardHelper(){}

    /**
     * 隐藏键盘
     * @param view 任意view都可以
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token comes from the given view's window, so the view has to be attached for the
            // hide to apply. HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with
            // SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 延时显示
     */
    public static void showKeyboardDelayed(final View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts on the focused view, so posting the call 200 ms later on the view's
        // thread lets focusEditText's requestFocus take effect first.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, 0);
                }
            }
        }, 200);
    }

    /**
     * 输入框获取焦点并显示键盘
     * @param editText 输入框
     * @param showKeyboard 是否显示键盘
     */
    public static void focusEditText(EditText editText, boolean showKeyboard) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (showKeyboard) {
            showKeyboardDelayed(editText);
        }
    }
}
