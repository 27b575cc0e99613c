/*
 * Builds and shows a feedback dialog with a content field, a contact field and a submit view, and
 * returns it so the caller can close it with dismissDialog. Edits to the content field switch the
 * submit view's enabled state and background. A click passes both texts to the FeedbackListener
 * and closes the dialog. After showing, the window is widened to 90% of the display width.
 */
package net.sourceforge.gallarel.util;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import net.sourceforge.gallarel.wxapi.R;

public class FeedbackDialog {
    public static AlertDialog showFeedbackDialog(Activity act, final FeedbackListener listener) {

        final AlertDialog dialog = new AlertDialog.Builder(act, R.style.pay_NoBackGroundDialog).create();
        View view = View.inflate(act, R.layout.pay_dialog_tip, null);
        dialog.setView(view);

        dialog.setCanceledOnTouchOutside(true);
        final EditText feedbackContent = (EditText) view.findViewById(R.id.pay_feedback_content);
        final EditText feedbackContact = (EditText) view.findViewById(R.id.pay_feedback_contact);
        final TextView submitButton = (TextView) view.findViewById(R.id.tv_feed_back);
        //仅设置了反馈内容这一个输入框的内容变动监听
        feedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only content counts as empty, so "  " keeps the button disabled.
                // Before any edit, the button keeps whatever state the layout gives it.
                if (editable.toString().trim().length() >= 1) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.pay_feed_bak);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.pay_feed_bak_gray);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact text is passed as typed and may be empty. The listener must not be
                // null, since it is called without a check.
                listener.onSubmit(feedbackContent.getText().toString(), feedbackContact.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
        // This runs after show(), so it changes the window of the dialog that is already
        // displayed.
        resizeDialog(act, dialog);
        return dialog;

    }

    private static void resizeDialog(Activity act, Dialog dialog) {
        Display d = act.getWindowManager().getDefaultDisplay();
        Window p = dialog.getWindow();
        if (p != null) {

            WindowManager.LayoutParams lp = p.getAttributes();
            // On a display 1080 pixels wide, this sets the dialog width to 972.
            lp.width = (int) (d.getWidth() * 0.9);
            dialog.getWindow().setAttributes(lp);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        // Does nothing for a null or hidden dialog, so repeated calls are harmless.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface FeedbackListener {
        void onSubmit(String content, String contact);
    }
}
