/*
 * Defines a guide step whose tip carries a btn_i_know button, and clicking that button calls
 * onNext on the listener given to the constructor, so this step can move the guide on by itself.
 */
package org.norletra.hotchat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class HotChatStepTwoTwo extends GuideStep {
    public HotChatStepTwoTwo(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_hot_chat_step_two_two, null);

        // findViewById returns null if the layout has no btn_i_know, and the next line would then
        // throw NullPointerException.
        Button btnIKnow = view.findViewById(R.id.btn_i_know);
        btnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is the one passed to super in the constructor, and each inflated view
                // gets its own click handler.
                listener.onNext();
            }
        });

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
        return 40;
    }

    @Override
    public int getYOffset() {
        return 30;
    }
}
