package org.norletra.manager;

import android.content.Context;

import org.norletra.voice.VoiceTypeManager;

/**
 * Holds a VoiceTypeManager and a VoiceTypeLoader. The mode, which defaults to 2, goes only to the
 * loader, and release clears the effect descriptors both have stored, so both fetch anew.
 */
public class ServicePair {

    private VoiceTypeManager presenter;
    private VoiceTypeLoader receiver;

    public ServicePair(Context context) {
        this(context, 2);
    }

    public ServicePair(Context context, int mode) {
        presenter = new VoiceTypeManager(context);
        receiver = new VoiceTypeLoader(context, mode);
    }

    public VoiceTypeManager getPresenter() {
        return presenter;
    }

    public VoiceTypeLoader getReceiver() {
        return receiver;
    }

    public void release() {
        presenter.clearMmValues();
        receiver.clearMusicMarks();
    }
}
