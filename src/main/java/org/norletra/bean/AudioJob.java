/*
 * Carries the settings for one voice job: two VoiceType2 values, a label, a BaseUiItem, a file
 * path, an int mode, a flag and a VoiceEqualizer. The four constructors chain from fewest to most
 * arguments, and each fills in one default before passing on: first a path under VoiceUtils' data
 * dir, then mode 0, then flagged false. After that, all state is read and changed through plain
 * getters and setters.
 */
package org.norletra.bean;

import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.util.VoiceUtils;

public class AudioJob {

    private VoiceType2 first;
    private VoiceType2 second;
    private String label;
    private BaseUiItem set;
    private String fileName;
    /**
     * The shorter constructors set this to 0, and nothing here limits its range.
     */
    private int mode;
    private boolean flagged;
    /**
     * Every constructor takes this as its last argument and stores it as given, null included.
     */
    private VoiceEqualizer equalizer;

    /**
     * Builds the path once, as data dir + input name + ".wav", so later changes to what VoiceUtils
     * returns leave this job's path as it was.
     */
    public AudioJob(VoiceType2 first, VoiceType2 second, String label, BaseUiItem set,VoiceEqualizer voiceEq) {
        this(first, second, label, set, VoiceUtils.getDataDir() + VoiceUtils.getInputName() + ".wav", voiceEq);
    }

    public AudioJob(VoiceType2 first, VoiceType2 second, String label, BaseUiItem set, String fileName,VoiceEqualizer voiceEq) {
        this(first, second, label, set, fileName, 0,voiceEq);
    }

    public AudioJob(VoiceType2 first, VoiceType2 second, String label, BaseUiItem set, String fileName, int mode,VoiceEqualizer voiceEq) {
        this(first, second, label, set, fileName, mode, false,voiceEq);
    }

    public AudioJob(
            VoiceType2 first,
            VoiceType2 second,
            String label,
            BaseUiItem set,
            String fileName,
            int mode,
            boolean flagged,VoiceEqualizer voiceEq) {
        this.first = first;
        this.second = second;
        this.label = label;
        this.set = set;
        this.fileName = fileName;
        this.mode = mode;
        this.flagged = flagged;
        this.equalizer = voiceEq;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public VoiceType2 getFirst() {
        return first;
    }

    public void setFirst(VoiceType2 first) {
        this.first = first;
    }

    public VoiceType2 getSecond() {
        return second;
    }

    public void setSecond(VoiceType2 second) {
        this.second = second;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public BaseUiItem getSet() {
        return set;
    }

    public void setSet(BaseUiItem set) {
        this.set = set;
    }

    public VoiceEqualizer getEqualizer() {
        return equalizer;
    }

    public void setEqualizer(VoiceEqualizer equalizer) {
        this.equalizer = equalizer;
    }
}
