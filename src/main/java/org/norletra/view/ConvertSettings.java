package org.norletra.view;

/**
 * What the convert screen (ConvertVoiceActivity2) has chosen beside its voice and mix: the
 * background sound's file, empty for none. current is set when that screen opens and keeps its
 * last choice after; the saving screen and the float window read it.
 */
public class ConvertSettings {

    public static ConvertSettings current;

    private String soundBg = "";

    public String getSoundBg() {
        return soundBg;
    }

    public void setSoundBg(String soundBg) {
        this.soundBg = soundBg == null ? "" : soundBg;
    }
}
