package org.norletra.floatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import org.norletra.util.LoginLauncher;

/**
 * The bar under the big float panel (PayGuideFloatWindow). It shows one part at a time: a tip
 * (showText), the speech voicer row (setListener), or a number input for the speech speed or
 * pitch (setListenerAt). collapse hides every part. With a pay refer set, tapping the tip opens
 * the pay page for that refer.
 */
public class PayGuideFloatWindowLayout extends FrameLayout {

    public static final int INPUT_SPEED = 1;
    public static final int INPUT_PITCH = 2;

    private final TextView tipsText;
    private final LinearLayout voicerRow;
    private final LinearLayout inputRow;
    private final EditText valueInput;
    private WindowManager.LayoutParams windowParams;
    private PayGuideListener listener;
    private String payRefer;

    public PayGuideFloatWindowLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_pay_guide, this);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        voicerRow = (LinearLayout) findViewById(R.id.ll_voicer);
        inputRow = (LinearLayout) findViewById(R.id.ll_input);
        valueInput = (EditText) findViewById(R.id.et_input);
        addVoicers(context);
        findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        findViewById(R.id.oktv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onValueInput(valueInput.getText().toString());
                }
            }
        });
        findViewById(R.id.cancel_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(payRefer)) {
                    LoginLauncher.launchFeature(payRefer, true, "", 0, getContext());
                }
            }
        });
    }

    /**
     * One entry per speech voicer, before the close button; a tap hands its engine name on.
     */
    private void addVoicers(Context context) {
        String[] names = context.getResources().getStringArray(R.array.voicer_cloud_entries);
        final String[] values = context.getResources().getStringArray(R.array.voicer_cloud_values);
        for (int i = 0; i < names.length; i++) {
            final String value = values[i];
            TextView item = new TextView(context);
            item.setText(names[i]);
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(12, 6, 12, 6);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVoicerSelected(value);
                    }
                }
            });
            voicerRow.addView(item, i);
        }
    }

    public void setParams(WindowManager.LayoutParams params) {
        windowParams = params;
    }

    public void showText(String text) {
        showPart(tipsText);
        tipsText.setText(text);
    }

    public void collapse() {
        showPart(null);
    }

    public void setListener(PayGuideListener l) {
        listener = l;
        showPart(voicerRow);
    }

    /**
     * type is INPUT_SPEED or INPUT_PITCH; the hint names the value asked for.
     */
    public void setListenerAt(PayGuideListener l, int type) {
        listener = l;
        valueInput.setText("");
        valueInput.setHint(type == INPUT_PITCH ? "音调(0-100)" : "语速(0-100)");
        showPart(inputRow);
    }

    public void setPayRefer(String refer) {
        payRefer = refer;
    }

    private void showPart(View part) {
        tipsText.setVisibility(part == tipsText ? VISIBLE : GONE);
        voicerRow.setVisibility(part == voicerRow ? VISIBLE : GONE);
        inputRow.setVisibility(part == inputRow ? VISIBLE : GONE);
    }

    public interface PayGuideListener {
        void onVoicerSelected(String voiceName);

        void onClose();

        void onCancel();

        void onValueInput(String value);
    }
}
