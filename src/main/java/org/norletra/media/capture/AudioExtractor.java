package org.norletra.media.capture;

import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Copies the AAC sound of a recorded video into an .aac file (ADTS frames, not re-encoded), on its
 * own thread; the callback runs on the main thread.
 */
public class AudioExtractor {

    private static final String TAG = "AudioExtractor";
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    public interface ExtractCallback {
        void onSuccess();

        void onFail();
    }

    public static void extractAudio(final String videoPath, final String audioPath, final ExtractCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean extracted;
                try {
                    extracted = extract(videoPath, audioPath);
                } catch (Exception e) {
                    Log.e(TAG, "extract " + videoPath, e);
                    extracted = false;
                }
                final boolean success = extracted;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static boolean extract(String videoPath, String audioPath) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        FileOutputStream out = null;
        try {
            extractor.setDataSource(videoPath);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(trackFormat.getString(MediaFormat.KEY_MIME))) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            // A video without an AAC track has no sound to save.
            if (format == null) {
                return false;
            }
            int rateIndex = 4;
            for (int i = 0; i < SAMPLE_RATES.length; i++) {
                if (SAMPLE_RATES[i] == format.getInteger(MediaFormat.KEY_SAMPLE_RATE)) {
                    rateIndex = i;
                }
            }
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int profile = format.containsKey(MediaFormat.KEY_AAC_PROFILE)
                    ? format.getInteger(MediaFormat.KEY_AAC_PROFILE) : MediaCodecInfo.CodecProfileLevel.AACObjectLC;
            out = new FileOutputStream(audioPath);
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            byte[] frame = new byte[0];
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                if (frame.length < size + 7) {
                    frame = new byte[size + 7];
                }
                // ADTS header (7 bytes, no CRC) before each raw AAC frame.
                int length = size + 7;
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xF1;
                frame[2] = (byte) (((profile - 1) << 6) + (rateIndex << 2) + (channels >> 2));
                frame[3] = (byte) (((channels & 3) << 6) + (length >> 11));
                frame[4] = (byte) ((length & 0x7FF) >> 3);
                frame[5] = (byte) (((length & 7) << 5) + 0x1F);
                frame[6] = (byte) 0xFC;
                buffer.position(0);
                buffer.get(frame, 7, size);
                out.write(frame, 0, length);
                buffer.clear();
                extractor.advance();
            }
            return true;
        } finally {
            extractor.release();
            if (out != null) {
                out.close();
            }
        }
    }
}
