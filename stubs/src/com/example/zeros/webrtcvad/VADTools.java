/*
 * Stand-in for the WebRTC voice-activity detector (a native library): a plain energy detector.
 * It reads the 16-bit PCM of a WAV file in 30 ms frames, marks a frame voiced when its RMS level
 * passes a threshold that rises with the mode (0-3, like WebRTC's aggressiveness), and returns
 * the voiced spans as (start s, end s, score) triples, score being the span's share of voiced
 * frames.
 */
package com.example.zeros.webrtcvad;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VADTools {
    private static final int FRAME_MS = 30;
    private static final double[] RMS_THRESHOLDS = {300, 500, 800, 1200};
    private static final int MAX_GAP_FRAMES = 6;

    public static float[] getVADInfo(String wavPath, int sampleRate, int channels, int mode) {
        short[] samples;
        try {
            samples = readPcm(new File(wavPath));
        } catch (IOException e) {
            return new float[0];
        }
        if (sampleRate <= 0 || channels <= 0) {
            return new float[0];
        }
        int frameLen = sampleRate * channels * FRAME_MS / 1000;
        double threshold = RMS_THRESHOLDS[Math.max(0, Math.min(3, mode))];
        int frames = samples.length / frameLen;
        List<Float> out = new ArrayList<>();
        int start = -1;
        int last = -1;
        int voicedCount = 0;
        for (int f = 0; f <= frames; f++) {
            boolean voiced = f < frames && rms(samples, f * frameLen, frameLen) >= threshold;
            if (voiced) {
                if (start < 0) {
                    start = f;
                    voicedCount = 0;
                }
                last = f;
                voicedCount++;
            } else if (start >= 0 && (f == frames || f - last > MAX_GAP_FRAMES)) {
                int spanFrames = last - start + 1;
                out.add(start * FRAME_MS / 1000f);
                out.add((last + 1) * FRAME_MS / 1000f);
                out.add(voicedCount / (float) spanFrames);
                start = -1;
            }
        }
        float[] result = new float[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    private static double rms(short[] samples, int offset, int length) {
        double sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / length);
    }

    private static short[] readPcm(File file) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            byte[] id = new byte[4];
            in.readFully(id);
            in.readInt();
            in.readFully(id);
            long offset = 12;
            while (true) {
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                offset += 8;
                if ("data".equals(new String(id, "US-ASCII"))) {
                    long rest = file.length() - offset;
                    if (size <= 0 || size > rest) {
                        size = (int) Math.max(0, rest);
                    }
                    short[] samples = new short[size / 2];
                    for (int i = 0; i < samples.length; i++) {
                        samples[i] = Short.reverseBytes(in.readShort());
                    }
                    return samples;
                }
                in.skipBytes(size);
                offset += size;
            }
        } finally {
            in.close();
        }
    }
}
