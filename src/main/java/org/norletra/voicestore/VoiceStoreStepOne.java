/*
 * Defines a guide step with no buttons: it inflates component_voice_store_step_one and returns
 * fixed placement values, and nothing in this class calls the listener.
 */
package org.norletra.voicestore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class VoiceStoreStepOne extends GuideStep {
    public VoiceStoreStepOne(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The cast needs the layout's root to be a LinearLayout.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_voice_store_step_one, null);
        return view;
    }

    @Override
    public int getAnchor() {
        // Left of the target, unlike any other step here, and pairs with an x offset of -30.
        return 1;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return -30;
    }

    @Override
    public int getYOffset() {
        // 130 is the largest y offset among these steps; VoiceStoreStepFour uses 100.
        return 130;
    }
}
