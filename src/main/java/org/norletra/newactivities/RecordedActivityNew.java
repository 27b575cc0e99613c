/*
 * Records camera video in timed segments while a selected voice effect runs live, then turns the
 * segments into one merged file that can be previewed in a loop, saved to the camera folder,
 * converted to an MP3 or shared. With the SoundTouch path, microphone audio is read on a worker
 * loop, reshaped and fed to an AudioEncoder. With the other path, a native handle plays the
 * effect. Recording runs as a chain: startRecording, a delayed doStartRecord, the encoder start
 * callback that starts the tick timer, then a stop or pause that calls commitSegment. A stop can
 * go on to previewVideo, a background merge that waits for the encoder release flag, and
 * showPreviewPage, which prepares the MediaPlayer on the TextureView surface. segmentPaths,
 * segmentDurations, dividers and totalDuration move together, and recordHandler orders the delayed
 * steps on the main thread.
 */
package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.media.handler.Effect;
import com.android.media.handler.PtrManager;
import com.android.media.model.MmgParam;
import com.android.san.fushion.net.ExceptionHandler;
import com.android.san.fushion.util.BluetoothUtil;
import com.android.san.fushion.util.Logger;
import com.android.san.fushion.util.RatingHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.cj.videoeditor.ScreenSize;
import com.example.cj.videoeditor.audio.AudioConverter;
import com.example.cj.videoeditor.audio.AudioUtils;
import com.example.cj.videoeditor.camera.CameraManager;
import com.example.cj.videoeditor.encoder.EncoderListener;
import com.example.cj.videoeditor.filter.FilterGroup;
import com.example.cj.videoeditor.filter.type.FilterType;
import com.example.cj.videoeditor.media.audio.AppConfig;
import com.example.cj.videoeditor.media.encoder.AudioEncoder;
import com.example.cj.videoeditor.widget.CameraView;
import com.example.cj.videoeditor.widget.CircularProgressView;
import com.example.cj.videoeditor.widget.FocusImageView;
import com.torletor.login.UserInfo;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import net.surina.soundtouch.SoundTouch;

import org.norletra.AppApplication;
import org.norletra.adapter.VideoEffectAdapter;
import org.norletra.ads.RewardAdController;
import org.norletra.ads.callback.RewardAdListener;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.bean.VideoProblemItem;
import org.norletra.bean.VideoProblemSelection;
import org.norletra.bean.VideoVoiceType2;
import org.norletra.bean.VoiceTypeInfo;
import org.norletra.bean.net.VideoProblemBean;
import org.norletra.floatwindow.utils.DensityUtils;
import org.norletra.login.VipManager;
import org.norletra.manager.HeadsetMuteHelper;
import org.norletra.manager.ServicePair;
import org.norletra.manager.VoiceTypeLoader;
import org.norletra.util.DialogHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.ExecutorManager;
import org.norletra.util.FileUtils;
import org.norletra.util.PermissionChecker;
import org.norletra.util.SharedPrefs;
import org.norletra.util.ShareUtils;
import org.norletra.util.TimeFormatter;
import org.norletra.util.TimeSelectPopup;
import org.norletra.util.VipStatusChecker;
import org.norletra.badge.BadgeBinder;
import org.norletra.badge.BadgeType;
import org.norletra.media.capture.AudioExtractor;
import org.norletra.media.capture.FileTask;
import org.norletra.media.capture.MediaFiles;
import org.norletra.media.capture.RepeatHandler;
import org.norletra.view.TextureVideoView;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.OutcomeCallback;
import org.norletra.voicepack.callback.PackageListCallback;

/**
 * The activity is itself the click, touch, center-focus and filter listener for its views, so
 * onClick switches on view ids and many instance flags coordinate state across lifecycle
 * callbacks, handler messages and worker threads.
 */
public class RecordedActivityNew extends VideoEditorBaseActivity
        implements View.OnClickListener, View.OnTouchListener, CameraManager.CenterFocusListener, FilterGroup.FilterChangeListener {

    private static final String TAG = "RecordedActivityNew";
    /**
     * Native handle taken from PtrManager in startPtrPlayback and passed to the effect play and
     * stop calls; stopPtrPlayback only stops it when it is positive.
     */
    private long ptrHandle;
    /**
     * Timeline of the whole take, in milliseconds: applyTimeLimit sets its max to recordDuration,
     * and ticks, commits and deletes set its progress.
     */
    private ProgressBar timelineProgressBar;
    private AudioManager audioManager;

    private static final boolean SHOW_HINT = true;
    /**
     * Starting time-limit mode; applyTimeLimit maps mode 2 to a 15000 ms limit.
     */
    private static final int DEFAULT_MODE = 2;
    /**
     * Message codes handled by recordHandler; each what value selects one case of handleMessage,
     * and removeRecordMessages cancels three of them.
     */
    private static final int MSG_START_RECORD = 1;
    private static final int MSG_RESET_PREVIEW = 2;
    private static final int MSG_RESUME_AUDIO = 3;
    private static final int MSG_RESET_VOICE = 4;
    private static final int MSG_PREPARE_PREVIEW = 7;
    private static final int MSG_RESET_TEXTURE = 8;
    private static final int MSG_ENABLE_BUTTONS = 9;
    /**
     * A segment must last strictly longer than this to be kept by commitSegment, and
     * applyTimeLimit subtracts it from the limit to get the point where pause is disabled, e.g.
     * 15000 - 1500 = 13500.
     */
    private static final int MIN_SEGMENT_MS = 1500;
    private static final int PREVIEW_MARGIN_MS = 1500;
    private static final long TICK_MS = 200;
    /**
     * Limit used for time-limit mode 1.
     */
    private static final int MAX_RECORD_DURATION = 10000;
    /**
     * Delay stopRecording waits before MSG_RESUME_AUDIO restarts the voice, used only when not in
     * single-segment mode.
     */
    private static final long STOP_DELAY_MS = 400;
    /**
     * Delay startRecording waits before MSG_START_RECORD runs doStartRecord.
     */
    private static final long ENABLE_DELAY_MS = 1000;
    private static final long START_DELAY_MS = 400;
    /**
     * Delay showPreviewPage waits before MSG_PREPARE_PREVIEW prepares the player.
     */
    private static final long PROGRESS_INTERVAL_MS = 50;
    /**
     * Delay after a surface becomes available before MSG_RESET_TEXTURE clears
     * mTextureHadDestroyed.
     */
    private static final long TEXTURE_DELAY_MS = 350;

    /**
     * Built in initData from a ServicePair keyed by voiceType; it loads the voice list, clears
     * music marks on error code 2 and stores ad-watch state.
     */
    private VoiceTypeLoader voiceListLoader;
    private VoicePackApi voicePackManager;
    private VideoEffectAdapter voiceAdapter;

    private FrameLayout recordingFrame;
    private FrameLayout previewFrame;
    private FrameLayout voiceEffectLayout;

    private LinearLayout headSetConnectParent;
    private LinearLayout recordingTimeLayout;

    private ImageView timeButton;
    private ImageView headsetTipsButton;
    private ImageView backButton;
    private ImageView clearAllButton;

    private RecyclerView voiceRecyclerView;
    private View emptyViewRightToTime;

    private ImageView pauseButton;
    private ImageView deleteButton;
    private ImageView previewButton;
    private ImageView recordButton;
    private ImageView voiceEffectButton;
    private ImageView voiceTypeVipSign;

    private HeadsetMuteHelper muteMonitor;
    private GLSurfaceView effectGlSurface;
    private MediaPlayer previewPlayer;
    private TextureVideoView previewTextureView;
    private ProgressBar progressBar;
    private TextView timeText;
    private SeekBar seekBar;
    private RelativeLayout timelineLayout;
    private RepeatHandler timerHandler;
    /**
     * File of each kept segment; index i here and in segmentDurations describes the same segment,
     * and both lists gain and lose entries together.
     */
    private ArrayList<String> segmentPaths;
    /**
     * Length in milliseconds of each kept segment; deleteLastSegment subtracts the removed entry
     * from totalDuration.
     */
    private ArrayList<Long> segmentDurations;
    private Dialog loadingDialog2;
    /**
     * Formatted length of the prepared preview, set in onPrepared and reused by the seek listener
     * for the "position/length" text.
     */
    private String durationText = "";
    private boolean isRecording = false;
    /**
     * Target of every merge, fixed once per activity in initData and reused by preview playback,
     * save, share and audio extraction.
     */
    protected String spliceVideoPath = null;
    protected String spliceVideoName = null;
    /**
     * Incremented by doStartRecord before the segment is known to be kept and decremented by
     * commitSegment when it is dropped; it also names the segment file, so the second kept take
     * writes 2.mp4.
     */
    private int segmentCount = 0;
    /**
     * Current limit of the whole take in milliseconds, set by applyTimeLimit.
     */
    private int recordDuration;
    /**
     * Take length at which onTick disables the pause button, always recordDuration minus
     * MIN_SEGMENT_MS.
     */
    private int recordDurationThreshold;
    /**
     * Milliseconds since segmentStartTime as of the last tick; commitSegment reads it to decide
     * whether the segment is kept.
     */
    private long currentSegmentDuration = 0;
    /**
     * Sum of all kept segment durations; startRecording refuses to start once it reaches
     * recordDuration.
     */
    private long totalDuration = 0;
    /**
     * Wall-clock time of the last startTimer call, so a resume after pause measures from its own
     * start.
     */
    private long segmentStartTime = 0;
    /**
     * Mirrors the last value passed to setMuteEnabled; onKeyDown reads it to block volume keys.
     */
    private boolean isMuted;
    private String currentSegmentPath = "";
    /**
     * Position to seek to once the player is prepared; -1 means none, and onPrepared resets it to
     * -1 after use.
     */
    private int seekPosition = -1;
    private boolean isPreviewPlaying;
    private ImageView saveVideoButton;
    private ImageView shareButton;
    private ImageView backToRecordingButton;
    private ImageView saveAudioButton;
    private ImageView switchCameraButton;
    private CameraManager cameraManager;
    private CameraView cameraView;
    private CircularProgressView captureProgress;
    private FocusImageView focusImage;
    private ImageView beautyButton;
    private ImageView filterButton;
    private ImageView cameraSwitchButton;
    /**
     * Volatile because the SoundTouch read loop polls it on an executor thread while the main
     * thread clears it to end the loop.
     */
    private volatile boolean isAudioRecording;
    /**
     * Future of the SoundTouch read loop; stopAudioRecord waits on it before releasing the
     * recorder and encoder the loop uses.
     */
    private Future<?> audioLoop;
    /**
     * Built from the TextureView's SurfaceTexture when it becomes available and attached to the
     * player in onPrepared.
     */
    private Surface previewSurface;
    private AlertDialog satisfiedDialog;
    private int saveVideoCount;
    private TimeSelectPopup timeMenu;
    /**
     * Time-limit mode 1 to 4, advanced by cycleTimeLimit and applied by applyTimeLimit.
     */
    private int recordTimeMode = DEFAULT_MODE;
    /**
     * Voice whose parameters feed the effect; it is set to item 0 after loading, replaced on
     * selection, and nulled by clearSelection.
     */
    private VideoVoiceType2 currentVoice;
    private List<VideoVoiceType2> voiceList = new ArrayList<>();
    /**
     * Guards loadVoiceList against a second load while one is still running.
     */
    private boolean isLoadingVoices;
    /**
     * True only after a non-empty list has loaded; startVoiceRecord does nothing while it is
     * false.
     */
    private boolean hasVoices;
    /**
     * Set from the VIP status result in onResume; setVoiceClickListener only offers the login or
     * ad prompts while it is false.
     */
    private boolean isVoiceLocked;
    /**
     * True between a voice selection and MSG_RESET_VOICE; onClick rejects the record button during
     * that window.
     */
    private boolean voiceSwitching;
    /**
     * Its getEnabled result is copied once into canUseEffect at the end of onCreate.
     */
    private EnabledState headsetHelper;
    private AudioRecord audioRecord;
    private AudioEncoder audioEncoder;
    private SoundTouch soundTouch;
    /**
     * Capture settings of the SoundTouch path: 44100 Hz, mono, 16-bit PCM, matched by
     * setChannels(1) and setSampleRate below.
     */
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSize;
    /**
     * Result of cnInitWrapper; a value of zero or less skips native processing in the read loop
     * and sends an analytics event.
     */
    private int effectHandle;
    String levelLow = "19";
    String levelMid = "50";
    String levelHigh = "90";
    /**
     * One white marker per kept segment boundary on the timeline; deleteLastSegment removes the
     * last marker along with the last segment.
     */
    private List<View> dividers = new ArrayList<>();
    /**
     * Set by pauseRecording and cleared when recording resumes or starts; onBackPressed and the
     * pause button read it.
     */
    private boolean isPaused = false;
    private boolean segmentPaused = false;
    private boolean pendingFlag = false;
    /**
     * Both camera failures post a toast to the UI thread and call finish directly from the thread
     * that reported the error.
     */
    private CameraView.ErrorListener cameraErrorListener = new CameraView.ErrorListener() {
        @Override
        public void onOpenCameraError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppApplication.getAppContext(), "无法打开相机，请前往系统设置中开启摄像头权限或检查摄像头是否被占用", Toast.LENGTH_LONG).show();
                }
            });
            finish();
        }

        @Override
        public void onSwitchCameraError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppApplication.getAppContext(), "切换摄像头失败，请稍后重试...", Toast.LENGTH_LONG).show();
                }
            });
            finish();
        }
    };

    /**
     * Encoder lifecycle hooks from the camera view: the release hook sets encoderReleased, which
     * waitForEncoder polls before touching segment files, and the start hook starts the tick timer
     * only when AppConfig reports error code 0.
     */
    private EncoderListener encoderListener = new EncoderListener() {
        @Override
        public void onReleaseEncoder() {
            Log.i(TAG, "======onReleaseEncoder======");
            // Signals mergeSegments' worker that the segment file is complete; resetRecordState
            // clears it at each stop.
            encoderReleased = true;
        }

        @Override
        public void onStartEncoder() {
            // A nonzero code goes to showErrorToast, which stops recording and restores or reloads
            // the voice.
            int errorCode = AppConfig.getErrorCode();
            if (errorCode == 0) {
                startTimer();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setPauseVisibility(View.VISIBLE);
                        enableButtonsDelayed();
                    }
                });
            } else {
                showErrorToast(errorCode);
            }
        }
    };
    private int previewWidth = 720;
    private int previewHeight = 1280;
    /**
     * Stays false when the permission check in onCreate fails; the lifecycle methods then return
     * early because views and camera were never set up.
     */
    private boolean isCreated;
    /**
     * When true, stopping or leaving the recording page clears all segments; when false, the voice
     * resumes after a stop and a full take opens the preview.
     */
    private boolean singleSegmentMode = true;
    /**
     * When true, stopRecording previews immediately and mergeSegments only copies the first
     * segment instead of concatenating.
     */
    private boolean autoPreview = true;
    /**
     * 1 for the SoundTouch configuration and 2 otherwise; initData passes it to ServicePair to
     * choose the voice loader.
     */
    private int voiceType;

    /**
     * Finishing the focus is posted to the focus view's thread, while the success or failure
     * indicator is updated from the callback thread itself.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.e("hero", "----onAutoFocus====" + success);
            focusImage.post(new Runnable() {
                @Override
                public void run() {
                    CameraManager.getInstance().finishFocus();
                }
            });

            if (success) {
                focusImage.onFocusSuccess();
            } else {
                focusImage.onFocusFailed();
            }
        }
    };

    /**
     * Sends one analytics event per share outcome, carrying the success flag.
     */
    private ShareUtils.ShareCallback shareListener = new ShareUtils.ShareCallback() {
        @Override
        public void onFirstResult(boolean success) {
            AnalyticsManager.trackEvent("8016", String.valueOf(success));
        }

        @Override
        public void onSecondResult(boolean success) {
            AnalyticsManager.trackEvent("8017", String.valueOf(success));
        }
    };

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main looper and every delayed step below runs on the UI thread.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_PREVIEW:
                    // Unmutes before switching pages so the merged preview is audible without a
                    // headset.
                    setMuteEnabled(false);
                    showPreviewPage();
                    break;
                case MSG_PREPARE_PREVIEW:
                    preparePlayer();
                    break;
                case MSG_RESUME_AUDIO:
                    setVoicePlaying(true);
                    break;
                // Ends a voice switch: restarts the voice with the new parameters, unlocks the
                // list and clears voiceSwitching so the record button works again.
                case MSG_RESET_VOICE:
                    setVoicePlaying(true);
                    voiceAdapter.setEnabled(true);
                    voiceAdapter.notifyDataSetChanged();
                    voiceSwitching = false;
                    break;
                case MSG_START_RECORD:
                    doStartRecord();
                    break;
                case MSG_RESET_TEXTURE:
                    // Clears the destroyed flag once the new surface has settled, so onResume may
                    // prepare the player again.
                    mTextureHadDestroyed = false;
                    break;
                // Ends the lock set by enableButtonsDelayed or startRecording; onStop also sends
                // it when it drops a pending start.
                case MSG_ENABLE_BUTTONS:
                    pauseButton.setEnabled(true);
                    recordButton.setEnabled(true);
                    voiceAdapter.setEnabled(true);
                    voiceAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only a different list object counts as a change: it shows the icon, locks the list, pushes
     * the new parameters, then stops the voice and restarts it through MSG_RESET_VOICE after 1000
     * ms.
     */
    private VideoEffectAdapter.ItemListener voiceSelectListener = new VideoEffectAdapter.ItemListener() {
        @Override
        public void onItemSelected(View view, int position, boolean userSelected) {
            VideoVoiceType2 selectedVoice = voiceList.get(position);
            if (currentVoice != selectedVoice) {
                currentVoice = selectedVoice;
                applyVoice(currentVoice);
                voiceAdapter.setEnabled(false);
                voiceAdapter.notifyDataSetChanged();
                voiceSwitching = true;
                applyVoiceEffect();
                resetVoiceListDelayed();
            }

            // Sent on every selection, including reselecting the current voice.
            AnalyticsManager.trackEvent("8004", selectedVoice == null ? "" : selectedVoice.getName());
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    };
    /**
     * Each tick shows committed time plus the live segment, e.g. totalDuration 6000 and 9100 ms
     * elapsed give 15100, which passes 13500 (pause disabled) and 15000 (recording stops) on a 15
     * s limit.
     */
    private RepeatHandler.Listener timerCallback = new RepeatHandler.Listener() {
        @Override
        public void onTick() {
            // Measured from segmentStartTime, so after a resume only the time since that resume
            // counts toward the segment.
            long elapsed = System.currentTimeMillis() - segmentStartTime;
            currentSegmentDuration = elapsed;
            long displayDuration = totalDuration + currentSegmentDuration;
            timelineProgressBar.setProgress((int) displayDuration);
            recordingTimeText.setText(TimeFormatter.formatSeconds((int) displayDuration / 1000));
            if (displayDuration >= recordDurationThreshold) {
                pauseButton.setEnabled(false);
            }

            // Reaching the limit stops recording through toggleRecord, which commits the segment
            // before anything else reads it.
            if (displayDuration >= recordDuration) {
                toggleRecord();

                AnalyticsManager.trackEvent("8012", String.valueOf(currentSegmentDuration));
                // With autoPreview, stopRecording already previews, so this extra call is only for
                // multi-segment mode.
                if (!singleSegmentMode) {
                    previewVideo();
                }
            }
        }
    };
    private TextView recordingTimeText;
    private RewardAdController unlockAd;

    /**
     * Checks permissions first; without them it returns before setContentView and isCreated stays
     * false, so later lifecycle calls skip all view and camera work.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PermissionChecker.checkCameraPermission(this) || !PermissionChecker.checkRecordPermission(this, true)) {
            return;
        }

        isCreated = true;
        setContentView(R.layout.activity_recorde_new);

        cameraManager = CameraManager.getInstance();
        cameraManager.setFocusListener(this);

        // Views are found before initData, which uses previewFrame, and initViews must run first
        // because applyTimeLimit inside it needs timelineProgressBar and timeButton.
        initCameraViews();
        initViews();
        initData();
        initHeadSetTip();
        updateHeadSetPosition();
        voicePackManager = new VoicePackApi(this);
        // muteMonitor is created in initData, so the receiver can only be registered after it.
        registerMuteReceiver();
        headsetHelper = new EnabledState(this);
        // Read once here; setVoiceClickListener uses it to decide whether to offer the reward-ad
        // unlock.
        canUseEffect = headsetHelper.getEnabled();
    }

    /**
     * Shows the headset tip only while the stored flag is false; the flag is written when the
     * dialog is dismissed.
     */
    private void initHeadSetTip() {
        hadShowHeadsetDialog = (Boolean) SharedPrefs.getValue(this, "sp_key_had_show_head_set_dialog", Boolean.valueOf(false));
        if (!hadShowHeadsetDialog) {
            showHeadSetDialog();
        }
    }

    /**
     * Shows the warning row only while the tips button is visible and no headset is connected;
     * otherwise it hides the row and restores the normal icon.
     */
    private void updateHeadSetPosition() {
        Logger.log(TAG, "========updateHedSetPosition========");
        if (headsetTipsButton.getVisibility() == View.VISIBLE && !isHeadsetConnected()) {
            // Posted so the button has been laid out and getLeft returns its real position, which
            // becomes the row's left padding to line the warning up under the button.
            headsetTipsButton.post(new Runnable() {
                @Override
                public void run() {
                    headsetTipsButton.setImageResource(R.drawable.ic_headset_btn_warning);
                    int left = headsetTipsButton.getLeft();
                    headSetConnectParent.setVisibility(View.VISIBLE);
                    headSetConnectParent.setPadding(left, 0, 0, 0);
                    headSetConnectParent.invalidate();
                }
            });
        } else {
            headsetTipsButton.setImageResource(R.drawable.ic_headset_btn);
            headSetConnectParent.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Time-stamped so each activity instance merges into its own file inside the preview
        // directory.
        spliceVideoName = "splice_save_video" + System.currentTimeMillis() + ".mp4";
        spliceVideoPath = MediaFiles.getVideoPreviewDirectory() + File.separator + spliceVideoName;
        Logger.log(TAG, "mSpliceVideoPath===oncreate=========" + spliceVideoPath);
        // Tied to the main looper because timerCallback updates views.
        timerHandler = new RepeatHandler(Looper.getMainLooper(), timerCallback);
        segmentPaths = new ArrayList<>();
        segmentDurations = new ArrayList<>();
        findViewById(R.id.img_switch_camera).setOnClickListener(this);
        initMediaPlayer();
        previewFrame.setKeepScreenOn(true);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must precede the loader creation below, which reads voiceType.
        initVoiceType();
        voiceListLoader = new ServicePair(this, voiceType).getReceiver();
        muteMonitor = new HeadsetMuteHelper(this, muteCallback);
    }

    private void initMediaPlayer() {
        previewPlayer = new MediaPlayer();
    }

    /**
     * Resets the segment's start time, then starts the repeating handler that drives
     * timerCallback.onTick.
     */
    private void startTimer() {
        segmentStartTime = System.currentTimeMillis();
        timerHandler.postRepeating(0L, 100L);
    }

    private void stopTimer() {
        timerHandler.stop();
    }

    /**
     * applyTimeLimit runs last because it needs timelineProgressBar, which is found on the line
     * before it.
     */
    private void initViews() {
        recordingFrame = findViewById(R.id.fl_recording);
        previewFrame = findViewById(R.id.fl_preview);
        findViewById(R.id.button_choose_filter).setOnClickListener(this);
        findViewById(R.id.button_capture).setOnClickListener(this);
        findViewById(R.id.button_record).setOnClickListener(this);
        findViewById(R.id.button_open_record_dir).setOnClickListener(this);
        initTopBar();
        initVoiceList();
        initRecordControls();
        initPreviewViews();
        initBottomBar();
        timelineProgressBar = (ProgressBar) findViewById(R.id.pb_timeline);
        applyTimeLimit(recordTimeMode);
    }

    private void initRecordControls() {
        voiceEffectButton = findViewById(R.id.iv_yin_xiao);
        voiceTypeVipSign = findViewById(R.id.iv_voice_type_vip_sign);
        voiceEffectLayout = findViewById(R.id.fl_yin_xiao);
        deleteButton = findViewById(R.id.iv_delete);
        pauseButton = findViewById(R.id.iv_pause);
        previewButton = findViewById(R.id.iv_preview);
        recordingTimeText = findViewById(R.id.tv_recording_time);
        recordingTimeLayout = findViewById(R.id.ll_recording_time);
        recordButton = findViewById(R.id.button_record_fmod);
        recordButton.setOnClickListener(this);
        voiceEffectButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
    }

    /**
     * Horizontal list backed by voiceList itself, so clearing or filling that list and notifying
     * the adapter changes what is shown.
     */
    private void initVoiceList() {
        voiceRecyclerView = findViewById(R.id.recyclerview_yin_xiao);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        voiceRecyclerView.setLayoutManager(layoutManager);
        voiceAdapter = new VideoEffectAdapter(this, voiceList);
        voiceAdapter.setListener(voiceSelectListener);
        voiceRecyclerView.setAdapter(voiceAdapter);
    }

    /**
     * Loads the download icon into the voice effect button with 50 dp rounded corners;
     * loadVoiceList's failure path calls it.
     */
    public void showDialog() {
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_with_download));
        drawableRequestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(getContext(), 50.0F)))).into(voiceEffectButton);
    }

    /**
     * Type 1 voices use a local icon and type 2 a remote URL with a placeholder; both then update
     * the badge and choose what the record button does.
     */
    public void applyVoice(VideoVoiceType2 info) {
        if (info.getType() == 1) {
            try {
                // The local icon value is parsed as an id and mapped to a drawable through
                // ICON_RES_BY_ID.
                int localIcon = Integer.parseInt(String.valueOf(info.getIconLocal()));
                int resId = VoiceTypeInfo.ICON_RES_BY_ID.get(localIcon).intValue();
                Glide.with(getContext()).load(Integer.valueOf(resId)).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(getContext(), 50.0F)))).into(voiceEffectButton);
            } catch (Exception e) {
                // Reached when parsing fails or the map has no entry, in which case the raw local
                // value is handed to Glide as the image source.
                Glide.with(getContext()).load(info.getIconLocal()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(getContext(), 50.0F)))).into(voiceEffectButton);
            }

        } else if (info.getType() == 2) {
            Glide.with(getContext()).load(info.getIconUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(getContext(), 50.0F))).placeholder(R.drawable.ic_face_custom)).into(voiceEffectButton);
        }
        BadgeBinder.applyBadge(voiceTypeVipSign, info);
        // The record button's listener follows the selected voice, so this must run after every
        // change of currentVoice.
        setVoiceClickListener(info);
    }

    /**
     * Replaces the record button's listener: a voice with valueType 1 gets a login or message
     * prompt, an unwatched badge-2 voice gets the reward-ad offer, and any other voice goes back
     * to onClick; the two prompts skip onClick's debounce and voiceSwitching check.
     */
    private void setVoiceClickListener(VideoVoiceType2 info) {
        // Both prompt branches require isVoiceLocked to be false, so a true VIP result always
        // restores normal recording.
        if (!isVoiceLocked && info.getValueType() == 1) {
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfo.getInstance().getLoggedIn()) {
                        showMessage("4600");
                    } else {
                        showLoginWithSource(1, "4600");
                    }
                }
            });
        } else if (canUseEffect && !isVoiceLocked && BadgeType.getBadgeType(info) == 2 && !info.isFavorite()) {
            // Offered only when canUseEffect is true and the voice is not yet marked favorite;
            // logged-out users get the login prompt instead.
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfo.getInstance().getLoggedIn()) {
                        DialogHelper.showConfirmDialogWithButtons(RecordedActivityNew.this, "观看广告解锁音效", "立即解锁", "晚点再说", new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // A new controller is made per confirmation; its completion marks
                                // the voice favorite, but the normal listener only returns the
                                // next time setVoiceClickListener runs, such as from onResume's
                                // VIP check or a new selection.
                                unlockAd = new RewardAdController(RecordedActivityNew.this, voiceDownloadCallback);
                                unlockAd.requestRewardAdOnce("YOUR_REWARD_AD_SLOT_ID");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        showLoginWithSource(1, "4600");
                    }
                }
            });
        } else {
            // Back to the activity's own onClick, which handles the record button by id.
            recordButton.setOnClickListener(this);
        }
    }

    /**
     * Follows the global AppConfig switch, so the voice type always matches the effect path that
     * startVoiceRecord takes.
     */
    private void initVoiceType() {
        if (AppConfig.useSoundTouch) { // SoundTouch
            voiceType = 1;
        } else {    // FMOD
            voiceType = 2;
        }
    }

    /**
     * Shows the gray icon as well, so the button looks unavailable while voices load or after a
     * failure.
     */
    private void disableRecordButton() {
        recordButton.setEnabled(false);
        recordButton.setImageResource(R.drawable.record_gray_video);
    }

    /**
     * Keeps the dialog in loadingDialog2, the same field that merge, save and audio extraction
     * reuse.
     */
    private void showLoadingDialog() {
        loadingDialog2 = DialogHelper.showProgressDialog(this, "正在加载数据中，请稍候...");
    }

    /**
     * Leaves the field set after dismissing, unlike dismissDialog, which also nulls it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * Loads the voice list once at a time, keeping recording disabled behind a loading dialog
     * until a result arrives.
     */
    private void loadVoiceList() {
        // A second call while loading returns immediately; the running load's callbacks update the
        // UI.
        if (isLoadingVoices) {
            return;
        }

        isLoadingVoices = true;
        disableRecordButton();
        showLoadingDialog();
        voiceListLoader.load(new VoiceTypeLoader.LoadCallback() {
            @Override
            public void onSuccess(final List<VideoVoiceType2> list) {
                // Reset before the destroyed check so a later call can load again either way.
                isLoadingVoices = false;
                if (isDestroyed()) {
                    return;
                }

                // Loader callbacks hop to the UI thread before touching the adapter or views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        voiceList.clear();
                        voiceList.addAll(list);
                        voiceAdapter.notifyDataSetChanged();
                        // Only a non-empty list selects item 0, re-enables recording, dismisses
                        // the dialog and starts the voice; an empty list just clears the adapter.
                        if (voiceList.size() > 0) {
                            hasVoices = true;
                            currentVoice = voiceList.get(0);
                            applyVoice(currentVoice);
                            voiceAdapter.setEnabled(true);
                            voiceAdapter.setSelectedIndex(0);
                            recordButton.setEnabled(true);
                            recordButton.setImageResource(R.drawable.record_idle_video);
                            dismissLoadingDialog();
                            // Effect parameters are stored before playback starts so the first
                            // audio already uses the selected voice.
                            applyVoiceEffect();
                            setVoicePlaying(true);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String msg, final Throwable t) {
                isLoadingVoices = false;
                if (isDestroyed()) {
                    return;
                }

                // On failure recording stays disabled and an error dialog with a retry button
                // replaces the loading dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw message is toasted, while showLoadError may swap it for a
                        // friendlier one in the dialog.
                        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        hasVoices = false;
                        disableRecordButton();
                        dismissLoadingDialog();
                        // The retry callback of this dialog calls loadVoiceList again.
                        showLoadError(msg, t);
                        showDialog();
                    }
                });
            }
        });
    }

    /**
     * Top bar controls; the headset warning row found here is positioned by updateHeadSetPosition.
     */
    private void initTopBar() {
        headSetConnectParent = findViewById(R.id.ll_head_set_connect_parent);
        clearAllButton = findViewById(R.id.iv_clear_all);
        backButton = findViewById(R.id.iv_back);
        headsetTipsButton = findViewById(R.id.iv_headset_tips);
        timeButton = findViewById(R.id.iv_time);
        emptyViewRightToTime = findViewById(R.id.empty_view_right_to_iv_time);
        switchCameraButton = findViewById(R.id.img_switch_camera);
        clearAllButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
    }

    private void initBottomBar() {
        backToRecordingButton = findViewById(R.id.iv_back_to_recording);
        shareButton = findViewById(R.id.iv_share);
        saveVideoButton = findViewById(R.id.iv_save_video);
        saveAudioButton = findViewById(R.id.iv_save_audio);
        backToRecordingButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveVideoButton.setOnClickListener(this);
        saveAudioButton.setOnClickListener(this);
    }

    private void initPreviewViews() {
        timelineLayout = findViewById(R.id.rl_progressbar);
        progressBar = findViewById(R.id.progressBar);
        timeText = findViewById(R.id.textView_showTime);
        seekBar = findViewById(R.id.seekbar);
        initTextureView();
    }

    /**
     * The surface callbacks decide when the preview player may be prepared, using
     * mTextureHadDestroyed and mTextureViewHadOnceCreate to tell a first or recreated surface from
     * one that survived.
     */
    private void initTextureView() {
        previewTextureView = findViewById(R.id.textureview_preview);
        previewTextureView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        previewTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.log(TAG, "====================onSurfaceTextureAvailable=======================");
                // A new Surface wraps each available texture; onPrepared attaches whichever one is
                // current.
                previewSurface = new Surface(surface);
                Logger.log(TAG, "mTextureHadDestroyed:" + mTextureHadDestroyed);
                Logger.log(TAG, "mTextureViewHadOnceCreate:" + mTextureViewHadOnceCreate);

                // On the first surface, or one recreated after destruction, the player is prepared
                // here and the pending MSG_PREPARE_PREVIEW is dropped so it is not prepared twice.
                if (mTextureHadDestroyed || !mTextureViewHadOnceCreate) {
                    recordHandler.sendEmptyMessageDelayed(MSG_RESET_TEXTURE, TEXTURE_DELAY_MS);
                    recordHandler.removeMessages(MSG_PREPARE_PREVIEW);
                    preparePlayer();
                }
                mTextureViewHadOnceCreate = true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger.log(TAG, "====================onSurfaceTextureSizeChanged=======================");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.log(TAG, "====================onSurfaceTextureDestroyed=======================");
                recordHandler.removeMessages(MSG_RESET_TEXTURE);
                // Returning false leaves releasing the SurfaceTexture to the app, and the flag
                // makes the next availability prepare the player again.
                mTextureHadDestroyed = true;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Each marker is 2 dp wide and 4 dp tall; commitSegment sets its left margin after adding it.
     */
    private View createTimelineDivider() {
        View divider = new View(getContext());
        // Both sizes are converted from dp so the markers keep the same physical size across
        // screen densities.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 2.0F), DensityUtils.dp2px(getContext(), 4.0F));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(getResources().getColor(R.color.white));
        return divider;
    }

    /**
     * Hooks the camera view's touch, filter, encoder and error listeners to this activity before
     * any recording starts.
     */
    private void initCameraViews() {
        cameraView = (CameraView) findViewById(R.id.camera_view);
        captureProgress = findViewById(R.id.mCapture);
        focusImage = findViewById(R.id.focusImageView);
        beautyButton = findViewById(R.id.btn_camera_beauty);
        filterButton = (ImageView) findViewById(R.id.btn_camera_filter);
        cameraSwitchButton = findViewById(R.id.btn_camera_switch);
        beautyButton.setOnClickListener(this);
        cameraView.setOnTouchListener(this);
        cameraView.setOnFilterChangeListener(this);
        cameraView.setEncoderListener(encoderListener);
        cameraView.setErrorListener(cameraErrorListener);
        cameraSwitchButton.setOnClickListener(this);
        captureProgress.setTotal(recordDuration);
        captureProgress.setOnClickListener(this);
    }

    /**
     * Can be reached from the encoder callback thread, so all handling runs on the UI thread.
     */
    private void showErrorToast(final int errorCode) {
        Logger.log(TAG, "error_code:" + errorCode);

        // Cleanup runs first, then error code 2 clears the voice list and reloads it, while any
        // other code restarts the current voice and re-enables recording.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRecordFailed();

                // Code 2 is handled the same way in startPtrPlayback.
                if (errorCode == 2) {
                    resetVoiceState();
                } else {
                    setVoicePlaying(true);
                    Logger.log(TAG, "fmod_enable:" + recordButton.isEnabled());
                    Logger.log(TAG, "fmod_enable设为true");
                    recordButton.setEnabled(true);
                    voiceAdapter.setEnabled(true);
                    voiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Locks pause and record for 1500 ms after recording starts or resumes; MSG_ENABLE_BUTTONS
     * unlocks them.
     */
    private void enableButtonsDelayed() {
        pauseButton.setEnabled(false);
        recordButton.setEnabled(false);
        recordHandler.sendEmptyMessageDelayed(MSG_ENABLE_BUTTONS, 1500);
    }

    /**
     * 手动聚焦
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Taps on the front camera are not consumed and do not focus.
        if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return false;
        }

        // Only the finger lift triggers focus, and the event is consumed so the view receives the
        // whole gesture.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            float x = event.getRawX(), y = event.getRawY();
            // Turns screen coordinates a quarter turn into the camera's frame, e.g. on a 1080×1920
            // screen a tap at (270, 960) becomes (1080·960/1920, (1080−270)·1920/1080) = (540,
            // 1440).
            float touchX = ScreenSize.width * y / ScreenSize.height;
            float touchY = (ScreenSize.width - x) * ScreenSize.height / ScreenSize.width;
            Point point = new Point((int) touchX, (int) touchY);
            cameraView.onFocus(point, autoFocusCallback);
            // The focus ring is drawn at the raw screen point, not the rotated one.
            focusImage.startFocus(new Point((int) x, (int) y));
        }
        return true;
    }

    /**
     * 中央对焦
     */
    @Override
    public void onCenterFocus() {
        // 聚焦在屏幕中央
        Point point = new Point(ScreenSize.width / 2, ScreenSize.height / 2);
        // Skipped while a focus pass is still running so focus requests do not pile up.
        if (!cameraManager.isFocusing() && cameraView != null) {
            cameraView.onFocus(point, autoFocusCallback);
        }
    }

    /**
     * Back stops or pauses an active recording, leaves the preview page, or otherwise leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // Cancels a delayed start or voice restart first so neither fires after this path has
        // acted.
        removeRecordMessages();
        // With autoPreview, back pauses a running take only when the record button is enabled,
        // i.e. outside the lock after start; while paused or locked it leaves.
        if (isRecording) {
            if (autoPreview) {
                if (isPaused) {
                    super.onBackPressed();
                } else {
                    if (recordButton.isEnabled()) {
                        pauseRecording();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                toggleRecord();
            }
            AnalyticsManager.trackEvent("8010", String.valueOf(currentSegmentDuration));
        } else if (previewFrame.getVisibility() == View.VISIBLE) {
            backToRecording();
        } else {
            super.onBackPressed();
            AnalyticsManager.trackEvent("8006");
        }

    }

    /**
     * Skipped when onCreate returned early, because the camera manager was never set up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isCreated) {
            return;
        }
        cameraManager.onStart();
    }

    /**
     * Resumes the camera, then either restarts the preview player or restarts or loads the voice,
     * and finally checks VIP status to refresh the record button's behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "====================onResume=======================");
        // Set before the isCreated guard so merge and preview logic see the real foreground state.
        isResumed = true;
        if (!isCreated) {
            return;
        }
        cameraView.onResume();

        // On the preview page the player is re-prepared here only if the surface survived;
        // otherwise onSurfaceTextureAvailable does it.
        if (previewFrame.getVisibility() == View.VISIBLE) {
            Logger.log(TAG, "mTextureHadDestroyed:" + mTextureHadDestroyed);
            Logger.log(TAG, "mTextureViewHadOnceCreate:" + mTextureViewHadOnceCreate);
            if (mTextureViewHadOnceCreate && !mTextureHadDestroyed) {
                preparePlayer();
            }
        } else {
            // Mutes playback again if no headset is connected, since the state may have changed
            // while stopped.
            updateMuteState();
            if (voiceList != null && voiceList.size() > 0) {
                setVoicePlaying(true);
            } else {
                // Posted so the first load starts after the layout pass, when the loading dialog
                // can be shown.
                voiceEffectButton.post(new Runnable() {
                    @Override
                    public void run() {
                        loadVoiceList();
                    }
                });
            }
        }
        // The result may arrive after voices load; the listener is only refreshed when a current
        // voice exists.
        VipStatusChecker.check(this, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean vipStatus) {
                isVoiceLocked = vipStatus;
                if (hasVoices && currentVoice != null) {
                    setVoiceClickListener(currentVoice);
                }
            }
        });
    }

    /**
     * Playback is muted exactly when neither a Bluetooth nor a wired headset is connected.
     */
    private void updateMuteState() {
        if (isHeadsetConnected()) {
            setMuteEnabled(false);
        } else {
            setMuteEnabled(true);
        }
    }

    /**
     * Records the state for onKeyDown and hands it to the mute helper, which applies it to
     * playback.
     */
    private void setMuteEnabled(boolean muteState) {
        Logger.log(TAG, "============setMuteEnabled=========" + muteState);
        isMuted = muteState;
        muteMonitor.setPlaybackMuted(muteState);
    }

    /**
     * Only the camera preview is paused here; recording and voice are handled in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG, "====================onPause=======================");
        if (!isCreated) {
            return;
        }
        cameraView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, "====================onStop=======================");
        isResumed = false;
        if (!isCreated) {
            return;
        }
        // A start still waiting for its delay is dropped here, so the controls that
        // startRecording disabled for it are enabled again.
        if (recordHandler.hasMessages(MSG_START_RECORD)) {
            recordHandler.sendEmptyMessage(MSG_ENABLE_BUTTONS);
        }
        // The dropped messages include a pending start, so the enable message sent above is what
        // restores the controls.
        removeRecordMessages();
        // Leaving the app stops the preview, or stops and cleans up an active recording, or
        // silences the idle voice.
        if (previewFrame.getVisibility() == View.VISIBLE) {
            stopPreview();
        } else if (isRecording) {
            stopAndCleanup();
            AnalyticsManager.trackEvent("8011", String.valueOf(currentSegmentDuration));
        } else {
            setVoicePlaying(false);
        }
        // Restores audio settings the mute helper changed while the page was shown.
        muteMonitor.restoreAudio();
        cameraManager.onStop();
    }

    /**
     * Tears down in order: pending messages first so nothing runs on released objects, then the
     * player, mute state, temporary files, dialogs and the headset receiver.
     */
    @Override
    protected void onDestroy() {
        Logger.log(TAG, "====================onDestroy=======================");

        if (!isCreated) {
            super.onDestroy();
            return;
        }
        // Passing null removes every callback and message, not just the ones removeRecordMessages
        // knows.
        recordHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        setMuteEnabled(false);
        // Deletes the segment directory and the preview directory, including the merged file.
        clearTempFiles();
        DialogHelper.dismissIfShowing(headsetDialog);
        DialogHelper.dismissIfShowing(satisfiedDialog);
        DialogHelper.dismissIfShowing(feedbackDialog);
        DialogHelper.dismissIfShowing(errorDialog);
        dismissLoadingDialog();
        unregisterMuteReceiver();
        super.onDestroy();
    }

    /**
     * While muted on the recording page, the volume keys are consumed with a toast so volume
     * cannot be raised; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (recordingFrame.getVisibility() == View.VISIBLE && isMuted) {
                    Toast.makeText(this, "没有插入耳机要静音哦...", Toast.LENGTH_SHORT).show();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels only the start-record and two voice-restart messages; enable, preview and texture
     * messages stay queued.
     */
    private void removeRecordMessages() {
        recordHandler.removeMessages(MSG_START_RECORD);
        recordHandler.removeMessages(MSG_RESUME_AUDIO);
        recordHandler.removeMessages(MSG_RESET_VOICE);
    }

    /**
     * Stores the current voice's parameters in AppConfig for the active effect path; the
     * SoundTouch branch sets pitch, rate and tempo, the other branch an MmgParam built from the
     * voice.
     */
    private void applyVoiceEffect() {
        if (AppConfig.useSoundTouch) {

            Effect.VideoVoiceTypeSoundTouch streamOptions = new Effect.VideoVoiceTypeSoundTouch();
            streamOptions.setPitch(currentVoice.getPitch());
            streamOptions.setRate(currentVoice.getRate());
            streamOptions.setTempo(currentVoice.getTempo());
            AppConfig.setSoundTouchParams(streamOptions);
        } else if (currentVoice != null) { // FMOD
            AppConfig.setMmgParam(buildVoiceEffect());
        }
    }

    /**
     * Silences the voice now and restarts it after 1000 ms through MSG_RESET_VOICE, which also
     * unlocks the list.
     */
    private void resetVoiceListDelayed() {
        setVoicePlaying(false);
        recordHandler.sendEmptyMessageDelayed(MSG_RESET_VOICE, 1000);
    }

    /**
     * Single switch used everywhere to start or stop the live voice, so callers need not know
     * which effect path is active.
     */
    private void setVoicePlaying(boolean playing) {
        if (playing) {
            startVoiceRecord();
        } else {
            stopVoice();
        }
    }

    /**
     * Does nothing before a non-empty voice list has loaded, since both paths read currentVoice.
     */
    private void startVoiceRecord() {
        if (!hasVoices) {
            return;
        }

        if (AppConfig.useSoundTouch) {
            startAudioRecordWithSoundTouch();
        } else {
            startPtrPlayback();
        }
    }

    /**
     * Sets up the SoundTouch path: microphone recorder, native effect, encoder and SoundTouch,
     * then starts the worker loop that reads, processes and encodes each buffer until
     * isAudioRecording is cleared.
     */
    private void startAudioRecordWithSoundTouch() {

        // The smallest buffer the platform accepts for 44100 Hz mono 16-bit; the loop reads in
        // chunks of this size.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // A rejected configuration shows an error toast and finishes the activity.
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        } catch (IllegalArgumentException illegalArgument) {
            illegalArgument.printStackTrace();
            Toast.makeText(AppApplication.getAppContext(), "出错了，请稍后重试...", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        // The native effect is sized to the same buffer and rate; its handle decides whether the
        // loop applies it.
        effectHandle = Effect.getInstance().cnInitWrapper(bufferSize, sampleRate);

        if (effectHandle <= 0) {
            AnalyticsManager.trackEvent("40002");
        }

        // A failed start is only reported to analytics together with the headset state; setup
        // continues.
        try {
            audioRecord.startRecording();
            AnalyticsManager.trackEvent("8024", String.valueOf(1), String.valueOf(isHeadsetConnected()));
        } catch (IllegalStateException illegalState) {
            illegalState.printStackTrace();
            AnalyticsManager.trackEvent("8024", String.valueOf(0), String.valueOf(isHeadsetConnected()));
        }

        // Set before the loop is submitted so its first check of the flag lets it run.
        isAudioRecording = true;
        audioEncoder = new AudioEncoder();
        audioEncoder.prepare();

        try {
            audioEncoder.start();
        } catch (IllegalStateException illegalState) {
            illegalState.printStackTrace();
            Toast.makeText(AppApplication.getAppContext(), "出错了，请稍后重试...", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        soundTouch = new SoundTouch();
        soundTouch.setChannels(1);
        soundTouch.setSampleRate(sampleRate);
        // Stored pitch is offset by 10, so a stored 10 means no shift and 14 means four semitones
        // up; no pitch call is made when the result is 0.
        double pitch = currentVoice.getPitch() - 10.0f;
        double tempo = currentVoice.getTempo();
        double rate = currentVoice.getRate();
        if (pitch != 0.0) {
            soundTouch.setPitchSemiTones(pitch);
        }
        // Runs on the shared executor; stopAudioRecord clears isAudioRecording and waits on
        // audioLoop so the loop ends before its objects are released.
        audioLoop = ExecutorManager.getCommonExecutor().submit(new Runnable() {
            // Four times the read size, so SoundTouch output longer than the input still fits in
            // the same array.
            private byte[] mTempBuffer = new byte[bufferSize * 4];

            @Override
            public void run() {
                while (isAudioRecording) {
                    // Reads at most bufferSize bytes; zero or negative results are skipped and the
                    // loop keeps polling.
                    int size = audioRecord.read(mTempBuffer, 0, bufferSize);
                    if (size > 0) {
                        // The native effect works in place on the buffer before SoundTouch.
                        if (effectHandle > 0) {
                            Effect.getInstance().cnProcessWrapper(mTempBuffer);
                        }
                        // The returned count can differ from the read size, and the encoder is
                        // given exactly that many bytes.
                        int sizeHandled = processVoiceSamples(mTempBuffer, size);
                        if (audioEncoder != null) {
                            try {
                                audioEncoder.encode(mTempBuffer, sizeHandled);
                            } catch (IllegalStateException illegalState) {
                                illegalState.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Plays the current voice through the native handle; success sets the background level to 3.0
     * and marks audio as running.
     */
    private void startPtrPlayback() {
        ptrHandle = PtrManager.getInstance().getPtr();
        // Error code 2 clears and reloads the voice list through resetVoiceState, and any other
        // nonzero code only shows a toast.
        int errorCode = Effect.playMMGWrapper(ptrHandle, buildVoiceEffect());
        if (errorCode == 0) {
            Effect.setBgmVolume(ptrHandle, 3.0f);
            isAudioRecording = true;
        } else {
            Logger.log(TAG, "preview_error_code:" + errorCode);
            if (errorCode == 2) {
                resetVoiceState();
            } else {
                Toast.makeText(this, "切换音效失败，请稍后重试...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Follows the same AppConfig switch as startVoiceRecord, so start and stop always pair up on
     * the same path.
     */
    private void stopVoice() {
        if (AppConfig.useSoundTouch) {
            stopAudioRecord();
        } else {
            stopPtrPlayback();
        }
    }

    /**
     * Clears the running flag first; the native stop only runs when a handle was obtained.
     */
    private void stopPtrPlayback() {
        isAudioRecording = false;
        if (ptrHandle > 0) {
            Effect.getInstance();
            Effect.stop(ptrHandle);
        }
    }

    private void stopAudioRecord() {
        // Cleared first so the SoundTouch read loop exits on its next pass, which is awaited
        // before the recorder and encoder it uses are released.
        isAudioRecording = false;
        if (audioLoop != null) {
            try {
                audioLoop.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioLoop = null;
        }

        if (audioRecord != null) {
            try {
                // Errors from stop are swallowed; release runs and the field is nulled either way.
                audioRecord.stop();
            } catch (Exception e) {
            } finally {
                audioRecord.release();
            }
            audioRecord = null;
        }

        if (audioEncoder != null) {
            try {
                audioEncoder.stop();
            } catch (IllegalStateException illegalState) {
                illegalState.printStackTrace();
            }
            audioEncoder.release();
            audioEncoder = null;
        }

        // The native effect is destroyed last, after the loop that calls cnProcessWrapper has
        // ended.
        Effect.getInstance().cnDestroyWrapper();
    }

    /**
     * SoundTouch - 处理音效
     *
     * @param inBuffer    源缓冲区
     * @param inBufferLen 缓冲区长度
     * @return 经过处理后的大小（返回的大小并不一定是输入的大小，处理何时需要告诉外部接口）
     */
    public int processVoiceSamples(byte[] inBuffer, int inBufferLen) {
        // When both tempo and pitch have the string form "0", the input is returned unchanged and
        // SoundTouch is bypassed.
        String tempo = String.valueOf(currentVoice.getTempo());
        String pitch = String.valueOf(currentVoice.getPitch());
        if (tempo.equals("0") && pitch.equals("0")) {
            return inBufferLen;
        }

        // Holds one SoundTouch output chunk of at most inBufferLen bytes before it is copied back
        // into inBuffer.
        byte[] mOutBufferProxy = new byte[inBufferLen];

        // Input is queued into SoundTouch; output comes back through receiveSamples.
        soundTouch.putSamples(inBuffer, inBufferLen);

        int outIndex = 0;
        // Output is copied to the front of inBuffer while a full chunk of room remains, e.g. with
        // a 4000-byte read size the 16000-byte buffer takes at most four chunks; the loop ends
        // early when SoundTouch returns 0.
        while (inBuffer.length - outIndex >= inBufferLen) {
            int bytes = soundTouch.receiveSamples(mOutBufferProxy, inBufferLen);
            if (bytes > 0) {
                System.arraycopy(mOutBufferProxy, 0, inBuffer, outIndex, bytes);
                outIndex += bytes;
            }
            if (bytes == 0) {
                break;
            }
        }
        // Can be 0 while SoundTouch is still buffering input; the encoder is then given no bytes.
        return outIndex;
    }

    /**
     * Stops playback before releasing; the player object itself is only released here.
     */
    private void releasePlayer() {
        stopPreview();
        if (null != previewPlayer) {
            previewPlayer.release();
        }
    }

    /**
     * Toasts are posted to the UI thread because the filter callback may arrive from another
     * thread.
     */
    @Override
    public void onFilterChanged(final FilterType filterType) {
        // 使用吐司显示滤镜
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (filterType == FilterType.NONE) {
                    Toast.makeText(RecordedActivityNew.this, "当前没有设置滤镜--" + String.valueOf(filterType), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RecordedActivityNew.this, "当前滤镜切换为--" + String.valueOf(filterType), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    //上一点击的时间，用于判断是否是快速点击
    private static long lastClickTime = System.currentTimeMillis();
    private AlertDialog headsetDialog;
    private boolean hadShowHeadsetDialog;
    private AlertDialog feedbackDialog;
    private AlertDialog errorDialog;
    private boolean canUseEffect;
    /**
     * Set when the preview surface is destroyed and cleared 350 ms after a new one appears or when
     * the preview page opens; it decides whether onResume or the surface callback prepares the
     * player.
     */
    private boolean mTextureHadDestroyed;
    /**
     * False until the first surface has appeared, so the first availability always prepares the
     * player.
     */
    private boolean mTextureViewHadOnceCreate;
    /**
     * False from each stop in resetRecordState until the encoder reports its release;
     * waitForEncoder polls it before merging.
     */
    private boolean encoderReleased;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Taps within 500 ms of the previous accepted tap are ignored, e.g. taps at 1000 and 1400
        // ms keep only the first; lastClickTime is static, so it is shared by all instances.
        if (Math.abs(currentTime - lastClickTime) <= 500) {
            return;
        }
        lastClickTime = currentTime;

        switch (v.getId()) {
            case R.id.btn_camera_beauty:
                // 开启美颜
                if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    Toast.makeText(this, "后置摄像头 不使用美白磨皮功能", Toast.LENGTH_SHORT).show();
                } else {
                    // The item index is the beauty level, so "off" is 0 and the numbered items map
                    // to 1 to 5.
                    final String[] items = new String[]{"关闭", "1", "2", "3", "4", "5"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(RecordedActivityNew.this)
                            .setSingleChoiceItems(items, cameraView.getBeautyLevel(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cameraView.setBeautyLevel(which);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", null);
                    builder.show();
                }
                break;

            // After switching, the front camera gets beauty level 3 and the back camera 0;
            // img_switch_camera does the same.
            case R.id.btn_camera_switch:
                // 切换摄像头
                cameraView.switchCamera();
                if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraView.setBeautyLevel(3);
                } else {
                    cameraView.setBeautyLevel(0);
                }
                break;

            case R.id.button_open_record_dir:
                MediaFiles.openVideoFolder(this);
                break;
            case R.id.button_record:
                toggleRecord();
                break;
            // Also reached through setVoiceClickListener's fallback, which points back to this
            // onClick.
            case R.id.button_record_fmod:
                // Blocked during the 1000 ms voice switch so recording cannot start before the new
                // voice has restarted.
                if (voiceSwitching) {
                    Toast.makeText(AppApplication.getAppContext(), "正在切换变声类型中...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isRecording) {
                    AnalyticsManager.trackEvent("8009", String.valueOf(currentSegmentDuration));
                }
                Logger.log(TAG, "click__button_record_fmod");
                toggleRecord();
                break;
            case R.id.iv_delete:
                // The dialog's onGoPraise callback is its confirm action here; onComplaint does
                // nothing.
                DialogHelper.showConfirmDeleteDialog(RecordedActivityNew.this, getResources().getString(R.string.delete_last_video_msg), new DialogHelper.PraiseCallback() {
                    @Override
                    public void onGoPraise() {
                        deleteLastSegment();
                    }

                    @Override
                    public void onComplaint() {

                    }
                });
                break;
            case R.id.iv_pause:
                // 暂停或继续录制
                if (isPaused) {
                    // Resuming keeps the same segment path, restarts the tick clock from now and
                    // locks pause and record for 1500 ms again.
                    cameraView.resumeRecord(false);
                    isPaused = false;
                    showPauseIcon();
                    startTimer();
                    enableButtonsDelayed();
                } else {
                    pauseRecording();
                }
                break;
            case R.id.iv_clear_all:
                // Confirming clears every segment and its file through clearAll.
                DialogHelper.showConfirmDeleteDialog(RecordedActivityNew.this, getResources().getString(R.string.restart_video_msg), new DialogHelper.PraiseCallback() {
                    @Override
                    public void onGoPraise() {
                        clearAll();
                    }

                    @Override
                    public void onComplaint() {

                    }
                });
                break;
            case R.id.iv_time:
                // Steps the limit 1 → 2 → 3 → 4 → 1, e.g. from mode 4 (60 s) back to mode 1.
                cycleTimeLimit(v);
                break;
            case R.id.iv_preview:
                previewVideo();
                break;
            case R.id.iv_back:
                finish();
                AnalyticsManager.trackEvent("8005");
                break;
            case R.id.img_switch_camera:
                cameraView.switchCamera();
                if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraView.setBeautyLevel(3);
                } else {
                    cameraView.setBeautyLevel(0);
                }
                break;
            case R.id.iv_yin_xiao:
                // Before any list has loaded, the button loads it instead of toggling an empty
                // list.
                if (hasVoices) {
                    toggleVoiceList();
                } else {
                    loadVoiceList();
                }
                break;
            case R.id.iv_save_video:
                // Saves a copy of the merged file to the camera folder; saveVideo shows progress
                // and the result.
                saveVideo();
                break;
            case R.id.iv_back_to_recording:
                backToRecording();
                break;
            case R.id.iv_save_audio:
                saveAudio();
                break;
            case R.id.iv_share:
                share(v, shareListener);
                break;
            default:
                break;
        }

    }

    /**
     * Pausing stops the camera recording and the timer and commits the piece so far as a segment,
     * which is kept only if it is longer than 1500 ms.
     */
    private void pauseRecording() {
        cameraView.pauseRecord(false);
        isPaused = true;
        showResumeIcon();
        stopTimer();
        // Commit comes after stopTimer so currentSegmentDuration holds the last tick's value.
        commitSegment();
    }

    private void showResumeIcon() {
        pauseButton.setImageResource(R.drawable.ic_resume_record);
    }

    private void showPauseIcon() {
        pauseButton.setImageResource(R.drawable.ic_pause_record);
    }

    private void setPauseVisibility(int visibility) {
        pauseButton.setVisibility(visibility);
    }

    /**
     * Asks for a rating once at least two saves are counted and the stored shown flag is still
     * false.
     */
    private boolean showSatisfiedDialogIfNeeded() {
        saveVideoCount = (Integer) SharedPrefs.getValue(this, "sp_key_save_video_count", Integer.valueOf(0));
        boolean had = (Boolean) SharedPrefs.getValue(this, "sp_key_had_show_new_feature_satisfied_dialog", Boolean.valueOf(false));
        // For example a third save with the flag unset shows the dialog, while the first two saves
        // do not.
        if (saveVideoCount >= 2 && !had) {
            satisfiedDialog = DialogHelper.showPraiseDialog(this, new DialogHelper.PraiseCallback() {
                @Override
                public void onGoPraise() {
                    SharedPrefs.putValue(RecordedActivityNew.this, "sp_key_had_show_new_feature_satisfied_dialog", Boolean.valueOf(true));
                    RatingHelper.requestRating(RecordedActivityNew.this);
                    AnalyticsManager.trackEvent("8020", String.valueOf(1));
                }

                @Override
                public void onComplaint() {
                    // Complaining fetches the feedback options and opens the feedback dialog
                    // instead of a rating.
                    resetVoiceListDelayedOnce();
                    AnalyticsManager.trackEvent("8020", String.valueOf(0));
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no kept segment a toast is shown; otherwise the segments are merged and previewed.
     */
    private void previewVideo() {
        // This is also the case when the only segment was too short and commitSegment discarded
        // it.
        if (segmentPaths.size() <= 0) {
            Toast.makeText(this, "请先录制一段视频...", Toast.LENGTH_SHORT).show();
            return;
        }
        mergeAndPreview();
    }

    //进入录制状态
    private void onRecordingUi() {
        // Hides every control that could change the take while recording.
        recordingTimeLayout.setVisibility(View.VISIBLE);
        showPauseIcon();
        backButton.setVisibility(View.GONE);
        clearAllButton.setVisibility(View.GONE);
        headsetTipsButton.setVisibility(View.GONE);
        // Runs after hiding the tips button so the headset warning row is hidden as well.
        updateHeadSetPosition();
        timeButton.setVisibility(View.GONE);
        emptyViewRightToTime.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        recordButton.setImageResource(R.drawable.recording_video);
        voiceRecyclerView.setVisibility(View.GONE);
        voiceEffectLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
    }

    //恢复初始状态
    private void onIdleUi() {
        // Returns the recording page to idle; clear, delete and preview only reappear outside
        // single-segment mode.
        recordingTimeLayout.setVisibility(View.GONE);
        headsetTipsButton.setVisibility(View.VISIBLE);
        updateHeadSetPosition();
        switchCameraButton.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.drawable.record_idle_video);
        // In single-segment mode these controls stay hidden because each take is cleared after it
        // ends.
        if (!singleSegmentMode) {
            clearAllButton.setVisibility(View.VISIBLE);
            voiceEffectLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
        }
        pauseButton.setEnabled(true);
        showResumeIcon();
        setPauseVisibility(View.GONE);
    }

    /**
     * Chooses by isRecording, which only turns true once doStartRecord runs after the start delay.
     */
    private void toggleRecord() {
        if (isRecording) {
            Logger.log(TAG, "===============mIsRecording===============");
            stopRecording();
        } else {
            startRecording();
        }
    }

    /**
     * Stops recording, commits, resets the UI, and in single-segment mode discards everything;
     * onStop and onRecordFailed use it.
     */
    private void stopAndCleanup() {
        resetRecordState();
        stopTimer();
        // Runs before clearAll so a kept segment is added and then removed along with the others.
        commitSegment();
        onIdleUi();
        // clearAll hides no voice controls itself, so the voice effect area is shown again
        // explicitly.
        if (singleSegmentMode) {
            clearAll();
            voiceEffectLayout.setVisibility(View.VISIBLE);
        }
        setPauseVisibility(View.GONE);
    }

    private void onRecordFailed() {
        stopAndCleanup();
        Toast.makeText(this, "录制失败，请稍后重试...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops the camera before committing, then previews when autoPreview is set, so the committed
     * segment is in segmentPaths for the merge.
     */
    private void stopRecording() {
        resetRecordState();
        // Outside single-segment mode the voice returns 400 ms later through MSG_RESUME_AUDIO.
        if (!singleSegmentMode) {
            recordHandler.sendEmptyMessageDelayed(MSG_RESUME_AUDIO, STOP_DELAY_MS);
        }
        stopTimer();
        onIdleUi();
        // Runs after stopTimer so the duration is frozen at the last tick.
        commitSegment();
        // A segment that was discarded leaves segmentPaths empty and previewVideo only shows a
        // toast.
        if (autoPreview) {
            previewVideo();
        }
    }

    /**
     * Clears encoderReleased before stopping the camera recording, so only a release reported
     * after this stop can satisfy waitForEncoder.
     */
    private void resetRecordState() {
        encoderReleased = false;
        isRecording = false;
        cameraView.stopRecord();
    }

    /**
     * Keeps the just-ended segment or drops it: a kept one is added to the parallel lists and the
     * timeline, while a dropped one has its file deleted and its count taken back.
     */
    private void commitSegment() {

        // Both a length over 1500 ms and a non-empty path are needed; e.g. a 1400 ms take is
        // dropped.
        if (currentSegmentDuration > MIN_SEGMENT_MS && !TextUtils.isEmpty(currentSegmentPath)) {
            totalDuration += currentSegmentDuration;
            segmentDurations.add(currentSegmentDuration);
            segmentPaths.add(currentSegmentPath);
            deleteButton.setEnabled(segmentCount > 0);
            clearAllButton.setEnabled(segmentCount > 0);
            previewButton.setEnabled(segmentCount > 0);

            // A marker is added after each kept segment while at least 500 ms of the limit remain.
            if (!singleSegmentMode || autoPreview) {
                // Its left margin is bar width × totalDuration / recordDuration plus the bar's x,
                // e.g. 1000 px × 6000 / 15000 + 40 = 440 px.
                if (recordDuration - totalDuration >= 500) {
                    View divider = createTimelineDivider();
                    timelineLayout.addView(divider);
                    ((RelativeLayout.LayoutParams) divider.getLayoutParams()).leftMargin = (int) (timelineProgressBar.getWidth() * (int) totalDuration / recordDuration + timelineProgressBar.getX());
                    dividers.add(divider);
                }
            }

            // In single-segment mode without autoPreview, the preview is started from here.
            if (singleSegmentMode && !autoPreview) {
                previewVideo();
            }
        } else {
            // A dropped segment's file is deleted so it never reaches the merge.
            if (!TextUtils.isEmpty(currentSegmentPath)) {
                File file = new File(currentSegmentPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // Undoes the increment made in doStartRecord, so the next segment reuses the same file
            // number.
            segmentCount -= 1;
            timelineProgressBar.setProgress((int) totalDuration);
            recordingTimeText.setText(TimeFormatter.formatSeconds((int) totalDuration / 1000));
            deleteButton.setEnabled(segmentCount > 0);
            clearAllButton.setEnabled(segmentCount > 0);
            previewButton.setEnabled(segmentCount > 0);
        }
    }

    /**
     * Locks the record button and voice list, stops the live voice, and schedules doStartRecord
     * after ENABLE_DELAY_MS.
     */
    private void startRecording() {
        // A full take cannot be extended; delete a segment or clear all to record again.
        if (totalDuration >= recordDuration) {
            Logger.log(TAG, "already full");
            return;
        }
        recordButton.setEnabled(false);
        voiceAdapter.setEnabled(false);
        voiceAdapter.notifyDataSetChanged();
        setVoicePlaying(false);
        // isRecording stays false until this message runs, so onStop sends MSG_ENABLE_BUTTONS when
        // it removes a pending start.
        recordHandler.sendEmptyMessageDelayed(MSG_START_RECORD, ENABLE_DELAY_MS);
        logRecordStart();
    }

    /**
     * Starts the camera recording for the next segment and switches the UI to recording mode.
     */
    private void doStartRecord() {
        onRecordingUi();

        if (timeMenu != null) {
            timeMenu.dismiss();
        }

        // The count is raised first so the file name matches the segment's number, e.g. the third
        // segment writes 3.mp4 in the record directory.
        segmentCount += 1;
        currentSegmentPath = MediaFiles.getVideoRecordDirectory() + File.separator + segmentCount + ".mp4";
        cameraView.setSavePath(currentSegmentPath);
        Logger.log(TAG, "===============startRecord===============");
        cameraView.startRecord();
        isRecording = true;
        isPaused = false;
        segmentPaused = false;
        deleteButton.setEnabled(false);
        clearAllButton.setEnabled(false);
        previewButton.setEnabled(false);
        // Deletes the preview directory, which holds the merged file from any earlier merge.
        clearRecordDir();
    }

    /**
     * True between onResume and onStop; merge and preview code read it to decide whether to open
     * the preview now.
     */
    private boolean isResumed;

    /**
     * Outside single-segment mode the voice is stopped before the preview; the page switch itself
     * runs as MSG_RESET_PREVIEW on the main thread.
     */
    private void afterMerge() {
        if (!singleSegmentMode) {
            setVoicePlaying(false);
        }
        recordHandler.sendEmptyMessage(MSG_RESET_PREVIEW);
    }

    /**
     * Switches to the preview page; when not resumed the player is left for onResume or the
     * surface callback to prepare.
     */
    private void showPreviewPage() {
        mTextureHadDestroyed = false;
        previewFrame.setVisibility(View.VISIBLE);
        recordingFrame.setVisibility(View.GONE);
        // The page is still switched so that onResume sees the preview page and restarts it there.
        if (!isResumed) {
            return;
        }
        // Delayed 50 ms; a surface callback arriving first removes this message and prepares the
        // player itself.
        recordHandler.sendEmptyMessageDelayed(MSG_PREPARE_PREVIEW, PROGRESS_INTERVAL_MS);
    }

    /**
     * Stops playback, returns to the recording page, restarts the voice only while resumed, and in
     * single-segment mode clears all segments.
     */
    private void backToRecording() {
        stopPreview();
        dismissDialog();
        seekBar.setProgress(0);
        recordingFrame.setVisibility(View.VISIBLE);
        previewFrame.setVisibility(View.GONE);
        setPauseVisibility(View.GONE);
        if (isResumed) {
            setVoicePlaying(true);
            updateMuteState();
        }
        // The take has been previewed, so in single-segment mode it is discarded and the voice
        // controls return.
        if (singleSegmentMode) {
            clearAll();
            voiceEffectLayout.setVisibility(View.VISIBLE);
        }
    }

    private void mergeAndPreview() {
        mergeSegments(spliceVideoPath);
    }

    /**
     * Builds the merged file on a worker thread after waiting for the encoder to finish the last
     * segment, then switches to the preview page on the main thread.
     */
    public void mergeSegments(String targetPath) {
        File target = new File(targetPath);
        // Any earlier merged file is deleted first so a failed copy cannot leave stale content
        // behind.
        boolean delete = target.exists();
        if (delete) {
            delete = target.delete();
        }
        if (!isDestroyed()) {
            loadingDialog2 = DialogHelper.showProgressDialog(this, "正在生成视频文件，请稍候...");
        }

        // With one segment or autoPreview, only the first segment is copied to spliceVideoPath;
        // otherwise FileTask joins all segments.
        if (segmentPaths.size() == 1 || autoPreview) {
            ExecutorManager.getCommonExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Returns without touching files when the activity is destroyed while waiting.
                    if (!waitForEncoder()) {
                        return;
                    }
                    FileUtils.copyFile(segmentPaths.get(0), spliceVideoPath);
                    FileTask.pauseBriefly();
                    if (isDestroyed()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            // When not resumed, single-segment mode discards the take instead of
                            // previewing it.
                            if (isResumed) {
                                afterMerge();
                            } else {
                                if (singleSegmentMode) {
                                    clearAll();
                                    if (voiceEffectLayout != null) {
                                        voiceEffectLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        } else {
            // Joining all segments runs as a FileTask whose completion shows a result toast and
            // opens the preview either way.
            ExecutorManager.getCommonExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!waitForEncoder()) {
                        return;
                    }

                    FileTask mergeTask = new FileTask(segmentPaths, spliceVideoPath, new FileTask.Callback() {
                        @Override
                        public void onStarted(boolean status) {

                        }

                        @Override
                        public void onFinished(boolean result) {
                            // The activity may be gone by the time the join completes, so nothing
                            // is shown then.
                            if (isDestroyed()) {
                                return;
                            }

                            dismissDialog();

                            if (result) {
                                Toast.makeText(getApplicationContext(), "视频文件已拼接保存至" + spliceVideoPath, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "视频文件拼接保存失败!!!", Toast.LENGTH_SHORT).show();
                            }
                            afterMerge();
                        }
                    });
                    mergeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }
    }

    /**
     * Polls encoderReleased every 500 ms for at most 121 sleeps, about 60 seconds, or until
     * destroyed; it returns false only when destroyed, so a timeout still proceeds with the merge.
     */
    private boolean waitForEncoder() {
        int checkCount = 0;
        while (!encoderReleased) {
            // checkCount runs 0..120 before this breaks, which bounds the wait.
            if (checkCount > 120 || isDestroyed()) {
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++checkCount;
        }
        Logger.log(TAG, "checkCount===============" + checkCount);
        return !isDestroyed();
    }

    /**
     * Dismisses and nulls the shared dialog field, so a later call does nothing.
     */
    private void dismissDialog() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }

    /**
     * Wraps from 4 back to 1; the anchor view is not used here.
     */
    private void cycleTimeLimit(View anchor) {
        if (recordTimeMode < 4) {
            recordTimeMode += 1;
        } else {
            recordTimeMode = 1;
        }
        applyTimeLimit(recordTimeMode);
    }

    /**
     * Shows or hides the voice list without reloading it.
     */
    private void toggleVoiceList() {
        if (voiceRecyclerView.getVisibility() == View.VISIBLE) {
            voiceRecyclerView.setVisibility(View.GONE);
        } else {
            voiceRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the whole take: counters, lists, timeline markers, display and buttons, then deletes
     * each segment file and both temporary directories.
     */
    private void clearAll() {
        deleteButton.setEnabled(false);
        clearAllButton.setEnabled(false);
        previewButton.setEnabled(false);
        recordingTimeText.setText("00:00");
        segmentCount = 0;
        segmentDurations.clear();
        totalDuration = 0;
        // Markers are taken off the timeline layout one by one.
        for (int i = 0, size = dividers.size(); i < size; i++) {
            dividers.get(i).setVisibility(View.GONE);
            timelineLayout.removeView(dividers.get(i));
        }
        timelineProgressBar.setProgress(0);
        timeButton.setVisibility(View.VISIBLE);
        updateHeadSetPosition();
        emptyViewRightToTime.setVisibility(View.VISIBLE);
        updateButtons();
        //删除本地文件 和 状态
        String currentSegmentPath;
        // This local currentSegmentPath shadows the field, which keeps its value.
        for (int i = 0, length = segmentPaths.size(); i < length; i++) {
            currentSegmentPath = segmentPaths.get(i);
            File file = new File(currentSegmentPath);
            if (file.exists()) {
                file.delete();
            }
        }
        segmentPaths.clear();
        clearTempFiles();
    }

    /**
     * Removes the newest kept segment, its file, its duration and its timeline marker, then
     * refreshes the display.
     */
    private void deleteLastSegment() {

        // Lowered independently of the list size and never below zero.
        if (segmentCount > 0) {
            segmentCount -= 1;
        }

        // Only acts when a segment exists; the last entry of each parallel list describes the same
        // segment.
        if (segmentPaths.size() > 0) {
            String lastPath = segmentPaths.remove(segmentPaths.size() - 1);
            File file = new File(lastPath);
            if (file.exists()) {
                file.delete();
            }
            long lastDuration = segmentDurations.remove(segmentDurations.size() - 1);
            totalDuration -= lastDuration;

            timelineProgressBar.setProgress((int) totalDuration);
            recordingTimeText.setText(TimeFormatter.formatSeconds((int) totalDuration / 1000));

            // The last marker belongs to the last kept segment because commitSegment adds one per
            // kept segment.
            int dividerPosition = dividers.size() - 1;
            View divider = dividers.get(dividerPosition);
            divider.setVisibility(View.GONE);
            timelineLayout.removeView(divider);
            dividers.remove(dividerPosition);

            deleteButton.setEnabled(segmentCount > 0);
            clearAllButton.setEnabled(segmentCount > 0);
            previewButton.setEnabled(segmentCount > 0);


            // With nothing left, the time-limit button and headset row return so a new take can be
            // configured.
            if (segmentCount <= 0) {
                timeButton.setVisibility(View.VISIBLE);
                updateHeadSetPosition();
                emptyViewRightToTime.setVisibility(View.VISIBLE);
            }
            updateButtons();
        }
    }

    /**
     * Any kept segment hides back and shows clear, preview and delete; none reverses that.
     */
    private void updateButtons() {
        if (segmentCount > 0) {
            backButton.setVisibility(View.GONE);
            clearAllButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            clearAllButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a time-stamped .mp4 name for the saved video copy.
     */
    private String buildAudioFileName() {
        return "耳鼠变声器video" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Counts the save before the copy runs, then copies the merged file into the camera folder on
     * a worker thread and reports on the UI thread.
     */
    private void saveVideo() {
        ++saveVideoCount;
        // Stored right away, so a failed copy still counts toward the rating prompt.
        SharedPrefs.putValue(this, "sp_key_save_video_count", Integer.valueOf(saveVideoCount));
        loadingDialog2 = DialogHelper.showProgressDialog(this, "正在保存文件...");
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String targetPath = MediaFiles.getCameraDirectory() + File.separator + buildAudioFileName();
                Log.e(TAG, "保存文件的路径=============" + targetPath);
                // Only a successful copy is registered with the media scanner so it shows in the
                // gallery.
                final boolean saved = FileUtils.copyFile(spliceVideoPath, targetPath);
                if (saved) {
                    MediaFiles.scanMediaPath(getApplicationContext(), targetPath);
                }
                if (saved) {
                    AnalyticsManager.trackEvent("8018", String.valueOf(1));
                } else {
                    AnalyticsManager.trackEvent("8018", String.valueOf(0));
                }
                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed only if the preview page is still shown when the
                        // copy finishes.
                        if (previewFrame.getVisibility() == View.VISIBLE) {
                            dismissDialog();
                        }
                        if (saved) {
                            Toast.makeText(getContext(), "视频文件已保存，请前往相册进行查看", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getContext(), "保存视频出错了，请稍后重试...", Toast.LENGTH_LONG).show();
                        }
                        // Checked after each save; it shows the dialog only from the second save
                        // on.
                        showSatisfiedDialogIfNeeded();
                    }
                });
            }
        });
    }

    /**
     * Turns the merged video's audio into an MP3 in steps, AAC extract, PCM decode, WAV header,
     * MP3 encode, deleting each intermediate file once the next exists.
     */
    private void saveAudio() {

        loadingDialog2 = DialogHelper.showProgressDialog(this, "正在处理音频中...");
        // Time-stamped AAC path in the audio directory; later paths are derived from it by
        // replacing extensions.
        final String audioPath = MediaFiles.getAudioDirectory() + File.separator + "audio_" + System.currentTimeMillis() + ".aac";

        // The extractor reports success or failure through callbacks; each failure branch
        // dismisses the dialog and shows a toast.
        AudioExtractor.extractAudio(spliceVideoPath, audioPath, new AudioExtractor.ExtractCallback() {
            @Override
            public void onSuccess() {
                // AAC转PCM, PCM 为原始数据, AAC 经过压缩更适合存储和使用
                final String pcmPath = audioPath.replace("aac", "pcm");
                // Any old PCM at the derived path is removed before decoding, e.g.
                // ".../audio_123.aac" becomes ".../audio_123.pcm".
                new File(pcmPath).delete();
                // Decoding finishes before the heavy WAV and MP3 steps, which run on the shared
                // executor.
                AudioConverter.decodeToPcm(audioPath, pcmPath, new AudioConverter.ConvertListener() {
                    @Override
                    public void onSuccess() {
                        ExecutorManager.getCommonExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                File pcmFile = new File(pcmPath);
                                File wavFile = new File(pcmPath.replace(".pcm", ".wav"));
                                final File mp3File = new File(pcmPath.replace(".pcm", ".mp3"));
                                try {
                                    new File(audioPath).delete();
                                    // 添加wav指定头部信息
                                    AudioUtils.pcmToWav(pcmPath, wavFile);
                                    // Raw PCM is deleted once the WAV copy with its header exists.
                                    pcmFile.delete();
                                    // 将wav转成mp3（任务繁重，属于耗时操作，耐心等待）
                                    AudioUtils.wavToMp3(wavFile, mp3File);

                                    // The WAV is removed once the MP3 is written, and the finally
                                    // block removes it on failure too.
                                    wavFile.delete();
                                    MediaFiles.scanMediaPath(getApplicationContext(), mp3File.getAbsolutePath());
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                            Toast.makeText(getContext(), "音频文件已保存至" + mp3File.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                            AnalyticsManager.trackEvent("8019", String.valueOf(1));
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.logError(TAG, "", e);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                            Toast.makeText(getContext(), "音频文件提取出错，请稍后重试", Toast.LENGTH_LONG).show();
                                            logAudioFail();
                                        }
                                    });
                                } finally {
                                    // Runs on every exit, so no WAV is left behind even when a
                                    // step throws.
                                    wavFile.delete();
                                }
                            }
                        });
                    }

                    // A decode failure dismisses the dialog and reports a failed audio save to
                    // analytics.
                    @Override
                    public void onFail() {
                        Logger.log(TAG, "decodeFail " + pcmPath);
                        dismissDialog();
                        Toast.makeText(getContext(), "音频文件保存失败，请稍后重试", Toast.LENGTH_LONG).show();
                        logAudioFail();
                    }
                });
            }

            // Extraction failure is ignored when the activity is already destroyed.
            @Override
            public void onFail() {
                if (isDestroyed()) {
                    return;
                }
                dismissDialog();
                Toast.makeText(getContext(), "音频文件保存失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shares the merged file; the callback sends one analytics event per outcome.
     */
    private void share(View v, ShareUtils.ShareCallback shareCallback) {
        ShareUtils.showShareMenu(this, v, spliceVideoPath, shareCallback);
    }

    /**
     * Clearing isPreviewPlaying ends the progress loop; the player is stopped and reset only while
     * it is playing.
     */
    private void stopPreview() {
        Logger.log(TAG, "==============stopPreVideo============");
        isPreviewPlaying = false;
        if (previewPlayer != null && previewPlayer.isPlaying()) {
            previewPlayer.stop();
            previewPlayer.reset();
        }
    }

    /**
     * Resets and fully reconfigures the shared player each time, so it can be re-prepared after
     * any earlier state.
     */
    private void preparePlayer() {
        progressBar.setVisibility(View.VISIBLE);
        // Both outputs are detached before reset; onPrepared attaches the current previewSurface
        // later.
        previewPlayer.setDisplay(null);
        previewPlayer.setSurface(null);
        previewPlayer.reset();
        previewPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        previewPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.log(TAG, "======onCompletion=====");
            }
        });

        // Once prepared, playback starts, the surface is attached, the seek bar spans the full
        // duration and the progress loop starts.
        previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.log(TAG, "====================onPrepared=======================");
                progressBar.setVisibility(View.GONE);
                // A stored seek position is applied once and then cleared.
                if (seekPosition >= 0) {
                    mp.seekTo(seekPosition);
                    seekPosition = -1;
                }
                AnalyticsManager.trackEvent("8021", String.valueOf(1));
                mp.start();
                mp.setSurface(previewSurface);
                mp.setScreenOnWhilePlaying(true);
                previewFrame.setKeepScreenOn(true);
                seekBar.setProgress(0);
                // The seek bar counts milliseconds, matching getCurrentPosition and seekTo.
                seekBar.setMax(mp.getDuration());
                durationText = TimeFormatter.formatMillis((long) mp.getDuration());
                timeText.setText("00:00" + "/" + durationText);
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
                isPreviewPlaying = true;
                ExecutorManager.getCommonExecutor().execute(createProgressUpdater());
            }
        });

        // Any playback error returns to the recording page with a toast.
        previewPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int i, int i1) {
                Logger.log(TAG, "======mOnErrorListener====onError=======i==" + i + "==i1==" + i1);
                backToRecording();
                Toast.makeText(getContext(), "播放错误", Toast.LENGTH_SHORT).show();
                AnalyticsManager.trackEvent("8021", String.valueOf(0));
                // Returning true marks the error as handled, so the completion listener is not
                // called.
                return true;
            }
        });

        // The texture view uses the real video size for its center-crop scaling.
        previewPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                previewTextureView.setVideoSize(width, height);
            }
        });

        // Looping keeps the preview repeating until stopPreview.
        previewPlayer.setLooping(true);
        // The merged file path is used as the data source.
        Uri uri = Uri.parse(spliceVideoPath);
        try {
            previewPlayer.setDataSource(this, uri);
            previewPlayer.prepareAsync();
            Logger.log(TAG, "====================prepareAsync=======================");
        } catch (IllegalStateException ise) {
            Logger.log(TAG, "====================IllegalStateException=======================");
            ise.printStackTrace();
        } catch (IOException ioe) {
            Logger.log(TAG, "====================IOException=======================");
            ioe.printStackTrace();
        }
    }

    /**
     * Only user drags seek the player; progress set by the update loop only refreshes the time
     * text.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar sbar, int progress, boolean fromuser) {
            // The text shows "position/length", reusing durationText from onPrepared.
            if (progress >= 0) {
                if (fromuser) {
                    previewPlayer.seekTo(progress);
                }
                timeText.setText(TimeFormatter.formatMillis((long) progress) + "/" + durationText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Copies the player position into the seek bar while isPreviewPlaying is true; stopPreview
     * ends the loop, and any exception also ends it.
     */
    private Runnable createProgressUpdater() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Positions are read only while the player is actually playing.
                    while (isPreviewPlaying) {
                        if (previewPlayer != null && previewPlayer.isPlaying()) {
                            seekBar.setProgress(previewPlayer.getCurrentPosition());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Deletes the segment directory and then the preview directory.
     */
    private void clearTempFiles() {
        FileUtils.deleteDir(MediaFiles.getVideoRecordDirectory());
        clearRecordDir();
    }

    /**
     * Deletes the preview directory, where the merged file lives.
     */
    private void clearRecordDir() {
        FileUtils.deleteDir(MediaFiles.getVideoPreviewDirectory());
    }

    /**
     * Keeps the dialog so onDestroy can dismiss it if it is still open.
     */
    private void showHeadSetDialog() {
        headsetDialog = DialogHelper.showHeadsetTipDialog(this);
        // The tip tells nothing of how it was closed: once closed, it counts as shown.
        headsetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPrefs.putValue(RecordedActivityNew.this, "sp_key_had_show_head_set_dialog", Boolean.valueOf(true));
            }
        });
    }

    /**
     * Replaces the current popup; a chosen position becomes the time mode and is applied at once.
     */
    private void showTimeMenu(int mode, View anchor) {
        timeMenu = new TimeSelectPopup(mode, new TimeSelectPopup.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int position) {
                recordTimeMode = position;
                applyTimeLimit(position);
            }
        });
        timeMenu.show(this, anchor);
    }

    /**
     * Maps a mode to a limit: 1 → 10000 ms, 2 → 15000, 3 → 30000, 4 → 60000; the pause threshold
     * and bar are updated for any mode.
     */
    private void applyTimeLimit(int mode) {
        switch (mode) {
            case 1:
                recordDuration = MAX_RECORD_DURATION;
                timeButton.setImageResource(R.drawable.ic_time_10);
                break;
            case 2:
                recordDuration = 15000;
                timeButton.setImageResource(R.drawable.ic_time_15);
                break;
            case 3:
                recordDuration = 30000;
                timeButton.setImageResource(R.drawable.ic_time_30);
                break;
            case 4:
                recordDuration = 60000;
                timeButton.setImageResource(R.drawable.ic_time_60);
                break;
            // Any other mode keeps the previous limit, though the threshold is recomputed and the
            // bar reset.
            default:
                break;
        }
        // E.g. mode 3 gives 30000 − 1500 = 28500 ms before pause is disabled.
        recordDurationThreshold = recordDuration - MIN_SEGMENT_MS;
        timelineProgressBar.setMax(recordDuration);
        timelineProgressBar.setProgress(0);
    }

    /**
     * Either a Bluetooth connection or a wired headset counts; it decides the mute state and the
     * warning row.
     */
    private boolean isHeadsetConnected() {
        return (BluetoothUtil.isBluetoothConnected() || audioManager.isWiredHeadsetOn());
    }

    /**
     * Fetches feedback options from the voice pack service; despite the name it opens the feedback
     * dialog and marks the rating prompt as shown.
     */
    private void resetVoiceListDelayedOnce() {
        voicePackManager.filterVoicePacks(new PackageListCallback() {
            @Override
            public void onPackagesLoaded(List list) {
                // An empty or null result only shows an error toast.
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    List<VideoProblemSelection> problemSelectionList = new ArrayList<>();
                    VideoProblemItem videoProblemItem = null;

                    // Type 1 entries become choices; among type 2 entries only the last one is
                    // kept as the single item.
                    for (int i = 0; i < size; ++i) {
                        VideoProblemBean.ResultBean.DataListBean dataListBean = (VideoProblemBean.ResultBean.DataListBean) list.get(i);
                        if (dataListBean.getType() == 1) {
                            problemSelectionList.add(new VideoProblemSelection(dataListBean));
                        } else if (dataListBean.getType() == 2) {
                            // A later type 2 entry overwrites an earlier one.
                            videoProblemItem = new VideoProblemItem(dataListBean);
                        }
                    }

                    // Marks the prompt as shown so showSatisfiedDialogIfNeeded will not offer it
                    // again.
                    SharedPrefs.putValue(RecordedActivityNew.this, "sp_key_had_show_new_feature_satisfied_dialog", Boolean.valueOf(true));
                    showFeedbackDialog(problemSelectionList, videoProblemItem);
                } else {
                    Toast.makeText(RecordedActivityNew.this, "获取数据出错，请稍后再试...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(RecordedActivityNew.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Submits the entered text and shows a result dialog, unless the activity has been destroyed.
     */
    private void showFeedbackDialog(List<VideoProblemSelection> problemSelectionList, VideoProblemItem problemItem) {
        feedbackDialog = DialogHelper.showVideoProblemDialog(this, problemSelectionList, problemItem, new DialogHelper.TextSubmitCallback() {
            @Override
            public void onSubmit(String text) {
                // Both failure callbacks show the same retry message.
                voicePackManager.submitFeedback(text, new OutcomeCallback() {
                    @Override
                    public void onOutcome(boolean status, String msg) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (status) {
                            String msg2 = getResources().getString(R.string.upload_video_feedback_success_msg);
                            DialogHelper.showResultDialog(RecordedActivityNew.this, msg2, true);
                        } else {
                            DialogHelper.showResultDialog(RecordedActivityNew.this, "提交失败，请稍后重试", false);
                        }
                    }

                    @Override
                    public void onMessage(String msg) {
                        if (isDestroyed()) {
                            return;
                        }
                        DialogHelper.showResultDialog(RecordedActivityNew.this, "提交失败，请稍后重试", false);
                    }
                });
            }
        });
    }


    /**
     * Headset changes refresh both the warning row and the mute state.
     */
    private HeadsetMuteHelper.ConnectChangeListener muteCallback = new HeadsetMuteHelper.ConnectChangeListener() {
        @Override
        public void onChanged() {
            updateHeadSetPosition();
            updateMuteState();
        }
    };

    /**
     * Starts listening for headset changes through the helper built in initData.
     */
    protected void registerMuteReceiver() {
        muteMonitor.registerReceiver();
    }

    /**
     * Stops the listener registered in onCreate; onDestroy calls it.
     */
    protected void unregisterMuteReceiver() {
        muteMonitor.unregisterReceiver();
    }

    /**
     * Reports camera facing, limit, headset state and voice name at each start.
     */
    private void logRecordStart() {
        CameraView camera = cameraView;
        String cameraFacing = camera == null ? "" : String.valueOf(camera.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT);
        AnalyticsManager.trackEvent("8008", cameraFacing, String.valueOf(recordDuration), String.valueOf(isHeadsetConnected()), currentVoice.getName());
    }

    private void logAudioFail() {
        AnalyticsManager.trackEvent("8019", String.valueOf(0));
    }

    /**
     * Clears stored music marks and the selection, then reloads the list from scratch.
     */
    private void resetVoiceState() {
        voiceListLoader.clearMusicMarks();
        clearSelection();
        loadVoiceList();
    }

    /**
     * Leaves no selection and an empty list; hasVoices is unchanged until the reload finishes.
     */
    private void clearSelection() {
        currentVoice = null;
        voiceList.clear();
        voiceAdapter.setSelectedIndex(-1);
        voiceAdapter.notifyDataSetChanged();
        voiceRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Swaps the message by exception code before showing the retry dialog: 1000 default, 1001 and
     * 1005 server, 1002 and 1003 network; other codes keep the given text.
     */
    private void showLoadError(String msg, Throwable t) {
        if (t != null) {
            // Only applies when a throwable was passed; otherwise the given message is shown as
            // is.
            switch (ExceptionHandler.handleException(t).code) {
                case 1000:
                    msg = getString(R.string.tyt_tips_err_default);
                    break;
                case 1001:
                case 1005:
                    msg = getString(R.string.tyt_tips_err_server);
                    break;
                case 1002:
                case 1003:
                    msg = getString(R.string.tyt_tips_err_net);
                    break;
                default:
                    break;
            }
        }
        // The dialog is kept in errorDialog so onDestroy can dismiss it.
        errorDialog = DialogHelper.showNetErrorDialog(this, msg, new DialogHelper.RetryCallback() {
            @Override
            public void onRetry() {
                loadVoiceList();
            }
        });
    }

    /**
     * Packs the current voice's mm value and background path into the parameter object used by the
     * native playback.
     */
    private MmgParam buildVoiceEffect() {
        Effect.EFFECT effect = new Effect.EFFECT();
        effect.mm = currentVoice.getMm();

        String bgPath = currentVoice.getBgPath();
        return new MmgParam(effect, bgPath);
    }

    /**
     * Marks a badge-2 voice as favorite and stores it through the loader, so the ad-unlock branch
     * no longer applies to it.
     */
    private void markVipUsed() {
        if (BadgeType.getBadgeType(currentVoice) == 2) {
            currentVoice.setFavorite(true);
            voiceListLoader.updateWatchAd(currentVoice);
        }
    }

    /**
     * Only a completed video acts, by unlocking the current voice and refreshing its badge and the
     * list.
     */
    private RewardAdListener voiceDownloadCallback = new RewardAdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onRewardVerify(boolean success, int errorCode, String msg) {
        }

        // Refreshes the list and the badge so the voice no longer shows as locked.
        @Override
        public void onVideoComplete() {
            Logger.log(TAG, "onVideoComplete");
            markVipUsed();
            voiceAdapter.notifyDataSetChanged();
            BadgeBinder.applyBadge(voiceTypeVipSign, currentVoice);
        }

        @Override
        public void onVideoSkipped() {
        }

        @Override
        public void onAdError(int code, String s) {

        }
    };

}
