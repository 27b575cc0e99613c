/*
 * Stand-in for the SoundTouch audio library's Java wrapper (its native tempo/pitch processor is
 * not here): keeps the tempo, pitch and rate it is given.
 */
package net.surina.soundtouch;

public class SoundTouch {
    private float tempo = 1.0f;
    private float pitchSemiTones;
    private float rate = 1.0f;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
