package com.brivinex.dialog.dialog.bean;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;

/**
 * A dialog made by DialogFactory, not yet shown. gravity places its window; callers may change it
 * before show(). build() and show() both show the dialog and return it.
 */
public class DialogBuilder {

    public Dialog dialog;
    public AlertDialog alertDialog;
    public int gravity = Gravity.CENTER;

    public Dialog show() {
        Dialog shown = alertDialog != null ? alertDialog : dialog;
        shown.getWindow().setGravity(gravity);
        shown.show();
        return shown;
    }

    public Dialog build() {
        return show();
    }
}
