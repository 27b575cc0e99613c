/*
 * Defines a guide step with no buttons that inflates component_voice_store_step_two and returns
 * fixed placement values. Nothing in this class calls the listener, and VoiceStoreStepTwoAlt is a
 * variant with its own layout.
 */
package org.norletra.voicestore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class VoiceStoreStepTwo extends GuideStep {
    public VoiceStoreStepTwo(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflating with a null root leaves the view without a parent, so whatever displays it has
        // to add it to one.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_voice_store_step_two, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        // 16 centres the tip along the target; VoiceStoreStepTwoAlt returns 48 (end) for the same
        // slot.
        return 16;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Only the y position is shifted here; the x offset above stays at 0.
        return 50;
    }
}
