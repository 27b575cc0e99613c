/*
 * Bubble popup shown below an anchor that lets the user pick a listening quality mode with radio
 * buttons. The choice is written at once to SharedPrefs under sp_key_listen_qmode. The constructor
 * configures the bubble, then inflates the content. The radio matching the saved value is checked
 * before the change listener is attached, so simply opening the popup writes nothing.
 */
package org.norletra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.wannengbxq.qwer.R;
import com.xujiaji.happybubble.BubbleLayout;
import com.xujiaji.happybubble.BubbleDialog;

import org.norletra.newactivities.SettingsActivity;
import org.norletra.util.SharedPrefs;

public class QualityModeBubble extends BubbleDialog implements View.OnClickListener {
    Context context;
    BubbleLayout bubble;
    RadioGroup modeGroup;
    private DismissListener listener;

    public BubbleLayout getBubble() {
        return bubble;
    }

    public QualityModeBubble(Context context, BubbleLayout bubble) {
        super(context);
        this.context = context;
        setTransParentBackground();
        this.bubble = bubble;
        setBubbleLayout(this.bubble);
        setPosition(BubbleDialog.Position.BOTTOM);

        // createView reads this.context and onCheckedChangeListener. Both are ready here: context
        // was assigned above, and field initializers run after super but before the rest of the
        // constructor body.
        View root = createView(context);
        helper = new ViewHolder(root);
        addContentView(root);
    }

    private ViewHolder helper;

    private View createView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_select_qmode, null);

        modeGroup = (RadioGroup) root.findViewById(R.id.qmode_radio_group);

        // Saved values 0, 2 and 3 check normal, high and high_fast. Any other value, including 1,
        // leaves no radio checked.
        int defaultValue = (Integer) SharedPrefs.getValue(this.context, "sp_key_listen_qmode", 0);
        switch (defaultValue) {
            case 0:
                modeGroup.check(R.id.normal);
                break;
            case 2:
                modeGroup.check(R.id.high);
                break;
            case 3:
                modeGroup.check(R.id.high_fast);
                break;
        }
        modeGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        return root;
    }

    @Override
    public void onClick(View v) {

    }

    public static interface DismissListener {
        void onDismissed();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * 辅助类 ViewHolder
     */
    private static class ViewHolder {
        public ViewHolder(View view) {
        }
    }

    /**
     * 单选框选中监听
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The stored value is taken from SettingsActivity.voiceModeValues in radio
                    // order; an unrecognised id stores 0.
                    int value = 0;
                    switch (checkedId) {
                        case R.id.normal:
                            value = SettingsActivity.voiceModeValues[0];
                            break;
                        case R.id.high:
                            value = SettingsActivity.voiceModeValues[1];
                            break;
                        case R.id.high_fast:
                            value = SettingsActivity.voiceModeValues[2];
                            break;

                    }
                    SharedPrefs.putValue(context, "sp_key_listen_qmode", value);
                }
            };
}
