/*
 * Records a voice clip with an optional line of text shown on screen. A tap on the capture button
 * either starts a recording or stops it and opens CartoonPreviewActivity. Starting clears old
 * timer and wave state, builds an AudioRecord, starts WatchTimerView and WaveMp3Recorder, and
 * reports analytics. The timer's callbacks can also stop the recording and open the preview; the
 * update callback does so once elapsed time reaches the chosen length. The text is typed or picked
 * from LineLibraryActivity, and hasPickedText tells the two apart for analytics. The hint, extra
 * tip and arrow views switch between a blank-hint state and an editing state through clicks, touch
 * dispatch and a delayed reset after stopping.
 */
package com.valberex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.san.fushion.util.Logger;
import com.torrofen.wavelibrary.draw.WaveMp3Recorder;
import com.example.cartoon.animation.AnimationController;
import com.example.cj.videoeditor.widget.CircularProgressView;
import com.wannengbxq.qwer.R;

import org.norletra.analytics.AnalyticsManager;
import org.norletra.newactivities.KickOutFinishActivity;
import org.norletra.newactivities.LineLibraryActivity;
import org.norletra.util.KeyboardHelper;
import org.norletra.util.ViewUtils;
import org.norletra.util.VoiceUtils;

public class CartoonRecordActivity extends KickOutFinishActivity
        implements View.OnClickListener {

    /**
     * Capture format is 16 kHz mono; bufferSize comes from AudioRecord.getMinBufferSize for these
     * three values and is also handed to waveLineView.start.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final String TAG = "CartoonRecordActivity";
    /**
     * After a recording starts, the capture button is disabled, and this message, sent
     * DELAY_ENABLE_MS later, re-enables it, so a second tap within one second cannot stop the
     * recording at once.
     */
    private static final int MSG_ENABLE_CAPTURE = 1;
    private static final int DELAY_ENABLE_MS = 1000;
    private FrameLayout fl_record_view;
    ImageView iv_qie_huan;
    FrameLayout fl_edit;
    TextView tv_edit_tips, tv_text_ext_tips;
    EditText et_text;
    ImageView iv_zhu_tou;
    /**
     * 录音标记
     */
    private boolean recording;
    private View backIcon;
    private WaveMp3Recorder waveLineView;
    private WatchTimerView wtview;
    private ImageView recordSwitchTime;

    private View mCapture;
    private ImageView recording_view;
    private CircularProgressView progressView;

    /**
     * Selectable lengths in seconds; durationIndex points into this array and recordDuration holds
     * the chosen entry, both starting at index 1 (15 s) via initDuration.
     */
    private int[] durationOptions = {10, 15, 30, 60};
    // 当前录音时长
    private int recordDuration;
    private int durationIndex;

    private AudioRecord audioRecord;
    private int bufferSize;

    private String inputName;

    /**
     * Passed to startActivityForResult and matched in onActivityResult to accept the line chosen
     * in LineLibraryActivity.
     */
    public static final int REQUEST_CODE_LINE_LIBRARY = 10;
    public static final int MODE_RECORD = 1;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * creating the activity; its only job is re-enabling mCapture.
     */
    private Handler enableHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ENABLE_CAPTURE) {
                mCapture.setEnabled(true);

            }
        }
    };
    /**
     * Both listeners below can end a recording: each calls stopRecording and then opens
     * CartoonPreviewActivity.
     */
    WatchTimerView.OnTimerFinishListener timerFinishListener = new WatchTimerView.OnTimerFinishListener() {
        @Override
        public void onFinish() {
            stopRecording();
            CartoonPreviewActivity.start(CartoonRecordActivity.this);
        }
    };
    WatchTimerView.OnWatchUpdateListener watchUpdate = new WatchTimerView.OnWatchUpdateListener() {
        @Override
        public void onUpdate(long l) {
            // Progress is a percentage of the chosen length: with recordDuration 15 and l = 7500
            // ms, 100 * 7500 / 15000 = 50, with integer division rounding down.
            progressView.setProcess((int) (100 * l / (recordDuration * 1000)));
            // Stops once the elapsed milliseconds reach the selected length, whichever of the four
            // durations is chosen.
            if (l >= recordDuration * 1000) {
                Logger.debug(TAG, "arrive 60 seconds");
                stopRecording();
                CartoonPreviewActivity.start(CartoonRecordActivity.this);
            }
        }
    };
    /**
     * True only while et_text holds a line from the library unchanged; onActivityResult sets it
     * and any later edit clears it through afterTextChanged.
     */
    private boolean hasPickedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_record);
        fl_record_view = findViewById(R.id.fl_record_view);
        waveLineView = findViewById(R.id.waveLineView);
        wtview = findViewById(R.id.wtview);
        backIcon = findViewById(R.id.back_icon);

        recordSwitchTime = findViewById(R.id.switch_record_time);
        mCapture = findViewById(R.id.mCapture);
        progressView = findViewById(R.id.recording_view);
        recording_view = findViewById(R.id.record_view);

        backIcon.setOnClickListener(this);
        recordSwitchTime.setOnClickListener(this);
        mCapture.setOnClickListener(this);
        progressView.setSecondColor(Color.parseColor("#FE293D"));

        // initDuration and initWatchTimer rely on recordSwitchTime and wtview found above, and
        // initEditViews must run before any touch or click reaches the edit views.
        initDuration();
        initWatchTimer();

        initEditViews();
        releaseAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends any recording and returns the views to their idle state, but
        // unlike a capture tap it does not open the preview; it also runs when nothing is
        // recording.
        stopRecording();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected; it decides whether a tap outside the focused text field
        // closes the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v.getId() == R.id.iv_qie_huan) {
                return super.dispatchTouchEvent(ev);
            }
            if (v instanceof EditText) {
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                // Taps on the switch button keep the keyboard and edit state, so its click can go
                // straight to the line library.
                if (ViewUtils.isPointInView(iv_qie_huan, x, y)) {
                    return super.dispatchTouchEvent(ev);
                }
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch outside the field drops focus, hides the keyboard, and falls back to the
                // hint state if the field is blank.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    if (et_text.getText().toString().trim().length()<=0) {
                        et_text.setVisibility(View.GONE);
                        tv_edit_tips.setVisibility(View.VISIBLE);
                        showArrow();
                    }
                    // Consumes the tap on the hint just shown; otherwise that hint's click handler
                    // would hide it and reopen the field at once.
                    if (ViewUtils.isPointInView(tv_edit_tips, x, y)) {
                        return true;
                    }
                    
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_LINE_LIBRARY == requestCode) {
                String key = data.getStringExtra("key_pick");
                if (!TextUtils.isEmpty(key)) {
                    et_text.setVisibility(View.VISIBLE);
                    et_text.setText(key);
                    // Puts the cursor at the end of the picked text.
                    et_text.setSelection(key.length());
                    // Set after setText, because setText fires afterTextChanged, which clears the
                    // flag; in the other order the flag would end up false.
                    hasPickedText = true;
                    tv_edit_tips.setVisibility(View.GONE);
                    // A visible arrow marks the hint state, so it is hidden along with the hint.
                    if (iv_zhu_tou.getVisibility() == View.VISIBLE) {
                        hideArrow();
                    }
                }
            }
        }
    }

    private void releaseAudio() {
        AnimationController.releaseAudio();
    }

    private void initEditViews() {
        fl_edit = findViewById(R.id.fl_edit);

        initTextInput();
        tv_edit_tips = findViewById(R.id.tv_edit_tips);
        tv_text_ext_tips = findViewById(R.id.tv_text_ext_tips);
        iv_zhu_tou = findViewById(R.id.iv_zhu_tou);
        iv_qie_huan = findViewById(R.id.iv_qie_huan);

        tv_edit_tips.setOnClickListener(this);
        iv_qie_huan.setOnClickListener(this);
    }

    private void initTextInput() {
        et_text = findViewById(R.id.et_text);
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change, typed or set from code, marks the text as no longer the picked line.
                hasPickedText = false;
            }
        });
    }

    /**
     * Uses audioRecord and bufferSize from createAudioRecord, so that has to run first.
     * Errors are only logged.
     */
    private void startWaveRecording() {
        // Every recording is started under the name "input" in VoiceUtils.getDataDir().
        inputName = "input";
        waveLineView.start(audioRecord, bufferSize, inputName, VoiceUtils.getDataDir(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Logger.info(TAG, "error : " + msg);
                return true;
            }
        });
    }

    public void createAudioRecord() {
        // A fresh AudioRecord is built on each start, using the minimum buffer for the class
        // constants.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                CHANNEL_CONFIG, AudioFormat.ENCODING_DEFAULT, bufferSize);
    }

    private void startRecording() {
        performRecord();
    }

    private void performRecord() {

        Logger.debug(TAG, "record");
        // Clears the timer and wave left from a previous run before the new recording starts.
        releaseRecording();
        recording = true;
        // Must come before startWaveRecording, which reads audioRecord and bufferSize.
        createAudioRecord();
        progressView.setVisibility(View.VISIBLE);
        recording_view.setVisibility(View.GONE);
        String content = et_text.getText().toString().trim();
        // The wave view and the extra tip are shown only when the field is blank; with text,
        // recording still starts but the wave view's visibility is left as it is.
        if (TextUtils.isEmpty(content)) {
            hideArrow();
            tv_edit_tips.setVisibility(View.GONE);
            tv_text_ext_tips.setVisibility(View.VISIBLE);
            waveLineView.setVisibility(View.VISIBLE);
            waveLineView.startWave();
        }
        wtview.startTimer();
        startWaveRecording();
        // Reported with the trimmed text, so whitespace-only input counts as empty.
        reportStartRecord(content);
        mCapture.setEnabled(false);
        enableHandler.sendEmptyMessageDelayed(MSG_ENABLE_CAPTURE, DELAY_ENABLE_MS);
    }

    private void releaseRecording() {
        // Unlike stopRecording, this also clears the wave view and changes no visibility; it runs
        // before each start and in onDestroy.
        wtview.clearTimer();
        waveLineView.stop();
        waveLineView.clear();
        wtview.reset();
    }

    private void resumeRecording() {
        Logger.debug(TAG, "restart");
        // Timer and wave are paused and resumed together so both halt and continue in step.
        wtview.resume();
        waveLineView.resume();
    }

    private void pauseRecording() {
        Logger.debug(TAG, "pause");
        wtview.pause();
        waveLineView.pause();
    }

    private void initDuration() {
        // Must match durationOptions[1] and the 15 s icon, since cycleDuration advances from
        // durationIndex.
        recordDuration = 15;
        durationIndex = 1;
        recordSwitchTime.setImageResource(R.drawable.ic_cartoon_15s);
    }

    private void initWatchTimer() {
        wtview.setModel(MODE_RECORD);
        wtview.setWatchUpdate(watchUpdate);
        wtview.setTimerFinish(timerFinishListener);
    }

    private void stopRecording() {
        Logger.debug(TAG, "stop");
        // Cleared first so the next capture tap starts a new recording instead of stopping again.
        recording = false;
        waveLineView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        recording_view.setVisibility(View.VISIBLE);
        wtview.clearTimer();
        waveLineView.stop();
        wtview.reset();
        resetTipsDelayed();
    }

    /*
     * 切换回录音之前的提示
     */
    private void resetTipsDelayed() {
        // Runs 200 ms later on fl_edit's queue: it hides the extra tip and, if the field is still
        // blank, restores the hint and the arrow.
        fl_edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_text_ext_tips.setVisibility(View.GONE);
                if (TextUtils.isEmpty(et_text.getText().toString().trim())) {
                    tv_edit_tips.setVisibility(View.VISIBLE);
                    showArrow();
                }
            }
        }, 200);
    }

    /**
     * 总宽度不超过 20 时可容纳的字符数 rawLength
     * <p>
     * 非 ASCII 字符宽度计 2，其余计 1
     */
    private int getCharCountWithinWidth(String name) {
        // Stops at width 20: 18 ASCII chars then "中" reach exactly 20 and return 19; 19 ASCII
        // chars then "中" overshoot to 21 and also return 19, dropping the wide char. An empty
        // string returns 0.
        int realLength = 0;
        int rawLength = 0;
        for (int i = 0; i < name.length(); i++) {
            realLength += name.charAt(i) < 128 ? 1 : 2;
            rawLength++;
            if (realLength > 20) {
                return rawLength - 1;
            } else if (realLength == 20) {
                return rawLength;
            }
        }

        return rawLength;
    }

    /**
     * 计算输入内容的显示宽度
     * <p>
     * 非 ASCII 字符宽度计 2，其余计 1
     */
    private int getTextWidth(String name) {
        int length = 0;
        for (char c : name.toCharArray()) {
            // For "ab中" this gives 1 + 1 + 2 = 4; an empty string gives 0.
            length = c < 128 ? length + 1 : length + 2;
        }
        return length;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and wave and clears the wave view when the screen is destroyed.
        releaseRecording();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.iv_qie_huan:
                // From the hint state, the edit field is shown first; in either state the line
                // library is then opened.
                if (iv_zhu_tou.getVisibility() == View.VISIBLE) {
                    hideArrow();
                    tv_edit_tips.setVisibility(View.GONE);
                    et_text.setVisibility(View.VISIBLE);
                    KeyboardHelper.focusEditText(et_text, false);
                }
                openLineLibrary();
                break;
            case R.id.mCapture:
                // The capture button toggles: a tap while recording stops and opens the preview,
                // otherwise a new recording starts.
                if (recording) {
                    stopRecording();
                    CartoonPreviewActivity.start(CartoonRecordActivity.this);
                } else {
                    startRecording();
                }
                break;
            case R.id.switch_record_time:
                cycleDuration();
                break;

            case R.id.tv_edit_tips:
                hideArrow();
                tv_edit_tips.setVisibility(View.GONE);
                et_text.setVisibility(View.VISIBLE);
                KeyboardHelper.focusEditText(et_text, true);
                break;
        }
    }

    private void openLineLibrary() {

        Intent intent = new Intent(CartoonRecordActivity.this, LineLibraryActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LINE_LIBRARY);
    }

    private void showArrow() {
        // Slides the arrow up over 500 ms, from one of its own heights below into place, and marks
        // it visible; its visibility doubles as the hint-state flag checked elsewhere.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                , 0, TranslateAnimation.RELATIVE_TO_SELF, 0
                , TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        iv_zhu_tou.startAnimation(translateAnimation);
        iv_zhu_tou.setVisibility(View.VISIBLE);
    }

    private void hideArrow() {
        // Reverse slide, from its place down by its own height; visibility becomes GONE at once.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF
                , 0, TranslateAnimation.RELATIVE_TO_SELF, 0
                , TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(500);
        iv_zhu_tou.startAnimation(translateAnimation);
        iv_zhu_tou.setVisibility(View.GONE);
    }

    private void cycleDuration() {
        // Advances and wraps: index 1 (15 s) goes to 2 (30 s), and index 3 (60 s) wraps to 0 (10
        // s); the icon follows the new index.
        durationIndex++;
        if (durationIndex >= durationOptions.length) {
            durationIndex = 0;
        }
        recordDuration = durationOptions[durationIndex];
        if (durationIndex == 0) {
            recordSwitchTime.setImageResource(R.drawable.ic_cartoon_10s);
        } else if (durationIndex == 1) {
            recordSwitchTime.setImageResource(R.drawable.ic_cartoon_15s);
        } else if (durationIndex == 2) {
            recordSwitchTime.setImageResource(R.drawable.ic_cartoon_30s);
        } else if (durationIndex == 3) {
            recordSwitchTime.setImageResource(R.drawable.ic_cartoon_60s);
        } else {
            recordSwitchTime.setImageResource(R.drawable.ic_cartoon_10s);
        }
        logDurationSelected(durationIndex);
    }

    private void logDurationSelected(int index) {
        // Labels the chosen index for event "9000"; any index outside 0..3 keeps "-1s".
        String action = "-1s";
        if (index == 0) {
            action = "10s";
        } else if (index == 1) {
            action = "15s";
        } else if (index == 2) {
            action = "30s";
        } else if (index == 3) {
            action = "60s";
        }
        AnalyticsManager.trackEvent("9000", action);
    }

    private void reportStartRecord(String content) {
        // Type 0 means no text, 1 means text picked from the line library and not edited since,
        // and 2 means typed or edited text.
        int type = 0;
        if (TextUtils.isEmpty(content)) {
            type = 0;
        } else {
            if (hasPickedText) {
                type = 1;
            } else {
                type = 2;
            }
        }
        String logInfo = "logStartRecord_" + type;
        Logger.info(TAG, logInfo);
        AnalyticsManager.trackEvent("9001", String.valueOf(type));
    }
}
