/*
 * TextView that shows a running time as text. setModel must run before anything calls updateText,
 * because it creates the SimpleDateFormat that updateText uses. startTimer drives the display with
 * an Rx interval that adds 20 ms every 20 ms on the main thread while not paused; clearTimer
 * disposes it and resets to zero. TickHandler is a separate Handler stepper that adds or subtracts
 * tickInterval per message according to the model and reschedules itself with MSG_TICK. isTicking
 * reports only whether such a message is queued. Listeners get every displayed value and, when
 * counting down, the moment it reaches zero.
 */
package com.valberex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WatchTimerView extends AppCompatTextView {

    public static final int MSG_TICK = 100;

    /**
     * Step sizes in milliseconds that TickHandler uses; setModel picks FAST for counting up and
     * SLOW for counting down.
     */
    public static final int FAST_INTERVAL = 15;
    public static final int SLOW_INTERVAL = 1000;
    public static final int MODEL_COUNT_UP = 1;
    public static final int MODEL_COUNT_DOWN = 2;

    private TickHandler tickHandler;

    private boolean paused;
    private long millisecond = 0;

    private SimpleDateFormat timeFormat;

    private int strokeWidth;
    private int width;
    private int height;
    private int padding;
    private int model;
    private int tickInterval;

    private Disposable subscription;

    public WatchTimerView(Context context) {
        this(context, null);
    }

    public WatchTimerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Views may skip onDraw by default; clearing the flag makes onDraw run.
        setWillNotDraw(false);
        tickHandler = new TickHandler();

        setGravity(Gravity.CENTER);
        setText("00:00:00");
    }

    public void setModel(int model) {
        if (model == MODEL_COUNT_UP || model == MODEL_COUNT_DOWN) {
            this.model = model;
            if (model == MODEL_COUNT_UP) {
                tickInterval = FAST_INTERVAL;
                // SS prints the milliseconds in full, so 61234 ms shows as 01:01:234.
                timeFormat = new SimpleDateFormat("mm:ss:SS");
            } else if (model == MODEL_COUNT_DOWN) {
                tickInterval = SLOW_INTERVAL;
                timeFormat = new SimpleDateFormat("HH:mm:ss");
            }
            // GMT keeps new Date(millisecond) from being shifted by the device's zone, so the
            // count is shown as a plain duration; HH wraps after 24 hours.
            timeFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT+0"));
        } else {
            // Any value other than the two model constants is rejected, and the previous model and
            // format stay.
            throw new IllegalStateException("model can't discern");
        }
    }

    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
        updateText();
    }

    public long getMillisecond() {
        return millisecond;
    }

    private OnTimerFinishListener timerFinishListener;
    private OnWatchUpdateListener watchUpdateListener;

    public void setTimerFinish(OnTimerFinishListener listener) {
        this.timerFinishListener = listener;
    }

    public void setWatchUpdate(OnWatchUpdateListener watchUpdateListener) {
        this.watchUpdateListener = watchUpdateListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void resume() {
        paused = false;
    }

    public void startTimer() {
        // Ticks on an IO scheduler and delivers on the main thread so setText runs on the UI
        // thread. Errors are swallowed. pause only skips increments; the interval keeps firing.
        subscription = Observable.interval(20L, 20L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!paused) {
                            // Always adds 20, whatever the model or tickInterval.
                            millisecond += 20;
                            updateText();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void pause() {
        paused = true;
    }

    public void reset() {
        clearTimer();
    }

    public void clearTimer() {
        // Disposes the running interval if there is one, then zeroes the count and repaints the
        // text.
        if (subscription != null) {
            subscription.dispose();
        }
        paused = false;
        millisecond = 0;
        updateText();
    }

    public boolean isTicking() {
        // Reflects only the Handler stepper, not the Rx interval that startTimer creates.
        return tickHandler.hasMessages(MSG_TICK);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int center = width / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffebab58);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xffeab97b);
        paint.setColor(0xffe9d0b0);
        super.onDraw(canvas);
    }


    private void updateText() {
        setText(timeFormat.format(new Date(millisecond)));
        if (watchUpdateListener != null) {
            watchUpdateListener.onUpdate(millisecond);
        }
    }


    public class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            //count down
            if (model == MODEL_COUNT_DOWN) {
                // Counting down: with 1000 ms left and SLOW_INTERVAL, one tick reaches 0. onFinish
                // fires and the return skips rescheduling, so ticking stops and the text is not
                // refreshed for that tick.
                millisecond -= tickInterval;
                if (millisecond <= 0) {
                    if (timerFinishListener != null) {
                        timerFinishListener.onFinish();
                    }
                    return;
                }
            } else if (model == MODEL_COUNT_UP) {
                millisecond += tickInterval;
            }
            // Queues the next tick before refreshing the text, so ticks keep coming at
            // tickInterval.
            tickHandler.sendEmptyMessageDelayed(MSG_TICK, tickInterval);
            tickHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateText();
                }
            });

        }
    }

    public interface OnTimerFinishListener {
        void onFinish();
    }

    public interface OnWatchUpdateListener {
        void onUpdate(long millisecond);
    }

}
