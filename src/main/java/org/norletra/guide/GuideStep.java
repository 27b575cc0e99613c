/*
 * Base of the guide steps: it holds the listener that subclass views notify on clicks. The
 * listener may be null, and setListener can replace it.
 */
package org.norletra.guide;

public abstract class GuideStep implements com.blog.www.guideview.Component {

    protected GuideStepListener listener;

    public GuideStep() {
        this(null);
    }

    public GuideStep(GuideStepListener listener) {
        this.listener = listener;
    }

    public void setListener(GuideStepListener listener) {
        this.listener = listener;
    }
}
