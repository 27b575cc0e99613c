/*
 * Contract for a player that renders a recording through a voice effect. It takes an optional
 * second effect, a background music path, a volume item and an equalizer. getLastResult exposes
 * the status code of the last play attempt. FmodEffectPlayer implements it over the native Effect
 * calls.
 */
package org.norletra.audio;

import org.norletra.bean.BaseUiItem;
import org.norletra.bean.VoiceType2;
import org.norletra.db.entity.VoiceEqualizer;

public interface EffectPlayer {
    int getLastResult();

    boolean play(VoiceType2 voiceType,
                 VoiceType2 voiceType2,
                 boolean limited,
                 String bgmPath,
                 BaseUiItem baseUiItem,
                 VoiceEqualizer voiceEqualizer);

    boolean playWithTag(String mmUrl,
                        VoiceType2 voiceType,
                        VoiceType2 voiceType2,
                        String bgmPath,
                        BaseUiItem baseUiItem,
                        VoiceEqualizer voiceEqualizer);

    void setBgmVolume(float volume);

    void setListener(CompletionListener completionListener);

    void setVolume(float volume);

    boolean isPlaying();

    void stop();
}
