/*
 * Floating side-panel view that records audio or takes a picked file, then plays it back through a
 * chosen liked voice type and an optional mix. Touches on its controls all go to one handler,
 * which drags the window when the finger moves and turns short taps into clicks dispatched by view
 * id. The voice and mix lists, the mix index and the current voice are static, so static getters
 * expose them to other classes; they are refilled from VoiceDataManager at construction and on
 * each data change. Playback waits for a countdown run on a background thread that sends ticks to
 * a main-looper handler. setParams must be called before any drag, and detaching unregisters the
 * receiver and the data listener.
 */
package org.norletra.floatwindow.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.log.Logger;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.AppApplication;
import org.norletra.analytics.EventLogger;
import org.norletra.data.AppSettings;
import org.norletra.data.VoiceDataManager;
import org.norletra.db.entity.VoiceType;
import org.norletra.floatwindow.AudioRecorder;
import org.norletra.floatwindow.FloatRecorder;
import org.norletra.floatwindow.FloatWindowService;
import org.norletra.floatwindow.WindowSizer;
import org.norletra.floatwindow.listener.RecordEventAdapter;
import org.norletra.playback.PlaybackManager;
import org.norletra.newActivities.VoiceConvertingActivity;
import org.norletra.view.AudioRecordLinearLayout;

public class FloatWindowLayout extends FrameLayout {

    private ImageView collapseSwitch;
    private FrameLayout mainPanel;
    private AudioRecordLinearLayout recordLayout;
    private TextView recordTipsText;
    private LinearLayout paneOne;
    private LinearLayout buttonLayout;
    private LinearLayout voiceChangeLayout;
    private TextView playText;
    private ImageView playIcon;

    /**
     * Index into mixList. Entry 0 is the synthetic no-mix entry that loadMixVoices adds first, so
     * getCurMix and playback pass null for it. Being static, it is shared by every instance.
     */
    private static int currentMixIndex;

    private VoiceDataManager voiceTypeStore;
    private VoiceDataManager.VoiceChangeListener dataListener;
    /**
     * Voice passed to playback. It is set from clone() of the selected voiceList entry, or from
     * the entry itself if cloning is refused. FloatWindowReceiver changes its pitch, rate and
     * tempo in place.
     */
    private static VoiceType currentVoice;
    /**
     * Liked category-1 voices and liked category-2 mixes. Both lists are static and are cleared
     * and refilled in place, never reassigned.
     */
    private static List<VoiceType> voiceList = new ArrayList<>();
    private static List<VoiceType> mixList = new ArrayList<>();
    /**
     * Position of the selected entry in voiceList. loadLikedVoices resets it to 0 whenever the
     * query returns results.
     */
    private int voiceIndex = 0;

    LinearLayout voiceSwitchLayout;
    LinearLayout mixSwitchLayout;
    TextView voiceNameText;
    TextView mixNameText;

    private static final String TAG = FloatWindowLayout.class.getSimpleName();

    /**
     * Width and height declared on the inflated fw_ll view's layout params, captured in the
     * constructor for other classes to read.
     */
    public static int layoutHeight;
    public static int layoutWidth;


    /**
     * Path of the last file chosen through the FILE.SELECT broadcast. It is cleared when the user
     * switches back to recording.
     */
    private String selectedFilePath;

    private Context context;
    private FloatWindowReceiver receiver;


    public FloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // windowManager is final, so it is assigned here, before any touch can reach
        // updateViewLayout.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_siderbar, this);
        View view = findViewById(R.id.fw_ll);
        layoutWidth = view.getLayoutParams().width;
        layoutHeight = view.getLayoutParams().height;
        // initViews must run before the lists are loaded below, because the name text views it
        // looks up are written right after.
        initViews();
        service = new FloatWindowService(getContext());
        voiceTypeStore = VoiceDataManager.getInstance(getContext());
        // Called by VoiceDataManager when stored voice types change. The lists are rebuilt and
        // voiceIndex wraps to 0 if it falls outside the list. Both name texts are set through
        // post(), so the writes run on the view's UI thread whichever thread fires the listener.
        dataListener = new VoiceDataManager.VoiceChangeListener() {
            @Override
            public void onVoiceChanged() {
                reloadVoices();
                if (voiceList != null && voiceList.size() > 0) {
                    String voiceName;
                    VoiceType voiceType;
                    if (voiceIndex <= voiceList.size() - 1) {
                        voiceType = voiceList.get(voiceIndex);
                        voiceName = voiceType.getName();
                    } else {
                        voiceIndex = 0;
                        voiceType = voiceList.get(0);
                        voiceName = voiceType.getName();
                    }

                    final String voiceName2 = voiceName;
                    FloatWindowLayout.this.post(new Runnable() {
                        @Override
                        public void run() {
                            voiceNameText.setText(voiceName2);
                        }
                    });
                } else {
                    FloatWindowLayout.this.post(new Runnable() {
                        @Override
                        public void run() {
                            voiceNameText.setText("无喜欢的声音类型");
                        }
                    });
                }
                refreshMixName();
            }
        };

        voiceTypeStore.addVoiceChangeListener(dataListener);

        reloadVoices();

        // Initial fill of the voice label. The mix selection then starts at index 0, the no-mix
        // entry.
        if (voiceList != null && voiceList.size() > 0) {
            voiceIndex = 0;
            final String voiceName = voiceList.get(0).getName();
            voiceNameText.setText(voiceName);
        } else {
            voiceNameText.setText("无喜欢的声音类型");
        }

        currentMixIndex = 0;
        refreshMixName();

        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent within
        // this process reach it. onDetachedFromWindow unregisters it.
        receiver = new FloatWindowReceiver();
        registerReceiver();
    }

    /**
     * Stops the floating window service when the user goes to pick a voice file. resumeService
     * undoes this.
     */
    private void stopService() {
        if (service != null) {
            service.stop();
            EventLogger.onEvent("");
        }
    }

    /**
     * Resumes the service on the REMOVE_FAVO_FLOAT broadcast and when the view is detached.
     */
    private void resumeService() {
        if (service != null) {
            service.resume();
            EventLogger.onEvent("");
        }
    }

    private void applyWindowSize(int w, int h) {
        WindowSizer.setWindowSize(getContext(), w, h);
    }

    private void applyWindowOffset(int x, int y) {
        WindowSizer.setWindowOffset(getContext(), x, y);
    }


    /**
     * Returns the selected mix, or null when index 0, the no-mix entry, is selected. Example: with
     * mixList [none, A, B] and currentMixIndex 2, it returns B.
     */
    public static VoiceType getCurMix() {
        VoiceType curSelectedMix;
        if (currentMixIndex == 0) {
            curSelectedMix = null;
        } else {
            curSelectedMix = mixList.get(currentMixIndex);
        }
        return curSelectedMix;
    }

    public static VoiceType getCurrentVoice() {
        return currentVoice;
    }

    private String getCurrentVoiceKind() {
        return voiceList.get(voiceIndex).getName();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action.FILE.SELECT");
        filter.addAction("com.example.action.PITCH_CHANGE");
        filter.addAction("com.example.action.RATE_CHANGE");
        filter.addAction("com.example.action.TEMPO_CHANGE");
        filter.addAction("com.ACTION_REMOVE_FAVO_FLOAT");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Shows the selected mix name. If a reload shortened mixList, currentMixIndex wraps to 0; for
     * example, index 3 with a two-entry list becomes 0. The text is set through post() so the data
     * listener can call this too.
     */
    private void refreshMixName() {
        if (mixList != null && mixList.size() > 0) {

            VoiceType mixType;
            String mixName;

            if (currentMixIndex <= mixList.size() - 1) {
                mixType = mixList.get(currentMixIndex);
                mixName = mixType.getName();
            } else {
                currentMixIndex = 0;
                mixType = mixList.get(0);
                mixName = mixType.getName();
            }

            final String mixName2 = mixName;
            post(new Runnable() {
                @Override
                public void run() {
                    mixNameText.setText(mixName2);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mixNameText.setText("无喜欢的声音类型");
                }
            });
        }
    }

    private void reloadVoices() {
        loadLikedVoices();
        loadMixVoices();
    }

    /**
     * Keeps only category-1 voices whose like flag is 1. If the query returns null or nothing, the
     * old list, index and currentVoice stay unchanged. Otherwise the list is rebuilt, the index is
     * reset to 0, and currentVoice is taken from the first liked entry if there is one.
     */
    private void loadLikedVoices() {
        List<VoiceType> voiceTypes = VoiceDataManager.getInstance(getContext()).getVoiceTypesByCategory(1);
        if (voiceTypes != null && voiceTypes.size() > 0) {
            voiceList.clear();
            for (int i = 0; i < voiceTypes.size(); i++) {
                if (1 == voiceTypes.get(i).getLike()) {
                    voiceList.add(voiceTypes.get(i));
                }
            }
            voiceIndex = 0;
            if (!voiceList.isEmpty()) {
                VoiceType voiceType = voiceList.get(voiceIndex);
                try {
                    currentVoice = (VoiceType) voiceType.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    currentVoice = voiceType;
                }
            }
        }
    }

    /**
     * Rebuilds mixList with a synthetic first entry, followed by the liked category-2 voices. The
     * first entry has an empty name and one of two icon values, chosen by AppSettings.useNewIcon.
     * Because that entry is always added, the list is non-empty after this call and index 0 means
     * no mix.
     */
    private void loadMixVoices() {
        List<VoiceType> voiceTypes = VoiceDataManager.getInstance(getContext()).getVoiceTypesByCategory(2);

        mixList.clear();

        VoiceType voiceType = new VoiceType();
        voiceType.setName("");
        if (AppSettings.getInstance().useNewIcon()) {
            voiceType.setIcon(String.valueOf(9009));
        } else {
            voiceType.setIcon(String.valueOf(9010));
        }
        mixList.add(voiceType);


        if (voiceTypes != null && voiceTypes.size() > 0) {
            for (int i = 0; i < voiceTypes.size(); i++) {
                if (1 == voiceTypes.get(i).getLike()) {
                    mixList.add(voiceTypes.get(i));
                }
            }
        }
    }

    private void initViews() {
        collapseSwitch = (ImageView) findViewById(R.id.collapseSwitch);
        mainPanel = (FrameLayout) findViewById(R.id.main_panel);
        recordLayout = (AudioRecordLinearLayout) findViewById(R.id.recordlayout);
        recordLayout.setHasFloatPromission(true);
        recordTipsText = (TextView) findViewById(R.id.tv_record_text_tips);
        paneOne = (LinearLayout) findViewById(R.id.ll_pane_one);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_anzhu);
        voiceChangeLayout = (LinearLayout) findViewById(R.id.voicechange);
        playText = (TextView) findViewById(R.id.play_text);
        playIcon = (ImageView) findViewById(R.id.play_iv);
        LinearLayout saveVoiceLayout = (LinearLayout) findViewById(R.id.ll_savevoice);
        LinearLayout recordVoiceLayout = (LinearLayout) findViewById(R.id.ll_recordvoice);
        LinearLayout pickVoiceLayout = (LinearLayout) findViewById(R.id.ll_pick_voice);
        voiceNameText = (TextView) findViewById(R.id.bian_sheng_tv);
        mixNameText = (TextView) findViewById(R.id.tv_play_label);
        voiceSwitchLayout = (LinearLayout) findViewById(R.id.ll_bian_sheng);
        mixSwitchLayout = (LinearLayout) findViewById(R.id.ll_hunxianag);

        // Every control gets this one touch listener instead of a click listener. It routes events
        // to the two-argument onTouchEvent below, which drags the window on movement and produces
        // a click on a short tap.
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return FloatWindowLayout.this.onTouchEvent(v, event);
            }
        };

        collapseSwitch.setOnTouchListener(onTouchListener);
        playText.setOnTouchListener(onTouchListener);
        playIcon.setOnTouchListener(onTouchListener);
        saveVoiceLayout.setOnTouchListener(onTouchListener);
        recordVoiceLayout.setOnTouchListener(onTouchListener);
        pickVoiceLayout.setOnTouchListener(onTouchListener);
        voiceSwitchLayout.setOnTouchListener(onTouchListener);
        mixSwitchLayout.setOnTouchListener(onTouchListener);

        this.recordLayout.setHasRecordPromission(true);
        AudioRecorder floatRecorder = new AudioRecorder(context);
        // The recorder is wrapped in RecordStateListener, so recording state changes drive the
        // button and tips visibility in this panel.
        this.recordLayout.setAudioFinishRecorderListener(new RecordStateListener(floatRecorder));


    }

    private void onPickVoiceClick() {
        stopService();
    }

    private void onPlayClick() {
        togglePlay();
    }

    /**
     * Refuses while a countdown or a recording is in progress. The current voice and mix are
     * worked out only for the analytics event. FLAG_ACTIVITY_NEW_TASK is required by Android when
     * an activity is started from a non-Activity context.
     */
    private void onSaveVoiceClick() {
        if (PlaybackManager.getInstance(getContext()).isCountingDown()) {
            showBusyToast();
            return;
        }


        if (PlaybackManager.getInstance(getContext()).isRecording()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        VoiceType curVoice = voiceList.isEmpty() ? null : voiceList.get(voiceIndex);
        VoiceType curMix = null;

        if (currentMixIndex == 0) {
            curMix = null;
        } else {
            curMix = mixList.get(currentMixIndex);
        }
        Intent intent = new Intent(getContext(), VoiceConvertingActivity.class);
        intent.putExtra("from_where", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);

        EventLogger.onEventWithModes("", curVoice == null ? "" : String.valueOf(curVoice.getMode()), curMix == null ? "" : String.valueOf(curMix.getMode()));
    }

    private void showBusyToast() {
        Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Refuses while playing or counting down. It then swaps the voice-change pane for the record
     * pane and clears the file selection, so the next playback uses the recording.
     */
    private void onRecordVoiceClick() {
        if (PlaybackManager.getInstance(getContext()).isPlaying()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (PlaybackManager.getInstance(getContext()).isCountingDown()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        voiceChangeLayout.setVisibility(GONE);
        paneOne.setVisibility(VISIBLE);
        updateLayout();

        fromFile = false;
        selectedFilePath = "";

        EventLogger.onEvent("");
    }

    /**
     * Toggles the main panel and its arrow icon, then resizes and moves the window for the new
     * state through updateLayout.
     */
    private void onCollapseClick() {
        if (mainPanel.getVisibility() == GONE) {
            mainPanel.setVisibility(VISIBLE);
            collapseSwitch.setImageResource(R.drawable.ic_left);
            EventLogger.onEvent("");
        } else {
            mainPanel.setVisibility(GONE);
            collapseSwitch.setImageResource(R.drawable.ic_right);
            EventLogger.onEvent("");
        }

        updateLayout();
    }

    /**
     * Acts only when a file is selected or a recorded voice exists, and never during recording. If
     * nothing is playing, it takes the countdown path in startPlayback; otherwise it resets the
     * play controls and stops playback.
     */
    public void togglePlay() {
        if (fromFile || PlaybackManager.getInstance(getContext()).hasRecordedVoice()) {
            if (PlaybackManager.getInstance(getContext()).isRecording()) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!PlaybackManager.getInstance(getContext()).isPlaying()) {
                startPlayback();
            } else {
                playText.setText("");
                playIcon.setImageResource(R.drawable.ic_play);
                PlaybackManager.getInstance(getContext());
                PlaybackManager.stopPlaying();
            }
        }
    }

    /**
     * Runs the pre-playback countdown off the UI thread. It marks counting down, reads the seconds
     * as a string from the default shared preferences (default 2), and sends one message per value
     * down to 0, a second apart. Example: with 2 it sends 2, 1 and 0, so playback starts about two
     * seconds after the tap.
     */
    class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            PlaybackManager.getInstance(getContext()).setCountingDown(true);
            String countDownStr = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getContext().getString(R.string.key_countdown), String.valueOf(2));
            int countDown = Integer.parseInt(countDownStr);
            while (countDown >= 0) {
                Message message = countdownHandler.obtainMessage();
                message.what = 0;
                message.arg1 = countDown;
                countdownHandler.sendMessage(message);
                FloatWindowLayout.this.sleep(1000L);
                countDown--;
            }
        }
    }

    /**
     * Bound to the main looper, so countdown ticks update views on the UI thread. Each tick shows
     * its number. Tick 0 clears the counting flag and shows the pause icon. Unless voiceList has
     * emptied meanwhile, it then plays the selected file or the recording with currentVoice and
     * the selected mix, which is null for index 0.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    final int seconds = msg.arg1;
                    playText.setText(String.valueOf(seconds));

                    if (seconds == 0) {
                        PlaybackManager.getInstance(getContext()).setCountingDown(false);
                        playText.setText("");
                        playIcon.setImageResource(R.drawable.ic_pause);

                        if (voiceList == null || voiceList.size() == 0) {
                            Toast.makeText(getContext(), "没有添加喜爱的声音类型", Toast.LENGTH_SHORT).show();
                            playIcon.setImageResource(R.drawable.ic_play);
                            playText.setText("");
                            return;
                        }

                        VoiceType curVoice = currentVoice;
                        VoiceType curMix = null;

                        if (currentMixIndex != 0) {
                            curMix = mixList.get(currentMixIndex);
                        }

                        if (fromFile) {
                            PlaybackManager.getInstance(getContext()).playFile(selectedFilePath, curVoice, curMix);
                        } else {
                            PlaybackManager.getInstance(getContext()).playRecord(curVoice, curMix);
                        }

                        EventLogger.onEventWithModes("", curVoice == null ? "" : String.valueOf(curVoice.getMode()),
                                curMix == null ? "" : String.valueOf(curMix.getMode()));
                    }
                    break;
            }
        }
    };

    /**
     * Sleeps the calling thread. An interruption is only logged, so the countdown loop continues.
     */
    public void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Drag-related Code
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private WindowManager.LayoutParams layoutParams;

    /**
     * Windows-Manager. <br> The <b>key element</b> to manage the floating window.
     */
    private final WindowManager windowManager;

    private FloatWindowService service;

    /**
     * Dispatches clicks by view id. onTouchEvent feeds it taps; Android's click handling is not
     * used.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_recordvoice:
                    onRecordVoiceClick();
                    break;
                case R.id.ll_savevoice:
                    onSaveVoiceClick();
                    break;
                case R.id.play_iv:
                case R.id.play_text:
                    onPlayClick();
                    break;
                case R.id.ll_pick_voice:
                    onPickVoiceClick();
                    break;
                case R.id.collapseSwitch:
                    onCollapseClick();
                    break;
                case R.id.ll_bian_sheng:
                    if (voiceList.isEmpty()) {
                        Toast.makeText(getContext(), "没有添加喜爱的声音类型", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Advances to the next liked voice and wraps to the first; in a three-entry
                    // list, index 2 goes to 0. currentVoice is refreshed from clone() of the new
                    // entry.
                    int nextIndex = voiceIndex + 1;
                    if (nextIndex >= voiceList.size()) {
                        voiceIndex = 0;
                    } else {
                        voiceIndex = nextIndex;
                    }

                    VoiceType voiceType = voiceList.get(voiceIndex);

                    try {
                        currentVoice = (VoiceType) voiceType.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        currentVoice = voiceType;
                    }

                    final String voiceName = voiceType.getName();
                    voiceNameText.setText(voiceName);
                    EventLogger.onEvent("");

                    break;
                case R.id.ll_hunxianag:
                    // Cycles the mix index through mixList, including the no-mix entry at 0; with
                    // [none, A] the sequence is 0, 1, 0.
                    int nextMixIndex = currentMixIndex + 1;
                    if (nextMixIndex >= mixList.size()) {
                        currentMixIndex = 0;
                    } else {
                        currentMixIndex = nextMixIndex;
                    }
                    String mixName = mixList.get(currentMixIndex).getName();
                    mixNameText.setText(mixName);
                    EventLogger.onEvent("");
                    break;
            }
        }
    };

    /**
     * Touch-down position inside the touched view (fx, fy) and on screen (downRawX, downRawY),
     * kept across the events of one gesture.
     */
    private float fx;
    private float fy;
    private int downRawX;
    private int downRawY;

    /**
     * Handles touches from each control. A move of more than 3 px in view coordinates from the
     * down point sets the window position to the raw position minus the down offset; for example,
     * raw x 300 with down x 10 puts the window at x 290. On release, a total raw movement under 20
     * px on both axes counts as a tap and goes to clickListener with the touched view.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        Logger.debug(TAG, "== onTouchEvent ==");
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fx = event.getX();
                fy = event.getY();
                downRawX = curX;
                downRawY = curY;
                Logger.debug(TAG, "== ACTION_DOWN == " + fx + ", " + fy);

                break;
            case MotionEvent.ACTION_UP:
                float sx = event.getX();
                float sy = event.getY();
                Logger.debug(TAG, "== ACTION_UP == " + sx + ", " + sy);

                if (Math.abs(curX - downRawX) < 20 && Math.abs(curY - downRawY) < 20) {
                    clickListener.onClick(view);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = event.getX();
                float my = event.getY();
                Logger.debug(TAG, "== ACTION_MOVE == " + mx + ", " + my);


                boolean canMove = Math.abs(fx - mx) > 3 || Math.abs(fy - my) > 3;
                if (canMove) {
                    //set x and y
                    layoutParams.x = (int) (curX - fx);
                    layoutParams.y = (int) (curY - fy);
                    //update
                    windowManager.updateViewLayout(this, layoutParams);
                    return false;
                }
                break;
        }
        // ACTION_DOWN must return true, or the move and up events of the gesture would not be
        // delivered here.
        return true;
    }

    /**
     * A selected file is stored and played at once, and the voice-change pane is shown if playback
     * starts. Pitch, rate and tempo changes apply only when voiceTypeId matches currentVoice and
     * the value is not -1, the default used for a missing extra. REMOVE_FAVO_FLOAT resumes the
     * service.
     */
    public class FloatWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if ("com.example.action.FILE.SELECT".equals(action)) {
                String selFilePath = intent.getStringExtra("fileUrl");
                Logger.debug("FloatWindowLayout", "selFilePaht ========" + selFilePath);

                selectedFilePath = selFilePath;
                fromFile = true;

                VoiceType curVoice = currentVoice;
                VoiceType curMix;
                if (currentMixIndex == 0)
                    curMix = null;
                else
                    curMix = mixList.get(currentMixIndex);


                if (PlaybackManager.getInstance(getContext()).playFile(selFilePath, curVoice, curMix)) {
                    paneOne.setVisibility(GONE);
                    voiceChangeLayout.setVisibility(VISIBLE);
                    updateLayout();
                }
            } else if ("com.example.action.PITCH_CHANGE".equals(action)) {
                long voiceTypeId = intent.getLongExtra("voiceTypeId", -1);
                if (currentVoice != null && currentVoice.getId() == voiceTypeId) {
                    int pitchChange = intent.getIntExtra("pitchChange", -1);
                    if (pitchChange != -1) {
                        currentVoice.setPitch(pitchChange);
                    }
                }
            } else if ("com.example.action.RATE_CHANGE".equals(action)) {
                long voiceTypeId = intent.getLongExtra("voiceTypeId", -1);
                if (currentVoice != null && currentVoice.getId() == voiceTypeId) {
                    int rateChange = intent.getIntExtra("rateChange", -1);
                    if (rateChange != -1) {
                        currentVoice.setRate(rateChange);
                    }
                }
            } else if ("com.example.action.TEMPO_CHANGE".equals(action)) {
                long voiceTypeId = intent.getLongExtra("voiceTypeId", -1);
                if (currentVoice != null && currentVoice.getId() == voiceTypeId) {
                    int tempoChange = intent.getIntExtra("tempoChange", -1);
                    if (tempoChange != -1) {
                        currentVoice.setTempo(tempoChange);
                    }
                }
            } else if ("com.ACTION_REMOVE_FAVO_FLOAT".equals(action)) {
                resumeService();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Recorded-related Code
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean fromFile;

    /**
     * Maps recorder state onto this panel: buttons visible and tips hidden while idle, the reverse
     * while recording. When a recording finishes, the voice-change pane replaces the record pane.
     */
    private class RecordStateListener extends RecordEventAdapter {

        public RecordStateListener(FloatRecorder floatRecorder) {
            super(floatRecorder);
        }

        @Override
        public void onRecordStarted() {
            super.onRecordStarted();
            EventLogger.onEventWithLabel("", "");
        }

        @Override
        public void onRecordCanceled() {
            super.onRecordCanceled();
            EventLogger.onEventWithLabel("", "");
        }

        @Override
        public void onIdleState() {
            super.onIdleState();
            buttonLayout.setVisibility(View.VISIBLE);
            recordTipsText.setVisibility(View.GONE);
            recordTipsText.setText("");
        }

        @Override
        public void onRecordingState() {
            super.onRecordingState();
            buttonLayout.setVisibility(View.GONE);
            recordTipsText.setVisibility(View.VISIBLE);
            recordTipsText.setText("");
        }

        @Override
        public void onTipsChanged() {
            super.onTipsChanged();
            recordTipsText.setText("");
        }

        @Override
        public void onRecordFinished() {
            super.onRecordFinished();
            paneOne.setVisibility(GONE);
            voiceChangeLayout.setVisibility(VISIBLE);
            updateLayout();

            EventLogger.onEventWithLabel("", "");
        }
    }

    /**
     * Posted through playIcon so the toast is shown on the UI thread. It uses the application
     * context.
     */
    public void showRecordPermissionToast() {
        playIcon.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getAppContext(), "没有录音权限，请授予权限后重试。" +
                        "（请前往手机的设置或安全中心或管家内权限管理页面手动开启）", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void onRecordStart() {

    }

    public void onRecordPause() {

    }

    public void onRecordStop() {

    }

    /**
     * Resets the play icon and text through post(), so it can be called from any thread.
     */
    public void onPlaybackStopped() {
        playIcon.post(new Runnable() {
            @Override
            public void run() {
                playIcon.setImageResource(R.drawable.ic_play);
                playText.setText("");
            }
        });
    }

    public void onPlaybackFinished() {
        playIcon.post(new Runnable() {
            @Override
            public void run() {
                playIcon.setImageResource(R.drawable.ic_play);
                playText.setText("");
            }
        });
    }

    /**
     * Checks that no countdown is running and that at least one liked voice exists, then starts a
     * new CountdownThread. The actual play call happens when the countdown reaches 0.
     */
    public void startPlayback() {
        if (PlaybackManager.getInstance(getContext()).isCountingDown()) {
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (voiceList == null || voiceList.size() == 0) {
            Toast.makeText(getContext(), "没有添加喜爱的声音类型", Toast.LENGTH_SHORT).show();
            playIcon.setImageResource(R.drawable.ic_play);
            playText.setText("");
            return;
        }

        CountdownThread thread = new CountdownThread();
        thread.start();
    }

    /**
     * Sizes and moves the window by state. Collapsed uses width 0 with MATCH_PARENT height and
     * offset (48, 48). The record pane uses offset (198, 48) and the voice-change pane (348, 48).
     * Only the collapsed case changes the size.
     */
    public void updateLayout() {
        if (mainPanel.getVisibility() == GONE) {
            applyWindowSize(0, ViewGroup.LayoutParams.MATCH_PARENT);
            applyWindowOffset(48, 48);
        } else if (voiceChangeLayout.getVisibility() == GONE) { // 初始界面
            applyWindowOffset(198, 48);
        } else { // 录音音变
            applyWindowOffset(348, 48);
        }
    }

    /**
     * Undoes the constructor's registrations and resumes the service, so a removed panel leaves no
     * receiver or data listener behind.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();


        unregisterReceiver();
        resumeService();

        voiceTypeStore.removeVoiceChangeListener(dataListener);
    }

    /**
     * Window params that dragging writes into. This must be called before the first move event,
     * because onTouchEvent sets their x and y.
     */
    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

}
