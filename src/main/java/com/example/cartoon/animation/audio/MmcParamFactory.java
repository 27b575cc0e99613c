package com.example.cartoon.animation.audio;

import com.android.media.handler.MmcParm;

/**
 * Builds the engine's parameters for one cartoon playback: outPath empty plays aloud, otherwise
 * the rendered sound is written there; srcPath is the recording, bgmPath the background sound,
 * resDir the cartoon's resource folder.
 */
public class MmcParamFactory {

    public static MmcParm create(String outPath, String srcPath, String bgmPath, String resDir) {
        return new MmcParm(outPath, srcPath, bgmPath, resDir);
    }
}
