// Stand-in for the video editor module's WAV to MP3 converter (com.example.cj.videoeditor, not to
// be had): encodes with jump3r (de.sciss:jump3r, a Java port of LAME). Any failure reaches the
// caller as an exception, so it keeps the WAV.
package com.example.cj.videoeditor.audio;

import java.io.File;
import java.io.IOException;

import de.sciss.jump3r.Main;

public class WavToMp3Converter {

    public static void convert(File wavFile, File mp3File) throws IOException {
        int result = new Main().run(new String[]{"--silent", wavFile.getAbsolutePath(), mp3File.getAbsolutePath()});
        if (result != 0 || mp3File.length() == 0) {
            throw new IOException("mp3 encoding failed: " + wavFile);
        }
    }
}
