package org.norletra.floatwindow.callback;

/**
 * Steps of a hold-to-record press (AudioRecordLinearLayout), told to the screen or float window
 * that hosts the button: resetAnimation when a recording has finished, openFavorite when the
 * recorder could not start.
 */
public interface FloatWindowActions {

    void startRecording();

    void setVoiceLevel(int level);

    void setProgress(int level);

    void setTips(String tips);

    void startAnimation();

    void pauseAnimation();

    void stopAnimation();

    void resetAnimation();

    void hideWindow();

    void openFavorite();
}
