/*
 * Defines a guide step whose tip offers two choices: btn_again calls onRetry and btn_i_know calls
 * onNext on the listener given to the constructor. Its placement values are the same as
 * HotChatStepOne's.
 */
package org.norletra.voicestore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wannengbxq.qwer.R;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class VoiceImportGuide extends GuideStep {
    public VoiceImportGuide(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Each call builds a new view and attaches new click handlers to it.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.my_voice_import_guide, null);

        // Both buttons must exist in my_voice_import_guide, because findViewById returns null
        // otherwise and setOnClickListener would throw.
        Button againBtn = view.findViewById(R.id.btn_again);
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetry();
            }
        });

        Button iknowBtn = view.findViewById(R.id.btn_i_know);
        iknowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
