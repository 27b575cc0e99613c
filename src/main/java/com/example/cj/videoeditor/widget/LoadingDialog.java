/*
 * Shows a modal loading dialog with a message line and an optional title. Text and cancelability
 * given to a constructor are stored in fields and applied to the views in onCreate, so a message
 * set before the dialog is created still appears. When a title is present, a Handler re-posts a
 * Runnable once a second that appends zero to three dots to the message. dismiss removes that
 * Runnable so the cycle ends with the dialog.
 */
package com.example.cj.videoeditor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.cj.videoeditor.R2;

public class LoadingDialog extends Dialog {

    private TextView titleView;
    private TextView tipsView;

    /**
     * Zero means no string resource; a nonzero id wins over message in setupViews.
     */
    private int messageResId = 0;
    private String message = null;
    private String title = null;
    /**
     * Only the (message, canCancel) constructor sets this; the other constructors leave the dialog
     * non-cancelable.
     */
    private boolean cancelable = false;

    private Handler handler = null;

    public LoadingDialog(Context context) {
        super(context, R2.style.dialog_style);
    }

    public LoadingDialog(Context context, int messageResId) {
        super(context, R2.style.dialog_style);
        this.messageResId = messageResId;
    }

    public LoadingDialog(Context context, String title, String message) {
        super(context, R2.style.dialog_style);
        this.title = title;
        this.message = message;
    }

    public LoadingDialog(Context context, String message, boolean canCancel) {
        super(context, R2.style.dialog_style);
        this.cancelable = canCancel;
        this.message = message;
    }

    /**
     * 是否设置了标题
     */
    public boolean hasTitle() {
        return this.title != null;
    }

    /**
     * Before onCreate tipsView is null, so the text is only stored and setupViews applies it
     * later; while the dot timer runs, its next tick also uses this new text.
     */
    public void setMessage(String message) {
        this.message = message;
        if (tipsView != null && this.message != null) {
            tipsView.setText(this.message);
            tipsView.setVisibility(messageResId == 0 && TextUtils.isEmpty(this.message) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.t_loading);
        setCancelable(cancelable);

        // Views must be looked up first, since setupViews dereferences tipsView.
        initViews();
        setupViews();
    }

    private void initViews() {
        tipsView = (TextView) findViewById(R2.id.tipsLoding);
        titleView = (TextView) findViewById(R2.id.title);
    }

    private void setupViews() {
        if (messageResId != 0) { // 首选对 messageResId 进行设置
            tipsView.setText(messageResId);
        } else if (message != null) { // 然后对 message 进行设置
            tipsView.setText(message);
        }
        if (messageResId == 0 && TextUtils.isEmpty(message)) { // 当 messageResId 为 0 且 message 为空时,让 tipsView 不可见
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
        if (this.title != null && titleView != null) {
            titleView.setText(this.title);

            // Resetting the counter makes each start of the animation begin with no dots.
            dotCount = 0;
            handler = new Handler();
            handler.post(dotsTimer);
        }
    }

    /**
     * 按钮点击 callback
     */
    public interface Callback {
        void onClick(View v);
    }

    int dotCount = 0;

    /**
     * 每秒刷新一次提示文字后面的省略号
     */
    private Runnable dotsTimer = new Runnable() {
        @Override
        public void run() {
            try {
                // The next tick is scheduled before the text update, so an exception below, which
                // is only logged, does not stop the cycle.
                handler.postDelayed(this, 1000);

                String dot = null;
                // The counter maps to a dot string, e.g. dotCount 5 gives 5 % 4 = 1, so one dot;
                // the pattern repeats every four seconds.
                switch (dotCount % 4) {
                    case 0:
                        dot = "";
                        break;
                    case 1:
                        dot = ".";
                        break;
                    case 2:
                        dot = "..";
                        break;
                    case 3:
                        dot = "...";
                        break;
                }


                tipsView.setText(message + dot);
                dotCount++;
            } catch (Exception e) {
                Log.e("倒计时timer", e.toString());
            }
        }
    };

    @Override
    public void dismiss() {
        // The handler is null when no title was set, because nothing was posted then.
        if (handler != null) { // 在销毁的时候取消此方法的执行
            handler.removeCallbacks(dotsTimer);
        }

        super.dismiss();
    }
}
