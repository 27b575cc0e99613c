/*
 * Collects a folder name in a modal dialog and reports it to a Callback. setTexts must come before
 * show(), because show() builds a fresh view and copies title and hint into it only then, while
 * the toast for an empty name reads emptyMessage at click time. The OK handler trims the input. An
 * empty result gets a toast and leaves the dialog open; otherwise the name goes to onConfirm.
 * Neither button closes the dialog, so the caller closes it with dismiss().
 */
package org.norletra.view.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

public class CreateFolderDialog {
    private String title;
    private String hint;
    private String emptyMessage;

    /**
     * Replaced on each show() that finds no dialog visible; dismiss() and the visibility check act
     * on the latest one.
     */
    private AlertDialog dialog;
    private Activity activity;
    /**
     * Set by bindViews on each show(), so the click handler reads the text from whichever dialog
     * was built last.
     */
    private EditText nameInput;

    private Callback listener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.oktv:
                    // Trimming makes input of only spaces count as empty: "  " becomes "" and is
                    // refused with the toast.
                    String folder = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty(folder)) {
                        String emptyTip = "收藏夹名称不能为空";
                        if (!TextUtils.isEmpty(emptyMessage)) {
                            emptyTip = emptyMessage;
                        }
                        Toast.makeText(activity, emptyTip, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (listener != null) {
                        listener.onConfirm(folder);
                    }
                    break;
                case R.id.cancel_tv:
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public CreateFolderDialog(Activity a) {
        this.activity = a;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setTexts(String title, String hint, String empty) {
        this.title = title;
        this.hint = hint;
        this.emptyMessage = empty;
    }

    public void show() {
        // A dialog already on screen makes show() return early, so a second call cannot stack a
        // second copy.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(activity,R.style.NoBackGroundDialog).create();
        View dialogView = View.inflate(activity, R.layout.dialog_create_new_folder, null);
        bindViews(dialogView);
        dialog.setView(dialogView);
        // Touches outside do not close it, so it stays up until dismiss() is called or the user
        // backs out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void bindViews(View root) {
        TextView titleTv = root.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        nameInput = root.findViewById(R.id.et_input_name);
        if (!TextUtils.isEmpty(hint)) {
            nameInput.setHint(hint);
        }
        TextView oktv = root.findViewById(R.id.oktv);
        TextView cancelTv = root.findViewById(R.id.cancel_tv);
        oktv.setOnClickListener(clickListener);
        cancelTv.setOnClickListener(clickListener);
    }

    public interface Callback {
        void onConfirm(String top);
        void onCancel();
    }
}
