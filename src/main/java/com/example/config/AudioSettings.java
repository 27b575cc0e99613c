package com.example.config;

/**
 * The cartoon player's volume settings, kept for the next playback: the human (voice) volume and
 * the background-sound volume, both gain factors where 1 is unchanged. release() puts both back
 * to 1, as a new recording starts.
 */
public class AudioSettings {
    private static final float DEFAULT_VOLUME = 1.0f;

    private float humanVolume = DEFAULT_VOLUME;
    private float backgroundVolume = DEFAULT_VOLUME;

    public AudioSettings() {
    }

    /**
     * The background-sound volume.
     */
    public void setTrackVolume(float volume) {
        backgroundVolume = volume;
    }

    /**
     * The human (voice) volume.
     */
    public void setMasterVolume(float volume) {
        humanVolume = volume;
    }

    public float getHumanVolume() {
        return humanVolume;
    }

    public float getBackgroundVolume() {
        return backgroundVolume;
    }

    public void release() {
        humanVolume = DEFAULT_VOLUME;
        backgroundVolume = DEFAULT_VOLUME;
    }
}
