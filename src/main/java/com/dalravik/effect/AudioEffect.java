package com.dalravik.effect;

public interface AudioEffect {

    /**
     * Arguments come as sample then channel; each implementation forwards them in its own way.
     */
    int init(int sample, int channel);

    void processBytes(byte[] data);

    void processShorts(short[] data, int size);

    void destroy();
}
