/*
 * Defines a guide step with no buttons that inflates its own tip layout and returns fixed
 * placement values. It keeps VoiceStoreStepTwo's anchor of 4 but has no y offset where that class
 * uses 50, and nothing in this class calls the listener.
 */
package org.norletra.voicestore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class VoiceStoreStepTwoAlt extends GuideStep {
    public VoiceStoreStepTwoAlt(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflates component_voice_store_step_two_haha rather than the VoiceStoreStepTwo layout,
        // and fits to the end (48 vs 16) with an x offset of 30.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_voice_store_step_two_haha, null);
        return view;
    }

    @Override
    public int getAnchor() {
        // 4 is the anchor that most steps here return.
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 30;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
