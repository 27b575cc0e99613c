/*
 * Guide step on the smooth layout. A root tap calls onStepClick and btn_next_step calls onNext,
 * both skipped while the listener is null. Placement is anchor 2, fit position 48, x offset 0 and
 * y offset 72, the same as TwoSpeedStep.
 */
package org.norletra.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

public class TwoSmoothStep extends GuideStep {

    public TwoSmoothStep(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout comp = (LinearLayout) layoutInflater.inflate(R.layout.component_step_two_smooth, null);
        comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStepClick(v);
                }
            }
        });
        ((Button) comp.findViewById(R.id.btn_next_step)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNext();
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
        return 72;
    }
}
