/*
 * Stand-in for the SoundTouch audio library's Java wrapper (its native tempo/pitch processor is
 * not here): keeps the settings it is given and passes the samples it is fed through unchanged.
 */
package net.surina.soundtouch;

import java.io.ByteArrayOutputStream;

public class SoundTouch {
    private float tempo = 1.0f;
    private double pitchSemiTones;
    private float rate = 1.0f;
    private int channels = 1;
    private int sampleRate = 44100;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int readOffset;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(double pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void putSamples(byte[] samples, int length) {
        pending.write(samples, 0, length);
    }

    /** Copies up to maxLength of the samples fed in and not yet taken; 0 when none are left. */
    public int receiveSamples(byte[] out, int maxLength) {
        byte[] all = pending.toByteArray();
        int n = Math.min(maxLength, all.length - readOffset);
        System.arraycopy(all, readOffset, out, 0, n);
        readOffset += n;
        if (readOffset == all.length) {
            pending.reset();
            readOffset = 0;
        }
        return n;
    }
}
