package org.norletra.floatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.wannengbxq.qwer.R;

/**
 * The text input window of the big float panel (FloatWindowController): the panel itself takes no
 * key input, so text for speech and search keywords is typed here. OK hands the text to the
 * bound callback, cancel only reports it.
 */
public class EditTextFloatWindowLayout extends FrameLayout {

    private final EditText input;
    private WindowManager.LayoutParams windowParams;
    private EditTextCallback callback;

    public EditTextFloatWindowLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_edit_text, this);
        input = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.oktv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm(input.getText().toString());
                }
            }
        });
        findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    /**
     * Starts the input with text (may be empty) and the cursor at its end.
     */
    public void bindInput(EditTextCallback listener, String text) {
        callback = listener;
        input.setText(text);
        input.setSelection(input.getText().length());
        input.requestFocus();
    }

    public void release() {
        callback = null;
        input.setText("");
    }

    public interface EditTextCallback {
        void onCancel();

        void onConfirm(String text);
    }
}
