/*
 * Reuses the three-save layout and replaces the text in its tv_text view with a string resource.
 * Two characters of that text are highlighted in the buy_btn_bg color, starting at the first "3".
 * If highlighting fails, the plain text is shown instead. Root taps go to onStepClick when a
 * listener is set. Placement is anchor 2, fit position 48, x offset 0 and y offset -150, the only
 * negative y offset among these steps.
 */
package org.norletra.guide;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

public class VipSaveTipsStep extends GuideStep {

    public VipSaveTipsStep(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout comp = (LinearLayout) layoutInflater.inflate(R.layout.component_step_three_save, null);
        TextView mTvSaveTips = (TextView) comp.findViewById(R.id.tv_text);
        String text = mTvSaveTips.getContext().getString(R.string.tips_not_vip_save_count_in_tiaoyintai);
        try {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            // indexOf returns -1 when the text has no "3". The span would then run from -1 to 1,
            // and setSpan throws. A "3" as the last character also throws, because index + 2
            // passes the end. For the text "ab30c", index is 2 and the span covers "30".
            int index = text.indexOf("3");
            // highlight the two characters starting at the first "3"
            stringBuilder.setSpan(new ForegroundColorSpan(
                            mTvSaveTips.getContext().getResources().getColor(R.color.buy_btn_bg)), index, index + 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSaveTips.setText(stringBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            mTvSaveTips.setText(text);
        }
        comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStepClick(v);
                }
            }
        });
        return comp;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -150;
    }
}
