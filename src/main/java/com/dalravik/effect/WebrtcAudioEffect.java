/*
 * Implements AudioEffect on the shared Effect instance's webrtc* calls. init returns webrtcInit's
 * result. processBytes reads the byte array as 16-bit little-endian samples, runs them through
 * processShorts, then writes the shorts back into the same array.
 */
package com.dalravik.effect;

import com.android.media.handler.Effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WebrtcAudioEffect implements AudioEffect {

    private Effect effect = Effect.getInstance();

    @Override
    public int init(int bufferSize, int sampleRate) {
        // The bufferSize argument is ignored; webrtcInit receives the sample rate and a fixed 1.
        return effect.webrtcInit(sampleRate, 1);
    }

    @Override
    public void processBytes(byte[] data) {
        // Integer division drops an odd trailing byte: 9 bytes give 4 samples, and byte 9 is left
        // as it was.
        short[] shortData = new short[data.length / 2];

        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortData);

        processShorts(shortData, data.length / 2);

        // copy back
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shortData);
    }

    @Override
    public void processShorts(short[] data, int size) {
        effect.webrtcProcess(data, size);
    }

    @Override
    public void destroy() {
        effect.webrtcDestroy();
    }
}
