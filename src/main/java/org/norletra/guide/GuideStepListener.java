package org.norletra.guide;

import android.view.View;

/**
 * Receives a guide step's events: next, retry, or a tap on the view.
 */
public interface GuideStepListener {
    void onNext();
    void onRetry();
    void onStepClick(View v);
}
