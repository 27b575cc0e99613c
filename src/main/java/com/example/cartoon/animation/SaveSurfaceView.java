/*
 * Shows the same loudness-driven animation on screen and also records it to an H.264 MPEG-4 file.
 * start calls startEncoding, whose worker thread configures a surface-input encoder and a muxer.
 * That thread then starts RenderThread, which draws saveSprite onto the encoder's input surface,
 * drains encoded output into the muxer until end of stream, and finally releases both. The
 * on-screen loop in run writes currentImage and RenderThread reads it, so the video shows the
 * frames picked for the screen. setAnimSequence, setFmodManager and setOutputSize must come before
 * start, and stop or stopRecording sets the flags that end both loops and the encoding.
 */
package com.example.cartoon.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class SaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    // 音量阈值，低于该值使用 idleImage
    public static final int VOLUME_THRESHOLD = 40;

    public static final int FRAME_INTERVAL_MS = 100;   // 每帧渲染时间（毫秒）


    // Surface Holder
    private SurfaceHolder surfaceHolder;

    // 绘制线程
    private Thread renderThread;

    // 播放标记
    private volatile boolean running;

    // 上下文
    private Context context;

    private Canvas canvas;
    private Sprite sprite;
    private Sprite saveSprite;
    private float surfaceWidth;
    private float surfaceHeight;
    private final Object lock = new Object();
    private AnimationListener listener;
    private int frameIndex = 0;
    /**
     * Latest image id chosen by the on-screen loop; it is volatile because RenderThread reads it
     * from another thread.
     */
    private volatile int currentImage;

    private int saveState;      // 保存状态

    /**
     * Keeps RenderThread drawing into the encoder surface; cleared by stop and stopRecording.
     */
    private volatile boolean recording;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private Surface inputSurface;
    private int outWidth;
    private int outHeight;
    private String outputPath;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Muxer track for the video, assigned when the encoder reports its output format.
     */
    private int trackIndex = -1;
    /**
     * Tells drainEncoder to signal end of input; it is atomic because the caller's thread sets it
     * and the encoder thread reads it.
     */
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    private boolean muxerStarted = false;
    /**
     * Same quiet-frame countdown as the live view: reset to 3 on loud audio and counted down while
     * quiet.
     */
    private int idleCount = 3;
    private AnimSequence animSequence;
    private AudioPlayer audioManager;


    public SaveSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public SaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SaveSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // 设置顶层绘制，使背景透明
        setZOrderOnTop(true);
        // 设置为透明
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Must be called before start, because configureEncoder and the muxer read outWidth,
     * outHeight and outputPath. Any existing temp file is deleted first.
     */
    public void setOutputSize(int outWidth, int outHeight) {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        saveState = 1;
        // Output always goes to the one temp path, so each call discards the previous recording
        // there.
        File f = new File(PathConfig.getTempVideoPath());
        if (f.exists()) f.delete();
        this.outputPath = f.getAbsolutePath();
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 不做处理
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log("SurfaceView已经创建");
        // Only the size is captured here; no readiness flag is kept, so run locks the canvas
        // without checking the surface state.
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
        DebugLog.log("w = " + surfaceWidth + ", h = " + surfaceHeight);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.log("SurfaceView已经销毁");
    }

    @Override
    public void run() {
        sprite.setSurfaceSize(surfaceWidth, surfaceHeight);
        sprite.prepare();
        try {
            while (running) {
                Date date = new Date();
                // Stored before drawing so the recording thread picks up the same id on its next
                // frame.
                int image = getImage();
                currentImage = image;
                sprite.loadFrame(image);
                // A null canvas ends the on-screen loop, but RenderThread keeps recording because
                // recording is still set.
                canvas = surfaceHolder.lockCanvas();
                if (canvas == null) {
                    DebugLog.log("lock canvas fail");
                    return;
                }
                sprite.drawBackground(canvas);
                sprite.drawSprite(canvas);
                // An exception anywhere in a pass skips this post, lands in the outer catch and
                // ends the loop.
                surfaceHolder.unlockCanvasAndPost(canvas);
                try {
                    // Same pacing as the live view: sleeps whatever remains of the 100 ms period.
                    Thread.sleep(Math.max(0, FRAME_INTERVAL_MS - (new Date().getTime() - date.getTime())));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loudness rule as the live view: loud frames cycle at amplitude 40 or more; below that,
     * up to three quiet frames play, then the silent frame.
     */
    public int getImage() {
        int volume = audioManager.getAmplitude();
        DebugLog.log("getImage volume = " + volume);
        if (volume >= VOLUME_THRESHOLD) {
            idleCount = 3;
            return animSequence.loudImageIds[(frameIndex++) % animSequence.loudImageIds.length];
        } else {
            frameIndex = 0;
            if (idleCount > 0) {
                return animSequence.quietImageIds[(idleCount--) % animSequence.quietImageIds.length];
            } else {
                return animSequence.silentImageId;
            }
        }
    }

    /**
     * Ends the on-screen loop, makes drainEncoder signal end of input, and stops RenderThread;
     * stopRecording sets the same three flags.
     */
    public void stop() {
        this.running = false;
        stopRequested.set(true);
        recording = false;
    }

    /**
     * animSequence must already be set, and encoding starts before the on-screen thread.
     */
    public void start(Sprite sprite, Sprite saveSprite) {
        running = true;
        this.sprite = sprite;
        this.saveSprite = saveSprite;
        // Seeds the recorder with the silent frame so it has a valid id before the on-screen loop
        // makes its first pick.
        currentImage = animSequence.silentImageId;
        startEncoding();
        renderThread = new Thread(this);
        renderThread.start();
    }

    public boolean isRunning() {
        return running;
    }


    public void setAnimSequence(AnimSequence animSequence) {
        this.animSequence = animSequence;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Loops until stop is requested and the encoder reports end of stream. Each dequeue waits up
     * to 10000 microseconds (10 ms), and other negative codes are simply polled again.
     */
    private void drainEncoder() {
        boolean endSignaled = false;
        while (true) {
            // End of input is signalled once, on the first pass after a stop is requested; the
            // encoder then flushes and later emits a buffer flagged end of stream, which ends the
            // loop.
            if (!endSignaled && stopRequested.get()) {
                encoder.signalEndOfInputStream();
                endSignaled = true;
            }
            int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            switch (outputBufferIndex) {
                // The encoder reports its output format before its first encoded buffer, so the
                // muxer track is added and started here, ahead of any sample.
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    onOutputFormatChanged();
                    break;
                default:
                    if (outputBufferIndex >= 0) {
                        writeOutputBuffer(outputBufferIndex);
                        // Each buffer goes back to the codec after writing, without rendering, so
                        // the codec can reuse it.
                        encoder.releaseOutputBuffer(outputBufferIndex, false);
                        // End of stream is checked after writing so that the data in the final
                        // buffer is kept.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            return;
                        }
                    }
            }
        }
    }

    /**
     * Copies one encoded buffer into the muxer track. Codec config data is dropped by zeroing its
     * size, because the muxer already received it through the output format. Empty buffers are
     * skipped, and the buffer window is narrowed to offset through offset plus size before
     * writing.
     */
    private void writeOutputBuffer(int index) {
        ByteBuffer buffer;
        // getOutputBuffer exists from API 21; older devices index the buffer array instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buffer = encoder.getOutputBuffer(index);
        } else {
            buffer = encoder.getOutputBuffers()[index];
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            bufferInfo.size = 0;
        }

        if (bufferInfo.size == 0) buffer = null;

        if (buffer != null) {
            buffer.position(bufferInfo.offset);
            buffer.limit(bufferInfo.offset + bufferInfo.size);
            muxer.writeSampleData(trackIndex, buffer, bufferInfo);
        }
    }

    /**
     * Must run once, before any writeSampleData, since the muxer accepts samples only after start.
     */
    private void onOutputFormatChanged() {
        MediaFormat newFormat = encoder.getOutputFormat();
        trackIndex = muxer.addTrack(newFormat);
        muxer.start();
        muxerStarted = true;
    }

    /**
     * Configures H.264 at the output size with a surface as input, so frames are drawn onto
     * inputSurface rather than queued as byte buffers. The bit rate is width times height bits per
     * second, so 720x1280 gives 921,600. The frame rate is 1000 / 100 = 10, with a key frame every
     * second at a constant bit rate.
     */
    private void configureEncoder() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        int mBitRate = outWidth * outHeight;
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 1000 / FRAME_INTERVAL_MS);

        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // createInputSurface has to come after configure and before start.
        inputSurface = encoder.createInputSurface();
        encoder.start();
    }

    /**
     * Draws saveSprite at the output size, at about 10 frames per second, for as long as recording
     * is set, then releases the input surface.
     */
    class RenderThread extends Thread {
        @Override
        public void run() {
            // Only this thread draws on the surface, so it releases it itself when it is done.
            Surface surface = inputSurface;
            saveSprite.setSurfaceSize(outWidth, outHeight);
            saveSprite.prepare();
            while (recording) {
                try {
                    Date date = new Date();
                    // Uses the frame last chosen by the on-screen loop, so the video matches the
                    // screen.
                    saveSprite.loadFrame(currentImage);
                    // Each frame is cleared to black first, so transparent parts of the artwork
                    // come out black in the video.
                    Canvas canvas = surface.lockCanvas(null);
                    canvas.drawColor(Color.BLACK);
                    saveSprite.drawBackground(canvas);
                    saveSprite.drawSprite(canvas);
                    surface.unlockCanvasAndPost(canvas);
                    DebugLog.log("cost : " + Math.max(0, FRAME_INTERVAL_MS - (new Date().getTime() - date.getTime())));
                    Thread.sleep(Math.max(0, FRAME_INTERVAL_MS - (new Date().getTime() - date.getTime())));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    break;
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            if (surface != null) {
                surface.release();
            }
        }
    }


    /**
     * Resets the flags, then does all encoder work on a new thread: configure the encoder and
     * muxer, start RenderThread, and drain output until end of stream. The finally releases the
     * encoder and muxer whether draining ends normally or with an exception. An IOException during
     * setup is rethrown unchecked so the same catch and finally handle it.
     */
    public void startEncoding() {
        recording = true;
        stopRequested.set(false);
        new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        configureEncoder();
                        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    // Started only after configureEncoder has created inputSurface, because
                    // RenderThread reads that field once when it starts.
                    new RenderThread().start();
                    drainEncoder();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    releaseEncoder();
                }
            }
        }.start();
    }

    /**
     * Sets the same flags as stop: the on-screen loop ends, and draining finishes once the encoder
     * emits end of stream.
     */
    public void stopRecording() {
        this.running = false;
        stopRequested.set(true);
        recording = false;
    }

    /**
     * Stops and releases the encoder, then releases the muxer; each field is nulled so a repeated
     * call skips it.
     */
    private void releaseEncoder() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (muxer != null) {
            muxer.release();
            muxer = null;
        }
    }


    /**
     * Supplies the amplitude source that getImage reads each frame; it must be set before start.
     */
    public void setFmodManager(AudioPlayer audioPlayer) {
        audioManager = audioPlayer;
    }
}
