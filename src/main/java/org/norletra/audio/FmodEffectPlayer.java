/*
 * Plays or exports one source recording through the native Effect engine, addressed by a handle
 * taken from PtrManager at construction. Each play or export sets the quality mode and volumes,
 * passes the built effects to Effect.playMM or Effect.saveMM, and stores the return code in
 * lastResult. It then starts an executor task that polls every 100 ms until the engine is idle and
 * notifies the listener. stop zeroes the handle under the lock. That ends any polling without a
 * callback and makes every later play or export return false, so an instance serves only until its
 * first stop.
 */
package org.norletra.audio;

import android.content.Context;
import android.text.TextUtils;

import com.android.media.handler.Effect;
import com.android.media.handler.MmUpdateSignal;
import com.android.media.handler.PtrManager;
import com.android.san.fushion.util.Logger;

import java.io.File;

import org.norletra.bean.BaseUiItem;
import org.norletra.bean.EqualizerPreset;
import org.norletra.bean.VoiceType2;
import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.util.ExecutorManager;
import org.norletra.util.SharedPrefs;

public class FmodEffectPlayer implements EffectPlayer {
    public static final String LOG_TAG = "ccccd";
    private static final String TAG = "b";
    private CompletionListener listener;
    private int lastResult;
    /**
     * Serializes stop calls, so Effect.stop runs at most once per handle.
     */
    private final Object lock = new Object();
    private Context context;
    /**
     * Native player handle; a value of 0 or below means unavailable or stopped. play and export
     * check it before any native call.
     */
    private long handle;
    /**
     * The recording that play and export both read. buildEffect also checks its suffix and size.
     */
    private String sourcePath;

    public FmodEffectPlayer(Context context, String sourcePath) {
        this.context = context;
        this.handle = PtrManager.getInstance().getPtr();
        this.sourcePath = sourcePath;
    }

    @Override
    public boolean playWithTag(String mmUrl, VoiceType2 voiceType, VoiceType2 voiceType2, String bgmPath, BaseUiItem bgmVolume, VoiceEqualizer voiceEqualizer) {
        return playInternal(mmUrl, voiceType, voiceType2, false, bgmPath, bgmVolume, voiceEqualizer);
    }

    @Override
    public boolean play(VoiceType2 voiceType, VoiceType2 voiceType2, boolean limited, String bgmPath, BaseUiItem baseUiItem, VoiceEqualizer voiceEqualizer) {
        // Passes an empty mmUrl. Only playWithTag passes a real one, and playWithTag always passes
        // limited = false.
        return playInternal("", voiceType, voiceType2, limited, bgmPath, baseUiItem, voiceEqualizer);
    }

    @Override
    public void setBgmVolume(float volume) {
        Logger.debug("FmodPlayer", "===========setBgmVolume=======" + volume);
        Effect.setBgmVolume(this.handle, volume);
    }

    @Override
    public void setVolume(float volume) {
        Logger.debug("FmodPlayer", "===========setVolume=======" + volume);
        Effect.setVolume(this.handle, volume);
    }

    @Override
    public int getLastResult() {
        // The code returned by the most recent playMM or saveMM call. 0 means success, and 2 also
        // triggers the expiry broadcast. A play that throws leaves the previous value in place.
        return this.lastResult;
    }

    @Override
    public boolean isPlaying() {
       return Effect.isPlaying(this.handle);
    }

    private boolean playInternal(String mmUrl, VoiceType2 param, VoiceType2 effectParam, final boolean limited, String bgmPath, BaseUiItem volumePref, VoiceEqualizer equalizer) {
        int mode;
        // These checks run before any native call. A stopped player or a null main effect fails at
        // once, and a null bgmPath becomes empty.
        if (this.handle <= 0) {
            return false;
        }
        if (param == null) {
            return false;
        }
        if (bgmPath == null) {
            bgmPath = "";
        }
        // Both branches read sp_key_listen_qmode, so the mode does not depend on mmUrl.
        if (TextUtils.isEmpty(mmUrl)) {
            mode = ((Integer) SharedPrefs.getValue(this.context, "sp_key_listen_qmode", 0)).intValue();
        } else {
            mode = ((Integer) SharedPrefs.getValue(this.context, "sp_key_listen_qmode", 0)).intValue();
        }
        Logger.debug(TAG, "setAdvancedMode :" + mode);
        Effect.setAdvancedMode(this.handle, mode);
        Effect.EFFECT simpleEffect = buildSimpleEffect(effectParam);
        Effect.EFFECT playEffect = buildEffect(param, limited);
        try {
            // The equalizer array comes from EqualizerPreset.getBandsOf. The return code is stored
            // before it is checked, so callers can read it after a failure.
            int ret = Effect.playMM(this.handle, playEffect, simpleEffect, mmUrl, this.sourcePath, bgmPath, toEqualizerArray(equalizer));
            this.lastResult = ret;
            if (ret != 0) {
                // 2 means the voice pack has expired
                if (ret == 2) {
                    MmUpdateSignal.getInstance().sendTytMmExpiredBroadcast();
                }
                return false;
            }
            // Without a volume item the voice plays at 1.4 and the music at 1.2. Otherwise
            // getSpacingAdd sets the voice volume and getSpacingMultiplier sets the music volume.
            if (volumePref == null) {
                Effect.setVolume(this.handle, 1.4f);
                Effect.setBgmVolume(this.handle, 1.2f);
            } else {
                Effect.setVolume(this.handle, volumePref.getSpacingAdd());
                Effect.setBgmVolume(this.handle, volumePref.getSpacingMultiplier());
                Logger.debug(TAG, "===========volume.getVolume=======" + volumePref.getSpacingAdd());
                Logger.debug(TAG, "===========volume.getBgmVolume=======" + volumePref.getSpacingMultiplier());
            }
            Logger.debug(TAG, "===========getVolume=======" + Effect.getVolume(this.handle));
            Logger.debug(TAG, "===========getBgmVolume=======" + Effect.getBgmVolume(this.handle));
        } catch (Exception e) {
            return false;
        }
        // Completion runs on a common executor thread, not the caller's thread, so a listener that
        // touches views has to switch threads itself.
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Captured when the task starts. If stop ran first, the value is 0, the loop is
                // skipped and the handle check below suppresses the callback.
                long current = FmodEffectPlayer.this.handle;
                // Wait until playback ends or the player is stopped or replaced
                while (current > 0 && current == FmodEffectPlayer.this.handle
                        && (Effect.isPlaying(current) || Effect.isPreProcessing(current))) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt is printed and polling continues.
                        e.printStackTrace();
                    }
                }
                // The listener fires only while the handle is still live, meaning playback ended
                // by itself; stop leaves the handle at 0.
                if (FmodEffectPlayer.this.listener != null && FmodEffectPlayer.this.handle > 0) {
                    Logger.debug(FmodEffectPlayer.LOG_TAG, "mListener.onCompletion");
                    FmodEffectPlayer.this.listener.onCompleted();
                }
            }
        });
        return true;
    }

    /**
     * Renders sourcePath with the same effects as play into outPath instead of the speaker, in
     * the save quality mode. The listener hears when the file is complete; false means the render
     * did not start.
     */
    public boolean export(String outPath, VoiceType2 param, VoiceType2 effectParam, String bgmPath, BaseUiItem volumePref, VoiceEqualizer equalizer) {
        if (this.handle <= 0 || param == null) {
            return false;
        }
        // Rendering reads KEY_SAVE_QMODE instead of the playback mode key, and always builds the
        // main effect unlimited.
        int mode = ((Integer) SharedPrefs.getValue(this.context, SharedPrefs.KEY_SAVE_QMODE, 0)).intValue();
        Effect.setAdvancedMode(this.handle, mode);
        Effect.setVolume(this.handle, volumePref == null ? 1.4f : volumePref.getSpacingAdd());
        Effect.setBgmVolume(this.handle, volumePref == null ? 1.2f : volumePref.getSpacingMultiplier());
        // Unlike playInternal, this call is not inside a try, so an exception reaches the caller
        // with lastResult unchanged.
        int ret = Effect.saveMM(this.handle, buildEffect(param, false), buildSimpleEffect(effectParam), "",
                this.sourcePath, bgmPath == null ? "" : bgmPath, toEqualizerArray(equalizer), outPath);
        this.lastResult = ret;
        if (ret != 0) {
            if (ret == 2) {
                MmUpdateSignal.getInstance().sendTytMmExpiredBroadcast();
            }
            return false;
        }
        // Captured before the task is queued, so a stop between here and the task start makes the
        // loop exit at once.
        final long current = this.handle;
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                while (current == FmodEffectPlayer.this.handle
                        && (Effect.isPlaying(current) || Effect.isPreProcessing(current))) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Unlike playback polling, an interrupt ends the task without notifying
                        // the listener.
                        return;
                    }
                }
                if (FmodEffectPlayer.this.listener != null && FmodEffectPlayer.this.handle > 0) {
                    FmodEffectPlayer.this.listener.onCompleted();
                }
            }
        });
        return true;
    }

    @Override
    public void stop() {
        // Stopping twice has no further effect, because the second call sees handle 0 and skips
        // Effect.stop.
        synchronized (this.lock) {
            if (this.handle > 0) {
                Logger.debug(LOG_TAG, "stopEffect");
                Effect.stop(this.handle);
                this.handle = 0;
            }
        }
    }

    @Override
    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * mm falls back to an empty string. Pitch, tempo and rate are cast to int, and any that come
     * out as 0 are raised to 1.
     */
    private Effect.EFFECT buildEffect(VoiceType2 param, boolean limited) {
        Effect.EFFECT effect = new Effect.EFFECT();
        effect.mm = param.getMm();
        if (effect.mm == null) {
            effect.mm = "";
        }
        effect.p1 = (int) param.getPitch();
        effect.p2 = (int) param.getTempo();
        effect.p3 = (int) param.getRate();
        // An .m4a file larger than 1048576 bytes gets l1 = l2 = 1048576, whatever limited says.
        // Otherwise limited sets l2 = 512000 and l1 to the file length capped at that; for
        // example, a 300000-byte file gives l1 = 300000. In every other case l1 and l2 keep their
        // Effect.EFFECT defaults.
        if (this.sourcePath.endsWith(".m4a") && new File(this.sourcePath).length() > 1048576) {
            effect.l1 = (int) Math.min(new File(this.sourcePath).length(), 1048576);
            effect.l2 = 1048576;
        } else if (limited) {
            effect.l1 = (int) Math.min(new File(this.sourcePath).length(), 512000);
            effect.l2 = 512000;
        }
        if (effect.p1 == 0) {
            effect.p1 = 1;
        }
        if (effect.p2 == 0) {
            effect.p2 = 1;
        }
        if (effect.p3 == 0) {
            effect.p3 = 1;
        }
        return effect;
    }

    /**
     * Carries only mm. A null voice gives an empty mm, but a voice whose getMm returns null leaves
     * mm null, unlike buildEffect.
     */
    private Effect.EFFECT buildSimpleEffect(VoiceType2 voice) {
        Effect.EFFECT effect = new Effect.EFFECT();
        effect.mm = "";
        if (voice != null) {
            effect.mm = voice.getMm();
        }
        return effect;
    }

    private int[] toEqualizerArray(VoiceEqualizer equalizer) {
        return EqualizerPreset.getBandsOf(equalizer);
    }
}
