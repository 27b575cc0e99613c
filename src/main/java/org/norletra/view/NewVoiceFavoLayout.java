/*
 * Floating-window panel for recording or picking audio and then playing or saving it through a
 * voice effect, a reverb and a background sound. The audio can be a new recording, a favourite
 * from a folder, a file from a recording folder, an imported file or text turned into speech. The
 * panel shows one screen at a time by switching visibility between a record area, list screens, a
 * TTS area and a play area. The list handlers fill sourceType, currentPath, currentTitle and
 * convertFlag, and onToPlayClick, saveCurrentVoice and the countdown handler read them back. A
 * main-looper Handler drives per-second countdowns and a trial timer, while VoiceUtils' looping
 * flag marks a countdown in progress. Listeners, receivers and the synthesizer are set up in
 * onAttachedToWindow and undone in onDetachedFromWindow, and setParams must be called before
 * dragging or opening any positioned float window.
 */
package org.norletra.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.media.handler.Effect;
import com.android.media.handler.PtrManager;
import com.android.san.fushion.net.ExceptionHandler;
import com.android.san.fushion.util.DeviceInfo;
import com.android.san.fushion.util.Logger;
import com.example.cj.videoeditor.audio.WavToMp3Converter;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import org.norletra.AppApplication;
import org.norletra.adunlock.PackWatchAdLoader;
import org.norletra.adunlock.WatchAdUtils;
import org.norletra.adapter.CollectionDialogAdapter;
import org.norletra.adapter.FavoFolderAdapter;
import org.norletra.adapter.FavoVoiceAdapter2;
import org.norletra.adapter.FloVoiceSettingAdapter;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.audio.AudioPlayer;
import org.norletra.audio.CompletionListener;
import org.norletra.bean.AudioJob;
import org.norletra.bean.AudioSession;
import org.norletra.bean.BaseUiItem;
import org.norletra.bean.JobConfig;
import org.norletra.bean.MediaItem;
import org.norletra.bean.MusicFile;
import org.norletra.bean.VoiceType2;
import org.norletra.crypto.EncryptedAudioCache;
import org.norletra.db.BaseDao;
import org.norletra.db.entity.PackWatchAdEntity;
import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.floatwindow.FloatMonkManager;
import org.norletra.floatwindow.FloatWindowListener;
import org.norletra.floatwindow.PayGuideFloatWindow;
import org.norletra.floatwindow.SmallFloatWindow;
import org.norletra.floatwindow.SystemFloatWindow;
import org.norletra.floatwindow.control.FloatWindowActionsImpl;
import org.norletra.floatwindow.view.EditTextFloatWindowLayout;
import org.norletra.floatwindow.view.FloatWindowController;
import org.norletra.floatwindow.view.PayGuideFloatWindowLayout;
import org.norletra.login.VipManager;
import org.norletra.manager.FolderListLoader;
import org.norletra.manager.GenderManager;
import org.norletra.manager.NewVoiceTypeManager;
import org.norletra.manager.ServicePair;
import org.norletra.manager.SoundFileUtils;
import org.norletra.net.TopicVideoService;
import org.norletra.newactivities.ConvertVoiceActivity2;
import org.norletra.newactivities.HotChatActivity;
import org.norletra.newactivities.SettingsActivity;
import org.norletra.newactivities.WebX5Activity;
import org.norletra.receiver.IntentCallback;
import org.norletra.receiver.MmTytReceiver;
import org.norletra.util.BoundedList;
import org.norletra.util.DislikeListStore;
import org.norletra.util.DownloadPathHelper;
import org.norletra.util.EnabledState;
import org.norletra.util.ExecutorManager;
import org.norletra.util.FileUtils;
import org.norletra.util.LoginLauncher;
import org.norletra.util.MediaFileUtils;
import org.norletra.util.RecordFactory;
import org.norletra.util.SharedPrefs;
import org.norletra.util.StorageUtils;
import org.norletra.util.TimeFormatter;
import org.norletra.util.VipStatusChecker;
import org.norletra.util.VoicePackFiles;
import org.norletra.util.VoiceUtils;
import org.norletra.media.capture.MediaFiles;
import org.norletra.voice.VoiceTypeConverter;
import org.norletra.voice.VoiceTypeManager;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;

public class NewVoiceFavoLayout extends FrameLayout {
    private static final String TAG = NewVoiceFavoLayout.class.getSimpleName();
    private static final String PREFS_FLOAT_FAV = "SP_FLOAT_FAV";
    private static final String KEY_LAST_FAV = "LAST_FAV";
    /**
     * Message codes for uiHandler. Each countdown has its own code, so removeMessages can cancel
     * one of them without touching the others.
     */
    private static final int MSG_PLAY_COUNTDOWN = 101;
    private static final int MSG_TRIAL_START = 103;
    private static final int MSG_TRIAL_TICK = 102;
    private static final int MSG_HIDE_TIP = 104;
    private static final int MSG_FAVO_COUNTDOWN = 105;
    private static final int MSG_MY_RECORD_COUNTDOWN = 106;
    private static final int MSG_IMPORT_COUNTDOWN = 107;
    /**
     * The trial allows 30 minutes, which is 1,800,000 ms. extendTrial adds ONE_MINUTE_MS on each
     * tick, and the remaining time is shown in whole minutes by integer division.
     */
    private static final long TRIAL_LIMIT_MS = 30 * 60 * 1000L;
    private static final long ONE_MINUTE_MS = 60 * 1000;
    public static final int DEFAULT_VALUE = 50;
    /**
     * The effect currently applied. It is set from clone() of the selected likedVoices entry and
     * is static, so the static getters and FloatWindowReceiver read and change this same object.
     */
    private static VoiceType2 currentVoice;
    private static final int DEFAULT_PAGE_COUNT = 2;
    private static final int LISTEN_MODE_ONE = 1;
    private static final int LISTEN_MODE_TWO = 2;
    private static final int LISTEN_MODE_THREE = 3;
    private static final int LISTEN_MODE_FOUR = 4;
    /**
     * Set by createWorkDir each time an instance is built. It is the folder under external storage
     * named after the package.
     */
    private static String workDir;
    /**
     * The listen-mode value that turns tensflowMode on. Both toggleListenMode and loadVoiceTypes
     * compare against it.
     */
    private static final int TENSFLOW_MODE = 3;
    public static final String IFLYTEK_SETTING = "com.iflytek.setting";
    /**
     * Voice types whose like flag is 1, rebuilt by filterVoiceTypes. voiceTypeIndex points into
     * it, and switchVoiceType cycles through it.
     */
    private static List<VoiceType2> likedVoices = new ArrayList<>();
    /**
     * Reverb choices. Index 0 is the synthetic no-reverb entry that filterMixes always puts first,
     * and getCurMix turns index 0 into null.
     */
    private static List<VoiceType2> mixTypes = new ArrayList<>();
    /**
     * Position in mixTypes. filterMixes clamps it, and switchMix wraps it to 0 at the end of the
     * list.
     */
    private static int mixIndex;
    private static int soundBgIndex;
    /**
     * Background sounds as shown: a synthetic no-background entry first, then the flagged entries
     * copied from allSoundBgs by loadSoundBgs.
     */
    private static List<MusicFile> soundBgs = new ArrayList<>();
    /**
     * Full list of background sound files. A worker thread fills it in loadSoundBgs, and only the
     * UI-thread part of that method reads it back.
     */
    private static List<MusicFile> allSoundBgs = new ArrayList<>();
    /**
     * Cloud speaker name passed to the synthesizer. The person picker callback replaces it.
     */
    public static String voicerCloud = "xiaoyan";
    public static String voicerLocal = "xiaoyan";
    public static int SOURCE_CONVERTED = 3;
    public static int SOURCE_SAVED = 4;
    public static int SOURCE_FLOAT = 5;
    private static int SOURCE_TTS = 6;
    public static int SOURCE_EXTRA = 4;
    /**
     * Sources the share menus hand to the panel with a file: pack cells and favourites, which may
     * be encrypted, play as converted files with their decrypt level; the user's own recordings
     * and imports play as saved files.
     */
    public static int SHARE_SOURCE = SOURCE_CONVERTED;
    public static int SHARE_SOURCE_FAVO = SOURCE_CONVERTED;
    public static int SHARE_MODE = SOURCE_CONVERTED;
    public static int TYPE_DEFAULT = SOURCE_SAVED;
    public static int SHARE_CONFIG = SOURCE_SAVED;
    /**
     * The synthesizer writes its WAV output to this path. showTtsResult then points currentPath at
     * the same file, so playback and save read what was synthesized.
     */
    private static final String TTS_OUTPUT_PATH = Environment.getExternalStorageDirectory() + "/msc/tts.wav";
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * ACTION_DOWN position inside the touched view. onTouchDrag subtracts it from the raw finger
     * position so the window keeps the same point under the finger.
     */
    private float touchDownX, touchDownY;
    /**
     * ACTION_DOWN position in screen coordinates. ACTION_UP compares against it to decide whether
     * the gesture was a tap.
     */
    private float touchDownRawX, touchDownRawY;
    /**
     * Whether the settings select click-to-record rather than hold-to-record. It is sent along
     * with the recording analytics events.
     */
    private boolean tapRecordStyle;
    private RelativeLayout headerLayout;
    private ImageView backIcon;
    private LinearLayout changeVoiceBtn;
    private LinearLayout mixBtn;
    private LinearLayout soundBgBtn;
    private LinearLayout saveBtn;
    private LinearLayout saveRootLayout;
    private LinearLayout playOperatorLayout;
    private TextView vipEffectLabel;
    private TextView recordFailTips;
    private FrameLayout playLayoutRoot;
    private LinearLayout toPlayButton;
    private TextView playLabel;
    private ImageView playIcon;
    private TextView mixTypeText;
    private TextView mixText;
    private TextView soundBgText;
    private TextView saveText;
    private LinearLayout playMainPart;
    private LinearLayout loadingPart;
    private ProgressBar loadingProgress;
    private TextView loadingTips;
    private FrameLayout tensflowLayout;
    private FrameLayout collectionRoot;
    private RecyclerView folderList, favoList, soundFolderList, myRecordList, myImportList;
    private LinearLayout favoListContainer;
    private FrameLayout favoListFrame;
    private AudioPlayer audioPlayer;
    private MmTytReceiver mmReceiver;
    private PackWatchAdLoader adManager;
    private EnabledState permissionHelper;
    /**
     * Read once per attach from EnabledState. loadFavoItems uses it to choose between requesting
     * watch-ad data and marking the favourites adapter as limited.
     */
    private boolean hasPermission;
    /**
     * Disposed in onDetachedFromWindow when it is not null.
     */
    private Disposable disposable;
    /**
     * True while a premium effect is being rendered to a file. The render's onComplete plays the
     * result only if this is still true, so stopTensflowEffect and back navigation cancel the
     * automatic playback by clearing it.
     */
    private boolean tensflowSaving;
    private TextView modeText;
    /**
     * Trial time used so far, in ms. Only extendTrial increases it, and both trial methods save it
     * through FloatMonkManager.
     */
    private long trialElapsedMs;
    private PayGuideFloatWindow payGuideWindow;
    private FloatWindowController editTextWindow;
    private VoiceTypeManager effectRepo;
    private FolderListLoader soundBgRepo;
    private ImageView zoomSmallIcon;
    private TextView titleText;
    private AudioRecordLinearLayout recordLayout;
    private LinearLayout anzhuLayout;
    private LinearLayout myRecordEntry;
    private LinearLayout importEntry;
    private LinearLayout collectionEntry;
    private LinearLayout typeTextEntry;
    private LinearLayout songkaiLayout;
    private LinearLayout timeLayout;
    private TextView recordMaskText;
    private TextView recordTipsText;
    private FloatWindowReceiver floatReceiver;
    /**
     * Which numeric input (speed or pitch) is open, so payGuideListener.onValueInput knows which
     * rate the typed value is for.
     */
    private int payGuideType;
    /**
     * Guard that stops a second watch-ad request while one is outstanding. loadWatchAds sets it
     * and the ad callback clears it.
     */
    private boolean adLoaded;
    private TextView notFoundText;
    private LinearLayout myRecordContainer;
    private FrameLayout myRecordFrame;
    private TextView myRecordNotFound;
    private LinearLayout importContainer;
    private FrameLayout importFrame;
    private TextView importNotFound;
    private SpeechSynthesizer ttsSynthesizer;
    private String[] cloudVoiceNames;
    private String[] cloudVoiceValues;
    private String[] localVoiceNames;
    private String[] localVoiceValues;
    private RadioGroup ttsRadioGroup;
    private Toast toast;
    private ImageView importSearchIcon;
    private TextView importKeyWord;
    private ImageView importSearchClose;
    /**
     * Where the audio in the play area came from. It uses the SOURCE_ values (0, 1, 2, 3, 4, 5, 6,
     * 7) and selects the branch in playback, save, back and countdown handling.
     */
    private int sourceType;
    /**
     * Path or URI of the last file started on audioPlayer. A second tap on the same item while it
     * plays stops it instead of restarting it.
     */
    private String lastPlayedPath;
    LinearLayout holdRecordLayout;
    LinearLayout clickRecordLayout;
    TextView clickRecordMaskText;
    ImageView stopRecordClickIcon;
    LinearLayout singleClickRecordLayout;
    TextView clickRecordTips;
    TextView vivoEntrance;
    ImageView huaTongClickIcon;
    Button speedBtn;
    Button pitchBtn;
    FrameLayout ttsLayout;
    TextView ttsTextView;
    Button ttsPersonBtn;
    ImageView searchIcon;
    TextView searchKeyWord;
    ImageView searchClose;
    ImageView myRecordSearchIcon;
    TextView myRecordKeyWord;
    ImageView myRecordSearchClose;
    /**
     * Last trial message written by the trial timer. refreshTitleText restores it when returning
     * to the record area, and hides the title while it is empty.
     */
    private String trialTipsText = "";
    /**
     * The list the my-record adapter displays. Search narrows it, and clearing the search refills
     * it from allMyRecords.
     */
    private List<MediaItem> myRecordItems = new ArrayList<>();
    /**
     * Result of the latest folder scan, published on the UI thread by scanMyRecords.
     */
    private List<MediaItem> loadedMyRecords = new CopyOnWriteArrayList<>();
    /**
     * Unfiltered copy of the scanned recordings. filterMyRecord searches it, and the search close
     * button restores the adapter list from it.
     */
    private List<MediaItem> allMyRecords = new CopyOnWriteArrayList<>();
    /**
     * Set while a recording-folder scan is running so refreshMyRecords does not start a second
     * one.
     */
    private boolean isLoadingMyRecords = false;
    private List<JobConfig> soundBgItems = new ArrayList<>();
    /**
     * The list the import adapter displays, drawn from allImportItems directly or through
     * filterImport.
     */
    private List<MediaItem> importItems = new ArrayList<>();
    /**
     * Unfiltered imported recordings. loadImportFiles replaces this reference with the list
     * returned by MediaFileUtils.
     */
    private List<MediaItem> allImportItems = new CopyOnWriteArrayList<>();
    private boolean isLoadingImports = false;
    /**
     * Every favourite in the open folder, which filterFavo searches.
     */
    private List<VoiceFavo> favoItems = new ArrayList<>();
    /**
     * The favourites the adapter shows. It is the same list object given to FavoVoiceAdapter2, so
     * it is changed in place and then refreshed.
     */
    private List<VoiceFavo> favoDisplayItems = new ArrayList<>();
    private List<VoiceFavoFolder> folderItems = new ArrayList<>();
    private FavoFolderRepository voicePackManager;
    private BaseDao.DataChangeListener voicePackListener;
    private FavoRepository favoRepo;
    /**
     * The folder whose favourites are listed. loadFavoItems and the watch-ad logic read its id, P1
     * and P2, so they need it to be non-null.
     */
    private VoiceFavoFolder currentFolder;
    /**
     * Index into likedVoices for the chosen effect. filterVoiceTypes clamps it when the list
     * shrinks.
     */
    private int voiceTypeIndex = 0;
    private NewVoiceTypeManager voiceChangeManager;
    private NewVoiceTypeManager.ChangeListener voiceChangeListener;
    private CollectionDialogAdapter soundBgAdapter;
    /**
     * The recording folder picked in the sound folder list. scanMyRecords scans the directory
     * named by its comment field, and refreshMyRecords does nothing while it is null.
     */
    private JobConfig selectedSoundFolder;
    private FloVoiceSettingAdapter myRecordAdapter;
    private FloVoiceSettingAdapter importAdapter;
    private FavoVoiceAdapter2 favoAdapter;
    private FavoFolderAdapter folderAdapter;
    /**
     * Holds at most 50 strings, filled by DislikeListStore and used to clear flags on the
     * background sounds in loadSoundBgs.
     */
    private BoundedList<String> recentTexts = new BoundedList<>(50);
    /**
     * One click dispatcher for the panel, chosen by view id. onTouchDrag also calls it directly on
     * a tap, because the draggable header views consume their touch events and would otherwise
     * never be clicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.change_qmode:
                    toggleListenMode();
                    break;
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_zoom_small:
                    zoomOutWindow();
                    break;
                case R.id.ll_bian_sheng:
                    // Each effect-setting button first cancels any premium render in progress, so
                    // a finished render cannot start playing with settings that no longer apply.
                    stopTensflowEffect();
                    switchVoiceType();
                    break;
                case R.id.ll_hun_xianag:
                    stopTensflowEffect();
                    switchMix();
                    break;
                case R.id.ll_import_record:
                    showImportList();
                    break;
                case R.id.ll_my_collection:
                    showFavoList();
                    break;
                case R.id.ll_my_record:
                    showMyRecordFolder();
                    break;
                case R.id.ll_save:
                    stopTensflowEffect();
                    saveCurrentVoice();
                    break;
                case R.id.ll_sound_bg:
                    stopTensflowEffect();
                    switchSoundBg();
                    break;
                case R.id.ll_to_play:
                    onToPlayClick();
                    break;
                case R.id.ll_type_text:
                    showTextInput();
                    break;
                case R.id.tts_btn_bian_sheng:
                    showTtsResult();
                    break;
                case R.id.tts_btn_person_select:
                    showPersonPicker();
                    break;
                case R.id.tts_cancel:
                    ttsSynthesizer.stopSpeaking();
                    break;
                case R.id.tts_pause:
                    ttsSynthesizer.pauseSpeaking();
                    break;
                // Synthesis writes to TTS_OUTPUT_PATH and does not play. A non-zero return code
                // means it did not start; otherwise synthesizerListener.onCompleted switches to
                // the play area. The parameters are applied first so this request uses the current
                // speed, pitch and speaker.
                case R.id.tts_play: {
                    String text = ttsTextView.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(getContext(), "输入文字为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    applyTtsParams();
                    int code = ttsSynthesizer.synthesizeToUri(text, TTS_OUTPUT_PATH, synthesizerListener);
                    if (code != 0) {
                        showToast("语音合成失败,错误码: " + code);
                    }
                    break;
                }
                case R.id.tts_resume:
                    ttsSynthesizer.resumeSpeaking();
                    break;
                case R.id.tv_label_vip_more_effect:
                    showVipTip("2001");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set when the listen mode equals TENSFLOW_MODE. With a premium voice it makes record-source
     * playback start directly, without rendering a file first.
     */
    boolean tensflowMode = false;
    /**
     * Latest buffer and speaking percentages from the synthesizer. Both go into one progress
     * toast, so each event shows the newest value of the other.
     */
    private int ttsBufferPercent = 0;
    private int ttsSpeakPercent = 0;
    private String ttsEngineMode = "";
    /**
     * Speech speed and pitch for the synthesizer. Both start at 50 and are changed through the
     * number input, where unparsable text resets them to 50.
     */
    int speedRate = DEFAULT_VALUE;
    int pitchRate = DEFAULT_VALUE;
    /**
     * Reports a non-zero synthesizer start-up code as a toast.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != 0) {
                showToast("初始化失败,错误码：" + code);
            }
        }
    };
    /**
     * Synthesizer callbacks. Buffer progress refreshes the progress toast, speaking progress only
     * records its percentage, and completion either opens the play area on the synthesized file or
     * shows the error text for 2 s.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            ttsBufferPercent = percent;
            showToast(String.format(getContext().getString(R.string.tts_toast_format), ttsBufferPercent, ttsSpeakPercent));
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            ttsSpeakPercent = percent;
        }

        @Override
        public void onCompleted(SpeechError error) {
            // A null error means the WAV file is complete, so showTtsResult can point the play
            // area at TTS_OUTPUT_PATH.
            if (error == null) {
                showToast("文字转语音成功");
                showTtsResult();
            } else if (error != null) {
                showTimedTip(error.getPlainDescription(true), 2000);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    /**
     * Instance source codes 0, 1, 2 and 7. They do not overlap the static codes 3 to 6, so
     * sourceType can hold any of them without ambiguity.
     */
    private int SOURCE_RECORD = 0;
    private int SOURCE_FAVO = 1;
    private int SOURCE_MY_RECORD = 2;
    private int SOURCE_IMPORT = 7;
    /**
     * Parsed from a favourite's P1 field: 0 for a plain file, non-zero for a file played by type.
     * A value of exactly 1 also makes save and premium render decrypt the file to a temporary path
     * first. showFavoPlayer hides the save button when it is non-zero.
     */
    private int convertFlag = 0;
    /**
     * File behind the play area. Back navigation from the list sources clears it, and an empty
     * value under SOURCE_FAVO makes onToPlayClick ask for the download first.
     */
    private String currentPath = "";
    private String currentTitle = "";
    /**
     * Local path of the favourite chosen with its convert button. downloadAndPlayFavo's completion
     * opens the player only when the finished task has this path, so an earlier download cannot
     * take over the play area.
     */
    private String downloadPath = "";
    /**
     * Selected rows in the three lists, with -1 meaning none. A second tap on the selected row
     * cancels its countdown, and the countdown handlers check the value is still in range before
     * playing.
     */
    private int selectedFavoPos = -1;
    private int selectedMyRecordPos = -1;
    private int selectedImportPos = -1;
    /**
     * Checks every 100 ms until VoiceUtils reports an effect playing, keeping the render overlay
     * visible meanwhile, and then hides the overlay and calls playCurrentVoice. startCountdownPlay
     * posts it after an initial 300 ms.
     */
    private Runnable waitPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!VoiceUtils.getInstance(context).isEffectPlaying()) {
                showTensflowLayout();
                uiHandler.postDelayed(this, 100);
            } else {
                uiHandler.removeCallbacks(waitPlayRunnable);
                hideTensflowLayout();
                playCurrentVoice();
            }
        }
    };
    /**
     * Runs on the main looper, so every countdown step and trial tick touches views on the UI
     * thread whichever thread sent the message.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_COUNTDOWN:
                    handlePlayCountdown(msg);
                    break;
                case MSG_TRIAL_TICK:
                    extendTrial();
                    break;
                case MSG_TRIAL_START:
                    tickTrial();
                    break;
                case MSG_HIDE_TIP:
                    hideTip();
                    break;
                case MSG_FAVO_COUNTDOWN:
                    handleFavoCountdown(msg);
                    break;
                case MSG_MY_RECORD_COUNTDOWN:
                    handleMyRecordCountdown(msg);
                    break;
                case MSG_IMPORT_COUNTDOWN:
                    handleImportCountdown(msg);
                    break;
                default:
                    break;
            }
        }
    };
    private String lastTitle = "";
    /**
     * Follows VoiceUtils playback state. Stop and finish reset the play button, and release shows
     * the record-permission toast. Each callback posts through playIcon so the view changes run on
     * the UI thread.
     */
    private VoiceUtils.VoiceListener ttsStateListener = new VoiceUtils.VoiceListener() {
        @Override
        public void onReleased() {
            playIcon.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppApplication.getAppContext(), "请在声趣APP首页授权录音权限后，再用悬浮窗录音，如部分机型授权后仍然不行的，请关闭声趣进程后重新打开软件再试。", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onStopped() {
            playIcon.post(new Runnable() {
                @Override
                public void run() {
                    playIcon.setImageResource(R.drawable.ic_play);
                    playLabel.setText("播放");
                }
            });
        }

        @Override
        public void onFinished() {
            playIcon.post(new Runnable() {
                @Override
                public void run() {
                    playIcon.setImageResource(R.drawable.ic_play);
                    playLabel.setText("播放");
                }
            });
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
    };
    /**
     * The VipManager preference file. favoPrefsListener re-reads the paid flag on every change,
     * and applyTtsParams reads the volume and stream settings from it.
     */
    private SharedPreferences favoPrefs;
    private SharedPreferences settingPrefs;
    /**
     * Reacts to a change of any key by re-reading the paid flag and updating isVip, the favourites
     * filter and the my-record convert buttons together.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener favoPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            boolean paid = prefs.getBoolean(VipManager.getKeyPaid(), false);
            isVip = paid;
            favoAdapter.setFilterEnabled(paid);
            myRecordAdapter.setShowConvert(paid);
        }
    };
    /**
     * Any change in the app settings re-runs updateRecordEntries, so a new record style applies
     * while the panel is open.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener settingPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            updateRecordEntries();
        }
    };
    /**
     * VIP state. It starts false and is updated by the attach-time query and the preference
     * listener; it gates reverbs, the save limit and the VIP hint label.
     */
    private boolean isVip;

    /**
     * Moves to the next listen mode and wraps at the end: with four labels, position 3 goes to 0.
     * The stored value is the mode value, not the position, and loadVoiceTypes maps it back to a
     * position.
     */
    private void toggleListenMode() {
        int next = selectedPosition + 1;
        if (next >= SettingsActivity.voiceModeLabels.length) {
            selectedPosition = 0;
        } else {
            selectedPosition = next;
        }

        String modeName = SettingsActivity.voiceModeLabels[selectedPosition];
        tensflowMode = SettingsActivity.voiceModeValues[selectedPosition] == TENSFLOW_MODE;
        modeText.setText(modeName);
        SharedPrefs.putValue(context, "sp_key_listen_qmode", Integer.valueOf(SettingsActivity.voiceModeValues[selectedPosition]));
    }

    /**
     * Index into SettingsActivity's voice mode arrays. loadVoiceTypes sets it from the stored mode
     * and toggleListenMode advances it.
     */
    int selectedPosition;

    /**
     * Shrinks to the small window. It closes an open input editor first, calls
     * SmallFloatWindow.hide, resets the play button when a file source is playing, and stops
     * VoiceUtils playback.
     */
    private void zoomOutWindow() {
        if (editTextWindow.isShowing()) {
            dismissInputWindow();
        }
        SmallFloatWindow.hide(getContext());
        if (sourceType == SOURCE_CONVERTED || sourceType == SOURCE_SAVED || sourceType == SOURCE_FLOAT) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                playIcon.setImageResource(R.drawable.ic_play);
                playLabel.setText("播放");
            }
        }
        if (VoiceUtils.getInstance(getContext()).isPlaying()) {
            VoiceUtils.stopPlayback();
        }
    }

    /**
     * Delegates to the two-argument constructor, which does all the setup.
     */
    public NewVoiceFavoLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Reads the show-gexing preference (default false) and pushes it to each adapter that exists.
     * It runs on attach and when FloatWindowReceiver gets the update broadcast.
     */
    private void refreshGexingState() {
        Logger.info(TAG, "updateGexingRecyc");
        boolean showGeXing = (Boolean) SharedPrefs.getValue(getContext(), "sp_key_show_ge_xing", Boolean.valueOf(false));
        if (favoAdapter != null) {
            favoAdapter.setShowGeXing(showGeXing);
        }
        if (myRecordAdapter != null) {
            myRecordAdapter.setShowExtraButton(showGeXing);
        }
        if (importAdapter != null) {
            importAdapter.setShowExtraButton(showGeXing);
        }

    }

    /**
     * The layout must be inflated before findBaseViews looks up its views, and initData must run
     * before the adapters or listeners are used. The float windows and repositories are created
     * last because only click handlers use them.
     */
    public NewVoiceFavoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.context = context;
        this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        LayoutInflater.from(context).inflate(R.layout.new_dialog_collection, this);
        this.isVip = false;
        createWorkDir();
        findBaseViews();
        initData();
        payGuideWindow = new PayGuideFloatWindow(getContext());
        editTextWindow = new FloatWindowController(getContext());
        effectRepo = new ServicePair(getContext()).getPresenter();
        soundBgRepo = new FolderListLoader(getContext());
    }

    /**
     * Sets up everything the detached state released. It creates the player if missing, syncs the
     * play button, re-queries VIP state, reloads voice types, background sounds and folders,
     * registers listeners and receivers, and builds the synthesizer and ad loader again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (audioPlayer == null) {
            createPlayer();
        }
        if (!VoiceUtils.getInstance(context).isPlaying()) {
            playIcon.setImageResource(R.drawable.ic_play);
            playLabel.setText("播放");
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            playIcon.setImageResource(R.drawable.ic_pause);
            playLabel.setText("暂停");
        }
        updateRecordEntries();
        // A non-VIP result stops the monk service unless the user is logged in and the device is
        // either an emulator or on the translate path. In those two cases the service keeps
        // running.
        VipStatusChecker.queryVipStatus(getContext(), new VipManager.VipCallbackAdapter() {

            @Override
            public void onResult(boolean isVip) {
                NewVoiceFavoLayout.this.isVip = isVip;
                NewVoiceFavoLayout.this.myRecordAdapter.setShowConvert(NewVoiceFavoLayout.this.isVip);
                if (!isVip) {
                    if (DeviceInfo.getInstance(NewVoiceFavoLayout.this.getContext()).isEmulator() && UserInfo.getInstance().getLoggedIn()) {
                        return;
                    }
                    if (FloatMonkManager.getInstance().shouldShowTranslate(NewVoiceFavoLayout.this.getContext()) && UserInfo.getInstance().getLoggedIn()) {
                        return;
                    }
                    FloatMonkManager.getInstance().stopMonkService(NewVoiceFavoLayout.this.getContext());
                }
            }
        });
        VipStatusChecker.queryPackVipStatus(getContext(), new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean vip) {
                favoAdapter.setFilterEnabled(vip);
            }
        });

        loadVoiceTypes();
        loadSoundBgs();
        loadCollectionFolders();
        // Lists that are on screen are refreshed again, since files may have changed while the
        // panel was detached.
        if (soundFolderList.getVisibility() == VISIBLE) {
            refreshMyRecords();
        }
        loadFolders();
        if (favoList.getVisibility() == VISIBLE) {
            loadFavoItems();
        }
        addPlayStateListener();
        registerFloatReceiver();
        registerVoicePackListener();
        registerVoiceChangeListener();
        registerPrefsListeners();
        registerMmReceiver();
        initTtsSynthesizer();
        // The ad loader and permission state are rebuilt on every attach, so hasPermission
        // reflects the permission at the time the panel was shown.
        favoAdapter.clearAnimation();
        adManager = new PackWatchAdLoader(getContext(), adListener);
        permissionHelper = new EnabledState(getContext());
        hasPermission = permissionHelper.getEnabled();
        // Clears the rendered effect files so nothing from an earlier session is played back as if
        // it were current.
        VoiceUtils.deleteLocalFiles();
        refreshGexingState();
    }

    /**
     * Teardown in reverse of onAttachedToWindow. Countdowns are cancelled but selections kept
     * (stopAndReset(false)), and each listener and receiver added on attach is removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uiHandler.removeMessages(MSG_TRIAL_START);
        uiHandler.removeMessages(MSG_TRIAL_TICK);
        stopAndReset(false);
        try {
            // The player is not released at once. Its completion listener is replaced, so release
            // and a full reset happen when the current sound finishes.
            if (audioPlayer != null) {
                audioPlayer.setCompletionListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        audioPlayer.release();
                        audioPlayer = null;
                        resetAll();
                    }
                });

            }
        } catch (Exception e) {

        }
        payGuideWindow.hide();
        favoAdapter.clearAnimation();
        removePlayStateListener();
        unregisterFloatReceiver();
        unregisterVoicePackListener();
        unregisterVoiceChangeListener();
        unregisterPrefsListeners();
        unregisterMmReceiver();
        releaseTts();
        VoiceUtils.deleteLocalFiles();
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * Must be called before any drag or positioned popup, because onTouchDrag and the show methods
     * read and change these params.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.windowLayoutParams = params;

    }

    private void addPlayStateListener() {
        VoiceUtils.addListener(ttsStateListener);
    }

    private void removePlayStateListener() {
        VoiceUtils.removeListener(ttsStateListener);
    }

    /**
     * Creates the repositories, the player, the voice change listener, the receivers and both
     * preference sources. All of them must exist before onAttachedToWindow registers them.
     */
    private void initData() {
        voicePackManager = FavoFolderRepository.getInstance(context);
        favoRepo = new FavoRepository(context);
        if (audioPlayer == null) {
            createPlayer();
        }
        initVoiceChangeListener();
        floatReceiver = new FloatWindowReceiver();
        favoPrefs = getContext().getSharedPreferences(VipManager.getPrefName(), Context.MODE_PRIVATE);
        settingPrefs = SharedPrefs.getPrefs(getContext());
        createMmReceiver();
    }

    /**
     * On an expiry broadcast: if the float-window source is shown while ConvertVoiceActivity2 is
     * not in the foreground, it reports an error and goes back. Whenever the play area is visible,
     * it clears the stored mm values and reloads the voice types.
     */
    private void createMmReceiver() {
        mmReceiver = new MmTytReceiver(new IntentCallback() {
            @Override
            public void handleIntent(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null)
                    return;

                if ("action_tyt_mm_expired".equals(action)) {
                    if (!ConvertVoiceActivity2.isInForeground && sourceType == SOURCE_FLOAT && playLayoutRoot.getVisibility() == VISIBLE) {
                        Toast.makeText(NewVoiceFavoLayout.this.context, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                    if (playLayoutRoot.getVisibility() == VISIBLE) {
                        effectRepo.clearMmValues();
                        loadVoiceTypes();
                    }
                }
            }
        });
    }


    /**
     * The manager may call back on any thread, so the reload is posted to the UI thread.
     */
    private void initVoiceChangeListener() {
        voiceChangeManager = NewVoiceTypeManager.getInstance(getContext());
        voiceChangeListener = new NewVoiceTypeManager.ChangeListener() {
            @Override
            public void onChanged() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadVoiceTypes();
                    }
                });
            }
        };
    }

    /**
     * The listener is created only once and reused, so the same object registered on attach can be
     * removed on detach.
     */
    private void registerVoicePackListener() {
        if (voicePackListener == null) {
            voicePackListener = new BaseDao.DataChangeListener() {
                @Override
                public void onDataChanged() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadFolders();
                        }
                    });
                }
            };
        }
        voicePackManager.addListener(voicePackListener);
    }

    private void unregisterVoicePackListener() {
        voicePackManager.removeListener(voicePackListener);
    }

    private void registerVoiceChangeListener() {
        voiceChangeManager.addListener(voiceChangeListener);
    }

    private void unregisterVoiceChangeListener() {
        voiceChangeManager.removeListener(voiceChangeListener);
    }

    /**
     * The header parts use onTouchDrag so they can move the window. The two dismiss views consume
     * every touch so taps on them do not reach the views underneath.
     */
    private void findBaseViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        zoomSmallIcon = (ImageView) findViewById(R.id.iv_zoom_small);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        modeText = (TextView) findViewById(R.id.change_qmode);
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchDrag(v, event);
            }
        };
        modeText.setOnTouchListener(touchListener);
        headerLayout.setOnTouchListener(touchListener);
        zoomSmallIcon.setOnTouchListener(touchListener);
        backIcon.setOnTouchListener(touchListener);
        findViewById(R.id.view_dissmiss_1).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(R.id.view_dissmiss_2).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        findRecordViews();
        findClickRecordViews();
        findPlayViews();
        initListViews();
        initTtsViews();
    }

    /**
     * Hold-to-record views. Both permission flags on the record layout are set to true here, and
     * RecordStateListener turns the layout's callbacks into the visibility changes below.
     */
    private void findRecordViews() {
        recordLayout = (AudioRecordLinearLayout) findViewById(R.id.recordlayout);
        recordLayout.setIsUseInNewVoiceFavoLayout(true);
        anzhuLayout = (LinearLayout) findViewById(R.id.ll_anzhu);
        myRecordEntry = (LinearLayout) findViewById(R.id.ll_my_record);
        importEntry = (LinearLayout) findViewById(R.id.ll_import_record);
        collectionEntry = (LinearLayout) findViewById(R.id.ll_my_collection);
        typeTextEntry = (LinearLayout) findViewById(R.id.ll_type_text);

        myRecordEntry.setOnClickListener(clickListener);
        importEntry.setOnClickListener(clickListener);
        collectionEntry.setOnClickListener(clickListener);
        typeTextEntry.setOnClickListener(clickListener);
        songkaiLayout = (LinearLayout) findViewById(R.id.ll_songkai_jiesu);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        recordFailTips = (TextView) findViewById(R.id.tv_record_fail_tips);

        recordMaskText = (TextView) findViewById(R.id.recoding_mask_text);
        recordTipsText = (TextView) findViewById(R.id.tv_record_text_tips);
        recordLayout.setHasRecordPromission(true);
        recordLayout.setHasFloatPromission(true);
        SystemFloatWindow floatWindow = new SystemFloatWindow(context, 0);
        recordLayout.setAudioFinishRecorderListener(new RecordStateListener(floatWindow));
    }

    /**
     * Click-to-record views. clickRecordLayout consumes all touches, so only its child buttons
     * react.
     */
    private void findClickRecordViews() {
        holdRecordLayout = (LinearLayout) findViewById(R.id.ll_anzhu_2);
        clickRecordLayout = (LinearLayout) findViewById(R.id.ll_click_record);
        clickRecordMaskText = (TextView) findViewById(R.id.recoding_mask_text_click);
        stopRecordClickIcon = (ImageView) findViewById(R.id.iv_stop_record_click);
        singleClickRecordLayout = (LinearLayout) findViewById(R.id.ll_single_click_record);
        clickRecordTips = (TextView) findViewById(R.id.tv_record_text_tips_click);
        vivoEntrance = (TextView) findViewById(R.id.tv_vivo_entrance);
        setupVivoLearnMore();
        huaTongClickIcon = (ImageView) findViewById(R.id.iv_hua_tong2_click);
        clickRecordLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setupClickRecord();
        stopRecordClickIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends a click recording and opens the play area with SOURCE_RECORD. It restores
                // the idle record controls, resets the timer text and re-enables the entries
                // disabled when recording started.
                VoiceUtils.stopRecording();
                sourceType = SOURCE_RECORD;
                showPlayLayout();
                clickRecordMaskText.setVisibility(GONE);
                stopRecordClickIcon.setVisibility(GONE);
                singleClickRecordLayout.setVisibility(VISIBLE);
                clickRecordMaskText.setText("00:00");
                setRecordButtonsEnabled(true);
                AnalyticsManager.trackEvent("4013", "2", String.valueOf(tapRecordStyle));
            }
        });
    }

    /**
     * Underlines the whole learn-more text, span 0 to length, so it looks like a link.
     */
    private void setupVivoLearnMore() {
        String text = context.getString(R.string.vivo_learn_more);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        vivoEntrance.setText(spannable);
        vivoEntrance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openVivoWebPage();
            }
        });
    }

    /**
     * Opens the help page in WebX5Activity. FLAG_ACTIVITY_NEW_TASK is needed because this view's
     * context may not be an Activity.
     */
    private void openVivoWebPage() {
        String baseUrl = "http://help.example/pageCode/49";
        String version = "20030";
        TopicVideoService apiManager = TopicVideoService.getInstance(context, 4);
        String urlString = apiManager.buildUrlWithHtml(baseUrl, version);
        Intent intent = new Intent(context, WebX5Activity.class);
        intent.putExtra("url", urlString);
        intent.putExtra("toolbarTitle", "VIVO商店版本特别说明");
        intent.putExtra("hideToolbar", false);
        intent.putExtra("intent_key_center_title", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AnalyticsManager.trackEvent("4017");
    }

    /**
     * Disables navigation while a click recording runs, so the user cannot leave the record area
     * in the middle of a recording.
     */
    private void setRecordButtonsEnabled(boolean enabled) {
        zoomSmallIcon.setEnabled(enabled);
        myRecordEntry.setEnabled(enabled);
        importEntry.setEnabled(enabled);
        collectionEntry.setEnabled(enabled);
        typeTextEntry.setEnabled(enabled);
    }

    /**
     * Three cases. On an emulator it shows click mode with the learn-more entrance. On the
     * translate path it shows click mode and greys out the record and import entries. Otherwise it
     * follows the stored record style, where a null style counts as hold.
     */
    private void updateRecordEntries() {
        if (DeviceInfo.getInstance(getContext()).isEmulator()) {
            clickRecordLayout.setVisibility(VISIBLE);
            holdRecordLayout.setVisibility(GONE);
            vivoEntrance.setVisibility(VISIBLE);
            setMyRecordEntryEnable(true);
            setMyImportEntryEnable(true);
        } else if (FloatMonkManager.getInstance().shouldShowTranslate(getContext())) {
            clickRecordLayout.setVisibility(VISIBLE);
            holdRecordLayout.setVisibility(GONE);
            vivoEntrance.setVisibility(GONE);
            setMyRecordEntryEnable(false);
            setMyImportEntryEnable(false);
        } else {
            Object recordStyleObj = SharedPrefs.getValue(getContext(), "sp_key_record_style", Integer.valueOf(SettingsActivity.RECORD_STYLE_HOLD));
            tapRecordStyle = recordStyleObj != null && SettingsActivity.RECORD_STYLE_CLICK == ((Integer) recordStyleObj).intValue();
            if (tapRecordStyle) {
                clickRecordLayout.setVisibility(VISIBLE);
                holdRecordLayout.setVisibility(GONE);
            } else {
                clickRecordLayout.setVisibility(GONE);
                holdRecordLayout.setVisibility(VISIBLE);
            }
            setMyRecordEntryEnable(true);
            setMyImportEntryEnable(true);
        }
    }

    /**
     * Runs once, from findClickRecordViews. In the emulator case no click listener is set, so the
     * single-click button does nothing. The translate case shows a tip instead of recording.
     */
    private void setupClickRecord() {
        if (DeviceInfo.getInstance(getContext()).isEmulator()) {
            clickRecordTips.setText("此版本不支持悬浮窗录音");
            huaTongClickIcon.setImageResource(R.drawable.hua_tong_gray);
            vivoEntrance.setVisibility(VISIBLE);
        } else if (FloatMonkManager.getInstance().shouldShowTranslate(getContext())) {
            vivoEntrance.setVisibility(GONE);
            huaTongClickIcon.setImageResource(R.drawable.hua_tong_gray);
            singleClickRecordLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimedTip("黄钻专享", 1500);
                }
            });
        } else {
            vivoEntrance.setVisibility(GONE);
            singleClickRecordLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording starts before the timer task is submitted, because RecordTimerTask
                    // stops as soon as isRecording is false.
                    VoiceUtils.getInstance(getContext()).startRecording();
                    ExecutorManager.getCommonExecutor().submit(new RecordTimerTask());
                    clickRecordMaskText.setVisibility(VISIBLE);
                    clickRecordMaskText.setText("00:00");
                    stopRecordClickIcon.setVisibility(VISIBLE);
                    singleClickRecordLayout.setVisibility(GONE);
                    setRecordButtonsEnabled(false);
                    AnalyticsManager.trackEvent("4013", "1", String.valueOf(tapRecordStyle));
                }
            });
        }
    }

    /**
     * Enabled restores clickListener with white styling. Disabled swaps in a listener that only
     * shows a tip, with grey styling.
     */
    private void setMyImportEntryEnable(boolean enabled) {
        ImageView importIcon = (ImageView) importEntry.findViewById(R.id.iv_import_record);
        TextView importText = (TextView) importEntry.findViewById(R.id.tv_import_text);
        if (enabled) {
            importEntry.setOnClickListener(clickListener);
            importIcon.setImageResource(R.drawable.import_white_icon);
            importText.setTextColor(getResources().getColor(R.color.white));
        } else {
            importEntry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimedTip("黄钻专享", 1500);
                }
            });
            importIcon.setImageResource(R.drawable.import_gray_icon);
            importText.setTextColor(getResources().getColor(R.color.float_gray_text));
        }
    }

    /**
     * Same pattern as setMyImportEntryEnable, applied to the my-record entry.
     */
    private void setMyRecordEntryEnable(boolean enabled) {
        ImageView myRecordIcon = (ImageView) myRecordEntry.findViewById(R.id.iv_my_record);
        TextView myRecordText = (TextView) myRecordEntry.findViewById(R.id.play_text);
        if (enabled) {
            myRecordEntry.setOnClickListener(clickListener);
            myRecordIcon.setImageResource(R.drawable.my_record_white_icon);
            myRecordText.setTextColor(getResources().getColor(R.color.white));
        } else {
            myRecordEntry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimedTip("黄钻专享", 1500);
                }
            });
            myRecordIcon.setImageResource(R.drawable.my_record_gray_icon);
            myRecordText.setTextColor(getResources().getColor(R.color.float_gray_text));
        }
    }

    /**
     * Stops any speech before destroying the synthesizer. onAttachedToWindow creates a new one, so
     * tapping a TTS button after detach needs a fresh attach first.
     */
    private void releaseTts() {
        if (ttsSynthesizer != null) {
            ttsSynthesizer.stopSpeaking();
            // 退出时释放连接
            ttsSynthesizer.destroy();
        }
    }

    /**
     * Creates the synthesizer and loads the speaker name and value arrays from resources. Called
     * on every attach.
     */
    private void initTtsSynthesizer() {
        ttsSynthesizer = SpeechSynthesizer.createSynthesizer(getContext(), initListener);
        cloudVoiceNames = getResources().getStringArray(R.array.voicer_cloud_entries);
        cloudVoiceValues = getResources().getStringArray(R.array.voicer_cloud_values);
        localVoiceNames = getResources().getStringArray(R.array.voicer_local_entries);
        localVoiceValues = getResources().getStringArray(R.array.voicer_local_values);
    }

    private void initTtsViews() {
        ttsLayout = (FrameLayout) findViewById(R.id.fl_tts_root);
        findViewById(R.id.tts_play).setOnClickListener(clickListener);
        findViewById(R.id.tts_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tts_pause).setOnClickListener(clickListener);
        findViewById(R.id.tts_resume).setOnClickListener(clickListener);
        ttsPersonBtn = (Button) findViewById(R.id.tts_btn_person_select);
        ttsPersonBtn.setOnClickListener(clickListener);
        findViewById(R.id.tts_btn_bian_sheng).setOnClickListener(clickListener);
        speedBtn = (Button) findViewById(R.id.tts_yusu);
        speedBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInput(PayGuideFloatWindowLayout.INPUT_SPEED);
            }
        });
        pitchBtn = (Button) findViewById(R.id.tts_pitch);
        pitchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInput(PayGuideFloatWindowLayout.INPUT_PITCH);
            }
        });
        // Button labels show the current rates, 50 by default, and are rewritten when the number
        // input is confirmed.
        speedBtn.setText("语速" + speedRate);
        pitchBtn.setText("音调" + pitchRate);
        ttsRadioGroup = (RadioGroup) findViewById(R.id.tts_rediogroup);
        ttsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tts_radioCloud:
                        ttsEngineMode = "";
                        break;
                    case R.id.tts_radioLocal:
                        ttsEngineMode = "";
                        break;
                    default:
                        break;
                }
            }
        });
        // One Toast is reused, so quick progress updates replace its text instead of queuing many
        // toasts.
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        ttsTextView = (TextView) findViewById(R.id.tts_text);
        ttsTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTtsTextInput();
            }
        });
    }

    /**
     * Posts through collectionRoot so synthesizer callbacks can call it from any thread.
     */
    private void showToast(final String message) {
        collectionRoot.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(message);
                toast.show();
            }
        });
    }

    /**
     * Must run before synthesizeToUri so each request uses the current speaker, speed, pitch,
     * volume and stream. Volume and stream default to "50" and "3" when favoPrefs has no value.
     */
    private void applyTtsParams() {
        ttsSynthesizer.setParameter("", null);
        if (ttsEngineMode.equals("")) {
            ttsSynthesizer.setParameter("", "");
            ttsSynthesizer.setParameter("", voicerCloud);
        } else {
            ttsSynthesizer.setParameter("", "");
            ttsSynthesizer.setParameter("", getResourcePath());
            ttsSynthesizer.setParameter("", voicerLocal);
        }
        ttsSynthesizer.setParameter("", String.valueOf(speedRate));
        ttsSynthesizer.setParameter("", String.valueOf(pitchRate));
        ttsSynthesizer.setParameter("", favoPrefs.getString("volume_preference", "50"));
        ttsSynthesizer.setParameter("", favoPrefs.getString("stream_preference", "3"));
        ttsSynthesizer.setParameter("", "true");
        ttsSynthesizer.setParameter("", "wav");
        ttsSynthesizer.setParameter("", TTS_OUTPUT_PATH);
    }

    /**
     * Joins two asset resource paths with ";": the common resource, then the speaker resource.
     * With voicerLocal "xiaoyan" the second part comes from "tts/xiaoyan.jet".
     */
    private String getResourcePath() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ResourceUtil.generateResourcePath(getContext(), ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet")).append(";");
        String resource = "tts/" + voicerLocal + ".jet";
        buffer.append(ResourceUtil.generateResourcePath(getContext(), ResourceUtil.RESOURCE_TYPE.assets, resource));
        return buffer.toString();
    }

    /**
     * mkdir creates only the last directory of the path and its result is not checked, so the
     * package folder under external storage must already exist for this to succeed.
     */
    private void createWorkDir() {
        String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        workDir = sdcardDir + context.getPackageName() + "/changeFunnyVoice/";
        File dir = new File(workDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * Play area views. The four effect buttons and the play button go to clickListener.
     */
    private void findPlayViews() {
        playLayoutRoot = (FrameLayout) findViewById(R.id.ll_play_layout_root);
        playOperatorLayout = (LinearLayout) findViewById(R.id.ll_play_operator_layout);
        playMainPart = (LinearLayout) findViewById(R.id.ll_play_layout_main_part);
        loadingPart = (LinearLayout) findViewById(R.id.ll_play_layout_loading_part);
        loadingProgress = (ProgressBar) findViewById(R.id.progressBar_loading);
        loadingTips = (TextView) findViewById(R.id.tv_loading_tips);
        tensflowLayout = (FrameLayout) findViewById(R.id.tensflowing_layout);
        changeVoiceBtn = (LinearLayout) findViewById(R.id.ll_bian_sheng);
        mixBtn = (LinearLayout) findViewById(R.id.ll_hun_xianag);
        soundBgBtn = (LinearLayout) findViewById(R.id.ll_sound_bg);
        saveRootLayout = (LinearLayout) findViewById(R.id.ll_save_root);
        saveBtn = (LinearLayout) findViewById(R.id.ll_save);
        changeVoiceBtn.setOnClickListener(clickListener);
        mixBtn.setOnClickListener(clickListener);
        soundBgBtn.setOnClickListener(clickListener);
        saveBtn.setOnClickListener(clickListener);
        toPlayButton = (LinearLayout) findViewById(R.id.ll_to_play);
        mixTypeText = (TextView) findViewById(R.id.tv_biansheng_leixing);
        mixText = (TextView) findViewById(R.id.tv_hunxiang_leixing);
        soundBgText = (TextView) findViewById(R.id.tv_sound_bg);
        saveText = (TextView) findViewById(R.id.tv_save);
        toPlayButton.setOnClickListener(clickListener);
        playLabel = (TextView) findViewById(R.id.tv_play_label);
        playIcon = (ImageView) findViewById(R.id.iv_play_img);
        vipEffectLabel = (TextView) findViewById(R.id.tv_label_vip_more_effect);
        vipEffectLabel.setOnClickListener(clickListener);
    }

    /**
     * Case-sensitive substring match on titles across every favourite in the folder. With no match
     * the adapter list is left as it was and only the not-found text is shown.
     */
    private void filterFavo(String keyword) {
        List<VoiceFavo> filtered = new ArrayList<>();
        for (int i = 0, size = favoItems.size(); i < size; i++) {
            VoiceFavo favo = favoItems.get(i);
            if (favo.getTitle().contains(keyword)) {
                filtered.add(favo);
            }
        }
        if (filtered.size() > 0) {
            favoDisplayItems.clear();
            favoDisplayItems.addAll(filtered);
            favoAdapter.refreshFavos();
            favoList.setVisibility(VISIBLE);
            notFoundText.setVisibility(GONE);
        } else {
            favoList.setVisibility(GONE);
            notFoundText.setVisibility(VISIBLE);
        }
    }

    /**
     * The close button clears the keyword and puts every favourite back into the displayed list.
     */
    private void findSearchViews() {
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchKeyWord = (TextView) findViewById(R.id.tv_key_word);
        searchClose = (ImageView) findViewById(R.id.iv_search_close);
        setSearchListener(searchKeyWord);
        searchClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFavoSearch();
                favoDisplayItems.clear();
                favoDisplayItems.addAll(favoItems);
                favoAdapter.refreshFavos();
                favoList.setVisibility(VISIBLE);
                notFoundText.setVisibility(GONE);
            }
        });
    }

    /**
     * A tap on a keyword field opens the shared editor prefilled with that keyword.
     * searchInputListener then picks which list to filter from what is visible.
     */
    private void setSearchListener(final TextView searchView) {
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchInput(searchView.getText().toString());
            }
        });
    }

    private void clearFavoSearch() {
        searchKeyWord.setText("");
        searchClose.setVisibility(GONE);
    }

    /**
     * The close button restores the full scan result into the adapter list.
     */
    private void findMyRecordSearchViews() {
        myRecordSearchIcon = (ImageView) findViewById(R.id.iv_myRecord_search);
        myRecordKeyWord = (TextView) findViewById(R.id.tv_myRecord_key_word);
        myRecordSearchClose = (ImageView) findViewById(R.id.iv_myRecord_search_close);
        setSearchListener(myRecordKeyWord);
        myRecordSearchClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMyRecordSearch();
                myRecordItems.clear();
                myRecordItems.addAll(allMyRecords);
                myRecordAdapter.notifyDataSetChanged();
                myRecordList.setVisibility(VISIBLE);
                myRecordNotFound.setVisibility(GONE);
            }
        });
    }

    private void clearMyRecordSearch() {
        myRecordKeyWord.setText("");
        myRecordSearchClose.setVisibility(GONE);
    }

    /**
     * Search views come first because the list adapters refer to them. Each adapter holds one of
     * the field lists by reference, so the handlers change those lists in place and notify.
     */
    private void initListViews() {
        findSearchViews();
        findImportSearchViews();
        findMyRecordSearchViews();
        collectionRoot = (FrameLayout) findViewById(R.id.fl_collection_root);
        folderList = (RecyclerView) findViewById(R.id.favoFolderList_new);
        soundFolderList = (RecyclerView) findViewById(R.id.soundFolderList_new);
        favoList = (RecyclerView) findViewById(R.id.favoList_new);
        myRecordList = (RecyclerView) findViewById(R.id.myRecordList_new);
        myImportList = (RecyclerView) findViewById(R.id.myImportList_new);
        favoListContainer = (LinearLayout) findViewById(R.id.ll_favoList_new);
        favoListFrame = (FrameLayout) findViewById(R.id.fl_favoList_new);
        notFoundText = (TextView) findViewById(R.id.tv_not_found);
        importContainer = (LinearLayout) findViewById(R.id.ll_importList_new);
        importFrame = (FrameLayout) findViewById(R.id.fl_importList_new);
        importNotFound = (TextView) findViewById(R.id.tv_import_not_found);
        myRecordContainer = (LinearLayout) findViewById(R.id.ll_myRecord_new);
        myRecordFrame = (FrameLayout) findViewById(R.id.fl_myRecord_new);
        myRecordNotFound = (TextView) findViewById(R.id.tv_myRecord_not_found);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderList.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        soundFolderList.setLayoutManager(layoutManager2);
        LinearLayoutManager chapterLayoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        favoList.setLayoutManager(chapterLayoutManager);
        LinearLayoutManager myRecordLayoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecordList.setLayoutManager(myRecordLayoutManager);
        LinearLayoutManager importLayoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myImportList.setLayoutManager(importLayoutManager);
        favoAdapter = new FavoVoiceAdapter2(context, favoDisplayItems);
        favoAdapter.setItemListener(new FavoVoiceAdapter2.ItemActionListener() {
            // Row click and collect click both preview the favourite in the list.
            @Override
            public void onItemClick(FavoVoiceAdapter2.FavoItemHolder holder, int position) {
                onFavoItemClicked(position);
            }

            @Override
            public void onCollectClick(FavoVoiceAdapter2.FavoItemHolder holder, int position) {
                onFavoItemClicked(position);
            }

            // The convert action opens the effect player for this favourite. A file already
            // downloaded (same URL and MD5) opens at once; otherwise the download opens it on
            // completion, matched through downloadPath, which is set before either branch.
            @Override
            public void onConvertClick(FavoVoiceAdapter2.FavoItemHolder holder, int position) {
                if (FloatMonkManager.getInstance().shouldShowTranslate(NewVoiceFavoLayout.this.getContext())) {
                    showTimedTip("黄钻专享", 1500);
                    return;
                }
                resetAll();
                VoiceUtils.deleteLocalFiles();
                sourceType = SOURCE_FAVO;
                final VoiceFavo favo = favoDisplayItems.get(position);
                downloadPath = DownloadPathHelper.buildDownloadPath(favo.getUrl());
                if (FileUtils.isDownloaded(favo.getUrl(), favo.getFileMd5())) {
                    String path = DownloadPathHelper.buildDownloadPath(favo.getUrl());
                    convertFlag = favoConvertFlag(favo);
                    currentPath = path;
                    currentTitle = favo.getTitle();
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    showFavoPlayer();
                } else {
                    downloadAndPlayFavo(position, favo).start();
                }

                AnalyticsManager.trackEvent("4016", "1");
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        folderAdapter = new FavoFolderAdapter(context, folderItems);
        folderAdapter.setClickListener(new FavoFolderAdapter.FolderActionListener() {
            @Override
            public void onItemClick(FavoFolderAdapter.FolderItemHolder holder, int position) {
                selectFolder(folderItems.get(position));
                showFavoListTitle(folderItems.get(position).getName());
            }

            @Override
            public void onCollectClick(FavoFolderAdapter.FolderItemHolder holder, int position) {
                selectFolder(folderItems.get(position));
                showFavoListTitle(folderItems.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        soundBgAdapter = new CollectionDialogAdapter(context, soundBgItems);
        soundBgAdapter.setClickListener(new CollectionDialogAdapter.CollectionClickListener() {
            @Override
            public void onItemClick(CollectionDialogAdapter.CollectionItemHolder holder, int position) {
                // A row is a recording folder. Selecting it sets selectedSoundFolder, which
                // showMyRecordList needs before refreshMyRecords can scan.
                JobConfig config = soundBgItems.get(position);
                selectedSoundFolder = config;
                showMyRecordList();
            }
        });
        myRecordAdapter = new FloVoiceSettingAdapter(context, myRecordItems);
        myRecordAdapter.setItemListener(new FloVoiceSettingAdapter.ItemActionListener() {
            @Override
            public void onItemClick(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
                onMyRecordItemClicked(position);
            }

            @Override
            public void onCollectClick(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
                onMyRecordItemClicked(position);
            }

            // Opens the effect player for a recording. For these items getTitle holds the file
            // path and getAuthor the display name, which is why filterMyRecord searches by author.
            @Override
            public void onConvertClick(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                resetAll();
                showMyRecordPlayer();
                sourceType = SOURCE_MY_RECORD;
                currentPath = myRecordItems.get(position).getTitle();
                currentTitle = myRecordItems.get(position).getAuthor();
                VoiceUtils.deleteLocalFiles();
                AnalyticsManager.trackEvent("4016", "2");
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        importAdapter = new FloVoiceSettingAdapter(context, importItems);
        importAdapter.setItemListener(new FloVoiceSettingAdapter.ItemActionListener() {
            @Override
            public void onItemClick(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
                onImportItemClicked(position);
            }

            @Override
            public void onCollectClick(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
                onImportItemClicked(position);
            }

            // Same as the my-record convert action, but for the import list and with
            // SOURCE_IMPORT.
            @Override
            public void onConvertClick(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                resetAll();
                showImportPlayer();
                sourceType = SOURCE_IMPORT;
                currentPath = importItems.get(position).getTitle();
                currentTitle = importItems.get(position).getAuthor();
                VoiceUtils.deleteLocalFiles();
                AnalyticsManager.trackEvent("4016", "2");
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        folderList.setAdapter(folderAdapter);
        soundFolderList.setAdapter(soundBgAdapter);
        favoList.setAdapter(favoAdapter);
        myRecordList.setAdapter(myRecordAdapter);
        myImportList.setAdapter(importAdapter);
    }

    /**
     * The close button clears the import keyword and restores every imported item.
     */
    private void findImportSearchViews() {
        importSearchIcon = (ImageView) findViewById(R.id.iv_import_search);
        importKeyWord = (TextView) findViewById(R.id.tv_import_key_word);
        importSearchClose = (ImageView) findViewById(R.id.iv_import_search_close);
        setSearchListener(importKeyWord);
        importSearchClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                importKeyWord.setText("");
                importSearchClose.setVisibility(GONE);
                importItems.clear();
                importItems.addAll(allImportItems);
                importAdapter.notifyDataSetChanged();
                myImportList.setVisibility(VISIBLE);
                importNotFound.setVisibility(GONE);
            }
        });
    }

    /**
     * Case-sensitive substring match on display names. With no match the list stays as it was and
     * only the not-found text shows.
     */
    private void filterMyRecord(String keyword) {
        List<MediaItem> filtered = new ArrayList<>();
        for (MediaItem item : allMyRecords) {
            if (item.getAuthor().contains(keyword)) {
                filtered.add(item);
            }
        }
        if (filtered.size() > 0) {
            myRecordItems.clear();
            myRecordItems.addAll(filtered);
            myRecordAdapter.notifyDataSetChanged();
            myRecordList.setVisibility(VISIBLE);
            myRecordNotFound.setVisibility(GONE);
        } else {
            myRecordList.setVisibility(GONE);
            myRecordNotFound.setVisibility(VISIBLE);
        }
    }

    /**
     * Same rule as filterMyRecord, applied to allImportItems.
     */
    private void filterImport(String keyword) {
        List<MediaItem> filtered = new ArrayList<>();
        for (MediaItem item : allImportItems) {
            if (item.getAuthor().contains(keyword)) {
                filtered.add(item);
            }
        }
        if (filtered.size() > 0) {
            importItems.clear();
            importItems.addAll(filtered);
            importAdapter.notifyDataSetChanged();
            myImportList.setVisibility(VISIBLE);
            importNotFound.setVisibility(GONE);
        } else {
            myImportList.setVisibility(GONE);
            importNotFound.setVisibility(VISIBLE);
        }
    }

    /**
     * A tap on a new row starts that row's countdown and then playback. A tap on the selected row
     * cancels the countdown and clears the selection. Current playback stops in both cases.
     */
    private void onImportItemClicked(int position) {
        stopCurrentPlayback();
        if (selectedImportPos != position) {
            selectedImportPos = position;
            uiHandler.removeMessages(MSG_IMPORT_COUNTDOWN);
            startImportCountdown(position, null);
        } else {
            resetImport(true);
            importAdapter.clearCountPosition();
        }
    }

    /**
     * Same toggle as onImportItemClicked, for the my-record list.
     */
    private void onMyRecordItemClicked(int position) {
        stopCurrentPlayback();
        if (selectedMyRecordPos != position) {
            selectedMyRecordPos = position;
            uiHandler.removeMessages(MSG_MY_RECORD_COUNTDOWN);
            startMyRecordCountdown(position, null);
        } else {
            resetMyRecord(true);
            myRecordAdapter.clearCountPosition();
        }
    }

    /**
     * Same toggle for favourites, except that playOrDownloadFavo may have to download the file
     * before its countdown can start.
     */
    private void onFavoItemClicked(int position) {
        stopCurrentPlayback();
        if (selectedFavoPos != position) {
            selectedFavoPos = position;
            uiHandler.removeMessages(MSG_FAVO_COUNTDOWN);
            playOrDownloadFavo(position, favoDisplayItems.get(position));
        } else {
            resetFavo(true);
            favoAdapter.clearCountPosition();
        }
    }

    private void stopCurrentPlayback() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    /**
     * Shared touch handler for the draggable header parts. ACTION_UP counts as a tap when the
     * finger moved less than 20 px on both axes: down at (100, 100) and up at (112, 95) is a tap,
     * so clickListener runs with this view.
     */
    public boolean onTouchDrag(View view, MotionEvent event) {
        Logger.debug(TAG, "== onTouchEvent ==");
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug(TAG, "== ACTION_DOWN == " + event.getX() + ", " + event.getY());
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDownRawX = rawX;
                touchDownRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug(TAG, "== ACTION_MOVE == " + event.getX() + ", " + event.getY());
                float moveX = event.getX();
                float moveY = event.getY();
                // A drag starts once the finger has moved more than 3 px on either axis since
                // ACTION_DOWN. The window is placed so the touch-down point stays under the
                // finger: raw (500, 800) with a touch-down at (40, 20) gives x = 460, y = 780.
                if (Math.abs(touchDownX - moveX) > 3 || Math.abs(touchDownY - moveY) > 3) {
                    windowLayoutParams.x = (int) (rawX - touchDownX);
                    windowLayoutParams.y = (int) (rawY - touchDownY);
                    windowManager.updateViewLayout(this, windowLayoutParams);
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
                Logger.debug(TAG, "== ACTION_UP == " + event.getX() + ", " + event.getY());
                float upX = event.getX();
                float upY = event.getY();
                if (Math.abs(rawX - touchDownRawX) < 20 && Math.abs(rawY - touchDownRawY) < 20) {
                    clickListener.onClick(view);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A null folder reloads the folder list; otherwise it loads that folder's favourites.
     */
    private void selectFolder(VoiceFavoFolder folder) {
        currentFolder = folder;
        if (folder == null) {
            loadFolders();
        } else {
            loadFavoItems();
        }
    }

    /**
     * Fills both the unfiltered and the displayed favourite lists from the repository, and enables
     * search only when there is at least one favourite. Requires currentFolder to be set.
     */
    private void loadFavoItems() {
        List<VoiceFavo> items2 = favoRepo.findByFolder(currentFolder.getId().longValue());
        Logger.info(TAG, "load2 " + items2.size());
        String.valueOf(1).equals(currentFolder.getP2());
        favoDisplayItems.clear();
        favoDisplayItems.addAll(items2);
        favoAdapter.refreshFavos();
        favoItems.clear();
        favoItems.addAll(items2);
        if (items2.size() > 0) {
            setSearchEnabled(searchKeyWord, true);
        } else {
            setSearchEnabled(searchKeyWord, false);
        }
        // With permission it asks for watch-ad data, which may limit fee items later in
        // onAdsLoaded; without it every item is shown as limited.
        if (hasPermission) {
            loadWatchAds();
        } else {
            favoAdapter.setLimited(true);
            favoAdapter.refreshFavos();
        }

    }

    /**
     * Reloads every folder, replacing the adapter list in place.
     */
    private void loadFolders() {
        List<VoiceFavoFolder> folders = voicePackManager.loadAll();
        Logger.info(TAG, "load1 " + folders.size());
        folderItems.clear();
        folderItems.addAll(folders);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Download for previewing a favourite in the list. On completion the countdown starts only if
     * this row is still selected, so an older download does not play after the user picked another
     * row. Errors show a storage- or network-dependent message.
     */
    private BaseDownloadTask downloadFavo(final int position, final VoiceFavo favo) {
        favoAdapter.clearAnimation();
        favoAdapter.setAnimPosition(position);
        String url = favo.getUrl();
        String path = DownloadPathHelper.buildDownloadPath(url);
        // setPath(path, false) treats the path as a file, not a directory, so the file lands where
        // DownloadPathHelper and FileUtils.isDownloaded expect it.
        return FileDownloader.getImpl().create(url).setPath(path, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setTag(favo).setListener(new FileDownloadSampleListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 pending");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 progress");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Logger.info(TAG, "get2 error");
                String downloadErrMsg = getDownloadErrMsg();
                showTimedTip(downloadErrMsg, 2500);
                favoAdapter.clearAnimation();
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 connected");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 paused");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                Logger.info(TAG, "get2 completed");
                favoAdapter.clearAnimation();
                if (selectedFavoPos == position) {
                    startFavoCountdown(position, null);
                }
                AnalyticsManager.trackEvent("4010", favo.getPackId(), favo.getCellId(), "2");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
                Logger.info(TAG, "get2 warn");
            }
        });
    }

    /**
     * Download for the convert action. Completion opens the player only when the task's path
     * equals downloadPath, and it stops any preview before doing so.
     */
    private BaseDownloadTask downloadAndPlayFavo(final int position, final VoiceFavo favo) {
        favoAdapter.clearAnimation();
        favoAdapter.setAnimPosition(position);
        String url = favo.getUrl();
        String path = DownloadPathHelper.buildDownloadPath(url);
        return FileDownloader.getImpl().create(url).setPath(path, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setTag(favo).setListener(new FileDownloadSampleListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 pending");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 progress");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                Logger.info(TAG, "get2 error");
                String downloadErrMsg = getDownloadErrMsg();
                showTimedTip(downloadErrMsg, 2500);
                favoAdapter.clearAnimation();
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 connected");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                Logger.info(TAG, "get2 paused");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                Logger.info(TAG, "get2 completed");
                favoAdapter.clearAnimation();
                if (downloadPath.equals(task.getPath())) {
                    resetAll();
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    int flag = favoConvertFlag((VoiceFavo) task.getTag());
                    setDownloadPathFlag(flag, downloadPath, favo.getTitle());
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
                Logger.info(TAG, "get2 warn");
            }
        });
    }

    /**
     * Stores the playback settings of the downloaded favourite and opens the player, where
     * convertFlag decides whether save is shown.
     */
    private void setDownloadPathFlag(int flag, String path, String title) {
        this.convertFlag = flag;
        this.currentPath = path;
        this.currentTitle = title;
        showFavoPlayer();
    }

    private void createPlayer() {
        audioPlayer = new AudioPlayer(null);
    }

    /**
     * Parses P1 into the convert flag: "1" gives 1, while null or text that is not a number gives
     * 0.
     */
    private int favoConvertFlag(VoiceFavo favo) {
        int convertFlag;
        try {
            convertFlag = Integer.parseInt(favo.getP1());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            convertFlag = 0;
        }
        return convertFlag;
    }

    /**
     * Downloaded files start the countdown at once and report analytics code "1". Otherwise the
     * download completion starts the countdown and reports "2".
     */
    private void playOrDownloadFavo(int position, VoiceFavo favo) {
        if (FileUtils.isDownloaded(favo.getUrl(), favo.getFileMd5())) {
            startFavoCountdown(position, null);
            AnalyticsManager.trackEvent("4010", favo.getPackId(), favo.getCellId(), "1");
        } else {
            downloadFavo(position, favo).start();
        }
    }

    /**
     * Plays a favourite in the list. If the player is busy it is stopped, and when the same path
     * was playing the method returns, making the tap a stop. The source is set by convert flag,
     * and an IOException releases the player.
     */
    private void playFavo(VoiceFavo favo) {
        String path = favo.getPath();
        if (TextUtils.isEmpty(path)) {
            path = DownloadPathHelper.buildDownloadPath(favo.getUrl());
        }
        if (audioPlayer == null) {
            createPlayer();
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            if (!TextUtils.isEmpty(lastPlayedPath) && lastPlayedPath.equals(path)) {
                return;
            }
        }
        lastPlayedPath = path;
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        audioPlayer.reset();
        try {
            Logger.info(TAG, "play " + path);
            int convertFlag = favoConvertFlag(favo);
            audioPlayer.setSourceByType(convertFlag, path);
            audioPlayer.prepare();
            setMediaPlayerCompletListener(convertFlag);
            audioPlayer.play();
        } catch (IOException e) {
            e.printStackTrace();
            audioPlayer.release();
        }
    }

    /**
     * Same toggle rule as playFavo, for file URIs from the my-record and import lists. Completion
     * clears both selections so the next tap starts a new countdown.
     */
    private void playUri(Uri uri) {
        if (audioPlayer == null) {
            createPlayer();
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            if (!TextUtils.isEmpty(lastPlayedPath) && lastPlayedPath.equals(uri.toString())) {
                return;
            }
        }
        lastPlayedPath = uri.toString();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        audioPlayer.reset();
        try {
            Logger.info(TAG, "play " + uri.toString());
            audioPlayer.setSourceUri(getContext(), uri);
            audioPlayer.prepare();
            audioPlayer.setCompletionListener(new CompletionListener() {
                @Override
                public void onCompleted() {
                    resetMyRecordSelection();
                    resetImportSelection();
                }
            });
            audioPlayer.play();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays a file in the play area. The button switches to pause only after play() returns
     * without an IOException; an empty path shows an error and plays nothing.
     */
    private void playFileAt(final int convertFlag, String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getContext(), "播放出错了，请稍后重试...", Toast.LENGTH_SHORT).show();
            return;
        }
        audioPlayer.reset();
        try {
            audioPlayer.setSourceByType(convertFlag, path);
            audioPlayer.prepare();
            setMediaPlayerCompletListener(convertFlag);
            audioPlayer.play();
            playLabel.setText("暂停");
            playIcon.setImageResource(R.drawable.ic_pause);
        } catch (IOException e) {
            playIcon.setImageResource(R.drawable.ic_play);
            playLabel.setText("播放");
        }
    }

    /**
     * On completion it clears the favourite selection and resets the button. A non-zero flag also
     * releases the player.
     */
    private void setMediaPlayerCompletListener(final int convertFlag) {
        audioPlayer.setCompletionListener(new CompletionListener() {
            @Override
            public void onCompleted() {
                resetFavoSelection();
                playIcon.setImageResource(R.drawable.ic_play);
                playLabel.setText("播放");
                if (convertFlag != 0) {
                    audioPlayer.release();
                }
            }
        });
    }

    /**
     * Synthesized and saved files are plain files, so they play with flag 0.
     */
    private void playTtsFile(String path) {
        playFileAt(0, path);
    }

    /**
     * Folders load on the common executor. The result is copied into a new list and applied on the
     * UI thread, because the adapter list must only change there.
     */
    public void loadCollectionFolders() {
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<JobConfig> folders = new ArrayList<>(soundBgRepo.loadFolders());
                soundFolderList.post(new Runnable() {
                    @Override
                    public void run() {
                        soundBgItems.clear();
                        soundBgItems.addAll(folders);
                        soundBgAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Does nothing while a scan runs or before a recording folder has been picked.
     */
    public void refreshMyRecords() {
        if (!isLoadingMyRecords && selectedSoundFolder != null) {
            scanMyRecords();
        }
    }

    /**
     * The scan runs on the executor into a list of its own, which is published to loadedMyRecords
     * on the UI thread, so a later scan cannot change it mid-copy. The adapter list and the
     * unfiltered allMyRecords are refilled from it on the UI thread. Search is enabled only when
     * at least one file was found.
     */
    private void scanMyRecords() {
        isLoadingMyRecords = true;
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> records = new CopyOnWriteArrayList<>();
                VoicePackFiles.scanAudioFiles(records, new File(selectedSoundFolder.getComment()));
                isLoadingMyRecords = false;
                if (myRecordList == null) {
                    return;
                }
                myRecordList.post(new Runnable() {
                    @Override
                    public void run() {
                        loadedMyRecords = records;
                        if (loadedMyRecords.size() >= 0) {
                            myRecordItems.clear();
                            myRecordItems.addAll(loadedMyRecords);
                            myRecordAdapter.notifyDataSetChanged();
                            allMyRecords.clear();
                            allMyRecords.addAll(loadedMyRecords);
                            if (loadedMyRecords.size() > 0) {
                                setSearchEnabled(myRecordKeyWord, true);
                            } else {
                                setSearchEnabled(myRecordKeyWord, false);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Skips the load while another one is running.
     */
    public void refreshImports() {
        if (!isLoadingImports) {
            loadImportFiles();
        }
    }

    /**
     * Loads imported recordings on the executor. A null result becomes an empty list, so the
     * UI-thread step can always copy from allImportItems.
     */
    public void loadImportFiles() {
        isLoadingImports = true;
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allImportItems.clear();
                allImportItems = MediaFileUtils.listRecordings(getContext());
                isLoadingImports = false;
                if (allImportItems == null) {
                    allImportItems = new CopyOnWriteArrayList<>();
                }
                if (myImportList == null) {
                    return;
                }
                myImportList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (allImportItems.size() >= 0) {
                            importItems.clear();
                            importItems.addAll(allImportItems);
                            importAdapter.notifyDataSetChanged();
                            if (importItems.size() > 0) {
                                setSearchEnabled(importKeyWord, true);
                            } else {
                                setSearchEnabled(importKeyWord, false);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the failure tip, then after 2.5 s restores the hold-to-record idle state and explains
     * how to grant the record permission.
     */
    public void showNoPermissionTip() {
        timeLayout.setVisibility(GONE);
        recordTipsText.setVisibility(GONE);
        recordFailTips.setVisibility(VISIBLE);
        recordFailTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                anzhuLayout.setVisibility(VISIBLE);
                songkaiLayout.setVisibility(GONE);
                timeLayout.setVisibility(VISIBLE);
                recordTipsText.setVisibility(VISIBLE);
                recordTipsText.setText("松开结束");
                recordFailTips.setVisibility(GONE);
                Toast.makeText(NewVoiceFavoLayout.this.getContext(), "请在声趣APP首页授权录音权限后，再用悬浮窗录音，如部分机型授权后仍然不行的，请关闭声趣进程后重新打开软件再试。", Toast.LENGTH_LONG).show();
                Logger.debug(TAG, "==========noPermission===========");
            }
        }, 2500);
    }

    /**
     * Switches from the record area to the play area after a recording, with the play controls and
     * the save button showing.
     */
    private void showPlayLayout() {
        playLayoutRoot.setVisibility(VISIBLE);
        modeText.setVisibility(VISIBLE);
        playOperatorLayout.setVisibility(VISIBLE);
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        saveRootLayout.setVisibility(VISIBLE);
    }

    /**
     * Local broadcasts, so only senders in this process reach FloatWindowReceiver.
     * unregisterFloatReceiver removes the same receiver object.
     */
    private void registerFloatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.voicefx.action.FILE.SELECT");
        filter.addAction("com.voicefx.action.PITCH_CHANGE");
        filter.addAction("com.voicefx.action.RATE_CHANGE");
        filter.addAction("com.voicefx.action.TEMPO_CHANGE");
        filter.addAction("com.ACTION_REMOVE_FAVO_FLOAT");
        filter.addAction("com.ACTION_REMOVE_PAYGUIDE_FLOAT");
        filter.addAction("com.ACTION_SMALL_FLOAT_WINDOW_DIALOG_OPEN_BIG_FLOAT");
        filter.addAction("com.action_change_bgm_like");
        filter.addAction("action_my_voice_act_delete_file");
        filter.addAction("com.ACTION_BIG_FLOAT_UPDATE_GEXING");
        LocalBroadcastManager.getInstance(context).registerReceiver(floatReceiver, filter);
    }

    private void unregisterFloatReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(floatReceiver);
    }

    /**
     * Only the mm expiry action reaches mmReceiver.
     */
    private void registerMmReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_tyt_mm_expired");
        LocalBroadcastManager.getInstance(context).registerReceiver(mmReceiver, filter);
    }

    private void unregisterMmReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mmReceiver);
    }

    /**
     * Posted so it can be called from background callbacks. It shows an empty label when no voice
     * has been chosen.
     */
    private void updateMixTypeLabel() {
        post(new Runnable() {
            @Override
            public void run() {
                mixTypeText.setText(currentVoice == null ? "" : currentVoice.getName());
            }
        });
    }

    /**
     * Returns without changes when the list is empty or the index is out of range. A null entry at
     * the index falls back to entry 0.
     */
    private void updateMixLabel() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mixTypes == null || mixTypes.isEmpty()) {
                    return;
                }
                if (mixIndex >= mixTypes.size()) {
                    return;
                }
                VoiceType2 mix = mixTypes.get(mixIndex);
                if (mix == null) {
                    mix = mixTypes.get(0);
                }
                if (mix == null) {
                    return;
                }
                mixText.setText(mix.getName());
            }
        });
    }

    /**
     * Reads soundBgs on the UI thread, where loadSoundBgs has already put at least the
     * no-background entry in.
     */
    private void updateSoundBgLabel() {
        post(new Runnable() {
            @Override
            public void run() {
                soundBgText.setText(soundBgs.get(soundBgIndex) == null ? soundBgs.get(0).getFilePath() : soundBgs.get(soundBgIndex).getFilePath());
            }
        });
    }

    /**
     * Reads files, dislikes and flags on the executor, then rebuilds soundBgs on the UI thread.
     * The no-background entry goes first, followed by each entry whose isHidden() is true. The
     * index is clamped: index 5 with 3 entries becomes 2, and an empty source list sets it to 0.
     */
    private void loadSoundBgs() {
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SoundFileUtils.syncAssetFiles();
                SoundFileUtils.loadExistingSounds(allSoundBgs);
                DislikeListStore.loadDislikes(recentTexts);
                DislikeListStore.clearDislikedFlags(allSoundBgs, recentTexts);
                post(new Runnable() {
                    @Override
                    public void run() {
                        soundBgs.clear();
                        // 先添加无背景音
                        MusicFile noBg = new MusicFile();
                        noBg.setFilePath("无背景音");
                        noBg.setExtension("");
                        noBg.setDisplayName("");
                        soundBgs.add(noBg);
                        if (allSoundBgs != null && allSoundBgs.size() > 0) {
                            for (int i = 0, size = allSoundBgs.size(); i < size; i++) {
                                MusicFile music = allSoundBgs.get(i);
                                if (music.isHidden()) {
                                    soundBgs.add(music);
                                }
                            }

                            if (soundBgIndex > soundBgs.size() - 1) {
                                soundBgIndex = soundBgs.size() - 1;
                            }
                        } else {
                            soundBgIndex = 0;
                        }
                        updateSoundBgLabel();
                    }
                });
            }
        });
    }

    /**
     * Set while a voice type load is in flight so repeated triggers do not start parallel
     * downloads.
     */
    private boolean loadingVoiceTypes;

    /**
     * Shows the loading part, maps the stored listen mode to its position and label, then loads
     * effects. Success fills likedVoices and mixTypes and refreshes both labels. Failure shows a
     * tap-to-retry message. The guard flag is cleared in both callbacks.
     */
    private void loadVoiceTypes() {
        if (loadingVoiceTypes) {
            return;
        }
        loadingVoiceTypes = true;
        showLoadingPart();
        int mode = (Integer) SharedPrefs.getValue(context, "sp_key_listen_qmode", Integer.valueOf(0));
        modeText.setText((CharSequence) SettingsActivity.voiceModeNames.get(Integer.valueOf(mode)));

        // Finds the position of the stored mode value. If no value matches, selectedPosition and
        // tensflowMode keep their previous values.
        for (int i = 0; i < SettingsActivity.voiceModeValues.length; i++) {
            if (SettingsActivity.voiceModeValues[i] == mode) {
                selectedPosition = i;
                tensflowMode = SettingsActivity.voiceModeValues[selectedPosition] == TENSFLOW_MODE;
                break;
            }
        }
        effectRepo.downloadEffects(new VoiceTypeManager.VoiceListCallback() {
            @Override
            public void onLoaded(final List<VoiceType2> mixes, final List<VoiceType2> voiceTypes) {
                loadingVoiceTypes = false;
                playMainPart.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingPart();
                        filterVoiceTypes(voiceTypes);
                        updateMixTypeLabel();
                        filterMixes(mixes);
                        updateMixLabel();
                    }
                });
            }

            @Override
            public void onError(String message, final Throwable error) {
                loadingVoiceTypes = false;
                playMainPart.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadError(error);
                    }
                });
            }
        });
        // Separate conversion of older stored voices. Only success is reported, with a toast.
        effectRepo.convertVoices(new VoiceTypeConverter.ConvertListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                playMainPart.post(new Runnable() {
                    @Override
                    public void run() {
                        String tips = NewVoiceFavoLayout.this.getContext().getString(R.string.fl_update_old_user_effect);
                        Toast.makeText(NewVoiceFavoLayout.this.getContext(), tips, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Does nothing unless a render is running. It hides the overlay, brings back the play button
     * and stops the native effect; clearing tensflowSaving first stops the render's onComplete
     * from playing.
     */
    private void stopTensflowEffect() {
        if (tensflowSaving) {
            tensflowSaving = false;
            if (tensflowLayout.getVisibility() == VISIBLE) {
                tensflowLayout.setVisibility(GONE);
                toPlayButton.setVisibility(VISIBLE);
            }
            Effect.stop(PtrManager.getInstance().getPtr());
        }
    }


    /**
     * Posted so render callbacks can call it from any thread.
     */
    private void showTensflowLayout() {
        tensflowLayout.post(new Runnable() {
            @Override
            public void run() {
                tensflowLayout.setVisibility(VISIBLE);
                toPlayButton.setVisibility(GONE);
            }
        });
    }

    private void hideTensflowLayout() {
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                tensflowLayout.setVisibility(GONE);
                toPlayButton.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Removes any retry listener left from an earlier failure, so a tap during loading does not
     * start a second load.
     */
    private void showLoadingPart() {
        playMainPart.setVisibility(GONE);
        loadingPart.setVisibility(VISIBLE);
        loadingProgress.setVisibility(VISIBLE);
        loadingTips.setText(R.string.fl_loading_data_text);
        loadingPart.setOnClickListener(null);
    }

    private void hideLoadingPart() {
        loadingPart.setVisibility(GONE);
        playMainPart.setVisibility(VISIBLE);
    }

    /**
     * Hides the spinner and makes the loading part a retry button that calls loadVoiceTypes again.
     */
    private void showLoadError(Throwable error) {
        loadingProgress.setVisibility(GONE);
        String tips = getLoadErrorTips(error);
        loadingTips.setText(tips);
        loadingPart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVoiceTypes();
            }
        });
    }

    /**
     * The default message depends on login state, and a known error code overrides it. For
     * example, a logged-out user with code 1002 gets the network message, while code 1000 gives
     * the plain retry message even when logged out.
     */
    private String getLoadErrorTips(Throwable error) {
        boolean logged = UserInfo.getInstance().getLoggedIn();
        String tips = getContext().getString(R.string.fl_click_load_again);
        if (!logged) {
            tips = getContext().getString(R.string.fl_click_load_again_after_login);
        }

        if (error != null) {
            switch (ExceptionHandler.handleException(error).code) {
                case 1000:
                    tips = getContext().getString(R.string.fl_click_load_again);
                    break;
                case 1001:
                case 1005:
                    tips = getContext().getString(R.string.fl_click_load_again_tips_err_server);
                    break;
                case 1002:
                case 1003:
                    tips = getContext().getString(R.string.fl_click_load_again_tips_err_net);
                    break;
                default:
                    break;
            }
        }

        return tips;
    }

    /**
     * Rebuilds likedVoices from entries with like == 1 and sets currentVoice from the chosen one.
     * An empty or null input leaves everything unchanged.
     */
    private void filterVoiceTypes(List<VoiceType2> voiceTypes) {
        if (voiceTypes == null || voiceTypes.size() <= 0) {
            return;
        }
        likedVoices.clear();
        for (int i = 0; i < voiceTypes.size(); i++) {
            if (1 == voiceTypes.get(i).getLike()) {
                likedVoices.add(voiceTypes.get(i));
            }
        }
        int likedCount = likedVoices.size();
        // With nothing liked it shows a hint and falls back to the entry whose name equals the
        // literal below, or else to the first entry, and resets the index to 0. With three liked
        // voices and index 5, the index becomes 2.
        if (likedCount == 0) {
            Toast.makeText(getContext(), "首页》悬浮窗畅聊》悬浮窗变声类型展示》添加变声类型", Toast.LENGTH_LONG).show();
            for (int i = 0; i < voiceTypes.size(); i++) {
                if ("原声".equals(voiceTypes.get(i).getName())) {
                    likedVoices.add(voiceTypes.get(i));
                    likedCount = likedVoices.size();
                    break;
                }
            }
            if (likedCount == 0) {
                likedVoices.add(voiceTypes.get(0));
            }

            voiceTypeIndex = 0;
        } else if (voiceTypeIndex >= likedCount) {
            voiceTypeIndex = likedVoices.size() - 1;
        }
        VoiceType2 vt = likedVoices.get(voiceTypeIndex);
        try {
            currentVoice = (VoiceType2) vt.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry 0 is the no-reverb choice, with an icon chosen by gender. Liked reverbs are added only
     * for VIP users; non-VIP users are held at index 0.
     */
    private void filterMixes(List<VoiceType2> mixes) {
        mixTypes.clear();
        VoiceType2 noMixEffect = new VoiceType2();
        noMixEffect.setName("无混响");
        if (GenderManager.getInstance().isDefaultGender()) {
            noMixEffect.setIcon(String.valueOf(9009));
        } else {
            noMixEffect.setIcon(String.valueOf(9010));
        }
        mixTypes.add(noMixEffect);
        if (isVip && mixes != null && mixes.size() > 0) {
            for (int i = 0; i < mixes.size(); i++) {
                if (1 == mixes.get(i).getLike()) {
                    mixTypes.add(mixes.get(i));
                }
            }
            if (mixIndex > mixTypes.size() - 1) {
                mixIndex = mixTypes.size() - 1;
            }
        } else {
            mixIndex = 0;
        }
    }

    /**
     * Public entry for showing a file in the play area from outside. It cancels pending countdowns
     * and stops both players, switches screens only if the play area is hidden, and stores the
     * source, flag, path and title used by onToPlayClick.
     */
    public void showPlayer(int whereSource, int convertFlag, String path, String title) {
        cancelPendingPlay();
        playIcon.setImageResource(R.drawable.ic_play);
        playLabel.setText("播放");
        stopCurrentVoice();
        if (VoiceUtils.getInstance(getContext()).isPlaying()) {
            VoiceUtils.stopPlayback();
        }
        if (playLayoutRoot.getVisibility() != VISIBLE) {
            favoListContainer.setVisibility(GONE);
            favoListFrame.setVisibility(GONE);
            favoList.setVisibility(GONE);
            notFoundText.setVisibility(GONE);
            titleText.setVisibility(GONE);
            playLayoutRoot.setVisibility(VISIBLE);
            modeText.setVisibility(VISIBLE);
            playOperatorLayout.setVisibility(GONE);
            backIcon.setVisibility(VISIBLE);
            recordLayout.setVisibility(GONE);
            collectionRoot.setVisibility(GONE);
            ttsLayout.setVisibility(GONE);
        }
        playLayoutRoot.setVisibility(VISIBLE);
        modeText.setVisibility(VISIBLE);
        playOperatorLayout.setVisibility(GONE);
        sourceType = whereSource;
        this.convertFlag = convertFlag;
        currentPath = path;
        currentTitle = title;
    }

    /**
     * Stops only audioPlayer, not VoiceUtils playback. A failing stop() is ignored so the caller
     * can go on.
     */
    private void stopCurrentVoice() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            playIcon.setImageResource(R.drawable.ic_play);
            playLabel.setText("播放");
            try {
                audioPlayer.stop();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Toggles effect playback. A premium voice is first rendered to a file through VoiceUtils,
     * where file sources use saveFile and a live recording uses saveRecordingBean, and then
     * played. Non-premium voices go straight to the countdown.
     */
    private void startPlayWithEffect() {
        if (VoiceUtils.getInstance(getContext()).isRecording()) {
            Toast.makeText(getContext(), "正在录音中", Toast.LENGTH_SHORT).show();
            return;
        }
        if (VoiceUtils.getInstance(getContext()).isPlaying()) {
            playLabel.setText("播放");
            playIcon.setImageResource(R.drawable.ic_play);
            VoiceUtils.stopPlayback();
        } else {
            if (currentVoice != null && currentVoice.isPremium()) {
                Logger.info(TAG, "toPlay2 is tensflow");
                VoiceUtils.VoiceCallback voiceCallback = new VoiceUtils.VoiceCallback() {
                    @Override
                    public void onStart() {
                        Logger.info(TAG, "onSaveStart----");
                        tensflowSaving = true;
                        showTensflowLayout();
                    }

                    @Override
                    public void onProgress(int percent) {
                        Logger.info(TAG, "onSaveProgress----" + percent);
                    }

                    // The decrypt temp file is cleared, old rendered files are deleted, and the
                    // new output is renamed to the local path for this voice's uid, where
                    // VoiceUtils looks for it. Playback starts only if no cancel happened during
                    // the render.
                    @Override
                    public void onComplete(String path) {
                        Logger.info(TAG, "onSaveSuccess----");
                        hideTensflowLayout();
                        if (convertFlag != 0) {
                            new EncryptedAudioCache().clearTempFile();
                        }
                        VoiceUtils.deleteLocalFiles();
                        Logger.info(TAG, "save path " + path);
                        File savedFile = new File(path);
                        savedFile.renameTo(new File(VoiceUtils.getInstance(NewVoiceFavoLayout.this.getContext()).getLocalPath(NewVoiceFavoLayout.currentVoice.getUid())));
                        if (tensflowSaving) {
                            playCurrentVoice();
                            tensflowSaving = false;
                        } else {
                            VoiceUtils.deleteLocalFiles();
                        }
                    }

                    @Override
                    public void onError(String path) {
                        Logger.debug(TAG, "onSaveFail");
                        hideTensflowLayout();
                        hideLoadingPart();
                        if (convertFlag != 0) {
                            new EncryptedAudioCache().clearTempFile();
                        }
                    }
                };
                if (sourceType == SOURCE_FAVO) {
                    Logger.info(TAG, "toPlay2 is mSourceFromFavo");
                    String playPath = currentPath;
                    // A flag of 1 means the stored favourite is encrypted, so it is decrypted to a
                    // temporary path before rendering. Failure stops here with a toast.
                    if (convertFlag != 0 && 1 == convertFlag) {
                        EncryptedAudioCache encryptedAudioCache = new EncryptedAudioCache();
                        try {
                            playPath = encryptedAudioCache.getDecryptedFilePath(currentPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "保存失败，请稍后重试", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    VoiceUtils.getInstance(getContext()).saveFile(
                            currentTitle, playPath,
                            getCurrentVoice(),
                            getCurMix(),
                            getCurSoundBg(),
                            getDefaultVoiceVolume(),
                            getEqNone(),
                            null, voiceCallback);
                } else if (sourceType == SOURCE_MY_RECORD || sourceType == SOURCE_TTS) {
                    Logger.info(TAG, "toPlay2 is mSourceFromMyRecord");
                    VoiceUtils.getInstance(getContext()).saveFile(currentTitle, currentPath, getCurrentVoice(), getCurMix(), getCurSoundBg(), getDefaultVoiceVolume(), getEqNone(), null, voiceCallback);
                } else if (sourceType == SOURCE_IMPORT) {
                    Logger.info(TAG, "toPlay2 is mSourceFromImport");
                    VoiceUtils.getInstance(getContext()).saveFile(currentTitle, currentPath, getCurrentVoice(), getCurMix(), getCurSoundBg(), getDefaultVoiceVolume(), getEqNone(), null, voiceCallback);
                } else {
                    Logger.info(TAG, "toPlay2 is else");
                    // Recording source: in tensflow mode a premium voice is played directly,
                    // otherwise the recording is rendered to a file first.
                    if (getCurrentVoice().isPremium() && tensflowMode) {
                        playCurrentVoice();
                    } else {
                        AudioSession recording2 = RecordFactory.buildRecord(
                                getCurrentVoice(),
                                getCurMix(),
                                getCurSoundBg(),
                                getDefaultVoiceVolume(),
                                getEqNone(),
                                VoicePackFiles.getPackageDir(context));
                        VoiceUtils.getInstance(getContext()).saveRecordingBean(recording2, voiceCallback);
                    }
                }
            } else {
                playCurrentVoice();
            }

        }
    }


    /**
     * Shows the render overlay and starts polling after 300 ms; waitPlayRunnable keeps polling
     * until the effect plays.
     */
    private void startCountdownPlay() {
        showTensflowLayout();
        uiHandler.postDelayed(waitPlayRunnable, 300);
    }

    /**
     * Play-button handler. It refuses while VoiceUtils is saving, and a recording source also
     * needs a recording to exist. A favourite needs a downloaded path. File sources without
     * effects toggle audioPlayer through a countdown; every other source goes to
     * startPlayWithEffect.
     */
    public void onToPlayClick() {
        Logger.info(TAG, "where = " + sourceType);
        if (VoiceUtils.getInstance(getContext()).isProcessing()) {
            showTimedTip("正在保存文件中，请稍后重试...", 2500);
            return;
        }
        if (sourceType == SOURCE_RECORD) {
            if (VoiceUtils.getInstance(getContext()).hasRecording()) {
                startPlayWithEffect();
            }
        } else if (sourceType == SOURCE_MY_RECORD) {
            startPlayWithEffect();
        } else if (sourceType == SOURCE_IMPORT) {
            startPlayWithEffect();
        } else if (sourceType == SOURCE_TTS) {
            startPlayWithEffect();
        } else if (sourceType == SOURCE_FAVO) {
            if (TextUtils.isEmpty(currentPath)) {
                Toast.makeText(getContext(), "文件还没有下载，请先完整播放一遍，再执行此操作", Toast.LENGTH_LONG).show();
            } else {
                startPlayWithEffect();
            }
        } else if (sourceType == SOURCE_FLOAT) {
            startPlayWithEffect();
        } else if (sourceType == SOURCE_CONVERTED || sourceType == SOURCE_SAVED) {
            // A running countdown blocks a second start. A tap while the same path plays only
            // stops it, as in playFavo.
            if (VoiceUtils.getInstance(getContext()).isLooping()) {
                Toast.makeText(getContext(), "正在倒数中", Toast.LENGTH_SHORT).show();
                return;
            }
            cancelPendingPlay();
            if (audioPlayer == null) {
                createPlayer();
            }
            if (audioPlayer.isPlaying()) {
                playIcon.setImageResource(R.drawable.ic_play);
                playLabel.setText("播放");
                try {
                    audioPlayer.stop();
                } catch (Exception e) {

                }
                if (!TextUtils.isEmpty(lastPlayedPath) && lastPlayedPath.equals(currentPath)) {
                    return;
                }
            }
            lastPlayedPath = currentPath;
            startCountdown(new Runnable() {
                @Override
                public void run() {
                    if (sourceType == SOURCE_CONVERTED) {
                        playFileAt(convertFlag, currentPath);
                    } else if (sourceType == SOURCE_SAVED) {
                        playTtsFile(currentPath);
                    }
                }
            });
        }
    }

    /**
     * Starts the effect playback countdown. It refuses while a countdown runs or when no voice
     * type is liked, with toasts posted so the method can be called from render callbacks.
     */
    public void playCurrentVoice() {
        if (VoiceUtils.getInstance(getContext()).isLooping()) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "正在倒数中", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        if (likedVoices == null || likedVoices.size() <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "没有添加喜爱的声音类型", Toast.LENGTH_SHORT).show();
                    playIcon.setImageResource(R.drawable.ic_play);
                    playLabel.setText("播放");
                }
            });
            return;
        }
        startCountdown(null);
    }

    /**
     * Marks a countdown as running and sends the first step: arg1 holds the total seconds, arg2
     * the seconds left, and obj an optional runnable that replaces the default effect playback at
     * the end.
     */
    private void startCountdown(Runnable doWrap) {
        VoiceUtils.getInstance(getContext()).setLooping(true);
        int type = getPlayType();
        int secLeft = getRecordSwitchSeconds(type);
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_PLAY_COUNTDOWN;
        msg.arg1 = secLeft;
        msg.arg2 = secLeft;
        msg.obj = doWrap;
        uiHandler.sendMessage(msg);
    }

    /**
     * Maps the source to the countdown switch type used by getRecordSwitchSeconds: favourites 1;
     * my records, float, converted and saved 2; recording and TTS 3; imports 4.
     */
    private int getPlayType() {
        int type = 3;
        if (sourceType == SOURCE_RECORD) {
            type = 3;
        } else if (sourceType == SOURCE_MY_RECORD) {
            type = 2;
        } else if (sourceType == SOURCE_IMPORT) {
            type = 4;
        } else if (sourceType == SOURCE_TTS) {
            type = 3;
        } else if (sourceType == SOURCE_FAVO) {
            type = 1;
        } else if (sourceType == SOURCE_FLOAT) {
            type = 2;
        } else if (sourceType == SOURCE_CONVERTED || sourceType == SOURCE_SAVED) {
            type = 2;
        }

        return type;
    }

    /**
     * Highlights the row only when there is something to count. With 0 seconds the first message
     * plays at once.
     */
    private void startImportCountdown(int position, Runnable doWrap) {
        VoiceUtils.getInstance(getContext()).setLooping(true);
        int secLeft = getRecordSwitchSeconds(4);
        if (secLeft > 0) {
            importAdapter.setCountPosition(position);
        }
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_IMPORT_COUNTDOWN;
        msg.arg1 = secLeft;
        msg.arg2 = secLeft;
        msg.obj = doWrap;
        uiHandler.sendMessage(msg);
        AnalyticsManager.trackEvent("4015");
    }

    private void startMyRecordCountdown(int position, Runnable doWrap) {
        VoiceUtils.getInstance(getContext()).setLooping(true);
        int secLeft = getRecordSwitchSeconds(2);
        if (secLeft > 0) {
            myRecordAdapter.setCountPosition(position);
        }
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_MY_RECORD_COUNTDOWN;
        msg.arg1 = secLeft;
        msg.arg2 = secLeft;
        msg.obj = doWrap;
        uiHandler.sendMessage(msg);
        AnalyticsManager.trackEvent("4014");
    }

    private void startFavoCountdown(int position, Runnable doWrap) {
        VoiceUtils.getInstance(getContext()).setLooping(true);
        int secLeft = getRecordSwitchSeconds(1);
        if (secLeft > 0) {
            favoAdapter.setCountPosition(position);
        }
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_FAVO_COUNTDOWN;
        msg.arg1 = secLeft;
        msg.arg2 = secLeft;
        msg.obj = doWrap;
        uiHandler.sendMessage(msg);
    }

    /**
     * Saves the elapsed time and shows the remaining minutes when the record or play area is
     * visible, then schedules extendTrial one minute later. At zero or less remaining it shows the
     * VIP tip and shrinks the window instead.
     */
    private void tickTrial() {
        FloatMonkManager.getInstance().saveUseTime(context, trialElapsedMs);
        long remaining = TRIAL_LIMIT_MS - trialElapsedMs;
        if (remaining <= 0) {
            showVipTip("20022");
            zoomOutWindow();
            return;
        }
        String tips = trialTipsText = "试用剩余" + (remaining / ONE_MINUTE_MS) + "分钟";
        if (recordLayout.getVisibility() == VISIBLE || playLayoutRoot.getVisibility() == VISIBLE) {
            titleText.setText(tips);
            titleText.setVisibility(VISIBLE);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_TRIAL_TICK, ONE_MINUTE_MS);
    }

    /**
     * Adds one minute per tick. With 29 minutes used, remaining is 60,000 ms and "1" is shown; on
     * the next tick remaining is 0, so the tip shows and no further tick is scheduled.
     */
    private void extendTrial() {
        trialElapsedMs += ONE_MINUTE_MS;
        FloatMonkManager.getInstance().saveUseTime(context, trialElapsedMs);
        long remaining = TRIAL_LIMIT_MS - trialElapsedMs;
        if (remaining <= 0) {
            showVipTip("20022");
            zoomOutWindow();
            return;
        }
        String tips = trialTipsText = "试用剩余" + (remaining / ONE_MINUTE_MS) + "分钟";
        if (recordLayout.getVisibility() == VISIBLE || playLayoutRoot.getVisibility() == VISIBLE) {
            titleText.setText(tips);
            titleText.setVisibility(VISIBLE);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_TRIAL_TICK, ONE_MINUTE_MS);
    }

    /**
     * Shows the seconds left and sends the next step one second later. With 3 seconds the label
     * reads 3, 2, 1, 0, and playback starts on the 0 step, about 3 s after the start. The end step
     * clears the looping flag first so the playback calls are not blocked.
     */
    private void handlePlayCountdown(Message msg) {
        int totalSec = msg.arg1;
        int curSec = msg.arg2;
        playLabel.setText(String.valueOf(curSec));
        if (curSec > 0) {
            curSec = curSec - 1;
            Message msg2 = uiHandler.obtainMessage();
            msg2.what = MSG_PLAY_COUNTDOWN;
            msg2.arg1 = totalSec;
            msg2.arg2 = curSec;
            msg2.obj = msg.obj;
            uiHandler.sendMessageDelayed(msg2, 1000);
        } else {
            VoiceUtils.getInstance(getContext()).setLooping(false);
            if (likedVoices == null || likedVoices.size() <= 0) {
                Toast.makeText(getContext(), "没有添加喜爱的声音类型", Toast.LENGTH_SHORT).show();
                return;
            }
            VoiceType2 curMix = getCurMix();
            // If the user left the play area during the countdown, it only resets the button.
            if (playLayoutRoot.getVisibility() == GONE) {
                playIcon.setImageResource(R.drawable.ic_play);
                playLabel.setText("播放");
            } else if (msg.obj != null) {
                ((Runnable) msg.obj).run();
            } else {
                AudioJob audioJob;
                // File sources without a convert flag play by path; favourite and converted
                // sources also pass the flag so encrypted files play.
                if (sourceType == SOURCE_MY_RECORD || sourceType == SOURCE_IMPORT || sourceType == SOURCE_SAVED || sourceType == SOURCE_TTS) {
                    audioJob = new AudioJob(currentVoice, curMix, getCurSoundBg(), getDefaultVoiceVolume(), currentPath, getEqNone());
                    if (VoiceUtils.getInstance(getContext()).startPlayback(audioJob, true)) {
                        playLabel.setText("暂停");
                        playIcon.setImageResource(R.drawable.ic_pause);
                    } else {
                        Toast.makeText(context, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else if (sourceType == SOURCE_FAVO || sourceType == SOURCE_CONVERTED) {
                    audioJob = new AudioJob(currentVoice, curMix, getCurSoundBg(), getDefaultVoiceVolume(), currentPath, convertFlag, getEqNone());
                    if (VoiceUtils.getInstance(getContext()).startPlayback(audioJob, true)) {
                        playLabel.setText("暂停");
                        playIcon.setImageResource(R.drawable.ic_pause);
                    } else {
                        Toast.makeText(context, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else if (sourceType == SOURCE_FLOAT) {
                    // The float source takes its voice, reverb, background and parameters from
                    // ConvertVoiceActivity2 and ConvertSettings instead of this panel's choices.
                    audioJob = new AudioJob(ConvertVoiceActivity2.currentVoice, ConvertVoiceActivity2.selectedVoice, ConvertSettings.current.getSoundBg(), ConvertVoiceActivity2.audioParams, currentPath, convertFlag, getEqNone());
                    if (VoiceUtils.getInstance(getContext()).startPlayback(audioJob, true)) {
                        playLabel.setText("暂停");
                        playIcon.setImageResource(R.drawable.ic_pause);
                    } else {
                        Toast.makeText(context, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A live recording has no path. In tensflow mode a premium voice is started
                    // with the second argument false, every other case with true.
                    audioJob = new AudioJob(currentVoice, curMix, getCurSoundBg(), getDefaultVoiceVolume(), getEqNone());
                    boolean play2;
                    if (currentVoice.isPremium() && tensflowMode) {
                        play2 = false;
                    } else {
                        play2 = true;
                    }
                    if (VoiceUtils.getInstance(getContext()).startPlayback(audioJob, play2)) {
                        playLabel.setText("暂停");
                        playIcon.setImageResource(R.drawable.ic_pause);
                    } else {
                        Toast.makeText(context, "播放出错了，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                String vtId = currentVoice == null ? "" : String.valueOf(currentVoice.getUid());
                String mixId = curMix == null ? "" : String.valueOf(curMix.getUid());
                String vtName = currentVoice == null ? "" : String.valueOf(currentVoice.getName());
                String bgPath = getCurSoundBgBean() == null ? "" : getCurSoundBgBean().getFilePath();
                AnalyticsManager.trackEvent("4002", vtId, mixId, vtName, bgPath);
            }
        }
    }

    /**
     * Favourite row countdown. Each second updates the row's number; at zero it clears the
     * highlight and plays the selected favourite if its index is still valid in the displayed
     * list.
     */
    private void handleFavoCountdown(Message msg) {
        int totalSec = msg.arg1;
        int curSec = msg.arg2;
        if (curSec > 0) {
            favoAdapter.setCountValue(curSec);
            curSec = curSec - 1;
            Message m = uiHandler.obtainMessage();
            m.what = MSG_FAVO_COUNTDOWN;
            m.arg1 = totalSec;
            m.arg2 = curSec;
            m.obj = msg.obj;
            uiHandler.sendMessageDelayed(m, 1000);
        } else {
            VoiceUtils.getInstance(getContext()).setLooping(false);
            favoAdapter.clearCountPosition();
            if (selectedFavoPos < 0 || selectedFavoPos >= favoDisplayItems.size()) {
                Logger.warn(TAG, "position error 1 !");
                return;
            }
            playFavo(favoDisplayItems.get(selectedFavoPos));
        }
    }

    /**
     * Same as the favourite countdown, playing the selected recording's path (its title field) as
     * a file URI.
     */
    private void handleMyRecordCountdown(Message msg) {
        int totalSec = msg.arg1;
        int curSec = msg.arg2;
        if (curSec > 0) {
            myRecordAdapter.setCountValue(curSec);
            curSec = curSec - 1;
            Message m = uiHandler.obtainMessage();
            m.what = MSG_MY_RECORD_COUNTDOWN;
            m.arg1 = totalSec;
            m.arg2 = curSec;
            m.obj = msg.obj;
            uiHandler.sendMessageDelayed(m, 1000);
        } else {
            VoiceUtils.getInstance(getContext()).setLooping(false);
            myRecordAdapter.clearCountPosition();
            if (selectedMyRecordPos < 0 || selectedMyRecordPos >= myRecordItems.size()) {
                Logger.warn(TAG, "position error 2 !");
                return;
            }
            playUri(Uri.fromFile(new File(myRecordItems.get(selectedMyRecordPos).getTitle())));
        }
    }

    /**
     * Same as the my-record countdown, for the import list.
     */
    private void handleImportCountdown(Message msg) {
        int totalSec = msg.arg1;
        int curSec = msg.arg2;
        if (curSec > 0) {
            importAdapter.setCountValue(curSec);
            curSec = curSec - 1;
            Message m = uiHandler.obtainMessage();
            m.what = MSG_IMPORT_COUNTDOWN;
            m.arg1 = totalSec;
            m.arg2 = curSec;
            m.obj = msg.obj;
            uiHandler.sendMessageDelayed(m, 1000);
        } else {
            VoiceUtils.getInstance(getContext()).setLooping(false);
            importAdapter.clearCountPosition();
            if (selectedImportPos < 0 || selectedImportPos >= importItems.size()) {
                Logger.warn(TAG, "position error 3 !");
                return;
            }
            playUri(Uri.fromFile(new File(importItems.get(selectedImportPos).getTitle())));
        }
    }

    /**
     * Returns 0 when the switch for this type is off, so playback starts at once; otherwise it
     * returns the shared countdown length. The favourites switch defaults to off, the others to
     * on, and a type outside 1 to 4 skips the switch.
     */
    private int getRecordSwitchSeconds(int type) {
        boolean isSwitchOn;
        if (type == 1) {
            isSwitchOn = (Boolean) SharedPrefs.getValue(getContext(), "sp_key_switch_my_collection", Boolean.valueOf(false));
            if (!isSwitchOn) {
                return 0;
            }
        } else if (type == 2) {
            isSwitchOn = (Boolean) SharedPrefs.getValue(getContext(), "sp_key_switch_my_record", Boolean.valueOf(true));
            if (!isSwitchOn) {
                return 0;
            }
        } else if (type == 3) {
            isSwitchOn = (Boolean) SharedPrefs.getValue(getContext(), "sp_key_switch_recording", Boolean.valueOf(true));
            if (!isSwitchOn) {
                return 0;
            }
        } else if (type == 4) {
            isSwitchOn = (Boolean) SharedPrefs.getValue(getContext(), "sp_key_switch_local", Boolean.valueOf(true));
            if (!isSwitchOn) {
                return 0;
            }
        }
        return getCountdownSecond();
    }

    /**
     * The countdown length is stored as a string preference and parsed here, with
     * HotChatActivity's default when it is absent.
     */
    private int getCountdownSecond() {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getContext().getString(R.string.key_countdown), String.valueOf(HotChatActivity.DEFAULT_COUNTDOWN_SECONDS)));
    }

    private void refreshTitleText() {
        if (TextUtils.isEmpty(trialTipsText)) {
            titleText.setVisibility(GONE);
            titleText.setText("");
        } else {
            titleText.setVisibility(VISIBLE);
            titleText.setText(trialTipsText);
        }
    }

    /**
     * Goes back one level, checking in order: open editor, record area (cannot go back), play area
     * by source, then the list screens and the TTS area. In every case a running render overlay is
     * cancelled at the end.
     */
    private void onBackPressed() {
        if (editTextWindow.isShowing()) {
            dismissInputWindow();
            return;
        }
        if (recordLayout.getVisibility() == VISIBLE) {
            Toast.makeText(getContext(), "不能再返回了", Toast.LENGTH_SHORT).show();
        } else if (playLayoutRoot.getVisibility() == VISIBLE) {
            if (VoiceUtils.getInstance(getContext()).isPlaying()) {
                VoiceUtils.stopPlayback();
            }
            cancelPendingPlay();
            playLabel.setText("播放");
            vipEffectLabel.setVisibility(GONE);
            // Each source returns to the screen it came from. The list sources also reset
            // sourceType to SOURCE_RECORD and clear currentPath, so a later play cannot reuse that
            // file.
            if (sourceType == SOURCE_RECORD) {
                playLayoutRoot.setVisibility(GONE);
                modeText.setVisibility(GONE);
                backIcon.setVisibility(GONE);
                recordLayout.setVisibility(VISIBLE);
                VoiceUtils.deleteLocalFiles();
                refreshTitleText();
            } else if (sourceType == SOURCE_FAVO) {
                sourceType = SOURCE_RECORD;
                currentPath = "";
                playLayoutRoot.setVisibility(GONE);
                modeText.setVisibility(GONE);
                titleText.setVisibility(VISIBLE);
                titleText.setText(lastTitle);
                favoListContainer.setVisibility(VISIBLE);
                favoListFrame.setVisibility(VISIBLE);
                favoList.setVisibility(VISIBLE);
                notFoundText.setVisibility(GONE);
            } else if (sourceType == SOURCE_MY_RECORD) {
                sourceType = SOURCE_RECORD;
                currentPath = "";
                playLayoutRoot.setVisibility(GONE);
                modeText.setVisibility(GONE);
                collectionRoot.setVisibility(VISIBLE);
                myRecordContainer.setVisibility(VISIBLE);
                myRecordFrame.setVisibility(VISIBLE);
                myRecordList.setVisibility(VISIBLE);
                myRecordNotFound.setVisibility(GONE);
                titleText.setVisibility(VISIBLE);
                titleText.setText("我的录音");
                refreshMyRecords();
            } else if (sourceType == SOURCE_IMPORT) {
                sourceType = SOURCE_RECORD;
                currentPath = "";
                playLayoutRoot.setVisibility(GONE);
                modeText.setVisibility(GONE);
                collectionRoot.setVisibility(VISIBLE);
                myImportList.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);
                titleText.setText("本地导入");
                refreshImports();
            } else if (sourceType == SOURCE_CONVERTED || sourceType == SOURCE_SAVED || sourceType == SOURCE_FLOAT) {
                playLayoutRoot.setVisibility(GONE);
                modeText.setVisibility(GONE);
                backIcon.setVisibility(GONE);
                recordLayout.setVisibility(VISIBLE);
                VoiceUtils.deleteLocalFiles();
                refreshTitleText();
                playOperatorLayout.setVisibility(VISIBLE);
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                playIcon.setImageResource(R.drawable.ic_play);
                playLabel.setText("播放");
            } else if (sourceType == SOURCE_TTS) {
                ttsLayout.setVisibility(VISIBLE);
                playLayoutRoot.setVisibility(GONE);
                modeText.setVisibility(GONE);
                titleText.setVisibility(GONE);
                titleText.setText("");
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                playIcon.setImageResource(R.drawable.ic_play);
                playLabel.setText("播放");
            } else {
                playLayoutRoot.setVisibility(GONE);
                modeText.setVisibility(GONE);
                backIcon.setVisibility(GONE);
                recordLayout.setVisibility(VISIBLE);
                VoiceUtils.deleteLocalFiles();
                refreshTitleText();
            }

        } else if (collectionRoot.getVisibility() == VISIBLE
                && (folderList.getVisibility() == VISIBLE || soundFolderList.getVisibility() == VISIBLE)) {
            backIcon.setVisibility(GONE);
            recordLayout.setVisibility(VISIBLE);
            VoiceUtils.deleteLocalFiles();
            collectionRoot.setVisibility(GONE);
            folderList.setVisibility(GONE);
            soundFolderList.setVisibility(GONE);
            refreshTitleText();
        } else if (collectionRoot.getVisibility() == VISIBLE && favoListContainer.getVisibility() == VISIBLE) {
            clearFavoSearch();
            favoListContainer.setVisibility(GONE);
            favoListFrame.setVisibility(GONE);
            favoList.setVisibility(GONE);
            notFoundText.setVisibility(GONE);
            folderList.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
            titleText.setText("我的收藏");
        } else if (collectionRoot.getVisibility() == VISIBLE && myRecordContainer.getVisibility() == VISIBLE) {// 从录音列表返回文件夹列表
            myRecordContainer.setVisibility(GONE);
            myRecordFrame.setVisibility(GONE);
            myRecordList.setVisibility(GONE);
            myRecordNotFound.setVisibility(GONE);
            soundFolderList.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
            titleText.setText("我的录音");
            myRecordItems.clear();
            myRecordAdapter.notifyDataSetChanged();
        } else if (collectionRoot.getVisibility() == VISIBLE && myImportList.getVisibility() == VISIBLE) {
            backIcon.setVisibility(GONE);
            recordLayout.setVisibility(VISIBLE);
            VoiceUtils.deleteLocalFiles();
            collectionRoot.setVisibility(GONE);
            myImportList.setVisibility(GONE);
            importContainer.setVisibility(GONE);
            importFrame.setVisibility(GONE);
            importNotFound.setVisibility(GONE);
            refreshTitleText();
        } else if (ttsLayout.getVisibility() == VISIBLE) {
            ttsLayout.setVisibility(GONE);
            backIcon.setVisibility(GONE);
            recordLayout.setVisibility(VISIBLE);
            VoiceUtils.deleteLocalFiles();
        }
        if (tensflowLayout.getVisibility() == VISIBLE) {
            tensflowSaving = false;
            Effect.stop(PtrManager.getInstance().getPtr());
            VoiceUtils.deleteLocalFiles();
            hideTensflowLayout();
        }
    }

    /**
     * Full reset that also clears all list selections.
     */
    private void resetAll() {
        stopAndReset(true);
    }

    /**
     * Cancels the play countdown and each list countdown. exitOp also clears the selections;
     * detach passes false.
     */
    private void stopAndReset(boolean exitOp) {
        cancelPendingPlay();
        resetFavo(exitOp);
        resetMyRecord(exitOp);
        resetImport(exitOp);
    }

    /**
     * Cancels a pending import countdown and clears the looping flag; the selection is cleared
     * only when exitOp is true.
     */
    private void resetImport(boolean exitOp) {
        uiHandler.removeMessages(MSG_IMPORT_COUNTDOWN);
        VoiceUtils.getInstance(getContext()).setLooping(false);
        if (exitOp) {
            resetImportSelection();
        }
    }

    private void resetImportSelection() {
        selectedImportPos = -1;
        importAdapter.clearSelection();
    }

    private void resetMyRecord(boolean exitOp) {
        uiHandler.removeMessages(MSG_MY_RECORD_COUNTDOWN);
        VoiceUtils.getInstance(getContext()).setLooping(false);
        if (exitOp) {
            resetMyRecordSelection();
        }
    }

    private void resetMyRecordSelection() {
        selectedMyRecordPos = -1;
        myRecordAdapter.clearSelection();
    }

    private void resetFavo(boolean exitOp) {
        uiHandler.removeMessages(MSG_FAVO_COUNTDOWN);
        VoiceUtils.getInstance(getContext()).setLooping(false);
        if (exitOp) {
            resetFavoSelection();
        }
    }

    private void resetFavoSelection() {
        selectedFavoPos = -1;
        favoAdapter.clearSelection();
    }

    /**
     * Removes pending play countdown steps and clears the looping flag, so play and save are
     * allowed again.
     */
    private void cancelPendingPlay() {
        uiHandler.removeMessages(MSG_PLAY_COUNTDOWN);
        VoiceUtils.getInstance(getContext()).setLooping(false);
    }

    /**
     * Opens the play area for the synthesized file. downloadPath is set as well, so a favourite
     * download still running does not take over the play area.
     */
    private void showTtsResult() {
        sourceType = SOURCE_TTS;
        currentPath = downloadPath = TTS_OUTPUT_PATH;
        currentTitle = "tts.wav";
        ttsLayout.setVisibility(GONE);
        playLayoutRoot.setVisibility(VISIBLE);
        modeText.setVisibility(VISIBLE);
        playOperatorLayout.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        titleText.setText("");
    }

    /**
     * Hides the favourites list and shows the play area. Save is hidden for non-zero convert
     * flags.
     */
    private void showFavoPlayer() {
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        playLayoutRoot.setVisibility(VISIBLE);
        modeText.setVisibility(VISIBLE);
        playOperatorLayout.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        titleText.setText("");
        favoList.setVisibility(GONE);
        favoListContainer.setVisibility(GONE);
        favoListFrame.setVisibility(GONE);
        notFoundText.setVisibility(GONE);
        if (convertFlag != 0) {
            saveRootLayout.setVisibility(GONE);
        } else {
            saveRootLayout.setVisibility(VISIBLE);
        }
        tensflowLayout.setVisibility(GONE);
    }

    /**
     * Same screen change for a recording, with save always available.
     */
    private void showMyRecordPlayer() {
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        playLayoutRoot.setVisibility(VISIBLE);
        modeText.setVisibility(VISIBLE);
        playOperatorLayout.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        titleText.setText("");
        collectionRoot.setVisibility(GONE);
        myRecordList.setVisibility(GONE);
        myRecordContainer.setVisibility(GONE);
        myRecordFrame.setVisibility(GONE);
        myRecordNotFound.setVisibility(GONE);
        saveRootLayout.setVisibility(VISIBLE);
        tensflowLayout.setVisibility(GONE);
    }

    private void showImportPlayer() {
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        playLayoutRoot.setVisibility(VISIBLE);
        modeText.setVisibility(VISIBLE);
        playOperatorLayout.setVisibility(VISIBLE);
        saveRootLayout.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        titleText.setText("");
        collectionRoot.setVisibility(GONE);
        myImportList.setVisibility(GONE);
        tensflowLayout.setVisibility(GONE);
    }

    /**
     * The label is hidden for VIP users, as it only advertises more effects.
     */
    private void updateZoomVisibility() {
        if (isVip) {
            vipEffectLabel.setVisibility(GONE);
        } else {
            vipEffectLabel.setVisibility(VISIBLE);
        }
    }

    /**
     * Starts a scan of the selected folder, then shows the recording list titled with the
     * my-record label.
     */
    private void showMyRecordList() {
        refreshMyRecords();
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        collectionRoot.setVisibility(VISIBLE);
        myRecordList.setVisibility(VISIBLE);
        myRecordContainer.setVisibility(VISIBLE);
        myRecordFrame.setVisibility(VISIBLE);
        myRecordNotFound.setVisibility(GONE);
        soundFolderList.setVisibility(GONE);
        myImportList.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText("我的录音");
    }

    /**
     * Starts a load of imported files, then shows the import list.
     */
    private void showImportList() {
        refreshImports();
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        collectionRoot.setVisibility(VISIBLE);
        folderList.setVisibility(GONE);
        soundFolderList.setVisibility(GONE);
        myRecordList.setVisibility(GONE);
        myImportList.setVisibility(VISIBLE);
        importContainer.setVisibility(VISIBLE);
        importFrame.setVisibility(VISIBLE);
        importNotFound.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText("本地导入");
    }

    private void showFavoList() {
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        collectionRoot.setVisibility(VISIBLE);
        folderList.setVisibility(VISIBLE);
        soundFolderList.setVisibility(GONE);
        myRecordList.setVisibility(GONE);
        myImportList.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText("我的收藏");
    }

    private void showMyRecordFolder() {
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        collectionRoot.setVisibility(VISIBLE);
        soundFolderList.setVisibility(VISIBLE);
        folderList.setVisibility(GONE);
        myRecordList.setVisibility(GONE);
        myImportList.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText("我的录音");
    }

    private void showTextInput() {
        backIcon.setVisibility(VISIBLE);
        recordLayout.setVisibility(GONE);
        ttsLayout.setVisibility(VISIBLE);
    }

    /**
     * Switches from folders to one folder's favourites and keeps the name so back from the player
     * can restore the title.
     */
    private void showFavoListTitle(String name) {
        folderList.setVisibility(GONE);
        favoList.setVisibility(VISIBLE);
        favoListContainer.setVisibility(VISIBLE);
        favoListFrame.setVisibility(VISIBLE);
        notFoundText.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(name);
        lastTitle = name;
    }

    /**
     * Saves the current audio with the current effects. It refuses during a countdown, a recording
     * or an ongoing save. Free users may save 30 times: a stored count of 29 allows one more and
     * becomes 30, after which saving is refused. The count goes up before the save starts, so
     * failed saves still count.
     */
    private void saveCurrentVoice() {
        if (VoiceUtils.getInstance(getContext()).isLooping()) {
            showCountingToast();
            return;
        }
        if (VoiceUtils.getInstance(getContext()).isRecording()) {
            Toast.makeText(getContext(), "正在录音中", Toast.LENGTH_SHORT).show();
            return;
        }
        VoiceType2 vt = likedVoices.get(voiceTypeIndex);
        VoiceType2 mix = mixIndex == 0 ? null : mixTypes.get(mixIndex);
        if (VoiceUtils.getInstance(getContext()).isPlaying()) {
            VoiceUtils.stopPlayback();
        }
        if (VoiceUtils.getInstance(getContext()).isProcessing()) {
            showTimedTip("正在保存文件中，请稍后重试...", 2500);
            return;
        }
        if (!isVip) {
            int sum = (Integer) SharedPrefs.getValue(getContext(), "sp_key_save_count", Integer.valueOf(0));
            if (sum >= 30) {
                showTimedTip("免费用户最多保存30次，您已达到最大次数，开启VIP会员可无限制保存～", 3000);
                return;
            }
            SharedPrefs.putValue(getContext(), "sp_key_save_count", Integer.valueOf(sum + 1));
        }
        // Completion clears the decrypt temp file when a flag was set, turns the output into MP3
        // for recordings, and posts the success toast to the UI thread.
        VoiceUtils.VoiceCallback callback = new VoiceUtils.VoiceCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onComplete(String path) {
                if (convertFlag != 0) {
                    new EncryptedAudioCache().clearTempFile();
                }
                saveFile(path);
                headerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewVoiceFavoLayout.this.getContext(), "文件保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(String path) {
                if (convertFlag != 0) {
                    new EncryptedAudioCache().clearTempFile();
                }
            }
        };
        // Chooses how to save by source, as in startPlayWithEffect: favourites are decrypted first
        // when the flag is 1, file sources use saveFile, and a live recording is saved from a
        // session built by RecordFactory.
        if (sourceType == SOURCE_FAVO) {
            String playPath = currentPath;
            if (convertFlag != 0 && 1 == convertFlag) {
                EncryptedAudioCache encryptedAudioCache = new EncryptedAudioCache();
                try {
                    playPath = encryptedAudioCache.getDecryptedFilePath(currentPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "保存失败，请稍后重试", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            VoiceUtils.getInstance(getContext()).saveFile(
                    currentTitle, playPath,
                    getCurrentVoice(),
                    getCurMix(),
                    getCurSoundBg(),
                    getDefaultVoiceVolume(),
                    getEqNone(),
                    null, callback);
        } else if (sourceType == SOURCE_MY_RECORD || sourceType == SOURCE_TTS) {
            VoiceUtils.getInstance(getContext()).saveFile(currentTitle, currentPath, getCurrentVoice(), getCurMix(), getCurSoundBg(), getDefaultVoiceVolume(), getEqNone(), null, callback);
        } else if (sourceType == SOURCE_IMPORT) {
            VoiceUtils.getInstance(getContext()).saveFile(currentTitle, currentPath, getCurrentVoice(), getCurMix(), getCurSoundBg(), getDefaultVoiceVolume(), getEqNone(), null, callback);
        } else {
            AudioSession recording2 = RecordFactory.buildRecord(
                    getCurrentVoice(),
                    getCurMix(),
                    getCurSoundBg(),
                    getDefaultVoiceVolume(),
                    getEqNone(),
                    VoicePackFiles.getPackageDir(context));
            VoiceUtils.getInstance(getContext()).saveRecordingBean(recording2, callback);
        }
        // The tip is shown as soon as the save starts, not when it finishes.
        showTimedTip("转换需要一些时间, 稍后可在录音》默认收藏夹\n下可查看您本次保存的文件", 3000);
        String vtId = vt == null ? "" : String.valueOf(vt.getUid());
        String mixId = mix == null ? "" : String.valueOf(mix.getUid());
        String vtName = vt == null ? "" : vt.getName();
        String bgPath = getCurSoundBgBean() == null ? "" : getCurSoundBgBean().getFilePath();
        AnalyticsManager.trackEvent("4007", vtId, mixId, vtName, bgPath);
    }

    /**
     * Only recordings are turned into MP3; other sources keep the rendered file as is.
     */
    private void saveFile(String path) {
        if (sourceType == SOURCE_RECORD) {
            convertToMp3(path, "");
        }
    }

    /**
     * Writes the MP3 next to the WAV (every ".wav" in the path becomes ".mp3"). On success it
     * deletes the WAV, scans the MP3 into the media store and returns its path; on failure it
     * deletes the partial MP3 and returns filePath unchanged.
     */
    private String convertToMp3(String path, String filePath) {
        File wavFile = new File(path);
        String path2 = path.replace(".wav", ".mp3");
        File mp3File = new File(path2);
        try {
            WavToMp3Converter.convert(wavFile, mp3File);
            wavFile.delete();
            MediaFiles.scanMediaPath(AppApplication.getAppContext(), mp3File.getAbsolutePath());
            filePath = path2;
        } catch (Exception e) {
            e.printStackTrace();
            mp3File.delete();
        }
        return filePath;
    }

    private void showCountingToast() {
        Toast.makeText(getContext(), "正在倒数中...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves to the next liked voice and wraps: with three voices, index 2 goes to 0. Rendered
     * files are deleted because they were made with the previous voice.
     */
    private void switchVoiceType() {
        updateZoomVisibility();
        if (likedVoices.isEmpty()) {
            return;
        }
        int next = voiceTypeIndex + 1;
        if (next >= likedVoices.size()) {
            voiceTypeIndex = 0;
        } else {
            voiceTypeIndex = next;
        }
        VoiceType2 vt = likedVoices.get(voiceTypeIndex);
        try {
            currentVoice = (VoiceType2) vt.clone();
            VoiceUtils.deleteLocalFiles();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        mixTypeText.setText(vt.getName());
        AnalyticsManager.trackEvent("4005");
    }

    /**
     * Cycles through mixTypes with wrap-around and deletes rendered files made with the old
     * reverb.
     */
    private void switchMix() {
        updateZoomVisibility();
        int next = mixIndex + 1;
        if (next >= mixTypes.size()) {
            mixIndex = 0;
        } else {
            mixIndex = next;
        }
        VoiceUtils.deleteLocalFiles();
        mixText.setText(mixTypes.get(mixIndex).getName());
        AnalyticsManager.trackEvent("4006");
    }

    /**
     * Cycles through soundBgs with wrap-around. The label shows the file path, which for entry 0
     * is the fixed no-background text.
     */
    private void switchSoundBg() {
        updateZoomVisibility();
        int next = soundBgIndex + 1;
        if (next >= soundBgs.size()) {
            soundBgIndex = 0;
        } else {
            soundBgIndex = next;
        }
        VoiceUtils.deleteLocalFiles();
        soundBgText.setText(soundBgs.get(soundBgIndex).getFilePath());
        AnalyticsManager.trackEvent("4012");
    }

    /**
     * Static so other classes can read the current choice. It is null until filterVoiceTypes has
     * run.
     */
    public static VoiceType2 getCurrentVoice() {
        return currentVoice;
    }

    /**
     * Index 0 and any index out of range give null, meaning no reverb.
     */
    public static VoiceType2 getCurMix() {
        VoiceType2 mix = null;
        if (mixIndex == 0) {
            mix = null;
        } else if (mixTypes != null && !mixTypes.isEmpty() && mixIndex >= 0 && mixIndex < mixTypes.size()) {
            mix = mixTypes.get(mixIndex);
        }
        return mix;
    }

    /**
     * Callers rely on soundBgs holding at least the synthetic entry that loadSoundBgs adds first.
     * That entry has an empty path: no background sound.
     */
    public static String getCurSoundBg() {
        return soundBgs.get(soundBgIndex).getDisplayName();
    }

    /**
     * Same indexing as getCurSoundBg, returning the whole entry so callers can read its file path.
     */
    public static MusicFile getCurSoundBgBean() {
        return soundBgs.get(soundBgIndex);
    }

    /**
     * Returns a new default item on each call.
     */
    public static BaseUiItem getDefaultVoiceVolume() {
        return new BaseUiItem();
    }

    /**
     * Disables a search field when its list is empty and changes its hint to match.
     */
    private void setSearchEnabled(TextView searchView, boolean enabled) {
        searchView.setEnabled(enabled);
        if (enabled) {
            searchView.setHint(getContext().getResources().getString(R.string.tips_please_type_key_world_to_search));
        } else {
            searchView.setHint(getContext().getResources().getString(R.string.tips_no_content_to_search));
        }
    }

    /**
     * Registered on attach and removed on detach in the same pairs.
     */
    private void registerPrefsListeners() {
        favoPrefs.registerOnSharedPreferenceChangeListener(favoPrefsListener);
        settingPrefs.registerOnSharedPreferenceChangeListener(settingPrefsListener);
    }

    private void unregisterPrefsListeners() {
        favoPrefs.unregisterOnSharedPreferenceChangeListener(favoPrefsListener);
        settingPrefs.unregisterOnSharedPreferenceChangeListener(settingPrefsListener);
    }

    /**
     * Clears adLoaded so a later load is allowed, then applies the result on the UI thread.
     */
    private PackWatchAdLoader.PackLoadCallback adListener = new PackWatchAdLoader.PackLoadCallback() {
        @Override
        public void onPacksLoaded(final List<PackWatchAdEntity> packAds, final List<VoiceWatchAdEntity> voiceAds) {
            adLoaded = false;
            clickRecordLayout.post(new Runnable() {
                @Override
                public void run() {
                    onAdsLoaded(packAds, voiceAds);
                }
            });
        }

    };

    /**
     * Opens the feature screen through LoginLauncher with source 0.
     */
    private void showVipTip(String feature) {
        showTip(feature, 0);
    }

    private void showTip(String feature, int source) {
        showTipWindow(feature, false, source);
    }

    /**
     * With autoCollapse it places the pay guide window halfway down the panel: y 200 and height
     * 600 give 500. Otherwise it launches the feature screen.
     */
    private void showTipWindow(String feature, boolean autoCollapse, int source) {
        if (autoCollapse) {
            payGuideWindow.hide();
            payGuideWindow.setPositionAndRefer(context, windowLayoutParams.x, windowLayoutParams.y + windowLayoutParams.height / 2, feature);
        } else {
            LoginLauncher.launchFeature(feature, true, "", source, getContext());
        }
    }

    /**
     * Removes any pending hide first, so a new tip stays up for its full duration instead of being
     * closed by the previous tip's timer.
     */
    private void showTimedTip(String feature, long dismissMillis) {
        uiHandler.removeMessages(MSG_HIDE_TIP);
        payGuideWindow.showText(feature);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, dismissMillis);
    }

    private void hideTip() {
        payGuideWindow.collapse();
    }

    /**
     * Uses the same position rule as showTipWindow, halfway down the panel.
     */
    private void showPersonPicker() {
        payGuideWindow.setListener(payGuideListener);
        payGuideWindow.setPosition(context, windowLayoutParams.x, windowLayoutParams.y + windowLayoutParams.height / 2);
    }

    /**
     * Remembers which value is being edited before showing the input window.
     */
    private void showNumberInput(int type) {
        payGuideType = type;
        payGuideWindow.setListenerAt(payGuideListener, type);
        payGuideWindow.setPosition(context, windowLayoutParams.x, windowLayoutParams.y + windowLayoutParams.height / 2);
    }

    /**
     * Opens the shared editor empty, for the speech text, at the same position rule.
     */
    private void showTtsTextInput() {
        editTextWindow.showEditor(ttsTextListener, "");
        editTextWindow.updatePosition(context, windowLayoutParams.x, windowLayoutParams.y + windowLayoutParams.height / 2);
    }

    /**
     * Opens the same editor with the search callback, prefilled with the current keyword.
     */
    private void showSearchInput(String keyword) {
        editTextWindow.showEditor(searchInputListener, keyword);
        editTextWindow.updatePosition(context, windowLayoutParams.x, windowLayoutParams.y + windowLayoutParams.height / 2);
    }

    /**
     * Callbacks from the pay guide window. Choosing a speaker sets voicerCloud, and number input
     * sets the speed or pitch named by payGuideType; text that is not a number resets the value to
     * 50. Each path ends by collapsing the window.
     */
    PayGuideFloatWindowLayout.PayGuideListener payGuideListener = new PayGuideFloatWindowLayout.PayGuideListener() {
        @Override
        public void onVoicerSelected(String voiceName) {
            voicerCloud = voiceName;
            hideTip();
        }

        @Override
        public void onClose() {
            hideTip();
        }

        @Override
        public void onCancel() {
            hideTip();
        }

        @Override
        public void onValueInput(String value) {
            if (payGuideType == PayGuideFloatWindowLayout.INPUT_SPEED) {
                try {
                    speedRate = Integer.parseInt(value);
                } catch (Exception e) {
                    Toast.makeText(NewVoiceFavoLayout.this.getContext(), "输入有错。重置为50", Toast.LENGTH_LONG).show();
                    speedRate = DEFAULT_VALUE;
                }
                speedBtn.setText("语速" + speedRate);
            } else if (payGuideType == PayGuideFloatWindowLayout.INPUT_PITCH) {
                try {
                    pitchRate = Integer.parseInt(value);
                } catch (Exception e) {
                    Toast.makeText(NewVoiceFavoLayout.this.getContext(), "输入有错。重置为50", Toast.LENGTH_LONG).show();
                    pitchRate = DEFAULT_VALUE;
                }
                pitchBtn.setText("音调" + pitchRate);
            }
            hideTip();
        }
    };

    /**
     * Empty text is ignored, so cancelling or confirming nothing keeps the previous speech text.
     */
    EditTextFloatWindowLayout.EditTextCallback ttsTextListener = new EditTextFloatWindowLayout.EditTextCallback() {
        @Override
        public void onCancel() {
            dismissInputWindow();
        }

        @Override
        public void onConfirm(String text) {
            if (!TextUtils.isEmpty(text)) {
                ttsTextView.setText(text);
            }
            dismissInputWindow();
        }
    };
    /**
     * Keywords of 10 or more characters are cut to their first 9: a 12-character entry keeps 9, a
     * 9-character entry is kept whole. The list to filter is chosen by which container is visible,
     * with favourites as the fallback.
     */
    EditTextFloatWindowLayout.EditTextCallback searchInputListener = new EditTextFloatWindowLayout.EditTextCallback() {
        @Override
        public void onCancel() {
            dismissInputWindow();
        }

        @Override
        public void onConfirm(String text) {
            if (!TextUtils.isEmpty(text)) {
                if (text.length() >= 10) {
                    text = text.substring(0, 9);
                }
                if (myRecordContainer.getVisibility() == VISIBLE) {
                    filterMyRecord(text);
                    myRecordKeyWord.setText(text);
                    myRecordSearchClose.setVisibility(VISIBLE);
                } else if (myImportList.getVisibility() == VISIBLE) {
                    filterImport(text);
                    importKeyWord.setText(text);
                    importSearchClose.setVisibility(VISIBLE);
                } else {
                    filterFavo(text);
                    searchKeyWord.setText(text);
                    searchClose.setVisibility(VISIBLE);
                }
            }
            dismissInputWindow();
        }
    };

    /**
     * Destroys the shared editor window; the show methods create it again when needed.
     */
    private void dismissInputWindow() {
        editTextWindow.destroy();
    }

    /**
     * Chooses the timeout message when storage has room and the space message otherwise. A missing
     * resource gives an empty string.
     */
    protected String getDownloadErrMsg() {
        String msg = "";
        boolean isEnough = StorageUtils.hasEnoughSpace(getContext());
        try {
            msg = isEnough ?
                    getResources().getString(R.string.download_time_out_check_net) :
                    getResources().getString(R.string.download_not_enough_space);
        } catch (Resources.NotFoundException e) {
        }
        return msg;
    }

    /**
     * Sends one request at a time; the ad callback clears the guard.
     */
    private void loadWatchAds() {
        if (adLoaded) {
            return;
        }
        adLoaded = true;
        adManager.load();
    }

    /**
     * Applies ad data only to fee folders (P2 equal to "2") whose adapter filter is off. It passes
     * the voice ad keys and sets the limited flag from whether the pack ad was watched.
     */
    private void onAdsLoaded(List<PackWatchAdEntity> packAds, List<VoiceWatchAdEntity> voiceAds) {
        boolean currentIsFee = String.valueOf(2).equals(currentFolder.getP2());
        if (!currentIsFee || favoAdapter.isFilterEnabled()) {
            return;
        }
        PackWatchAdEntity packAd = findPackAd(packAds);
        favoAdapter.setWatchAdKeys(voiceAds);
        if (String.valueOf(2).equals(currentFolder.getP2())) {
            boolean watched = WatchAdUtils.hasWatched(packAd);
            favoAdapter.setLimited(watched);
        }
        favoAdapter.refreshFavos();
    }

    /**
     * Reads the pack id from the folder's P1; text that is not a number gives -1 before the
     * lookup.
     */
    private PackWatchAdEntity findPackAd(List<PackWatchAdEntity> packAds) {
        int packId = -1;
        try {
            packId = Integer.parseInt(currentFolder.getP1());
        } catch (NumberFormatException ex) {
        }
        return WatchAdUtils.findByPackId(packId, packAds);
    }

    /**
     * A fee folder needs unlocking for non-VIP users when no pack ad record exists or its watch
     * count is below 1.
     */
    private boolean needsUnlock(PackWatchAdEntity packAd) {
        if (String.valueOf(2).equals(currentFolder.getP2()) && !isVip) {
            if (packAd == null) {
                return true;
            }
            return packAd.getWatchCount() < 1;
        }
        return false;
    }

    /**
     * No equaliser is applied; each playback and save call receives null here.
     */
    private VoiceEqualizer getEqNone() {
        return null;
    }

    /**
     * Updates the click-record timer while recording lasts. It wakes every 500 ms and redraws only
     * when the whole second changes: after three wake-ups elapsed is 1.5 and the text shows second
     * 1. The text goes back to zero when recording ends.
     */
    private class RecordTimerTask implements Runnable {
        private float elapsedSeconds = 0.0F;
        private int lastShown = 0;

        @Override
        public void run() {
            try {
                // 不在录音时退出循环
                while (VoiceUtils.getInstance(getContext()).isRecording()) {
                    Thread.sleep(500);
                    elapsedSeconds += 0.5F;
                    int curSecond = (int) elapsedSeconds;
                    if (lastShown != curSecond) {
                        lastShown = curSecond;
                        final String timeText = TimeFormatter.formatSeconds(lastShown);
                        clickRecordMaskText.post(new Runnable() {
                            @Override
                            public void run() {
                                clickRecordMaskText.setText(timeText);
                            }
                        });
                    }
                }
                clickRecordMaskText.post(new Runnable() {
                    @Override
                    public void run() {
                        clickRecordMaskText.setText("00:00");
                    }
                });
            } catch (Exception ex) {
                Logger.error(TAG, " ", ex);
            }
        }
    }

    /**
     * Handles the local broadcasts registered in registerFloatReceiver. Pitch, rate and tempo
     * changes apply only when the broadcast's voice id matches currentVoice and the extra is
     * present (-1 means missing).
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
            if ("com.voicefx.action.PITCH_CHANGE".equals(action)) {
                long voiceTypeId = intent.getLongExtra("voiceTypeId", -1L);
                if (NewVoiceFavoLayout.currentVoice.getDbId() != voiceTypeId) {
                    return;
                }
                int pitchChange = intent.getIntExtra("pitchChange", -1);
                if (pitchChange == -1) {
                    return;
                }
                NewVoiceFavoLayout.currentVoice.setPitch((float) pitchChange);
            } else if ("com.voicefx.action.RATE_CHANGE".equals(action)) {
                long voiceTypeId = intent.getLongExtra("voiceTypeId", -1L);
                if (NewVoiceFavoLayout.currentVoice.getDbId() != voiceTypeId) {
                    return;
                }
                int rateChange = intent.getIntExtra("rateChange", -1);
                if (rateChange == -1) {
                    return;
                }
                NewVoiceFavoLayout.currentVoice.setRate((float) rateChange);
            } else if ("com.voicefx.action.TEMPO_CHANGE".equals(action)) {
                long voiceTypeId = intent.getLongExtra("voiceTypeId", -1L);
                if (NewVoiceFavoLayout.currentVoice.getDbId() != voiceTypeId) {
                    return;
                }
                int tempoChange = intent.getIntExtra("tempoChange", -1);
                if (tempoChange == -1) {
                    return;
                }
                NewVoiceFavoLayout.currentVoice.setTempo((float) tempoChange);
            } else if ("com.ACTION_REMOVE_FAVO_FLOAT".equals(action)) {
                SmallFloatWindow.show();
            } else if ("com.ACTION_REMOVE_PAYGUIDE_FLOAT".equals(action)) {
                payGuideWindow.hide();
            } else if ("com.ACTION_SMALL_FLOAT_WINDOW_DIALOG_OPEN_BIG_FLOAT".equals(action)) {
                // Prepares the play area for a file sent from the small window: it hides the
                // record and list screens if needed and takes source, path and name from the
                // extras. A missing source extra gives 0, which is SOURCE_RECORD.
                Log.i("NewVoice", "收到广播了木有");
                if (playLayoutRoot.getVisibility() != VISIBLE) {
                    backIcon.setVisibility(VISIBLE);
                    recordLayout.setVisibility(GONE);
                    collectionRoot.setVisibility(GONE);
                }
                sourceType = intent.getIntExtra("intent_key_mWhereTheSource", 0);
                currentPath = intent.getStringExtra("intent_key_file_path");
                currentTitle = intent.getStringExtra("intent_key_file_name");
            } else if ("com.action_change_bgm_like".equals(action)) {
                loadSoundBgs();
            } else if ("action_my_voice_act_delete_file".equals(action)) {
                if (myRecordList.getVisibility() == VISIBLE) {
                    refreshMyRecords();
                }
            } else if ("com.ACTION_BIG_FLOAT_UPDATE_GEXING".equals(action)) {
                refreshGexingState();
            }
        }
    }

    /**
     * Hold-to-record callbacks from AudioRecordLinearLayout. Each calls the base action first,
     * then updates the record area.
     */
    private class RecordStateListener extends FloatWindowActionsImpl {
        RecordStateListener(FloatWindowListener listener) {
            super(listener);
        }

        @Override
        public void openFavorite() {
            super.openFavorite();
            Logger.debug(TAG, "==========onArscInitializeError===========");
            AnalyticsManager.trackEvent("4013", "4", String.valueOf(tapRecordStyle));
        }

        /**
         * Swaps the idle hint for the release-to-stop hint and the timer.
         */
        @Override
        public void startRecording() {
            super.startRecording();
            songkaiLayout.setVisibility(VISIBLE);
            timeLayout.setVisibility(VISIBLE);
            recordMaskText.setText("00:00");
            recordTipsText.setVisibility(VISIBLE);
            recordTipsText.setText("松开结束");
            recordFailTips.setVisibility(GONE);
            anzhuLayout.setVisibility(GONE);
            AnalyticsManager.trackEvent("4013", "1", String.valueOf(tapRecordStyle));
        }

        @Override
        public void hideWindow() {
            super.hideWindow();
            recordTipsText.setText("松开结束");
            songkaiLayout.setVisibility(GONE);
            anzhuLayout.setVisibility(VISIBLE);
        }

        @Override
        public void startAnimation() {
            super.startAnimation();
            recordTipsText.setText("松开结束");
        }

        /**
         * The tip changes to release-to-cancel while the gesture is in cancel position.
         */
        @Override
        public void pauseAnimation() {
            super.pauseAnimation();
            recordTipsText.setText("松开取消");
        }

        /**
         * The level is shown as elapsed seconds and posted so the text updates on the UI thread.
         */
        @Override
        public void setVoiceLevel(int level) {
            super.setVoiceLevel(level);
            final String timeText = TimeFormatter.formatSeconds(level);
            recordMaskText.post(new Runnable() {
                @Override
                public void run() {
                    recordMaskText.setText(timeText);
                }
            });
        }

        /**
         * Marks the end of a completed recording, so the play area opens with SOURCE_RECORD.
         */
        @Override
        public void resetAnimation() {
            super.resetAnimation();
            Logger.debug(TAG, "====================onArscFinishSuccess===================");
            sourceType = SOURCE_RECORD;
            showPlayLayout();
            AnalyticsManager.trackEvent("4013", "2", String.valueOf(tapRecordStyle));
        }
    }
}
