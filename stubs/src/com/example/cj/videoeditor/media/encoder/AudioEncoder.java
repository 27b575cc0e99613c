// Stand-in for the video editor module's live voice output (com.example.cj.videoeditor, not to be
// had): on the SoundTouch path the recording screen feeds it the microphone's voice-changed PCM
// (44.1 kHz mono 16-bit) while no take runs, and it plays that through an AudioTrack so the user
// hears the effect live (the headset helper mutes it when no headset is in).
package com.example.cj.videoeditor.media.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioEncoder {

    private static final int SAMPLE_RATE = 44100;

    private AudioTrack audioTrack;

    public void prepare() {
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
    }

    public void start() {
        if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            throw new IllegalStateException("audio output not prepared");
        }
        audioTrack.play();
    }

    public void encode(byte[] pcm, int length) {
        if (audioTrack == null) {
            throw new IllegalStateException("audio output released");
        }
        if (length > 0) {
            audioTrack.write(pcm, 0, length);
        }
    }

    public void stop() {
        if (audioTrack != null) {
            audioTrack.stop();
        }
    }

    public void release() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
