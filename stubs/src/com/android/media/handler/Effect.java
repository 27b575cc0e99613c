package com.android.media.handler;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the app's native engine (libeffect): a plain Java class with the members the app
 * calls. It decodes nothing: SignArgs signs with a digest of its arguments; decMM and decrypt
 * hand back their input (the local server sends the app's data as it is). As a plain engine it
 * plays a file as it is (MediaPlayer), saves "with effect" as a copy of the input, and lets audio
 * through its noise suppressors unchanged.
 */
public class Effect {

    /**
     * One voice's effect: its effect data and three shape values, and a length limit.
     */
    public static class EFFECT {
        public String mm;
        public int p1;
        public int p2;
        public int p3;
        public int l1;
        public int l2;
    }

    /**
     * What decMM hands back: one JSON text per input.
     */
    public static class EffectsObject {
        public String[] effsjson;
    }

    private static final Effect instance = new Effect();
    private static MediaPlayer player;
    private static int advancedMode;
    private static float volume = 1f;
    private static float bgmVolume = 1f;

    public static Effect getInstance() {
        return instance;
    }

    public static int decMM(long mode, String[] mm, EffectsObject out) {
        out.effsjson = mm.clone();
        return 0;
    }

    public static byte[] encrypt(byte[] data) {
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        return data;
    }

    /**
     * Plays src as it is; 0 when it started, 1 when the file can't be played.
     */
    public static synchronized int playMM(long handle, EFFECT effect, EFFECT mix, String mmUrl, String src,
            String bgm, int[] eq) {
        stop(handle);
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(src);
            mp.prepare();
            mp.setVolume(Math.min(volume, 1f), Math.min(volume, 1f));
            mp.start();
        } catch (Exception e) {
            mp.release();
            return 1;
        }
        player = mp;
        return 0;
    }

    /**
     * Writes the voice "with effect" to out: a copy of src. 0 when written, 1 when not.
     */
    public static int saveMM(long handle, EFFECT effect, EFFECT mix, String mmUrl, String src, String bgm,
            int[] eq, String out) {
        try (InputStream in = new FileInputStream(new File(src)); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    public static synchronized boolean isPlaying(long handle) {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static boolean isPreProcessing(long handle) {
        return false;
    }

    public static synchronized void stop(long handle) {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void setAdvancedMode(long handle, int mode) {
        advancedMode = mode;
    }

    public static synchronized void setVolume(long handle, float value) {
        volume = value;
        if (player != null) {
            player.setVolume(Math.min(value, 1f), Math.min(value, 1f));
        }
    }

    public static float getVolume(long handle) {
        return volume;
    }

    public static void setBgmVolume(long handle, float value) {
        bgmVolume = value;
    }

    public static float getBgmVolume(long handle) {
        return bgmVolume;
    }

    /** Speex-style noise suppressor: 1 means ready. */
    public int cnInitWrapper(int channel, int sampleRate) {
        return 1;
    }

    public void cnProcessWrapper(byte[] data) {
    }

    public void cnProcessShortWrapper(short[] data, int size) {
    }

    public void cnDestroyWrapper() {
    }

    /** WebRTC noise suppressor: 1 means ready. */
    public int webrtcInit(int channel, int mode) {
        return 1;
    }

    public void webrtcProcess(short[] data, int size) {
    }

    public void webrtcDestroy() {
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
