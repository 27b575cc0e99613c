/*
 * Keeps one LoadingDialog in a field that the loading, message and cancelable-dialog helpers reuse
 * or replace. Each replacement is made only after the current dialog is dismissed. showLoadingOnUi
 * and showDialog re-post themselves to the UI thread when called from another thread. The dialog
 * is dismissed when the activity is destroyed.
 */
package org.norletra.newactivities;

import android.os.Looper;

import com.example.cj.videoeditor.widget.LoadingDialog;

public class VideoEditorBaseActivity extends KickOutFinishActivity {

    /**
     * Public, so subclasses and callers can reach the current dialog; it stays null until a helper
     * creates one.
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(final String message) {
        // An existing dialog only receives the new text; if it was dismissed earlier, it stays
        // hidden.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(VideoEditorBaseActivity.this);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(message);
        }
    }

    public void showLoadingOnUi(final String message) {
        // Checks whether the caller runs on the main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // A dialog that reports hasTitle is replaced with a fresh plain loading dialog.
            if (loadingDialog == null || loadingDialog.hasTitle()) {
                dismissLoading();
                loadingDialog = new LoadingDialog(VideoEditorBaseActivity.this);
            }
            loadingDialog.setMessage(message);
            loadingDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-enters on the UI thread, where the first branch runs.
                    showLoadingOnUi(message);
                }
            });
        }
    }

    public void showDialog(final String message, final boolean cancelable) {
        if (isDestroyed()) {
            return;
        }
        // Runs on the caller's thread, before the switch to the UI thread.
        dismissLoading();
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadingDialog = new LoadingDialog(VideoEditorBaseActivity.this, message, cancelable);
            loadingDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = new LoadingDialog(VideoEditorBaseActivity.this, message, cancelable);
                    loadingDialog.show();
                }
            });
        }
    }

    public void showMessageDialog(String title, String message) {
        dismissLoading();

        loadingDialog = new LoadingDialog(this, title, message);
        loadingDialog.show();
    }

    public void setDialogCancelable(final boolean cancel){
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancel);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoadingShowing() {
        // False when no dialog has been created yet.
        return loadingDialog != null && loadingDialog.isShowing();
    }
}
