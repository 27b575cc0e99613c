/*
 * Pairs a VoicePack with a flag for ad unlocking, held in plain mutable fields exposed through
 * getters and setters.
 */
package org.norletra.voicepack.model;

public class VoicePackWrapper {
    /**
     * Package-private, and null after the no-arg constructor until setVoicePack is called.
     */
    VoicePack voicePack ;
    boolean hadUnlockByAd = false; // 是否已通过广告解锁

    public VoicePackWrapper() {
    }

    public VoicePackWrapper(VoicePack voicePack, boolean hadUnlockByAd) {
        this.voicePack = voicePack;
        this.hadUnlockByAd = hadUnlockByAd;
    }

    public VoicePack getVoicePack() {
        return voicePack;
    }

    public void setVoicePack(VoicePack voicePack) {
        this.voicePack = voicePack;
    }

    public boolean isHadUnlockByAd() {
        return hadUnlockByAd;
    }

    public void setHadUnlockByAd(boolean hadUnlockByAd) {
        this.hadUnlockByAd = hadUnlockByAd;
    }
}
