/*
 * Defines a guide step with no buttons, so nothing in this class calls the listener. Unlike
 * HotChatStepOne, it returns anchor 2 and fit position 32, and both of its offsets are non-zero.
 */
package org.norletra.hotchat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class HotChatStepTwo extends GuideStep {
    public HotChatStepTwo(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_hot_chat_step_two, null);
        return view;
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
        return 40;
    }

    @Override
    public int getYOffset() {
        // Only negative offset among these steps: the tip is moved 60 dp up from its anchored place.
        return -60;
    }
}
