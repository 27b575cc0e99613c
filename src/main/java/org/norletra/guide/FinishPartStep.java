/*
 * Guide step with two buttons on the finish-part layout: btn_again calls onRetry and btn_i_know
 * calls onNext. The root view gets no tap handler. Placement is anchor 2, fit position 48, and
 * offsets 0 and 0.
 */
package org.norletra.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

public class FinishPartStep extends GuideStep {

    public FinishPartStep(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout comp = (LinearLayout) layoutInflater.inflate(R.layout.component_step_finish_part, null);
        ((Button) comp.findViewById(R.id.btn_again)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These handlers call the listener without a null check, so a non-null listener
                // must be set before either button is pressed.
                listener.onRetry();
            }
        });
        ((Button) comp.findViewById(R.id.btn_i_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext();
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
        return 0;
    }
}
