/*
 * Fetches a number once through the loader and shows it in a dialog whose text view doubles as a
 * retry button. The first show() builds the views, shows the dialog and starts the request; later
 * shows reuse the same dialog and skip the request. A success sets loaded, fills in the text and
 * reveals the copy button. A failure hides the button and arms a tap handler that resets the text
 * and calls loadQqNumber again.
 */
package org.norletra.view.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.ClipboardUtil;
import com.wannengbxq.qwer.R;

import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.StringCallback;

/**
 * Shows a QQ number fetched through VoicePackApi, with a copy button. The dialog is built
 * once and reused across shows.
 */
public class CustomerServiceDialog {
    private Activity activity;
    private AlertDialog dialog;
    private TextView qqNumberView;
    private ImageView copyButton;
    private VoicePackApi loader;

    /**
     * Set only on a successful fetch; once true, loadQqNumber returns without asking the loader
     * again.
     */
    private boolean loaded;

    public CustomerServiceDialog(Activity a) {
        this.activity = a;
        loader = new VoicePackApi(activity);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        } else if (dialog != null) {
            dialog.show();
            return;
        }

        dialog = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog).create();
        View v = View.inflate(activity, R.layout.dialog_customer_service, null);
        bindViews(v);
        dialog.setView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadQqNumber();
    }

    private void bindViews(View root) {
        qqNumberView = root.findViewById(R.id.tv_qq_number);
        copyButton = root.findViewById(R.id.copy_qq_id);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean from ClipboardUtil picks between the success and failure toasts, and
                // the text copied is whatever the view holds at tap time.
                if (ClipboardUtil.setClipboardText(activity, qqNumberView.getText().toString())) {
                    Toast.makeText(activity, "QQ号码已成功复制到剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "复制QQ号码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadQqNumber() {
        if (loaded) {
            return;
        }
        loader.loadQqNumber(new StringCallback() {
            @Override
            public void onSuccess(String text) {
                // Returns early when no dialog exists, so the views set by bindViews are touched
                // only after show() has built them.
                if (dialog == null) {
                    return;
                }
                loaded = true;
                qqNumberView.setText(text);
                // Clears a retry handler left from an earlier failure, so tapping the number no
                // longer triggers a new fetch.
                qqNumberView.setOnClickListener(null);
                copyButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String e) {
                if (dialog == null) {
                    return;
                }
                copyButton.setVisibility(View.GONE);
                qqNumberView.setText("获取失败，点击重试");
                // Tapping the text retries the request
                qqNumberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qqNumberView.setText("正在获取中...");
                        // The handler removes itself before fetching again, so repeated taps while
                        // a request is pending cannot start more requests.
                        qqNumberView.setOnClickListener(null);
                        loadQqNumber();
                    }
                });
            }
        });
    }
}
