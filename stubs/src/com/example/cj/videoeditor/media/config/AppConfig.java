// Stand-in for the video editor module's mute setting (com.example.cj.videoeditor, not to be had):
// false lets the voice engine mute its own playback when no headset is plugged in, true mutes the
// system's music stream instead.
package com.example.cj.videoeditor.media.config;

public class AppConfig {

    public static boolean useSystemMute = false;
}
