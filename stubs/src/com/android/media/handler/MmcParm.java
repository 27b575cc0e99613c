package com.android.media.handler;

/**
 * Stand-in for the native engine's cartoon-voice parameters (see Effect): the recording to voice,
 * the effect descriptor, the character's resource folder, and the file to write (empty to play).
 */
public class MmcParm {

    private final String outPath;
    private final String inPath;
    private final String mm;
    private final String resPath;

    public MmcParm(String outPath, String inPath, String mm, String resPath) {
        this.outPath = outPath;
        this.inPath = inPath;
        this.mm = mm;
        this.resPath = resPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public String getInPath() {
        return inPath;
    }
}
