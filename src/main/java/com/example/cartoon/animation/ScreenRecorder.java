/*
 * Records Sprite frames into an H.264 MP4 on external storage, named from the size and the current
 * time. start spawns a worker that sets up a surface-input encoder and a muxer. The worker
 * launches FrameCaptureThread, which draws a frame onto the encoder's input surface about every
 * 100 ms, and itself drains encoded output into the muxer. Capture ends when the sprite runs out
 * of frames or stop is called. It then signals end of stream, the drain loop returns, and the
 * worker releases everything and calls the callback.
 */
package com.example.cartoon.animation;

import android.graphics.Canvas;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecorder {
    /**
     * Only advertised to the encoder. The capture loop's fixed 100 ms pacing, which matches 10
     * frames per second, sets the real rate.
     */
    private static final int FRAME_RATE = 10;  // 10fps
    private int scale;
    private MediaMuxer muxer;
    private int width;
    private int height;
    private String outputPath;
    private Sprite renderer;
    private MediaCodec encoder;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until startMuxer adds the track on the encoder's format change.
     */
    private int trackIndex = -1;
    private AtomicBoolean stopFlag = new AtomicBoolean(false);
    private boolean muxerStarted = false;

    Surface inputSurface;
    RecordingCallback callback;

    public ScreenRecorder(Sprite renderer, int width, int height, String fileName, RecordingCallback
            callback) {
        this.callback = callback;
        this.width = width;
        this.height = height;

        this.scale = 1;
        File dir = Environment.getExternalStorageDirectory();
        outputPath = new File(dir, "record" + "-" + width + "x" + height + "-" + System.currentTimeMillis() + ".mp4").getAbsolutePath();

        this.renderer = renderer;
    }

    /**
     * Loops until the encoder emits end of stream. The muxer starts on the format-change status, which comes
     * before any sample is written.
     */
    private void drainEncoder() {
        while (true) {
            // Waits up to 10000 microseconds, 10 ms, for output; a timeout just loops again.
            int index = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            switch (index) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    startMuxer();
                    break;
                default:
                    if (index >= 0) {
                        writeFrame(index);
                        // release encoder buffer so it can be reused
                        encoder.releaseOutputBuffer(index, false);
                        // Checked after writing and releasing, so any data in the end-of-stream
                        // buffer still reaches the muxer.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
                    }
                    break;
            }
        }
    }

    private void writeFrame(int index) {
        ByteBuffer encodedData = null;
        // getOutputBuffer exists from API 21; below that, encodedData stays null and no sample is
        // written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            encodedData = encoder.getOutputBuffer(index);
        }
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // The codec config data was pulled out and fed to the muxer when we got the
            // INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
            bufferInfo.size = 0;
        }
        if (bufferInfo.size == 0) {
            encodedData = null;
        }
        if (encodedData != null) {
            // position and limit narrow the buffer to the bytes that bufferInfo describes.
            encodedData.position(bufferInfo.offset);
            encodedData.limit(bufferInfo.offset + bufferInfo.size);
            muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
        }
    }

    private void startMuxer() {
        MediaFormat newFormat = encoder.getOutputFormat();
        // MediaMuxer accepts addTrack only before start, and samples only after it.
        trackIndex = muxer.addTrack(newFormat);
        muxer.start();
        muxerStarted = true;
    }

    private void setUpEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // Surface color format, because frames arrive through inputSurface rather than byte
        // buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 6000000);//6mbps
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 1 seconds between I-frames
        encoder = MediaCodec.createEncoderByType("video/avc");
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec allows createInputSurface only between configure and start.
        inputSurface = encoder.createInputSurface();
        encoder.start();
    }

    public void start() {
        // Set before the worker starts so that FrameCaptureThread's loop runs.
        recording = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        setUpEncoder();
                        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (IOException ioe) {
                        // Recording ends here, but finally still releases resources and notifies
                        // the callback.
                        return;
                    }

                    // Started only after setUpEncoder created inputSurface; capture and drain then
                    // run at the same time on two threads.
                    Thread thread = new FrameCaptureThread();
                    thread.start();

                    drainEncoder();
                } finally {
                    release();
                }
            }
        }.start();
    }

    /**
     * recording ends the capture loop, which then signals end of stream to end the drain loop.
     */
    public void stop() {
        stopFlag.set(true);
        recording = false;
    }

    private void release() {
        // inputSurface is released only when an encoder exists.
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
            if (inputSurface != null) inputSurface.release();
        }
        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
        callback.onRecordingFinished();
    }

    /**
     * volatile so the capture thread sees a stop made from another thread.
     */
    private volatile boolean recording;
    private String pathHint;
    private String nameHint;
    private String suffix;
    private long startTimeMs;

    VirtualDisplay virtualDisplay;


    class FrameCaptureThread extends Thread {

        @Override
        public void run() {
            Date date = null;
            // advance is called once before the first draw, then after each drawn frame.
            renderer.setSurfaceSize(width, height);
            renderer.prepare();
            renderer.advance();
            while (recording) {
                try {
                    // just delay by hand. we have fixed frame rate.
                    date = new Date();
                    Canvas mCanvas = inputSurface.lockCanvas(null);
                    mCanvas.drawColor(0xff000000);
                    renderer.drawBackground(mCanvas);
                    renderer.drawSprite(mCanvas);
                    inputSurface.unlockCanvasAndPost(mCanvas);
                    // A false return from advance calls stop, so the loop exits after this frame's
                    // sleep.
                    if (!renderer.advance())
                        stop();
                } catch (IllegalArgumentException ignored) {
                    // An IllegalArgumentException from the canvas calls ends capture; the
                    // end-of-stream signal below is still sent.
                    break;
                }
                try {
                    DebugLog.log("cost : " + Math.max(0, 100 - (new Date().getTime() - date.getTime())));
                    // Sleeps whatever is left of 100 ms: a frame that took 30 ms sleeps 70, and
                    // one over 100 ms sleeps 0.
                    Thread.sleep(Math.max((long) 0, 100 - (new Date().getTime() - date.getTime())));
                } catch (InterruptedException ignored) {
                    ignored.printStackTrace();
                }
            }
            // Makes the encoder emit a buffer flagged end of stream, which is what lets
            // drainEncoder return.
            encoder.signalEndOfInputStream();
        }

    }

}
