// Stand-in for the video editor module's audio file helpers (com.example.cj.videoeditor, not to
// be had): wraps raw 16-bit PCM in a WAV header (sample rate and channels of the last
// AudioConverter decode) and turns a WAV into an MP3.
package com.example.cj.videoeditor.audio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioUtils {

    public static void pcmToWav(String pcmPath, File wavFile) throws IOException {
        File pcmFile = new File(pcmPath);
        long dataLength = pcmFile.length();
        int sampleRate = AudioConverter.sampleRate;
        int channels = AudioConverter.channelCount;
        int byteRate = sampleRate * channels * 2;
        InputStream in = new FileInputStream(pcmFile);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(wavFile));
        try {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, (int) (dataLength + 36));
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, channels);
            writeInt(out, sampleRate);
            writeInt(out, byteRate);
            writeShort(out, channels * 2);
            writeShort(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, (int) dataLength);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void wavToMp3(File wavFile, File mp3File) throws IOException {
        WavToMp3Converter.convert(wavFile, mp3File);
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
