package com.example.zeros.webrtcvad;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WebRTC voice activity detector (native, not to be had): an energy detector over
 * the 16-bit PCM of a WAV file. Frames of 0.1 s whose RMS passes a level (higher for a more
 * aggressive mode 0-3) are voiced; each run of voiced frames gives one triple (start s, end s,
 * score 1).
 */
public class VADTools {

    private static final int FRAMES_PER_SECOND = 10;

    public static float[] getVADInfo(String wavPath, int sampleRate, int channels, int mode) {
        short[] samples = readPcm(wavPath);
        int frameLength = Math.max(1, sampleRate * Math.max(1, channels) / FRAMES_PER_SECOND);
        double level = 200.0 * (Math.max(0, Math.min(mode, 3)) + 1);
        List<Float> triples = new ArrayList<>();
        int runStart = -1;
        int frames = (samples.length + frameLength - 1) / frameLength;
        for (int f = 0; f <= frames; f++) {
            boolean voiced = f < frames && rms(samples, f * frameLength, frameLength) > level;
            if (voiced && runStart < 0) {
                runStart = f;
            } else if (!voiced && runStart >= 0) {
                triples.add(runStart / (float) FRAMES_PER_SECOND);
                triples.add(f / (float) FRAMES_PER_SECOND);
                triples.add(1f);
                runStart = -1;
            }
        }
        float[] result = new float[triples.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = triples.get(i);
        }
        return result;
    }

    private static double rms(short[] samples, int from, int length) {
        int to = Math.min(samples.length, from + length);
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += samples[i] * (double) samples[i];
        }
        return to > from ? Math.sqrt(sum / (to - from)) : 0;
    }

    /** The samples of the file's data chunk (little-endian 16 bit); none if it can't be read. */
    private static short[] readPcm(String wavPath) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(wavPath))) {
            byte[] header = new byte[12];
            in.readFully(header);
            byte[] id = new byte[4];
            while (true) {
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                if ("data".equals(new String(id, "US-ASCII"))) {
                    byte[] data = new byte[size];
                    int n = 0;
                    for (int r; n < size && (r = in.read(data, n, size - n)) > 0; n += r) {
                    }
                    short[] samples = new short[n / 2];
                    for (int i = 0; i < samples.length; i++) {
                        samples[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
                    }
                    return samples;
                }
                in.skipBytes(size + (size & 1));
            }
        } catch (IOException e) {
            return new short[0];
        }
    }
}
