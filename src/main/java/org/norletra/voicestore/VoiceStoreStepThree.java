/*
 * Defines a guide step with no buttons: it inflates component_voice_store_step_three and returns
 * anchor 4 and fit position 32, shifted by an x offset of 20 with no y offset. Nothing here calls
 * the listener.
 */
package org.norletra.voicestore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class VoiceStoreStepThree extends GuideStep {
    public VoiceStoreStepThree(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Each call builds a new view with no parent.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_voice_store_step_three, null);
        return view;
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
        return 20;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
