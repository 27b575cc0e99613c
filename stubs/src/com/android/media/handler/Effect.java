package com.android.media.handler;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.android.media.model.MmgParam;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's native engine (libeffect): a plain Java class with the members the app
 * calls. It decodes nothing and renders no effect: play plays the source file as it is through
 * MediaPlayer, save writes a copy of the source, noise suppression leaves the samples as they are,
 * decMM/encrypt/decrypt hand back their input, SignArgs signs with a digest of its arguments.
 * Results are 0 for success, 1 for a file that can't be played or written.
 */
public class Effect {

    private static final Effect instance = new Effect();

    /** The player and the volumes of each handle (PtrManager's). */
    private static final Map<Long, Track> tracks = new ConcurrentHashMap<>();

    /** The parameters of one effect: its descriptor mm, pitch/tempo/rate and length limits. */
    public static class EFFECT {
        public String mm = "";
        public int p1;
        public int p2;
        public int p3;
        public int l1;
        public int l2;
    }

    /** Out parameter of decMM: one decoded JSON text per mm. */
    public static class EffectsObject {
        public String[] effsjson;
    }

    /** Pitch, rate and tempo of the SoundTouch voice path of the video recorder. */
    public static class VideoVoiceTypeSoundTouch {
        private float pitch;
        private float rate;
        private float tempo;

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getTempo() {
            return tempo;
        }

        public void setTempo(float tempo) {
            this.tempo = tempo;
        }
    }

    private static class Track {
        MediaPlayer player;
        float volume = 1f;
        float bgmVolume = 1f;
    }

    public static Effect getInstance() {
        return instance;
    }

    /**
     * Request signature: hex SHA-256 of the query or sorted form it is given.
     */
    public static String SignArgs(String args) {
        return digest(args == null ? "" : args);
    }

    /**
     * Engine id of this build.
     */
    public static String getid() {
        return "local";
    }

    public static String getid6() {
        return "local6";
    }

    /**
     * Effect descriptors come as plain JSON from the local server, so each mm is its own decoded
     * text. Mode 5 only checks an mm: 2 means expired (empty), anything else valid.
     */
    public static int decMM(long mode, String[] mm, EffectsObject out) {
        if (mm == null) {
            return 1;
        }
        if (mode == 5) {
            return mm.length == 0 || TextUtils.isEmpty(mm[0]) ? 2 : 0;
        }
        out.effsjson = mm.clone();
        return 0;
    }

    public static byte[] encrypt(byte[] data) {
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        return data;
    }

    /** Plays src as it is; the effects, the background sound and the equalizer are not rendered. */
    public static int playMM(long handle, EFFECT effect, EFFECT mix, String mm, String src, String bgm, int[] eq) {
        return play(handle, src);
    }

    /** Cartoon voice: plays the source, or with an output path writes a copy of it there. */
    public static int playMMCWrapper(long handle, MmcParm parm) {
        if (!TextUtils.isEmpty(parm.getOutPath())) {
            return copy(parm.getInPath(), parm.getOutPath());
        }
        return play(handle, parm.getInPath());
    }

    /** Live voice of the video recorder: the microphone's sound is left as it is. */
    public static int playMMGWrapper(long handle, MmgParam param) {
        track(handle);
        return 0;
    }

    /** "Saves with the effect": writes a copy of src to outPath. */
    public static int saveMM(long handle, EFFECT effect, EFFECT mix, String mm, String src, String bgm, int[] eq, String outPath) {
        stop(handle);
        return copy(src, outPath);
    }

    public static void setAdvancedMode(long handle, int mode) {
    }

    public static boolean isPlaying(long handle) {
        Track track = tracks.get(handle);
        MediaPlayer player = track == null ? null : track.player;
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static boolean isPreProcessing(long handle) {
        return false;
    }

    public static void stop(long handle) {
        Track track = tracks.get(handle);
        if (track != null && track.player != null) {
            track.player.release();
            track.player = null;
        }
    }

    public static void setVolume(long handle, float volume) {
        Track track = track(handle);
        track.volume = volume;
        if (track.player != null) {
            track.player.setVolume(Math.min(volume, 1f), Math.min(volume, 1f));
        }
    }

    public static float getVolume(long handle) {
        return track(handle).volume;
    }

    public static void setBgmVolume(long handle, float volume) {
        track(handle).bgmVolume = volume;
    }

    public static float getBgmVolume(long handle) {
        return track(handle).bgmVolume;
    }

    public void pause(long handle) {
        MediaPlayer player = track(handle).player;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume(long handle) {
        MediaPlayer player = track(handle).player;
        if (player != null) {
            player.start();
        }
    }

    public void setPosition(long handle, int position) {
        MediaPlayer player = track(handle).player;
        if (player != null) {
            player.seekTo(position);
        }
    }

    public int getPosition(long handle) {
        MediaPlayer player = track(handle).player;
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Level of the sound now playing: the plain engine measures none. */
    public int getAmplifide(long handle) {
        return 0;
    }

    public void playBackMuteOn(long handle) {
        MediaPlayer player = track(handle).player;
        if (player != null) {
            player.setVolume(0f, 0f);
        }
    }

    public void playBackMuteOff(long handle) {
        setVolume(handle, track(handle).volume);
    }

    // noise suppression: the samples stay as they are

    public int cnInitWrapper(int bufferSize, int sampleRate) {
        return 1;
    }

    public void cnProcessWrapper(byte[] pcm) {
    }

    public void cnProcessShortWrapper(short[] pcm, int length) {
    }

    public void cnDestroyWrapper() {
    }

    public int webrtcInit(int channel, int mode) {
        return 1;
    }

    public void webrtcProcess(short[] pcm, int length) {
    }

    public void webrtcDestroy() {
    }

    private static Track track(long handle) {
        Track track = tracks.get(handle);
        if (track == null) {
            track = new Track();
            tracks.put(handle, track);
        }
        return track;
    }

    private static int play(long handle, String src) {
        stop(handle);
        Track track = track(handle);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(src);
            player.prepare();
            player.setVolume(Math.min(track.volume, 1f), Math.min(track.volume, 1f));
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            return 1;
        }
        track.player = player;
        return 0;
    }

    private static int copy(String src, String outPath) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    private static String digest(String text) {
        try {
            byte[] raw = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : raw) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
