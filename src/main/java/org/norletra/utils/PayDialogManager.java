package org.norletra.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import org.norletra.util.DialogHelper;

/**
 * The VIP entrance a web page asks for: confirming goes on to the purchase.
 */
public class PayDialogManager {
    /**
     * type 1, the only one asked for, is a VIP-only feature of the page.
     */
    public AlertDialog showPayDialog(Activity activity, int type, final PayDialogListener listener) {
        return DialogHelper.showConfirmDialogWithButtons(activity, "该功能为VIP专享，开通VIP即可使用", "开通VIP", "再想想",
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel2() {
                    }
                });
    }

    public interface PayDialogListener {
        void onConfirm();
    }
}
