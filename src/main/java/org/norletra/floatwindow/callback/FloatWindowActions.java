package org.norletra.floatwindow.callback;

/**
 * Events of the hold-to-record button (AudioRecordLinearLayout), in the order a press goes
 * through them: startRecording, setVoiceLevel (whole seconds) and setProgress (level 1 to 5)
 * while recording, startAnimation and pauseAnimation as the finger moves in and out, then
 * stopAnimation or resetAnimation on release and hideWindow when the button is idle again.
 * openFavorite reports a press that could not record (no permission, recorder failed).
 */
public interface FloatWindowActions {

    void startRecording();

    void setVoiceLevel(int seconds);

    void setProgress(int level);

    void hideWindow();

    void openFavorite();

    void setTips(String tips);

    void resetAnimation();

    void stopAnimation();

    void startAnimation();

    void pauseAnimation();
}
