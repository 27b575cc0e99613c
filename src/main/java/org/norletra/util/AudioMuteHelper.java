package org.norletra.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Mutes and unmutes the music stream through the system, for playback while a headset changes.
 */
public class AudioMuteHelper {

    private static final long UNMUTE_DELAY_MS = 400;
    private static Context appContext;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setMuteEnabled(Context context, boolean mute) {
        appContext = context.getApplicationContext();
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    /**
     * Unmutes a moment later, so the switch of audio route is not heard. Nothing to do before a
     * first setMuteEnabled.
     */
    public static void unmuteDelayed() {
        if (appContext == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMuteEnabled(appContext, false);
            }
        }, UNMUTE_DELAY_MS);
    }
}
