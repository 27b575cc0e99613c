package com.android.media.config;

/**
 * Stand-in for the native engine's volume pair of a cartoon character (see
 * com.android.media.handler.Effect): the voice's volume and the background's.
 */
public class VolumeConfig {

    private final float volume;
    private final float bgmVolume;

    public VolumeConfig(float volume, float bgmVolume) {
        this.volume = volume;
        this.bgmVolume = bgmVolume;
    }

    public float getVolume() {
        return volume;
    }

    public float getBgmVolume() {
        return bgmVolume;
    }
}
