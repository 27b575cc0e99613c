package com.example.cartoon.animation.audio;

import com.android.media.config.VolumeConfig;
import com.example.cartoon.animation.AnimationController;
import com.example.cartoon.animation.Easing;
import com.example.config.AudioSettings;

/**
 * The volumes a cartoon starts playing with: the ones last set on the volume panel (kept in
 * AnimationController's AudioSettings), applied the way the panel applies them live. The
 * background volume goes to the engine's main volume, eased by the cartoon id as
 * AudioPlayer.setTrackVolume does, and the human volume to its background volume, as
 * AudioPlayer.setMasterVolume does.
 */
public class ConfigLoader {

    public static VolumeConfig load(int cartoonId) {
        AudioSettings settings = AnimationController.getAudioManager();
        if (settings == null) {
            settings = new AudioSettings();
        }
        return new VolumeConfig(Easing.ease(cartoonId, settings.getBackgroundVolume()),
                settings.getHumanVolume());
    }
}
