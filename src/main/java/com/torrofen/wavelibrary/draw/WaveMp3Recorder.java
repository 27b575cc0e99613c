package com.torrofen.wavelibrary.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records from a prepared AudioRecord into "<dir>/<name>.wav" (16-bit PCM, the record's rate and
 * channels) on its own thread, and draws the level of the incoming sound as a scrolling waveform.
 * Errors are handed to the callback given to start, on the main thread.
 */
public class WaveMp3Recorder extends View {
    private static final int MAX_BARS = 100;
    private static final int WAV_HEADER_SIZE = 44;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float[] levels = new float[MAX_BARS];
    private int levelCount;
    private boolean drawing;

    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    private volatile boolean paused;

    public WaveMp3Recorder(Context context) {
        this(context, null);
    }

    public WaveMp3Recorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    /**
     * Starts the record and writes what it reads until stop. bufferSize is the read size in bytes.
     */
    public void start(final AudioRecord record, final int bufferSize, String name, String dir,
                      final Handler.Callback errorCallback) {
        stop();
        audioRecord = record;
        final File file = new File(dir, name + ".wav");
        recording = true;
        paused = false;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    writeWave(record, bufferSize, file);
                } catch (Exception e) {
                    recording = false;
                    final Message msg = Message.obtain();
                    msg.obj = e.toString();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCallback != null) {
                                errorCallback.handleMessage(msg);
                            }
                        }
                    });
                }
            }
        });
        recordThread.start();
    }

    private void writeWave(AudioRecord record, int bufferSize, File file) throws IOException {
        int channels = record.getChannelCount();
        int sampleRate = record.getSampleRate();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.setLength(0);
            out.write(new byte[WAV_HEADER_SIZE]);
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IOException("AudioRecord did not start");
            }
            short[] buffer = new short[Math.max(bufferSize / 2, 256)];
            byte[] bytes = new byte[buffer.length * 2];
            long dataSize = 0;
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("AudioRecord read error " + read);
                }
                if (paused || read == 0) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    bytes[2 * i] = (byte) buffer[i];
                    bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    sum += Math.abs(buffer[i]);
                }
                out.write(bytes, 0, read * 2);
                dataSize += read * 2;
                addLevel(sum / (float) read / Short.MAX_VALUE);
            }
            out.seek(0);
            out.write(waveHeader(dataSize, sampleRate, channels));
        } finally {
            out.close();
        }
    }

    private static byte[] waveHeader(long dataSize, int sampleRate, int channels) {
        int byteRate = sampleRate * channels * 2;
        byte[] h = new byte[WAV_HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (dataSize + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * 2);
        putShort(h, 34, 16);
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private void addLevel(final float level) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (levelCount == MAX_BARS) {
                    System.arraycopy(levels, 1, levels, 0, MAX_BARS - 1);
                    levelCount--;
                }
                levels[levelCount++] = level;
                if (drawing) {
                    invalidate();
                }
            }
        });
    }

    /**
     * Starts drawing the waveform.
     */
    public void startWave() {
        drawing = true;
        invalidate();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Ends the recording: waits for the file to be complete, then stops and releases the record.
     * Does nothing when not recording.
     */
    public void stop() {
        drawing = false;
        recording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (audioRecord != null) {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Clears the waveform.
     */
    public void clear() {
        levelCount = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float step = getWidth() / (float) MAX_BARS;
        for (int i = 0; i < levelCount; i++) {
            float half = Math.max(1f, levels[i] * centerY);
            float x = i * step;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
