/*
 * Guide step with three handlers on one layout. A tap on the root view calls onStepClick,
 * btn_i_know calls onNext and btn_again calls onRetry. Each handler checks the listener for null
 * first, so a step without a listener shows its view but does nothing on taps. Placement is anchor
 * 2, fit position 32, and offsets 0 and 0.
 */
package org.norletra.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

public class FourStep extends GuideStep {

    public FourStep(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout comp = (LinearLayout) layoutInflater.inflate(R.layout.component_step_four, null);
        comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStepClick(v);
                }
            }
        });
        ((Button) comp.findViewById(R.id.btn_i_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNext();
                }
            }
        });
        ((Button) comp.findViewById(R.id.btn_again)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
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
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

}
