/*
 * Stand-in for the native voice engine's cartoon playback parameters (plain engine): the paths
 * one cartoon playback works with. An empty out path means play aloud; otherwise the engine writes
 * the rendered sound there.
 */
package com.android.media.handler;

public class MmcParm {
    private final String outPath;
    private final String srcPath;
    private final String bgmPath;
    private final String resDir;

    public MmcParm(String outPath, String srcPath, String bgmPath, String resDir) {
        this.outPath = outPath;
        this.srcPath = srcPath;
        this.bgmPath = bgmPath;
        this.resDir = resDir;
    }

    public String getOutPath() {
        return outPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public String getResDir() {
        return resDir;
    }
}
