package org.norletra.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a WAV file by its header ("RIFF" then "WAVE"); a missing or short file is not WAV.
 */
public class AudioFormatChecker {

    public static boolean isWav(String path) {
        byte[] header = new byte[12];
        try (InputStream is = new FileInputStream(path)) {
            int off = 0;
            while (off < header.length) {
                int n = is.read(header, off, header.length - off);
                if (n < 0) {
                    return false;
                }
                off += n;
            }
        } catch (IOException e) {
            return false;
        }
        return "RIFF".equals(new String(header, 0, 4)) && "WAVE".equals(new String(header, 8, 4));
    }
}
