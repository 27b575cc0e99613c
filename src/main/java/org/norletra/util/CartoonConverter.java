package org.norletra.util;

import com.example.config.CartoonConfig;

import java.io.File;

import org.norletra.bean.TrackDetails;

/**
 * Turns a cartoon of the effect list (TrackDetails as CartoonEntityConverter fills it) into what
 * the cartoon player and the exporter read: the cartoon id (getDuration), the character
 * (getSampleRate), the background-sound asset (getGenre), and the recording the cartoon recorder
 * wrote, "input.wav" in VoiceUtils' data dir.
 */
public class CartoonConverter {

    public static CartoonConfig toConfig(TrackDetails cartoon) {
        String recording = new File(VoiceUtils.getDataDir(), VoiceUtils.INPUT_FILE_NAME + ".wav").getPath();
        return new CartoonConfig(cartoon.getDuration(), cartoon.getSampleRate(), cartoon.getGenre(), recording, null);
    }
}
