/*
 * Holds at most one progress dialog from DialogHelper for the given activity. Showing while one is
 * visible does nothing, so the first message stays; hiding is a no-op when none is visible.
 */
package org.norletra.view;

import android.app.Activity;
import android.app.Dialog;

import org.norletra.util.DialogHelper;

public class LoadingDialog {
    private Activity activity;
    private Dialog loadingDialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        showLoadingMessage("正在加载数据中，请稍候...");
    }

    public void showLoadingMessage(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = DialogHelper.showProgressDialog(activity, message);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
