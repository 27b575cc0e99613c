package org.norletra.floatwindow.control;

import org.norletra.floatwindow.FloatWindowListener;
import org.norletra.floatwindow.callback.FloatWindowActions;

/**
 * Shows the record button's events in a recording window: it is shown (alpha 255) in the
 * recording mode when a press starts, switches to the cancel mode while the finger is outside,
 * shows the level and the countdown tips, and is hidden (alpha 0) when the press ends. Screens
 * extend it and call super before their own work.
 */
public class FloatWindowActionsImpl implements FloatWindowActions {

    private final FloatWindowListener window;

    public FloatWindowActionsImpl(FloatWindowListener window) {
        this.window = window;
    }

    @Override
    public void startRecording() {
        window.setText("");
        window.setSize(1);
        window.setMode(FloatWindowListener.TYPE_ONE);
        window.setAlpha(255);
    }

    @Override
    public void setVoiceLevel(int seconds) {
    }

    @Override
    public void setProgress(int level) {
        if (window.isShown()) {
            window.setSize(level);
        }
    }

    @Override
    public void hideWindow() {
        window.setAlpha(0);
    }

    @Override
    public void openFavorite() {
        window.setAlpha(0);
    }

    @Override
    public void setTips(String tips) {
        window.setText(tips);
    }

    @Override
    public void resetAnimation() {
        window.setAlpha(0);
    }

    @Override
    public void stopAnimation() {
        window.setAlpha(0);
    }

    @Override
    public void startAnimation() {
        window.setMode(FloatWindowListener.TYPE_ONE);
    }

    @Override
    public void pauseAnimation() {
        window.setMode(FloatWindowListener.TYPE_TWO);
    }
}
