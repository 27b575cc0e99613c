// Stand-in for the video editor module's MP3 helper (com.example.cj.videoeditor, not to be had):
// the same WAV to MP3 encoding as audio.WavToMp3Converter.
package com.example.cj.videoeditor.util;

import com.example.cj.videoeditor.audio.WavToMp3Converter;

import java.io.File;
import java.io.IOException;

public class AudioEncoder {

    public static void wavToMp3(File wavFile, File mp3File) throws IOException {
        WavToMp3Converter.convert(wavFile, mp3File);
    }
}
