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
    public View createView(LayoutInflater inflater) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_hot_chat_step_two, null);
        return view;
    }

    @Override
    public int getColumnSpan() {
        return 2;
    }

    @Override
    public int getHeightDp() {
        return 32;
    }

    @Override
    public int getMarginTop() {
        return 40;
    }

    @Override
    public int getMarginStart() {
        // Only negative start margin among these steps; it is returned as -60, so whatever
        // positions the view must accept values below zero.
        return -60;
    }
}
