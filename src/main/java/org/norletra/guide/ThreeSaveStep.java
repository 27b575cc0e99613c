/*
 * Guide step on the three-save layout that forwards root taps to onStepClick when a listener is
 * set. VipSaveTipsStep reuses this layout and placement but rewrites its text. Placement is anchor
 * 2, fit position 48, and offsets 0 and 0.
 */
package org.norletra.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

public class ThreeSaveStep extends GuideStep {

    public ThreeSaveStep(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout comp = (LinearLayout) layoutInflater.inflate(R.layout.component_step_three_save, null);
        comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the callback if no listener was given.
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
        return 0;
    }
}
