/*
 * Guide step on the seek bar part layout. It colors the tail of a string resource and puts the
 * result into the tvTips text view. Root taps go to onStepClick when a listener is set. Placement
 * is anchor 2, fit position 48, x offset 0 and y offset 78.
 */
package org.norletra.guide;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

public class TwoSeekbarTipsStep extends GuideStep {

    public TwoSeekbarTipsStep(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout comp = (LinearLayout) layoutInflater.inflate(R.layout.component_step_two_seekbar_part, null);
        // The layout must contain a TextView with id tvTips, or setText below fails.
        TextView tvTips = (TextView) comp.findViewById(R.id.tvTips);
        String tipsStr = comp.getContext().getResources().getString(R.string.guide_step2_text1);

        SpannableString spannableString = new SpannableString(tipsStr);
        // Colors from character index 30 to the end of the string. For a 40-character string,
        // characters 30 to 39 take the float_payguide_ok_text color. The resource text must be at
        // least 30 characters long; a shorter string makes setSpan throw, and no catch surrounds
        // it here.
        spannableString.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.float_payguide_ok_text)),
                30, tipsStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableString);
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
        return 78;
    }
}
