/*
 * Shows a loudness-driven animation on a transparent SurfaceView from its own render thread. Each
 * pass of about 100 ms asks getImage for an image id based on the audio player's amplitude, loads
 * it into the Sprite and draws background plus frame, but only while the surface is ready. The
 * surfaceReady flag is shared between the surface callbacks and the render thread under
 * synchronized(this). setAnimSequence and setFmodManager must be called before start, and start
 * should follow surface creation so the sprite receives the real size. stop clears the running
 * flag, and the loop exits at its next check.
 */
package com.example.cartoon.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Date;

public class RealtimeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    // 音量阈值，低于该值使用 idleImage
    public static final int VOLUME_THRESHOLD = 40;

    /**
     * Target period of one loop pass; the sleep in run subtracts the time the pass already took.
     */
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
    private float surfaceWidth;
    private float surfaceHeight;
    private final Object lock = new Object();
    private int frameIndex = 0;
    private AnimationListener listener;
    /**
     * Written by the surface callbacks and read by the render thread, always under
     * synchronized(this).
     */
    private boolean surfaceReady;
    /**
     * Countdown of quiet frames shown after loud audio ends, before the silent frame takes over;
     * reset to 3 on each loud reading.
     */
    private int idleCount = 3;
    private AnimSequence animSequence;
    private AudioPlayer audioManager;

    public RealtimeSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public RealtimeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RealtimeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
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


    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 不做处理
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log("SurfaceView已经创建");
        // Set under the same monitor the render loop holds while it checks this flag and draws.
        synchronized (this) {
            surfaceReady = true;
        }
        // run hands this size to the sprite, so a run started before this callback gives the
        // sprite a size of 0 by 0.
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
        DebugLog.log("w = " + surfaceWidth + ", h = " + surfaceHeight);
        // Notifies the listener through onAnimationEnd once the surface exists and its size is
        // known.
        if (listener != null) {
            DebugLog.log("listener.onCreated();");
            listener.onAnimationEnd();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.log("SurfaceView已经销毁");
        // Because the render loop draws while holding this monitor, a frame in progress finishes
        // before the flag clears; later passes then skip drawing.
        synchronized (this) {
            surfaceReady = false;
        }
    }

    @Override
    public void run() {
        // Size and background are fixed once per run, before the first frame.
        sprite.setSurfaceSize(surfaceWidth, surfaceHeight);

        sprite.prepare();
        try {
            while (running) {
                Date date = new Date();
                // The bitmap is loaded outside the lock, so a slow load does not hold up the
                // surface callbacks.
                sprite.loadFrame(getImage());
                synchronized (this) {
                    // Surface 未就绪时跳过绘制，仅等待下一帧
                    if (surfaceReady) {
                        try {
                            canvas = surfaceHolder.lockCanvas();
                            if (canvas == null) {
                                DebugLog.log("lock canvas fail");
                                // A null canvas ends the render thread for good, while running
                                // stays true.
                                return;
                            }
                            sprite.drawBackground(canvas);
                            sprite.drawSprite(canvas);
                        } finally {
                            try {
                                // Posting in finally releases the locked canvas even if drawing
                                // throws; errors from posting are only logged.
                                surfaceHolder.unlockCanvasAndPost(canvas);
                            } catch (Exception e) {
                                DebugLog.logException("", e);
                            }
                        }
                    }
                }
                try {
                    // Sleeps for the rest of the 100 ms period: a pass that took 30 ms sleeps 70
                    // ms, and a pass that took over 100 ms does not sleep.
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
     * Picks the next image id from the current amplitude. At 40 or above, the loud frames cycle in
     * order. Below 40, the loud index resets, and quietImageIds is indexed by idleCount mod length
     * as the count falls 3, 2, 1; after that silentImageId is returned until loud audio returns.
     * With 2 quiet frames, the indices are 1, 0, 1.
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


    public void stop() {
        // The loop sees this only at its next check, after the current frame and sleep.
        this.running = false;
    }

    /**
     * Each call starts a new render thread; the sequence and audio player must already be set
     * because getImage reads them on that thread.
     */
    public void start(Sprite sprite) {
        running = true;
        this.sprite = sprite;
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

    public void setFmodManager(AudioPlayer audioPlayer) {
        audioManager = audioPlayer;
    }
}
