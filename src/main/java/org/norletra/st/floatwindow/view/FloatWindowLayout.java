/*
 * Builds a draggable floating panel that lets the user step through the liked voice kinds, play
 * the selected one after a countdown, save it, or switch into a recording view. The constructor
 * inflates the layout and wires the views, loads the liked kinds and subscribes to the voice kind
 * manager so the label follows later changes. Every click goes through one listener to handlers
 * that check PlaybackManager's recording, counting-down and playing flags before acting. Playback
 * is delayed by a background thread that posts one message per second to a main-looper Handler,
 * which starts playback when the count reaches zero. The window size follows which panels are
 * visible, and setParams must be called before the first drag.
 */
package org.norletra.st.floatwindow.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.floatwindow.AudioRecorder;
import org.norletra.floatwindow.FloatRecorder;
import org.norletra.floatwindow.callback.RecordEventAdapter;
import org.norletra.player.PlaybackManager;
import org.norletra.st.db.entity.VoiceKind;
import org.norletra.st.voicekind.VoiceKindManager;
import org.norletra.stats.EventLogger;
import org.norletra.view.AudioRecordLinearLayout;

public class FloatWindowLayout extends FrameLayout{

    /**
     * Log tag for the drag handler's trace messages.
     */
    private static final String tag = FloatWindowLayout.class.getSimpleName();
    /**
     * 记录小悬浮窗的宽度
     */
    public static int floatWindowWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int floatWindowHeight;

    /**
     * Its arrow icon flips with the collapse state.
     */
    private ImageView collapseSwitch;
    /**
     * Hiding this panel collapses the window to its narrowest size.
     */
    private FrameLayout mainPanel;

    /**
     * Shown in alternation with recordLayout: onRecordClick swaps to recording, and
     * onRecordFinished swaps back.
     */
    private LinearLayout voiceChangeLayout;
    private AudioRecordLinearLayout recordLayout;

    /**
     * Position of the selected kind within likedVoiceKinds.
     */
    private int currentIndex = 0;
    /**
     * 用于倒计时播放
     */
    private TextView playText;
    private ImageView playIcon;
    /**
     * Its text is also the voice kind name passed to saveVoice, so it must hold a kind's name, not
     * a decorative label.
     */
    private TextView currentVoiceText;
    private TextView recordTipsText;

    /**
     * 系统管理
     */
    private final WindowManager windowManager;

    private Context context;

    /**
     * Only the kinds whose like flag is set, in the manager's order.
     */
    private List<VoiceKind> likedVoiceKinds = new ArrayList<VoiceKind>();

    private VoiceKindManager voiceKindManager;

    public FloatWindowLayout(Context context) {
        this(context, null);
    }
    /**
     * Inflation has to come before any findViewById, and initViews has to run before
     * currentVoiceText is used below.
     */
    public FloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_siderbar_st, this);
        View view = findViewById(R.id.fw_ll);
        // These are the layout's declared sizes, not measured ones, and every new instance
        // overwrites the shared static fields.
        floatWindowWidth = view.getLayoutParams().width;
        floatWindowHeight = view.getLayoutParams().height;
        initViews();

        voiceKindManager = VoiceKindManager.getInstance(getContext());
        // Labels are set through post, so they run on the view's UI thread whichever thread calls
        // the callback.
        voiceKindManager.setCallback(new VoiceKindManager.VoiceKindCallback() {
            @Override
            public void onVoiceKindsChanged() {
                refreshLikedVoiceKinds();

                if (likedVoiceKinds != null && likedVoiceKinds.size() > 0) {
                    VoiceKind kind;
                    // An index that is still in range is kept. Otherwise it falls back to the
                    // first kind: for example, index 2 with the list shrunk to 2 entries becomes
                    // 0.
                    if (currentIndex <= likedVoiceKinds.size() - 1) {
                        kind = likedVoiceKinds.get(currentIndex);
                    } else {
                        currentIndex = 0;
                        kind = likedVoiceKinds.get(0);
                    }
                    final String name = kind.getName();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            currentVoiceText.setText(name);
                        }
                    });

                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            currentVoiceText.setText("无喜欢的声音类型");
                        }
                    });

                }
            }

        });

        // First load. The selection always starts at the first liked kind.
        refreshLikedVoiceKinds();
        if (likedVoiceKinds != null && likedVoiceKinds.size() > 0) {
            currentIndex = 0;
            VoiceKind kind = likedVoiceKinds.get(currentIndex);
            final String name = kind.getName();
            currentVoiceText.setText(name);

        } else {
            currentVoiceText.setText("无喜欢的声音类型");
        }
    }

    private void resizeWindow(int width, int height) {
        WindowResizer.resize(getContext(), width, height);
    }

    /**
     * Rebuilds likedVoiceKinds in place. If the manager returns null or an empty list, the clear
     * is skipped and the kinds from the previous refresh stay.
     */
    private void refreshLikedVoiceKinds() {
        List<VoiceKind> voiceKinds = VoiceKindManager.getInstance(getContext()).getVoiceKinds();

        if (voiceKinds != null && voiceKinds.size() > 0) {
            likedVoiceKinds.clear();
            for (int i = 0; i < voiceKinds.size(); i ++) {
                VoiceKind kind = voiceKinds.get(i);
                if (kind.getLike()) {
                    likedVoiceKinds.add(voiceKinds.get(i));
                }
            }
        }
    }
    /**
     * 点击之后的坐标
     *
     */
    private float touchStartX;
    /**
     * Touch offsets inside the view, recorded on ACTION_DOWN and subtracted on each move.
     */
    private float touchStartY;

    /**
     * Supplied through setParams. handleDrag writes into it on move, so it must be set before any
     * drag.
     */
    private WindowManager.LayoutParams layoutParams;

    private void initViews() {
        collapseSwitch = (ImageView) findViewById(R.id.collapseSwitch);
        mainPanel = (FrameLayout) findViewById(R.id.main_panel);
        recordLayout = (AudioRecordLinearLayout) findViewById(R.id.recordlayout);
        recordLayout.setHasFloatPromission(true);
        recordTipsText = (TextView) findViewById(R.id.tv_record_text_tips);
        voiceChangeLayout = (LinearLayout) findViewById(R.id.voicechange);
        playText = (TextView) findViewById(R.id.play_text);
        playIcon = (ImageView) findViewById(R.id.play_iv);
        ImageView lastVoiceIcon = (ImageView) findViewById(R.id.lastvoice);
        currentVoiceText = (TextView) findViewById(R.id.curvoice);
        ImageView nextVoiceIcon = (ImageView) findViewById(R.id.nextvoice);
        TextView saveButton = (TextView) findViewById(R.id.savevoice);
        TextView recordButton = (TextView) findViewById(R.id.recordvoice);


        // Only this area starts a drag. Touches elsewhere go to the normal click handling.
        findViewById(R.id.fw_ll).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleDrag(v, event);
            }
        });

        collapseSwitch.setOnClickListener(clickListener);
        playText.setOnClickListener(clickListener);
        playIcon.setOnClickListener(clickListener);
        lastVoiceIcon.setOnClickListener(clickListener);
        nextVoiceIcon.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);
        // The recorder callback reports record events from the record layout back to this panel.
        recordLayout.setHasRecordPromission(true);
        AudioRecorder audioRecorder = new AudioRecorder(context);
        RecordStateCallback recordStateCallback = new RecordStateCallback(audioRecorder);
        recordLayout.setAudioFinishRecorderListener(recordStateCallback);
    }

    /**
     * Dispatches by view ID. The play icon and play text share one action.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play_iv:
                case R.id.play_text:
                    onPlayClick();
                    break;
                case R.id.collapseSwitch:
                    toggleCollapse();
                    break;
                case R.id.savevoice:
                    onSaveClick();
                    break;
                case R.id.recordvoice:
                    onRecordClick();
                    break;
                case R.id.lastvoice:
                    previousVoice();
                    break;
                case R.id.nextvoice:
                    nextVoice();
                    break;
                default:
                    break;
            }
        }
    };

    private void onPlayClick() {
        playCurrentVoice();

        // Logs an event with an empty name and the selected index as text.
        EventLogger.logEvent("", String.valueOf(currentIndex));
    }

    /**
     * Saving is refused while recording or counting down. Otherwise the displayed name is saved.
     */
    private void onSaveClick() {
        if (PlaybackManager.getInstance(getContext()).isRecording()) {
            showToast();

            return;
        }

        if (PlaybackManager.getInstance(getContext()).isCountingDown()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();

            return;
        }

        PlaybackManager.getInstance(getContext()).saveVoice(getCurrentVoiceKind());
    }

    private String getCurrentVoiceKind() {
        return currentVoiceText.getText().toString();
    }

    private void showToast() {
        Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Refuses while playing or recording. Otherwise it swaps in the record layout, and
     * updateWindowSize then picks the 120-wide size because voiceChangeLayout is gone.
     */
    private void onRecordClick() {
        if (PlaybackManager.getInstance(getContext()).isPlaying()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();

            return;
        }

        if (PlaybackManager.getInstance(getContext()).isRecording()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();

            return;
        }

        voiceChangeLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.VISIBLE);
        updateWindowSize();
    }

    /**
     * Stops at the last kind. With an empty list the bound is -1, so nothing happens.
     */
    private void nextVoice() {
        if (currentIndex < likedVoiceKinds.size() - 1) {
            ++currentIndex;
            VoiceKind kind = likedVoiceKinds.get(currentIndex);
            final String name = kind.getName();
            currentVoiceText.setText(name);
        }
    }

    /**
     * Stops at the first kind instead of wrapping around.
     */
    private void previousVoice() {
        if (currentIndex == 0) {
            return;
        }
        --currentIndex;
        VoiceKind kind = likedVoiceKinds.get(currentIndex);
        final String name = kind.getName();
        currentVoiceText.setText(name);
    }

    /**
     * Toggles the main panel, swaps the arrow icon and then resizes to match.
     */
    private void toggleCollapse() {
        if (mainPanel.getVisibility() == View.GONE) {
            mainPanel.setVisibility(View.VISIBLE);
            collapseSwitch.setImageResource(R.drawable.ic_left);
        } else {
            mainPanel.setVisibility(View.GONE);
            collapseSwitch.setImageResource(R.drawable.ic_right);
        }
        updateWindowSize();
    }

    /**
     * Handles four states in order: playback disabled does nothing, a running countdown shows a
     * toast, active playback is stopped and the icon reset, and otherwise a countdown starts.
     */
    public void playCurrentVoice() {
        if (!PlaybackManager.getInstance(getContext()).isPlayEnabled()) {
            return;
        }
        if (PlaybackManager.getInstance(getContext()).isCountingDown()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        //如果正在播放,按钮点击,则停止播放
        if (PlaybackManager.getInstance(getContext()).isPlaying()) {
            playText.setText("");
            playIcon.setImageResource(R.drawable.ic_play);

            PlaybackManager.getInstance(getContext());
            PlaybackManager.stopPlay();

            return;
        }

        //开开始启动倒计时
        startCountdown();
    }

    /**
     * Blocks the calling thread, so only the countdown thread should call it. An interrupt is only
     * printed, so the countdown carries on.
     */
    public void sleepMillis(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理拖动窗口事件需要点击特定区域
     */
    public boolean handleDrag(View view, MotionEvent event) {
        // Raw coordinates are taken relative to the screen, and getX/getY relative to the view.
        Log.i(tag, "== onTouchEvent ==");
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Returns true for down, up and small moves, so the gesture keeps coming here. It returns
        // false only after it has moved the window.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(tag, "== ACTION_DOWN ==");
                // 获取相对View的坐标，即以此View左上角为原点
                touchStartX = event.getX();
                // On ACTION_DOWN these two values store where in the view the finger landed.
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(tag, "== ACTION_MOVE ==");
                float downX = event.getX();
                float downY = event.getY();

                // Moves below a 3-pixel threshold on both axes are ignored as jitter. The window
                // origin is the raw point minus the offset, so the grabbed spot stays under the
                // finger: raw (500,800) with offset (30,10) places the window at (470,790).
                if (Math.abs(touchStartX - downX) > 3 || Math.abs(touchStartY - downY) > 3) {
                    layoutParams.x = (int) (x - touchStartX);
                    layoutParams.y = (int) (y - touchStartY);
                    // 手指移动的时候更新小悬浮窗的位置
                    windowManager.updateViewLayout(FloatWindowLayout.this, layoutParams);
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:
                Log.i(tag, "== ACTION_UP ==");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 处理倒计时消息
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 carries the remaining seconds in arg1 and shows it on the play text.
            switch (msg.what) {
                case 0: // 倒计时更新
                    int countDown = msg.arg1;
                    playText.setText(String.valueOf(countDown));

                    // At zero it clears the counting-down flag, shows the pause icon and plays the
                    // liked kind's tempo, pitch and getRare value.
                    if (countDown == 0) {
                        PlaybackManager.getInstance(getContext()).setCountingDown(false);

                        playText.setText("");
                        playIcon.setImageResource(R.drawable.ic_pause);

                        if (likedVoiceKinds != null && likedVoiceKinds.size() > 0) {
                            // The index is read now, not when the countdown began, so stepping to
                            // another kind during the countdown changes what plays.
                            VoiceKind voiceParams = likedVoiceKinds.get(currentIndex);
                            PlaybackManager.VoiceParams params = new PlaybackManager.VoiceParams(voiceParams.getTempo(), voiceParams.getPitch(), voiceParams.getRare());
                            PlaybackManager.getInstance(getContext()).play(params.tempo, params.pitch, params.rate);
                        } else {
                            // The liked list can empty during the countdown, so the play controls
                            // are reset here too.
                            Toast.makeText(getContext(), "没有添加喜爱的声音类型", Toast.LENGTH_SHORT).show();

                            playIcon.setImageResource(R.drawable.ic_play);
                            playText.setText("");
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Refuses while recording or with no liked kinds. Otherwise every call starts a new countdown
     * thread.
     */
    public void startCountdown() {
        if (PlaybackManager.getInstance(getContext()).isRecording()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (likedVoiceKinds == null || likedVoiceKinds.size() <= 0) {
            Toast.makeText(getContext(), "没有添加喜爱的声音类型", Toast.LENGTH_SHORT).show();

            playIcon.setImageResource(R.drawable.ic_play);
            playText.setText("");

            return;
        }

        new CountdownThread().start();
    }

    /**
     * Sets the counting-down flag and then sends countDown, countDown-1, down to 0, one per
     * second. The default "2" sends 2, 1 and 0, so playback starts about two seconds after the
     * tap.
     */
    class CountdownThread extends Thread {

        @Override
        public void run() {
            super.run();
            PlaybackManager.getInstance(getContext()).setCountingDown(true);

            // The preference is stored as a string and must parse as an integer.
            int countDown = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getContext().getString(R.string.key_countdown), String.valueOf(2)));
            while (countDown >= 0) {
                Message msg = countdownHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = countDown;
                countdownHandler.sendMessage(msg);

                sleepMillis(1000);
                countDown--;
            }
        }

    }

    /**
     * Sizes: collapsed is 20 by 48, the main panel with the record layout is 120 by 48, and with
     * voice changing shown it is 320 by 48.
     */
    public void updateWindowSize(){
        if(mainPanel.getVisibility() == View.GONE){
            resizeWindow(20, 48);;

        }else{
            if(voiceChangeLayout.getVisibility() == View.GONE){
                resizeWindow(120, 48);

            }else{
                resizeWindow(320, 48);
            }
        }

    }
    /**
     * Adapts record layout events to this panel. Each override first runs the adapter's own
     * handling, then updates the tips text or the layout.
     */
    private class RecordStateCallback extends RecordEventAdapter {


        public RecordStateCallback(FloatRecorder recorder) {

            super(recorder);
        }

        @Override
        public void onRecordStarted() {
            super.onRecordStarted();
            recordTipsText.setText("");
        }


        @Override
        public void onRecordCanceling() {
            super.onRecordCanceling();
            recordTipsText.setText("");
        }

        @Override
        public void onRecordResumed() {
            super.onRecordResumed();
            recordTipsText.setText("");
        }

        @Override
        public void onRecordFinished() {
            super.onRecordFinished();
            // When recording ends it swaps back to the voice change controls and widens the window
            // again.
            recordLayout.setVisibility(View.GONE);
            voiceChangeLayout.setVisibility(View.VISIBLE);
            updateWindowSize();
        }


    }
    /**
     * Must be called before the user drags the window, because handleDrag writes into these params
     * and passes them to updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }
}
