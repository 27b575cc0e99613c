/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a WAV file, one session at a time,
 * through a single shared instance. prepare opens the file and writes a 44-byte header with zero
 * size fields. start creates the AudioRecord and a noise suppressor and launches a background
 * thread that reads buffers, denoises them, tracks the peak sample and appends them to the file.
 * stop only clears the recording flag; the thread then leaves its loop, patches the two size
 * fields, closes the file and releases the AudioRecord. The recording flag, file handle,
 * AudioRecord, suppressor and state are shared between the caller's thread and that background
 * thread.
 */
package org.norletra.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.android.san.fushion.util.IoUtil;
import com.android.san.fushion.util.Logger;
import com.dalravik.effect.AudioEffect;
import com.dalravik.effect.NativeAudioEffect;
import com.dalravik.effect.WebrtcAudioEffect;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.norletra.AppApplication;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.record.RecordState;
import org.norletra.util.SharedPrefs;

public class WavRecorder implements Recorder {
    private static final String TAG = "b";
    private static boolean DEBUG;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile WavRecorder instance = null;

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private static final short BITS_PER_SAMPLE = 16;

    private static final boolean VERBOSE = true;
    private static final Object LOCK = new Object();

    private int audioSource = DEFAULT_AUDIO_SOURCE;
    private int bufferSize = 0;
    /**
     * Shared with the recording thread: start sets it, stop clears it, and readLoop keeps running
     * while it is true.
     */
    private AtomicBoolean recording = new AtomicBoolean(false);
    private AudioRecord audioRecord;
    private String outputPath;
    private RandomAccessFile wavFile;
    private boolean hasRecordedData;
    private RecordState state;
    private int maxAmplitude;
    /**
     * 0 selects NativeAudioEffect, and any other stored value selects WebrtcAudioEffect; readLoop
     * applies suppression only for 0 or 1.
     */
    private int nsEngine = 1;//默认WEBRTC
    private volatile AudioEffect noiseSuppressor;
    /**
     * Result of the suppressor's init; a value of zero or below turns suppression off in readLoop
     * for the whole session.
     */
    private int nsInitResult;
    private volatile Thread recordingThread;

    private WavRecorder() {
    }

    public static WavRecorder getInstance() {
        if (instance == null) {
            synchronized (WavRecorder.class) {
                if (instance == null) {
                    instance = new WavRecorder();
                }
            }
        }
        return instance;
    }

    @Override
    public void prepare() {
        // Joins the previous session's thread if it is still finishing, because that thread closes
        // and nulls wavFile and would otherwise close the file opened here.
        awaitRecordingThread();
        writeWavHeader(outputPath);
    }

    private void awaitRecordingThread() {
        Thread thread = recordingThread;
        if (thread != null && !recording.get()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public boolean start() {
        awaitRecordingThread();
        // wavFile is null when writeWavHeader failed or when prepare was never called for this
        // session.
        if (wavFile == null) {
            Logger.warn(TAG, "prepare failed");
            return false;
        }

        try {
            startRecording();
            return true;
        } catch (Exception e) {
            Logger.logException(TAG, "", e);
            // Clearing the flag and closing the file here lets a later prepare and start try
            // again.
            recording.set(false);
            IoUtil.closeQuietly(wavFile);
            wavFile = null;
            releaseRecorder();
            state = RecordState.ERROR;
            return false;
        }
    }

    @Override
    public void stop() {
        requestStop();
    }

    @Override
    public void release() {
        // do nothing
    }

    @Override
    public void setOutputPath(String outputFile) {
        Logger.info(TAG, "set output file path:" + outputFile);
        this.outputPath = outputFile;
    }

    @Override
    public boolean hasData() {
        return hasRecordedData;
    }

    @Override
    public RecordState getState() {
        return state;
    }

    @Override
    public int getMaxAmplitude() {
        // Outside a recording the peak is neither read nor cleared.
        if (state == RecordState.RECORDING) {
            int ret = maxAmplitude;
            // Reset on every read, so each call returns the highest positive sample seen since the
            // previous call.
            maxAmplitude = 0;
            return ret;
        }

        return 0;
    }

    private void initRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // Rounds up to the next multiple of 320 bytes, then doubles. Example: a minimum of 1280
        // gives (4 + 1) * 320 * 2 = 3200 bytes, which is 1600 samples or 100 ms at 16000 Hz.
        bufferSize = (bufferSize / 320 + 1) * 320 * 2;

        if (DEBUG) {
            Logger.info(TAG, "bufferSizeInBytes: " + bufferSize);
        }
        audioSource = DEFAULT_AUDIO_SOURCE;
        audioRecord = new AudioRecord(audioSource, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
    }

    private void startRecording() {
        if (DEBUG) {
            Logger.info(TAG, "startRecord");
        }
        // A second start while running returns here without a new thread, and start still reports
        // true.
        if (!recording.compareAndSet(false, true)) {
            if (DEBUG) {
                Logger.error(TAG, "duplicated call!");
            }
            return;
        }

        // releaseRecorder nulls audioRecord after each session, so a fresh AudioRecord is normally
        // built here on every start.
        if (audioRecord == null) {
            initRecorder();
            state = RecordState.INITIALIZING;
        }

        // The suppressor is rebuilt on every start from the stored engine choice.
        nsEngine = (int) SharedPrefs.getValue(AppApplication.getAppContext(), "sp_key_ns_engine", 1);
        if (nsEngine == 0) {
            Logger.info(TAG, "NS MODE: SPEEX");
            noiseSuppressor = new NativeAudioEffect();
        } else {
            Logger.info(TAG, "NS MODE: WEBRTC");
            noiseSuppressor = new WebrtcAudioEffect();
        }
        nsInitResult = noiseSuppressor.init(bufferSize, SAMPLE_RATE);
        // On failure the session still records, only without suppression.
        if(nsInitResult <= 0){
            AnalyticsManager.trackEvent("40001");
        }
        audioRecord.startRecording();

        state = RecordState.RECORDING;
        hasRecordedData = false;
        maxAmplitude = 0;

        recordingThread = new Thread(new RecordingRunnable());
        recordingThread.start();
    }

    /**
     * Only flips the flag; the thread notices it after its current read returns, so up to one more
     * buffer can reach the file.
     */
    private void requestStop() {
        if (DEBUG) {
            Logger.info(TAG, "stopRecord");
        }
        if (!recording.compareAndSet(true, false)) {
            if (DEBUG) {
                Logger.error(TAG, "duplicated call or have not called start");
            }
        }
    }

    private void releaseRecorder() {
        if (DEBUG) {
            Logger.info(TAG, "realStopRecord");
        }

        // The suppressor is destroyed before the AudioRecord is stopped and released under LOCK.
        if(noiseSuppressor != null)
            noiseSuppressor.destroy();
        noiseSuppressor = null;

        synchronized (LOCK) {
            if (audioRecord != null) {
                try{
                    audioRecord.stop();
                }
                catch (IllegalStateException e){
                    e.printStackTrace();
                }
                state = RecordState.STOPPED;
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    class RecordingRunnable implements Runnable {
        @Override
        public void run() {
            // Order matters: the header can only be patched once the byte count is final, and it
            // closes the file.
            int dataSize = readLoop();
            updateWavHeader(dataSize);
            releaseRecorder();
            if (DEBUG) {
                Logger.info(TAG, "AudioRecordRunnable finish");
            }
        }
    }

    private void denoiseFileWithSpeex(String filePath){
        // Writes to a ".tmp" file beside the original and renames it over the original when done,
        // using the wavFile field for the temporary file.
        String newFilePath = filePath + ".tmp";

        AudioEffect noiseSuppressor = new NativeAudioEffect();
        noiseSuppressor.init(bufferSize, SAMPLE_RATE);

        File file = new File(filePath);
        byte[] buffer = new byte[bufferSize];

        FileInputStream fis = null;
        try {
            wavFile = new RandomAccessFile(newFilePath, "rw");
            fis = new FileInputStream(file);
            // The first 44 bytes, the header, are copied without processing.
            int read = fis.read(buffer, 0, 44);
            wavFile.write(buffer, 0, read);
            while ((read = fis.read(buffer)) != -1) {
                // The whole buffer is processed in place, but only the bytes actually read are
                // written.
                noiseSuppressor.processBytes(buffer);
                wavFile.write(buffer, 0, read);
            }
            File file2 = new File(newFilePath);
            file2.renameTo(new File(filePath));
        }catch (IOException e){
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly((Closeable) fis);
            IoUtil.closeQuietly(wavFile);
        }
        noiseSuppressor.destroy();
    }

    private void denoiseFileWithWebrtc(String filePath) {
        String newFilePath = filePath + ".tmp";

        // Reuses the current suppressor when one exists, and destroys it at the end either way.
        if(noiseSuppressor == null)
            noiseSuppressor = new WebrtcAudioEffect();
        noiseSuppressor.init(bufferSize, SAMPLE_RATE);

        File file = new File(filePath);
        byte[] buffer = new byte[bufferSize];

        short[] buf = new short[buffer.length / 2];
        byte[] bb = new byte[buffer.length];

        FileInputStream fis = null;
        try {
            wavFile = new RandomAccessFile(newFilePath, "rw");
            fis = new FileInputStream(file);
            int read = fis.read(buffer, 0, 44);
            wavFile.write(buffer, 0, read);

            while ((read = fis.read(buffer)) != -1) {
                // Each chunk is turned into little-endian samples, denoised as buffer.length / 2
                // samples, turned back into bytes, and then the bytes read are written.
                ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buf);
                noiseSuppressor.processShorts(buf, buffer.length / 2);
                ByteBuffer.wrap(bb).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buf);
                wavFile.write(bb, 0, read);
            }
            File file2 = new File(newFilePath);
            file2.renameTo(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly((Closeable) fis);
            IoUtil.closeQuietly(wavFile);
        }
        noiseSuppressor.destroy();
    }

    /**
     * Returns the number of audio bytes written, which updateWavHeader needs for both size fields.
     */
    private int readLoop() {
        int dataSize = 0;
        int readSize = 0;
        byte[] audioBuffer = new byte[bufferSize];
        short[] buf = new short[audioBuffer.length / 2];

        while (recording.get()) {
            if (audioRecord == null) {
                break;
            }
            readSize = audioRecord.read(audioBuffer, 0, bufferSize);
            // Negative values are AudioRecord error codes; that buffer is skipped and the loop
            // keeps polling the flag.
            if (readSize < 0) {
                Logger.warn(TAG, "read fail: " + readSize);
                continue;
            }

            if(noiseSuppressor != null && nsInitResult > 0){
                if(nsEngine == 0)
                    noiseSuppressor.processBytes(audioBuffer);
                else if(nsEngine == 1){
                    // The WebRTC path works on 16-bit samples, so the bytes are converted out and
                    // back around processing.
                    bytesToShorts(audioBuffer, buf);
                    noiseSuppressor.processShorts(buf, bufferSize / 2);
                    shortsToBytes(buf, audioBuffer);
                }
            }

            if (VERBOSE) {
                updateMaxAmplitude(audioBuffer);
            }

            try {
                // A write that throws is logged and not added to dataSize, so the header still
                // matches the bytes written before the failure.
                if (wavFile != null) {
                    wavFile.write(audioBuffer, 0, readSize);
                    dataSize += readSize;
                }
                if (readSize > 0) {
                    hasRecordedData = true;
                }
            } catch (IOException e) {
                Logger.logException(TAG, "", e);
            }
        }

        return dataSize;
    }

    /**
     * Reads little-endian byte pairs into shorts; shorts must be no longer than bytes.length / 2,
     * or get throws BufferUnderflowException.
     */
    public static short[] bytesToShorts(byte[] bytes, short[] shorts) {
        if (bytes == null) {
            return null;
        }
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

        return shorts;
    }

    /**
     * Writes shorts as little-endian pairs; bytes must hold at least 2 * shorts.length bytes, or
     * put throws BufferOverflowException.
     */
    public static byte[] shortsToBytes(short[] shorts, byte[] bytes) {
        if (shorts == null) {
            return null;
        }
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts);

        return bytes;
    }

    /**
     * Only the largest signed value counts, so negative samples never raise the peak.
     */
    private void updateMaxAmplitude(byte[] audioBuffer) {
        int n = audioBuffer.length / 2;
        for (int i = 0; i < n; ++i) {
            short amplitude = toShort(audioBuffer[2 * i], audioBuffer[2 * i + 1]);
            if (amplitude > maxAmplitude) {
                maxAmplitude = amplitude;
            }
        }
    }

    private void writeWavHeader(String outputFile) {
        try {
            // setLength(0) clears any earlier content when an existing file is reused.
            wavFile = new RandomAccessFile(outputFile, "rw");
            wavFile.setLength(0);
            // Set file length to 0
            wavFile.writeBytes("RIFF");
            wavFile.writeInt(0); // Final file size not known yet, write 0
            wavFile.writeBytes("WAVE");
            wavFile.writeBytes("fmt ");
            // RandomAccessFile writes big-endian, so each value is byte-reversed to get the
            // little-endian order WAV expects; the zero placeholders need no reversal.
            wavFile.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for
            // PCM
            wavFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
            wavFile.writeShort(Short.reverseBytes((short) 1));// Number of channels, 1
            // for mono, 2 for
            // stereo
            wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE)); // Sample rate
            // 16000 * 16 / 8 = 32000 bytes per second for one channel; block align is 16 / 8 = 2
            // bytes.
            wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * BITS_PER_SAMPLE / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
            wavFile.writeShort(Short.reverseBytes((short) (BITS_PER_SAMPLE / 8))); // Block align, NumberOfChannels*BitsPerSample/8
            wavFile.writeShort(Short.reverseBytes(BITS_PER_SAMPLE)); // Bits per sample
            wavFile.writeBytes("data");
            wavFile.writeInt(0); // Data chunk size not known yet, write 0

            state = RecordState.READY;
        } catch (Exception e) {
            Logger.logException(TAG, "", e);
            state = RecordState.ERROR;
        }
    }

    private void updateWavHeader(int dataSize) {
        try {
            // The RIFF size excludes the 8-byte RIFF id and size field, so it is the 44-byte
            // header minus 8, which is 36, plus the data.
            wavFile.seek(4); // Write size to RIFF header
            wavFile.writeInt(Integer.reverseBytes(dataSize + 36));

            // Offset 40 is the data chunk's size field, the last four bytes of the 44-byte header.
            wavFile.seek(40); // Write size to Subchunk2Size field
            wavFile.writeInt(Integer.reverseBytes(dataSize));
        } catch (Exception e) {
            Logger.logException(TAG, "", e);
        } finally {
            // Closing and nulling here ends the session's use of the file, whether or not patching
            // succeeded.
            IoUtil.closeQuietly(wavFile);
            wavFile = null;
        }
    }

    private short toShort(byte bLow, byte bHigh) {
        // The low byte is masked so its sign bit is not extended; the high byte keeps its sign.
        // Example: 0x34 and 0x12 give 0x1234, which is 4660.
        return (short) ((bLow & 0xFF) | (bHigh << 8));
    }
}
