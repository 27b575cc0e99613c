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
    public View createView(LayoutInflater inflater) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_voice_store_step_two, null);
        return view;
    }

    @Override
    public int getColumnSpan() {
        return 4;
    }

    @Override
    public int getHeightDp() {
        // At 16 this is the shortest height of all the steps; VoiceStoreStepTwoAlt returns 48 for
        // the same slot.
        return 16;
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public int getMarginStart() {
        return 50;
    }
}
