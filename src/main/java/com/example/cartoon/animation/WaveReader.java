package com.example.cartoon.animation;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the header of a RIFF/WAVE file: sample rate, channel count and the length of its data in
 * milliseconds. Until a read succeeds every value is 0.
 */
public class WaveReader {
    private File file;
    private int sampleRate;
    private int channels;
    private int bitsPerSample;
    private long dataSize;

    public WaveReader(File file) {
        this.file = file;
    }

    public void read() throws IOException {
        readHeader();
    }

    /**
     * Walks the chunks up to "data", so files with extra chunks (LIST, fact) before it read too.
     * A data chunk whose size field is 0 or past the file end (a recording cut short) is taken
     * as running to the end of the file.
     */
    public void readHeader() throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a RIFF file: " + file);
            }
            readIntLe(in);
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new IOException("not a WAVE file: " + file);
            }
            long offset = 12;
            while (true) {
                in.readFully(id);
                long size = readIntLe(in) & 0xFFFFFFFFL;
                offset += 8;
                String chunk = new String(id, "US-ASCII");
                if ("fmt ".equals(chunk)) {
                    readShortLe(in);
                    channels = readShortLe(in);
                    sampleRate = readIntLe(in);
                    readIntLe(in);
                    readShortLe(in);
                    bitsPerSample = readShortLe(in);
                    skipFully(in, size - 16);
                } else if ("data".equals(chunk)) {
                    long rest = file.length() - offset;
                    dataSize = size == 0 || size > rest ? rest : size;
                    return;
                } else {
                    skipFully(in, size);
                }
                offset += size;
            }
        } finally {
            in.close();
        }
    }

    /**
     * Length of the sound in ms, for example 32000 bytes of 16 kHz mono 16-bit give 1000.
     */
    public int getLength() {
        int bytesPerSecond = sampleRate * channels * (bitsPerSample / 8);
        if (bytesPerSecond <= 0) {
            return 0;
        }
        return (int) (dataSize * 1000 / bytesPerSecond);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channels;
    }

    public int getChannels() {
        return channels;
    }

    private static int readIntLe(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLe(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort()) & 0xFFFF;
    }

    private static void skipFully(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            if (skipped <= 0) {
                throw new IOException("unexpected end of file");
            }
            n -= skipped;
        }
    }
}
