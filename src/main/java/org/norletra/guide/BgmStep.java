/*
 * Guide step that inflates the bgm step layout and reports any tap on its root view to the
 * listener as onStepClick. It has no next or retry buttons. Its placement is fixed: anchor 4, fit
 * position 32, x offset 0 and y offset 16.
 */
package org.norletra.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

public class BgmStep extends GuideStep {

    public BgmStep(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        LinearLayout comp = (LinearLayout) layoutInflater.inflate(R.layout.component_step_bgm, null);
        comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is needed because the listener can be null, either from construction
                // or through setListener(null).
                if (listener != null) {
                    listener.onStepClick(v);
                }
            }
        });
        return comp;
    }

    @Override
    public int getAnchor() {
        return 4;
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
        return 16;
    }

}
