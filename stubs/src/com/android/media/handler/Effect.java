package com.android.media.handler;

import android.media.MediaPlayer;

import com.android.media.model.MmgParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's native engine (libeffect): a plain Java class with the members the app
 * calls. It decodes nothing and renders no effect: SignArgs signs with a digest of its arguments;
 * decMM, encrypt and decrypt hand back their input (the local server sends the app's data as it
 * is); play plays the file as it is (MediaPlayer); save "with effect" writes a copy of the input;
 * the noise suppressors let the samples through unchanged; the live voice of the video recorder
 * stays the microphone's. Cartoon playback (playMMCWrapper) plays the recording as it is: it
 * sounds through MediaPlayer where the device can, and its position runs on the clock for the
 * recording's length, so the level (getAmplifide, in dB of the 16-bit samples at the position)
 * follows the voice. Results are 0 for success, 1 for a file that can't be played or written.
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

    /**
     * Pitch, rate and tempo of the SoundTouch voice path of the video recorder.
     */
    public static class VideoVoiceTypeSoundTouch {
        private float pitch;
        private float rate;
        private float tempo;

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public void setTempo(float tempo) {
            this.tempo = tempo;
        }
    }

    private static final Effect instance = new Effect();
    /** The voice playing under each handle (playMM), and the cartoon playback (playMMCWrapper). */
    private static final Map<Long, MediaPlayer> players = new HashMap<>();
    private static final Map<Long, Playback> playbacks = new HashMap<>();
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
        players.put(handle, mp);
        return 0;
    }

    /**
     * Writes the voice "with effect" to out: a copy of src. 0 when written, 1 when not.
     */
    public static synchronized int saveMM(long handle, EFFECT effect, EFFECT mix, String mmUrl, String src,
            String bgm, int[] eq, String out) {
        stop(handle);
        try {
            copy(new File(src), new File(out));
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    /**
     * 0 when the playback started (or the copy was written), 1 when the recording can't be read.
     */
    public static synchronized int playMMCWrapper(long handle, MmcParm parm) {
        stop(handle);
        File src = new File(parm.getSrcPath());
        String out = parm.getOutPath();
        try {
            if (out != null && !out.isEmpty()) {
                copy(src, new File(out));
                return 0;
            }
            Playback playback = new Playback(src);
            playbacks.put(handle, playback);
            playback.start();
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    /**
     * The video recorder's live voice: the microphone's sound is left as it is.
     */
    public static int playMMGWrapper(long handle, MmgParam param) {
        return 0;
    }

    public static synchronized boolean isPlaying(long handle) {
        Playback p = playbacks.get(handle);
        if (p != null) {
            return p.position() < p.durationMs;
        }
        MediaPlayer mp = players.get(handle);
        try {
            return mp != null && mp.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static boolean isPreProcessing(long handle) {
        return false;
    }

    public static synchronized void stop(long handle) {
        MediaPlayer mp = players.remove(handle);
        if (mp != null) {
            mp.release();
        }
        Playback p = playbacks.remove(handle);
        if (p != null) {
            p.release();
        }
    }

    public static void setAdvancedMode(long handle, int mode) {
    }

    public static synchronized void setVolume(long handle, float value) {
        volume = value;
        MediaPlayer mp = players.get(handle);
        if (mp != null) {
            mp.setVolume(Math.min(value, 1f), Math.min(value, 1f));
        }
        Playback p = playbacks.get(handle);
        if (p != null) {
            p.setVolume(value);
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

    /** Silences the voice playing under the handle (no headset plugged in). */
    public synchronized void playBackMuteOn(long handle) {
        MediaPlayer mp = players.get(handle);
        if (mp != null) {
            mp.setVolume(0f, 0f);
        }
    }

    public synchronized void playBackMuteOff(long handle) {
        MediaPlayer mp = players.get(handle);
        if (mp != null) {
            mp.setVolume(Math.min(volume, 1f), Math.min(volume, 1f));
        }
    }

    public synchronized int getPosition(long handle) {
        Playback p = playbacks.get(handle);
        return p == null ? 0 : (int) Math.min(p.position(), p.durationMs);
    }

    public synchronized void setPosition(long handle, int positionMs) {
        Playback p = playbacks.get(handle);
        if (p != null) {
            p.seek(positionMs);
        }
    }

    public synchronized void pause(long handle) {
        Playback p = playbacks.get(handle);
        if (p != null) {
            p.pause();
        }
    }

    public synchronized void resume(long handle) {
        Playback p = playbacks.get(handle);
        if (p != null) {
            p.resume();
        }
    }

    public synchronized int getAmplifide(long handle) {
        Playback p = playbacks.get(handle);
        return p == null ? 0 : p.levelDb();
    }

    /** Speex-style noise suppressor: 1 means ready. */
    public int cnInitWrapper(int bufferSize, int sampleRate) {
        return 1;
    }

    public void cnProcessWrapper(byte[] data) {
    }

    public void cnProcessShortWrapper(short[] data, int size) {
    }

    public void cnDestroyWrapper() {
    }

    /** WebRTC noise suppressor: 1 means ready. */
    public int webrtcInit(int sampleRate, int mode) {
        return 1;
    }

    public void webrtcProcess(short[] data, int size) {
    }

    public void webrtcDestroy() {
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream os = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        }
    }

    /**
     * One playing cartoon recording: its 16-bit samples, its clock, and the MediaPlayer that
     * sounds it.
     */
    private static class Playback {
        final short[] samples;
        final int samplesPerMs;
        final long durationMs;
        long startedAt;
        long pausedAt = -1;
        MediaPlayer player;

        Playback(File wav) throws IOException {
            byte[] data = readAll(wav);
            if (data.length < 12 || !"RIFF".equals(new String(data, 0, 4, "US-ASCII"))) {
                throw new IOException("not a WAV file: " + wav);
            }
            int dataAt = 12;
            int channels = 1;
            int rate = 16000;
            int dataSize = 0;
            while (dataAt + 8 <= data.length) {
                String id = new String(data, dataAt, 4, "US-ASCII");
                int size = ByteBuffer.wrap(data, dataAt + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if ("fmt ".equals(id)) {
                    ByteBuffer fmt = ByteBuffer.wrap(data, dataAt + 8, 16).order(ByteOrder.LITTLE_ENDIAN);
                    channels = fmt.getShort(dataAt + 10);
                    rate = fmt.getInt(dataAt + 12);
                } else if ("data".equals(id)) {
                    dataAt += 8;
                    dataSize = size <= 0 || size > data.length - dataAt ? data.length - dataAt : size;
                    break;
                }
                dataAt += 8 + size;
            }
            dataAt = Math.min(dataAt, data.length);
            samples = new short[dataSize / 2];
            ByteBuffer.wrap(data, dataAt, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer().get(samples);
            samplesPerMs = Math.max(1, rate * channels / 1000);
            durationMs = samples.length / samplesPerMs;
            try {
                player = new MediaPlayer();
                player.setDataSource(wav.getAbsolutePath());
                player.prepare();
            } catch (Exception e) {
                player = null;
            }
        }

        void start() {
            startedAt = System.currentTimeMillis();
            try {
                if (player != null) {
                    player.start();
                }
            } catch (Exception ignored) {
            }
        }

        long position() {
            long now = pausedAt >= 0 ? pausedAt : System.currentTimeMillis();
            return now - startedAt;
        }

        void seek(int positionMs) {
            long now = pausedAt >= 0 ? pausedAt : System.currentTimeMillis();
            startedAt = now - positionMs;
            try {
                if (player != null) {
                    player.seekTo(positionMs);
                }
            } catch (Exception ignored) {
            }
        }

        void pause() {
            if (pausedAt < 0) {
                pausedAt = System.currentTimeMillis();
                try {
                    if (player != null) {
                        player.pause();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        void resume() {
            if (pausedAt >= 0) {
                startedAt += System.currentTimeMillis() - pausedAt;
                pausedAt = -1;
                try {
                    if (player != null) {
                        player.start();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        void setVolume(float volume) {
            try {
                if (player != null) {
                    float v = Math.max(0f, Math.min(1f, volume));
                    player.setVolume(v, v);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Level of the 100 ms at the position: 20 * log10(rms), so silence is near 0 and speech
         * 50 to 80.
         */
        int levelDb() {
            long pos = position();
            if (pos < 0 || pos >= durationMs) {
                return 0;
            }
            int from = (int) (pos * samplesPerMs);
            int to = (int) Math.min(samples.length, from + 100L * samplesPerMs);
            double sum = 0;
            for (int i = from; i < to; i++) {
                sum += (double) samples[i] * samples[i];
            }
            double rms = to > from ? Math.sqrt(sum / (to - from)) : 0;
            return rms < 1 ? 0 : (int) (20 * Math.log10(rms));
        }

        void release() {
            try {
                if (player != null) {
                    player.release();
                }
            } catch (Exception ignored) {
            }
            player = null;
        }

        private static byte[] readAll(File file) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        }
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
