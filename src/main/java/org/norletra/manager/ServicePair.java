package org.norletra.manager;

import android.content.Context;

import org.norletra.voice.VoiceTypeManager;

/**
 * Wires a VoiceTypeManager and a VoiceTypeLoader to each other in both directions. The mode, which
 * defaults to 2, goes only to the loader, and release frees both.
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

        presenter.setCallback(receiver);
        receiver.setListener(presenter);
    }

    public VoiceTypeManager getPresenter() {
        return presenter;
    }

    public VoiceTypeLoader getReceiver() {
        return receiver;
    }

    public void release() {
        presenter.release();
        receiver.release();
    }
}
