package com.dalravik.effect;

public interface AudioEffect {

    /**
     * Arguments come as buffer size then sample rate; each implementation forwards them in its own
     * way.
     */
    int init(int bufferSize, int sampleRate);

    void processBytes(byte[] data);

    void processShorts(short[] data, int size);

    void destroy();
}
