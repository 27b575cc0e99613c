/*
 * TextureView that fills itself with video by center-crop. setVideoSize records the source size
 * and immediately rebuilds the transform from the view's current width and height.
 */
package org.norletra.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that scales the video content so that it fills the view (center crop)
 */
public class TextureVideoView extends TextureView {

    public enum ScaleType {
        CENTER_CROP,
        TOP,
        BOTTOM
    }

    private float videoWidth;
    private float videoHeight;

    private ScaleType scaleType;

    public TextureVideoView(Context context) {
        super(context);
        init();
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setVideoSize(float videoWidth, float videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        updateTransform();
    }

    /**
     * Needs a laid-out view and a nonzero video size. Points are first scaled back from the
     * stretched view size to the video's own size and centred. They are then scaled about the
     * centre by the larger ratio, so the view is covered and the overflow is cropped. A 1920x1080
     * video in a 1080x1920 view uses a scale of about 1.78, giving roughly 3413x1920.
     */
    private void updateTransform() {
        float scaleX = (float) getWidth() / videoWidth;
        float scaleY = (float) getHeight() / videoHeight;

        Matrix matrix = new Matrix();

        float scale = Math.max(scaleX, scaleY);
        matrix.preTranslate((getWidth() - videoWidth) / 2.0f, (getHeight() - videoHeight) / 2.0f);
        matrix.preScale(videoWidth / getWidth(), videoHeight / getHeight());
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

        setTransform(matrix);
    }

}
