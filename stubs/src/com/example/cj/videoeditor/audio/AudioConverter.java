// Stand-in for the video editor module's audio decoder (com.example.cj.videoeditor, not to be
// had): decodes the first audio track of a file (AAC, MP4 ...) to raw 16-bit PCM with the
// platform's MediaExtractor and MediaCodec, on its own thread, and reports on the main thread.
// It keeps the decoded sample rate and channel count for AudioUtils.pcmToWav.
package com.example.cj.videoeditor.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioConverter {

    private static final String TAG = "AudioConverter";
    private static final long TIMEOUT_US = 10000;

    static volatile int sampleRate = 44100;
    static volatile int channelCount = 1;

    public interface ConvertListener {
        void onSuccess();

        void onFail();
    }

    public static void decodeToPcm(final String srcPath, final String pcmPath, final ConvertListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean decoded;
                try {
                    decoded = decode(srcPath, pcmPath);
                } catch (Exception e) {
                    Log.e(TAG, "decode " + srcPath, e);
                    decoded = false;
                }
                final boolean success = decoded;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private static boolean decode(String srcPath, String pcmPath) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        FileOutputStream out = null;
        try {
            extractor.setDataSource(srcPath);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                return false;
            }
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            out = new FileOutputStream(pcmPath);
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[0];
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = inputBuffers[inIndex];
                        inBuffer.clear();
                        int size = extractor.readSampleData(inBuffer, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    rate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                } else if (outIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer outBuffer = outputBuffers[outIndex];
                        if (chunk.length < info.size) {
                            chunk = new byte[info.size];
                        }
                        outBuffer.position(info.offset);
                        outBuffer.get(chunk, 0, info.size);
                        out.write(chunk, 0, info.size);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            sampleRate = rate;
            channelCount = channels;
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            extractor.release();
        }
    }
}
