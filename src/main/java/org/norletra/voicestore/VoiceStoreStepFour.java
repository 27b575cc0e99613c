/*
 * Defines a guide step whose tip shows the guide_float_window drawable with rounded corners, plus
 * two buttons: btn_again calls onRetry and btn_i_know calls onNext on the constructor's listener.
 * Glide starts loading the picture into iv_guide_float_window while the view is being built,
 * before it is returned.
 */
package org.norletra.voicestore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import org.norletra.guide.GuideStep;
import org.norletra.guide.GuideStepListener;

public class VoiceStoreStepFour extends GuideStep {
    public VoiceStoreStepFour(GuideStepListener listener) {
        super(listener);
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.component_voice_store_step_four, null);

        ImageView wavebox = view.findViewById(R.id.iv_guide_float_window);

        // The Glide request is tied to the inflated view's context. The corner radius is 8 dp
        // passed through ScreenUtils.dp2Px, and the int cast drops any fraction, so 22.5 becomes
        // 22.
        Glide.with(view.getContext())
                .load(R.drawable.guide_float_window)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(view.getContext(), 8))))
                .into(wavebox);

        // The button ids and the listener calls match VoiceImportGuide, so both steps offer retry
        // and next.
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
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 100;
    }
}
