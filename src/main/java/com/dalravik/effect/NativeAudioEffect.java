/*
 * Implements AudioEffect by delegating to the shared Effect instance's cn* wrapper calls. Each
 * interface method calls a public *Native counterpart, which passes its arguments unchanged and in
 * the same order. So init hands buffer size and then sample rate to cnInitWrapper and returns its
 * result. The instance keeps no state besides the Effect reference taken at construction.
 */
package com.dalravik.effect;

import com.android.media.handler.Effect;

public class NativeAudioEffect implements AudioEffect {

    private Effect effect = Effect.getInstance();

    public int initNative(int bufferSize, int sampleRate) {
        return effect.cnInitWrapper(bufferSize, sampleRate);
    }

    public void processBytesNative(byte[] pcmMsgData) {
        effect.cnProcessWrapper(pcmMsgData);
    }

    public void processShortsNative(short[] pcmMsgData, int pcmMsgDataLen) {
        effect.cnProcessShortWrapper(pcmMsgData, pcmMsgDataLen);
    }

    public void destroyNative() {
        effect.cnDestroyWrapper();
    }

    @Override
    public int init(int bufferSize, int sampleRate) {
        return initNative(bufferSize, sampleRate);

    }

    @Override
    public void processBytes(byte[] data) {
        processBytesNative(data);
    }

    @Override
    public void processShorts(short[] data, int size) {
        processShortsNative(data, size);
    }

    @Override
    public void destroy() {
        destroyNative();
    }
}
