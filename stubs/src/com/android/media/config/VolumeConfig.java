/*
 * Stand-in for the native voice engine's volume pair (plain engine): the main volume and the
 * background-sound volume a playback starts with.
 */
package com.android.media.config;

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
