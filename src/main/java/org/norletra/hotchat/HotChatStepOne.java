/*
 * Defines one guide-overlay step with no buttons: it inflates a tip layout and returns fixed
 * placement values, anchor 4 and fit position 48 with zero offsets.
 */
package org.norletra.hotchat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class HotChatStepOne extends GuideStep {
    public HotChatStepOne(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Each call inflates a new view with no parent, and the cast needs the layout's root to be
        // a LinearLayout.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_hot_chat_step_one, null);
        return view;
    }

    @Override
    public int getAnchor() {
        return 4;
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
