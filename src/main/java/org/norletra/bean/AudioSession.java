/*
 * Holds a session's source and target VoiceType2, name, BaseUiItem settings, VoiceEqualizer and
 * note, exposed through getters and setters. There is no constructor, so every field starts null
 * until a setter runs; unlike AudioJob it keeps no file path, mode or flag.
 */
package org.norletra.bean;

import org.norletra.db.entity.VoiceEqualizer;

public class AudioSession {

    private VoiceType2 source;
    private VoiceType2 target;
    private String name;
    private BaseUiItem settings;
    private VoiceEqualizer equalizer;
    /**
     * Free text, and the only field with no counterpart in AudioJob.
     */
    private String note;

    public VoiceType2 getSource() {
        return source;
    }

    public void setSource(VoiceType2 source) {
        this.source = source;
    }

    public VoiceType2 getTarget() {
        return target;
    }

    public void setTarget(VoiceType2 target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BaseUiItem getSettings() {
        return settings;
    }

    public void setSettings(BaseUiItem settings) {
        this.settings = settings;
    }

    public VoiceEqualizer getEqualizer() {
        return equalizer;
    }

    public void setEqualizer(VoiceEqualizer equalizer) {
        this.equalizer = equalizer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }


}
