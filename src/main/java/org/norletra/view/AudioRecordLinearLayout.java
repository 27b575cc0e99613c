/*
 * Drives a press-and-hold voice recording. Touch-down checks permissions and starts recording
 * through VoiceUtils, moving out of bounds switches to a cancel state, and lifting the finger
 * stops or discards the recording. While recording, a background timer task ticks every 100 ms. A
 * main-thread Handler applies each tick to the host callback as an amplitude level, a
 * remaining-seconds countdown and a timeout stop. The recording flag and the elapsed and
 * last-second counters are shared between the two threads, and resetState clears them under the
 * same lock the timer uses. Visual changes reach the host only through FloatWindowActions, set
 * with setAudioFinishRecorderListener.
 */
package org.norletra.view;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.norletra.floatwindow.callback.FloatWindowActions;
import org.norletra.util.ExecutorManager;
import org.norletra.util.VoiceUtils;

public class AudioRecordLinearLayout extends LinearLayout implements VoiceUtils.VoiceListener {
    Context context;
    private static final String TAG = "AudioRecordLinearLayout";
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCEL = 3;
    /**
     * Vertical slack in pixels only; isOutsideView applies no horizontal margin.
     */
    private static final int OUTSIDE_MARGIN = 50;       // 用户离控件边界值

    private static final int MSG_TIME_UP = 4;           // 超时结束
    private static final int MSG_START_RECORD = 0x110;
    private static final int MSG_UPDATE_TIMER = 0x111;  // 记录说话时间
    private static final int MSG_HIDE_TIP = 0x112;      // 时间太短
    private static final int MSG_HIDE_WINDOW = 0x113;   // 隐藏弹窗


    private FloatWindowActions recordCallback; // 录音完毕后的回调
    private int state = STATE_NORMAL;
    /**
     * Written on the main thread and read by the timer task, hence volatile; the timer loop ends
     * once it turns false.
     */
    private volatile boolean recording = false;
    private volatile float elapsedSeconds = 0;
    /**
     * Last whole second reported, so setVoiceLevel fires once per second rather than on every
     * tick.
     */
    private int lastSecond = 0;
    private boolean timeUp = false;
    /**
     * In seconds; reaching it stops the recording through MSG_TIME_UP.
     */
    private int maxRecordTime = 60;
    /**
     * Countdown tips and the one-time vibration start once fewer than this many whole seconds
     * remain.
     */
    private int countdownThreshold = 10;
    private boolean startVibration;

    private boolean hasRecordPermission = false;
    private boolean hasFloatPermission = false;
    /**
     * Cleared when a recording starts and set back one second later, so a second press within that
     * second cannot start another.
     */
    private boolean canRecord = true;


    private Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps 100 ms, then adds 0.1 s under the view's lock; resetState takes the
            // same lock, so a reset cannot land between the add and the second check.
            while (recording) {
                try {
                    Thread.sleep(100);
                    int second;
                    boolean changed = false;
                    synchronized (AudioRecordLinearLayout.this) {
                        // Re-checked under the lock because resetState may have ended the
                        // recording during the sleep.
                        if (!recording) {
                            break;
                        }
                        elapsedSeconds += 0.1f;
                        second = (int) elapsedSeconds;
                        if (lastSecond != second) {
                            lastSecond = second;
                            changed = true;
                        }
                    }
                    // Called outside the lock, on the timer thread.
                    if (changed && recordCallback != null) {
                        recordCallback.setVoiceLevel(second);
                    }
                    // Posted every tick, so the main thread refreshes the amplitude and the
                    // countdown ten times a second.
                    uiHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    // Setting this before the timer is submitted keeps the timer loop alive; an
                    // ACTION_UP that removes this message before it is handled leaves recording
                    // false.
                    recording = true;
                    if (recordCallback != null) {
                        recordCallback.startRecording();
                        recordCallback.setVoiceLevel(0);

                    }
                    ExecutorManager.getCommonExecutor().execute(recordTimer);
                    break;
                case MSG_UPDATE_TIMER:
                    int mm = VoiceUtils.recorder.getMaxAmplitude();
                    // Scales the amplitude into five steps: 0 gives 1, 16384 gives 16384*5/32768 +
                    // 1 = 3, and 32767 gives 5.
                    int level = mm * 5 / 32768 + 1;
                    recordCallback.setProgress(level);
                    updateCountdown();
                    // Time-up goes through its own message, so the stop runs after this update has
                    // finished.
                    if (recording && elapsedSeconds >= maxRecordTime) {
                        sendEmptyMessage(MSG_TIME_UP);
                    }
                    break;
                case MSG_TIME_UP:
                    // Marks the stop as caused by the timeout before resetState runs.
                    timeUp = true;
                    VoiceUtils.stopRecording();
                    // The finished step runs only from the recording state; a timeout while
                    // cancelling just stops.
                    if (recordCallback != null && state == STATE_RECORDING) {
                        recordCallback.resetAnimation();
                    }
                    resetState();
                    break;
                case MSG_HIDE_WINDOW:
                    // Reaches here after the 2.5 s delay that onReleased posts.
                    if (recordCallback != null) {
                        recordCallback.hideWindow();
                    }
                    break;
            }
        }
    };

    public boolean getHasRecordPermission() {
        return hasRecordPermission;
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.hasRecordPermission = hasRecordPromission;
    }

    public boolean getHasFloatPermission() {
        return hasFloatPermission;
    }

    public void setHasFloatPromission(boolean hasFloatPromission) {
        this.hasFloatPermission = hasFloatPromission;
    }

    public AudioRecordLinearLayout(Context context){
        this(context,null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached; onDetachedFromWindow removes it again.
        VoiceUtils.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoiceUtils.removeListener(this);
    }



    @Override
    public void onPrepared() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onProgressUpdated() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onReleased() {
        // Runs on recorder release and also after failed permission checks or a failed start.
        // Outside the new favourite layout, the window hides 2.5 s later; the favourites view
        // opens either way.
        recordStarted = false;
        if (!isNewVoiceFavoLayout) {
            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_WINDOW, 2500);
        }
        recordCallback.openFavorite();
    }

    public boolean isRecordingDisabled() {
        return false;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public AudioRecordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAudioFinishRecorderListener(FloatWindowActions callback) {
        this.recordCallback = callback;
    }


    private void updateCountdown() {
        // Whole seconds left, truncated: at 50.3 s of 60 this is 9, under 10, so the first such
        // update vibrates and each shows a tip with 9 seconds.
        int remaining = (int) (maxRecordTime - elapsedSeconds);
        if (remaining < countdownThreshold) {
            // vibrated is cleared only by resetState, so each recording vibrates at most once.
            if (!vibrated){
                vibrated = true;
                vibrate();
            }

            if (recordCallback != null) {
                recordCallback.setTips("还可以说"+ remaining + "秒  ");
            }
        }
    }

    boolean vibrated;
    private Vibrator vibrator;

    private void vibrate(){

        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        // Alternating off and on durations in ms, starting with a delay; repeat index -1 plays the
        // pattern once.
        long[] pattern = {100, 400, 100, 400};
        vibrator.vibrate(pattern, -1);
    }

    private boolean isNewVoiceFavoLayout;
    private boolean recordStarted;

    public int getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Checks run in order: floating-window permission, then the storage and audio
                // permissions through AndPermission, then the flag the host set. Any failure ends
                // the press without recording.
                if (!getHasFloatPermission()) {

                    Toast.makeText(getContext(), "录音失败。因为打开悬浮窗失败，请检查悬浮窗权限（请前往手机的设置或安全中心或管家内权限管理页面手动开启）", Toast.LENGTH_LONG).show();

                } else if(!com.yanzhenjie.permission.AndPermission.hasPermissions(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !com.yanzhenjie.permission.AndPermission.hasPermissions(context,Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        !com.yanzhenjie.permission.AndPermission.hasPermissions(context,Manifest.permission.RECORD_AUDIO)){

                    if (recordCallback != null) {
                        // Guarded because onReleased uses the callback.
                        onReleased();
                    }
                } else if(!getHasRecordPermission()) {
                    if (recordCallback != null) {
                        onReleased();
                    }
                } else {
                    if (getCanRecord()) {
                        // A false return means the recorder did not start. If it is also not
                        // recording, the host gets a start and an immediate release so its UI
                        // resets, and the recorder is released.
                        if (!VoiceUtils.getInstance(getContext()).startRecording()) {
                            if (!VoiceUtils.getInstance(getContext()).isRecording()) {
                                if (recordCallback != null) {
                                    recordCallback.startRecording();
                                    onReleased();
                                }
                                VoiceUtils.recorder.release();
                            }
                            // Leaves ACTION_DOWN without setState, so no recording animation
                            // starts.
                            break;
                        } else {
                            setCanRecord(false);
                            // Lets ACTION_UP tell a real start from a rejected press.
                            recordStarted = true;
                            uiHandler.sendEmptyMessage(MSG_START_RECORD);
                            // Re-enables starting one second later on the common executor.
                            ExecutorManager.getCommonExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    setCanRecord(true);
                                }
                            });
                        }
                    }
                    // Reached even when canRecord is false, so a press during the one-second
                    // lockout still shows the recording state.
                    setState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Cancel gestures are tracked only once MSG_START_RECORD has set recording.
                if (recording) {
                    if (isOutsideView(x, y)) {
                        setState(STATE_CANCEL);
                    } else {
                        // After a timeout the state is not put back to recording.
                        if (!timeUp) {
                            setState(STATE_RECORDING);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Drops a start message that has not been handled yet, for a press released before
                // it ran.
                uiHandler.removeMessages(MSG_START_RECORD);

                if (!recordStarted) {
                    resetState();
                    return super.onTouchEvent(ev);
                }

                // A release before recording began or under 0.8 s counts as too short: a 0.5 s
                // press stops the recorder and the animation without the finished step.
                if (!recording || (elapsedSeconds < 0.8f)) {
                    recordCallback.stopAnimation();
                    VoiceUtils.stopRecording();
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, 1300);
                } else {
                    if (state == STATE_RECORDING) {
                        // 超时结束可能导致state不是recording
                        if (timeUp) {
                            return super.onTouchEvent(ev);
                        }
                        VoiceUtils.stopRecording();
                        if (recordCallback != null) {
                            recordCallback.resetAnimation();
                        }
                    } else if (state == STATE_CANCEL) {
                        // Cancelling stops the recorder without calling resetAnimation, the hosts'
                        // "recording finished" step.
                        VoiceUtils.stopRecording();
                    }
                }
                // Every path that reaches here returns to the normal state and clears the counters
                // for the next press.
                resetState();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void resetState() {
        synchronized (this) {
            // Under the timer's lock, so a running tick sees recording false and exits instead of
            // adding to a cleared counter.
            recording = false;
            elapsedSeconds = 0;
            lastSecond = 0;
        }
        // Hides the window when coming from recording or cancel; no effect when already normal.
        setState(STATE_NORMAL);

        recordStarted = false;
        timeUp = false;
        vibrated = false;
    }

    private boolean isOutsideView(int x, int y) {
        // x beyond 0..width counts as outside; vertically there is 50 px extra, so with height
        // 100, y = -40 is inside and y = 160 is outside.
        if (x < 0 || x > getWidth()) {
            return true;
        }

        if (y < (-OUTSIDE_MARGIN) || y > (getHeight() + OUTSIDE_MARGIN)) {
            return true;
        }
        return false;
    }

    private void setState(int newState) {
        // Only real transitions call the host, so repeated MOVE events in one state do not restart
        // animations.
        if (state != newState) {
            state = newState;
            switch (state) {
                case STATE_NORMAL:
                    recordCallback.hideWindow();
                    break;
                case STATE_RECORDING:
                    recordCallback.startAnimation();
                    break;
                case STATE_CANCEL:
                    recordCallback.pauseAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    public boolean getCanRecord() {
        return canRecord;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setIsUseInNewVoiceFavoLayout(boolean isNewVoiceFavoLayout) {
        this.isNewVoiceFavoLayout = isNewVoiceFavoLayout;
    }
}
