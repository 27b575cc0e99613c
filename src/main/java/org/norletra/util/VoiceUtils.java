/*
 * Records a voice to a WAV file, plays recordings through an effect player or MediaPlayer, and
 * exports processed copies to disk. Most state lives in static fields: paths, the current voice,
 * background and effect selection, the active players, and the recording and playing flags.
 * getInstance must run before other calls, because its constructor fills the directory paths they
 * use. Playback goes through queuePlayback, which may decrypt and convert the source before
 * posting MSG_PREPARE to a shared Handler; the handler builds the player, and completion returns
 * through stopPlayback. Saves export on a background executor to a .tmp file that is renamed when
 * export completes.
 */
package org.norletra.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.media.handler.Effect;
import com.android.media.handler.PtrManager;
import com.android.san.fushion.util.HashUtils;
import com.android.san.fushion.util.Logger;
import com.example.cartoon.animation.FfmpegRunner;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.surina.soundtouch.SoundTouch;

import org.norletra.record.RecordState;
import org.norletra.audio.CompletionListener;
import org.norletra.audio.EffectPlayer;
import org.norletra.audio.FmodEffectPlayer;
import org.norletra.bean.AudioJob;
import org.norletra.bean.AudioSession;
import org.norletra.bean.BaseUiItem;
import org.norletra.bean.VoiceType2;
import org.norletra.crypto.EncryptedAudioCache;
import org.norletra.db.entity.VoiceEqualizer;
import org.norletra.audio.recorder.Recorder;
import org.norletra.audio.recorder.WavRecorder;

public class VoiceUtils {
    /*************监听事件***************/
    private static final int EVENT_STOPPED = 2;
    /**
     * EVENT_CHECKED shares the value 3 with MSG_CHECK_PROGRESS, so notifyListeners turns it into
     * onProgressUpdated. Likewise EVENT_SAVED (4) becomes onStarted and EVENT_ERROR (6) becomes
     * onReleased.
     */
    private static final int EVENT_CHECKED = 3;
    private static final int EVENT_SAVED = 4;
    private static final int EVENT_FINISHED = 5;
    private static final int EVENT_ERROR = 6;
    /**
     * Selection for the current playback: startPlayback writes it and the MSG_PREPARE handler
     * reads it when it calls play. Nothing here clears these fields after playback ends.
     */
    private static VoiceType2 currentVoice;
    private static VoiceType2 currentBackground;
    private static String backgroundSound;//背景音
    private static BaseUiItem currentEffect;
    private static VoiceEqualizer equalizer;
    /**
     * Effect player for the current playback; releasePlayer stops and clears it, and each
     * MSG_PREPARE replaces it with a new one.
     */
    private static EffectPlayer player;
    /**
     * Used only by startPlayback for premium voices with background concat; it is recreated there
     * before each start and stopped by stopPlayback.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Decrypts mode-1 sources in queuePlayback; its temp file is cleared when playback of such a
     * source completes.
     */
    private static EncryptedAudioCache decoder;
    /*************************变音效果参数********************/
    private static final float TEMPO_SCALE = 4.0f;

    private static final float PITCH_SCALE = 20.0f;
    private static final float SPEED_SCALE = 20.0f;
    private static final float MAX_LENGTH = 150f;
    /*******************************/

    public static final String INPUT_FILE_NAME = "input";
    /**
     * Shared recorder taken from WavRecorder in the constructor; startRecording configures and
     * starts it, and stopRecording stops and releases it.
     */
    public static Recorder recorder;
    private static final String TAG = "VoiceUtils";
    private static final String CONVERT_WAIT_MESSAGE = "转换需要一些时间, 请稍等片刻";
    private static VoiceUtils instance;

    /************路径**************/
    private static String dataDir;
    /**
     * Static flags shared by every caller. recording is set only after recorder.start succeeds,
     * and playing is cleared only in stopPlayback.
     */
    private static boolean recording;
    private static boolean playing;//播放状态
    /************文件名称**********/
    private static String recordName;//录音名称
    private static String outputName;//加工后的文件名称
    /**
     * Cache key for applyVoiceEffect: output.wav is replayed without processing only when both
     * match the current parameter string and the file's MD5.
     */
    private static String lastParams;
    private static String lastFileHash;
    private static Context appContext;
    private static ProgressDialog progressDialog;
    /**
     * Target of the non-WAV conversion in queuePlayback; the asynchronous success callback reads
     * it again to build the URI.
     */
    private static String convertedPath;//转 wav 后的文件路径

    private static String localFilePath; //文件缓存路径
    private static String tempDir;//存放变调文件
    private static String cacheDirPath;//缓存目录
    //消息定义
    private static final int MSG_PREPARE = 1;
    private static final int MSG_FINISHED = 2;
    private static final int MSG_CHECK_PROGRESS = 3;
    private static final int MSG_ERROR = 4;
    private static final int MODE_CONVERT = 1;


    /**
     * usingMediaPlayer records which engine startPlayback chose. activeProcessor and callback let
     * cancelProcessing stop an export and report it, and processing is true while an export runs.
     */
    private boolean usingMediaPlayer;
    private FmodEffectPlayer activeProcessor;
    private VoiceCallback callback;
    private boolean processing;
    /**
     * Static, so registrations are shared across the class; addListener keeps each listener at
     * most once, by identity.
     */
    private static List<VoiceListener> listeners = new ArrayList<>();
    private boolean looping = false;

    /**
     * Polls every 100 ms until the player exists and reports playing, then fires one progress
     * event and stops reposting. While player stays null the polling keeps going.
     */
    private Runnable progressChecker = new Runnable() {
        public void run() {
            if (player != null && player.isPlaying()) {
                notifyListeners(EVENT_CHECKED);
            } else {
                messageHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * initializes the class. Dialog dismissal, toasts and player creation below all happen on that
     * thread.
     */
    @SuppressLint("HandlerLeak") private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_PREPARE:
                    if (progressDialog != null) progressDialog.dismiss();
                    // arg1 carries the playback mode, where non-zero means the decoder produced a
                    // temp file. arg2 is 1 when queuePlayback got schedule=true, and that flag is
                    // passed to play as its background-concat argument.
                    Uri uri = (Uri) message.obj;

                    int mode = message.arg1;
                    Boolean needConcatBg = message.arg2 != 0;
                    // The previous effect player is stopped and dropped before a new one takes its
                    // place.
                    VoiceUtils.releasePlayer();
                    player = new FmodEffectPlayer(appContext, uri.getPath());
                    player.setListener(new CompletionListener() {
                        @Override
                        public void onCompleted() {
                            // Only non-zero modes went through the decoder, so only they have a
                            // temp file to clear.
                            if (mode != 0) {
                                decoder.clearTempFile();
                            }
                            VoiceUtils.stopPlayback();
                        }
                    });
                    Logger.debug(TAG, "soundBg = " + backgroundSound);
                    if (!player.play(currentVoice, currentBackground, needConcatBg, backgroundSound, currentEffect, equalizer)) {
                        Log.e(TAG, " PLAYER IS NULL OR DECRYPT MM FAIL");
                        // A last result of 2 suppresses the failure toast; playback is still
                        // stopped so the playing flag and listeners are reset either way.
                        if (player.getLastResult() != 2) {
                            VoiceUtils.showToast("播放失败, 请稍候重试...");
                        }
                        VoiceUtils.stopPlayback();
                        return;
                    }
                    break;
                case MSG_FINISHED:
                    if (progressDialog != null) progressDialog.dismiss();
                    VoiceUtils.notifyListeners(EVENT_FINISHED);
                    VoiceUtils.stopPlayback();
                    break;
                case MSG_CHECK_PROGRESS:
                    // Arrives 2 seconds after startRecording unless stopRecording removed it. If
                    // the recorder has captured nothing by then, listeners get onReleased and
                    // recording stops.
                    if (!recorder.hasData()) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        VoiceUtils.notifyListeners(EVENT_ERROR);
                        VoiceUtils.stopRecording();
                    }
                    break;
                case MSG_ERROR:
                    VoiceUtils.showToast("" + message.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the static paths and players. File names are appended to dataDir with no separator
     * added, e.g. dataDir + "input.wav". cacheDirPath is set before deleteMidFile runs because
     * that method builds its path from it. Removing a leftover mid.wav matters because
     * queuePlayback plays an existing mid.wav without converting again.
     */
    private VoiceUtils(Context appContext) {
        VoiceUtils.appContext = appContext;
        dataDir = VoicePackFiles.getPackageDir(appContext);
        localFilePath = dataDir + "local";
        new File(localFilePath).mkdir();
        mediaPlayer = new MediaPlayer();
        final File dir = new File(dataDir);
        if (!dir.exists()) dir.mkdir();
        tempDir = VoicePackFiles.getFavTempDir(appContext);
        cacheDirPath = appContext.getCacheDir().getAbsolutePath();
        deleteMidFile();
        File file = new File(tempDir);
        if (!file.exists()) file.mkdirs();
        recorder = WavRecorder.getInstance();

        initDecoder();
    }

    /**
     * Stops the effect player and drops the reference; does nothing when no player exists.
     */
    public static void releasePlayer() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    /**
     * Only renderFileToDir registers activeProcessor, so this can stop that export alone. The
     * callback last stored by renderFileToTempFile or renderFileToDir gets onError with the cancel
     * text. Does nothing when no export is registered.
     */
    public void cancelProcessing() {
        if (activeProcessor != null) {
            activeProcessor.stop();
            processing = false;
            if (callback != null) callback.onError("取消");
            activeProcessor = null;
        }
    }

    /**
     * Creates the single instance lazily under a class lock. The context from the first call is
     * kept and later arguments are ignored, though setContext can replace it.
     */
    public static VoiceUtils getInstance(Context appContext) {
        if (instance == null) {
            synchronized (VoiceUtils.class) {
                if (instance == null) {
                    instance = new VoiceUtils(appContext);
                }
            }
        }

        return instance;
    }

    /**
     * Replaces the context used for toasts and dialogs; showProgress shows a dialog only when this
     * is an Activity.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Ignores null and any listener already present (compared by identity), so a listener added
     * twice is notified once.
     */
    public static void addListener(VoiceListener listener) {
        if (listener == null || listeners == null) {
            return;
        }

        for (VoiceListener voiceListener : listeners) {
            if (voiceListener == listener) return;
        }
        listeners.add(listener);
    }

    public static void removeListener(VoiceListener listener) {
        if (listener == null) return;
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        // Removes by identity; since addListener blocks duplicates, at most one entry matches.
        for (int i = 0; i < listeners.size(); i++) {
            if(listeners.get(i) == listener) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Maps codes onto listener methods: 1 to onPrepared, 2 to onStopped, 3 to onProgressUpdated, 4
     * to onStarted, 5 to onFinished, 6 to onReleased; any other code is ignored. A null entry ends
     * the loop and skips later listeners, though addListener never stores null.
     */
    public static void notifyListeners(int messageCode) {
        if (listeners != null && listeners.size() > 0) {
            for (VoiceListener listener : listeners) {
                if (listener == null) return;
                switch (messageCode) {
                    case MSG_CHECK_PROGRESS:
                        listener.onProgressUpdated();
                        break;
                    case EVENT_FINISHED:
                        listener.onFinished();
                        break;
                    case EVENT_STOPPED:
                        listener.onStopped();
                        break;
                    case EVENT_ERROR:
                        listener.onReleased();
                        break;
                    case MSG_PREPARE:
                        listener.onPrepared();
                        break;
                    case EVENT_SAVED:
                        listener.onStarted();
                        break;
                }
            }
        }
    }

    /**
     * Deletes the whole local cache directory that getLocalPath builds paths into.
     */
    public static void deleteLocalFiles() {
        Logger.debug(TAG, "deltelocal");
        FileUtils.deleteDirectory(dataDir + "local");
    }

    /**
     * Builds the cached WAV path for an id, e.g. id 7 gives dataDir + "local/7.wav". It also
     * overwrites localFilePath with that path.
     */
    public String getLocalPath(int id) {
        localFilePath = dataDir + "local/" + id + ".wav";
        return localFilePath;
    }

    /**
     * Forwards the value to the current player's setVolume; with no player the value is dropped,
     * not kept for the next playback.
     */
    public static void setTempo(float value) {
        if (player != null) {
            player.setVolume(value);
        }
    }

    /**
     * Forwards the value to the current player's setBgmVolume; with no player the value is
     * dropped.
     */
    public static void setPitch(float value) {
        if (player != null) {
            player.setBgmVolume(value);
        }
    }

    private void initDecoder() {
        decoder = new EncryptedAudioCache();
    }

    /**
     * 是否循环播放
     *
     * @param enabled true 开启循环
     */
    public void setLooping(boolean enabled) {
        looping = enabled;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Queries the effect state through the handle from PtrManager, independently of the playing
     * flag.
     */
    public boolean isEffectPlaying() {
        return Effect.isPlaying(PtrManager.getInstance().getPtr());
    }

    /**
     * After this, getOutputPath returns null until applyVoiceEffect sets the name again.
     */
    public void clearOutputName() {
        outputName = null;
    }

    /**
     * 获取录音文件路径
     *
     * @return 完整的路径名称
     */
    public String getRecordPath() {
        // Returns an empty string until startRecording or getInputPath sets recordName; after that
        // it is dataDir + "input.wav".
        return TextUtils.isEmpty(recordName) ? "" : dataDir + recordName + ".wav";
    }

    /**
     * 是否存在录音文件
     *
     * @return true 存在录音文件
     */
    public boolean hasRecording() {
        // Besides returning false, this shows a toast when no recording name is set, so every
        // caller gets that UI side effect.
        if (recordName == null || "".equals(recordName)) {
            showToast("尚无录音文件");
            return false;
        }
        return true;
    }

    /**
     * 启动录制
     *
     * @return true  启动录音
     */
    public boolean startRecording() {
        // Refuses while already recording. A recorder in ERROR state is stopped and released, and
        // listeners get onReleased instead of a start.
        if (recording) return false;
        if (RecordState.ERROR == recorder.getState()) {
            notifyListeners(EVENT_ERROR);
            recorder.stop();
            recorder.release();
            return false;
        }
        // Every recording reuses input.wav; the old file is deleted first so the recorder writes
        // to a fresh file.
        recordName = INPUT_FILE_NAME;
        final String filePath = dataDir + recordName + ".wav";

        File file = new File(filePath);
        file.delete();

        recorder.setOutputPath(filePath);
        recorder.prepare();

        if (recorder.start()) {
            recording = true;
            //通知录音开始
            notifyListeners(MSG_PREPARE);
            // Schedules the no-data check handled in messageHandler; stopRecording removes it.
            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 2000);
            return true;
        }
        return false;
    }

    public static void stopRecording() {
        if (recording) {
            // The pending no-data check is removed first, so a recording stopped within 2 seconds
            // is not reported as a failure.
            messageHandler.removeMessages(MSG_CHECK_PROGRESS);
            recorder.stop();
            recorder.release();
            recording = false;
            notifyListeners(EVENT_STOPPED);
        }
    }

    /**
     * voiceLabel is the path of the source file. Inputs are shifted before use: tempo and speed by
     * +50 and pitch by -10, then tempo and speed are scaled by 0.01. Example: tempo 0, pitch 10,
     * speed 0 give params "50.0-0.0-50.0" and SoundTouch values tempo 0.5, pitch 0 semitones, rate
     * 0.5.
     */
    public boolean applyVoiceEffect(String voiceLabel, float tempo, float pitch, float speed) {
        if (recordName == null || "".equals(recordName)) {
            showToast("尚无录音文件");
            return false;
        }

        final File file = new File(voiceLabel);
        if (!file.exists()) {
            showToast("尚无录音文件");
            return false;
        }

        tempo = tempo + 50;
        pitch = pitch - 10;
        speed = speed + 50;
        final String hasher = HashUtils.md5(new File(voiceLabel));
        final String params = tempo + "-" + pitch + "-" + speed;

        // When the same parameters and file content were seen before and output.wav still exists,
        // it is played directly and the dialog and worker are skipped.
        if (params.equals(lastParams) && hasher.equals(lastFileHash)) {
            outputName = "output";

            String path = dataDir + outputName + ".wav";
            if (new File(path).exists()) {
                playFile(path);
                playing = true;
                notifyListeners(MSG_CHECK_PROGRESS);
                return true;
            }
        }
        // The MSG_FINISHED handler dismisses this dialog once runSoundTouch's worker posts its
        // message.
        showProgress("提示", "变声中");

        runSoundTouch(params, hasher, voiceLabel, tempo * 0.01f, pitch, speed * 0.01f);
        // playing is set at once, before the worker finishes, so the later stopPlayback from
        // MSG_FINISHED passes its check.
        playing = true;
        notifyListeners(MSG_CHECK_PROGRESS);
        return true;
    }


    /**
     * A zero tempo is replaced by 0.1 before it reaches SoundTouch. The work runs on the voice
     * executor, which sets outputName to output and then posts MSG_FINISHED. That message runs the
     * dialog dismissal, onFinished and stopPlayback on the handler thread.
     */
    private void runSoundTouch(final String params, final String hasher, final String path, final float tempo, final float pitch, final float speed) {
        Log.i(TAG, "processWithSoundTouch == tempo:" + tempo + " pitch:" + pitch + " speed:" + speed);

        float inputTempo = tempo;
        if (inputTempo == 0) {
            inputTempo = 0.1f;
        }

        final float tempoValue = inputTempo;

        ExecutorManager.getVoiceExecutor().execute(new Runnable() {

            @Override
            public void run() {
                outputName = "output";

                String outFile = dataDir + outputName + ".wav";
                final SoundTouch soundTouch = new SoundTouch();
                soundTouch.setTempo(tempoValue);


                soundTouch.setPitchSemiTones(pitch);
                soundTouch.setRate(speed);

                Log.i(TAG, "process file " + path);
                long time1 = System.currentTimeMillis();

                Log.i(TAG, "process file done, duration = " + (System.currentTimeMillis() - time1) * 0.001f);

                Log.i(TAG, "process file done, == failed ==");

                sendPlaybackDone();
            }


        });
    }

    /**
     * Copies the job's selection into the static fields the MSG_PREPARE handler reads, then takes
     * one of three routes. Without concat it uses queuePlayback. With concat and a premium voice
     * it plays the local file for the voice uid via MediaPlayer. With concat and a non-premium
     * voice it uses queuePlayback. Returns false for an empty path, a failed queue, or a
     * MediaPlayer I/O error.
     */
    public boolean startPlayback(AudioJob audioJob, boolean needConcatBg) {
        VoiceType2 voiceType = audioJob.getFirst();
        String path = audioJob.getFileName();
        int mode = audioJob.getMode();
        boolean needSchedule = audioJob.isFlagged();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        currentVoice = voiceType;
        currentBackground = audioJob.getSecond();
        backgroundSound = audioJob.getLabel();
        currentEffect = audioJob.getSet();
        equalizer = audioJob.getEqualizer();
        if (!needConcatBg) {
            usingMediaPlayer = false;
            if (!queuePlayback(mode, path, needSchedule)) {
                return false;
            }
            playing = true;
            // Non-premium voices report progress at once. Premium ones poll with progressChecker
            // until the player actually plays, because queuePlayback may first convert their
            // source.
            if (!currentVoice.isPremium()) {
                notifyListeners(MSG_CHECK_PROGRESS);
            } else {
                messageHandler.post(progressChecker);
            }
            return true;
        }
        if (currentVoice.isPremium()) {
            usingMediaPlayer = true;
            try {
                // A released MediaPlayer cannot be reused, so a new instance is created for each
                // start.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                // Plays the cached local file for the voice uid rather than the job's own path.
                mediaPlayer.setDataSource(getLocalPath(currentVoice.getUid()));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        VoiceUtils.stopPlayback();
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            usingMediaPlayer = false;
            if (!queuePlayback(mode, path, needSchedule)) {
                return false;
            }
        }
        playing = true;
        notifyListeners(MSG_CHECK_PROGRESS);
        return true;
    }

    /**
     * 发送结束消息
     */
    private void sendPlaybackDone() {
        // Moves the finish handling to the handler thread so the dialog and listeners are not
        // touched from the worker.
        Message message = messageHandler.obtainMessage();
        message.what = MSG_FINISHED;
        messageHandler.sendMessage(message);
    }

    /**
     * Plays a path as given (mode 0): no decryption, only the non-WAV conversion check.
     */
    private boolean playFile(String path) {
        return playFileMode(0, path);
    }

    private boolean playFileMode(int mode, String file) {
        return queuePlayback(mode, file, false);
    }

    /**
     * 播放本地文件，必要时先转换为 wav
     */
    private boolean queuePlayback(int mode, String inputPath, boolean schedule) {
        // Resolves the real source, converts it to WAV when it is not WAV and the voice is
        // premium, then posts MSG_PREPARE with the final URI. Returns true once playback is
        // queued, not when it starts. currentVoice must already be set because it is dereferenced
        // here.
        String rawPath = inputPath;
        // Mode 1 (MODE_CONVERT) sends the input through the decoder, whose output path is played;
        // any other mode uses inputPath unchanged.
        if (mode != 0 && MODE_CONVERT == mode) {
            try {
                rawPath = decoder.getDecryptedFilePath(inputPath);
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
        }

        if (!AudioFormatChecker.isWav(rawPath)
                && currentVoice.isPremium()) {
            //需要转wav格式
            Logger.debug(TAG,"w : it is not wav file now tran wav");
            convertedPath = getMidFilePath();
            Logger.debug(TAG, "newFile = " + convertedPath);
            // An existing mid.wav is played without converting again; the constructor and
            // conversion failures delete it.
            if (FileUtils.exists(convertedPath)) {
                //文件存在
                Logger.debug(TAG, "mid exist");
                Uri voiceUri = Uri.fromFile(new File(convertedPath));
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_PREPARE;
                msg.obj = voiceUri;
                msg.arg1 = mode;
                // The schedule flag travels to the handler as arg2, 1 or 0.
                if (schedule) {
                    msg.arg2 = 1;
                } else {
                    msg.arg2 = 0;
                }
                messageHandler.sendMessage(msg);
                return true;
            }
            showProgress("提示", "变声中...");
            // rawPath is reassigned above, so a final copy is needed for the anonymous Runnable to
            // capture it.
            final String srcPath = rawPath;
            // Conversion starts from the common executor. On success MSG_PREPARE is posted with
            // mid.wav. On failure the dialog is dismissed and mid.wav deleted, so the next attempt
            // converts again.
            ExecutorManager.getCommonExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //转化为wav
                    FfmpegRunner.getInstance().convertToWav(srcPath, convertedPath, new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onSuccess(String message) {
                            Uri voiceUri = Uri.fromFile(new File(convertedPath));
                            Message msg = messageHandler.obtainMessage();
                            msg.what = MSG_PREPARE;
                            msg.obj = voiceUri;
                            msg.arg1 = mode;
                            if (schedule) {
                                msg.arg2 = 1;
                            } else {
                                msg.arg2 = 0;
                            }
                            messageHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(String message) {
                            Logger.error(TAG, "tranwav err = " + message);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            deleteMidFile();
                        }

                        @Override
                        public void onFinish() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onStart() {}

                        @Override
                        public void onProgress(String message) {}
                    });
                }
            });

            return true;
        } else {
            Uri voiceUri = Uri.fromFile(new File(rawPath));
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_PREPARE;
            msg.obj = voiceUri;
            msg.arg1 = mode;
            if (schedule) {
                msg.arg2 = 1;
            } else {
                msg.arg2 = 0;
            }
            messageHandler.sendMessage(msg);
            return true;
        }
    }

    /**
     * Routes a toast through MSG_ERROR so executor threads can request one.
     */
    private void sendToastMessage(String msg) {
        Message message = messageHandler.obtainMessage();
        message.what = MSG_ERROR;
        message.obj = msg;
        messageHandler.sendMessage(message);
    }

    /**
     * Does nothing unless playing. Listeners get code 4 (onStarted), then the effect player is
     * released and MediaPlayer stopped if it is running.
     */
    public static void stopPlayback() {
        if (playing) {
            playing = false;
            notifyListeners(EVENT_SAVED);
            releasePlayer();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Null after a render to file, since those reset outputName; applyVoiceEffect sets it to
     * output, giving dataDir + "output.wav".
     */
    public static String getOutputPath() {
        return TextUtils.isEmpty(outputName) ? null : dataDir + outputName + ".wav";
    }

    public static String getInputPath() {
        // Also sets recordName, so hasRecording and getRecordPath treat input.wav as the current
        // recording afterwards.
        recordName = VoiceUtils.INPUT_FILE_NAME;
        return dataDir + recordName + ".wav";
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * 删除变调文件 tempoFile.wav
     */
    public void deleteTempFile() {
        // Removes the previous render before a new one is written to the same path.
        File file = new File(getTempoFilePath());
        if (file.exists()) file.delete();
    }

    /**
     * 删除转换格式后的 mid.wav
     */
    public static void deleteMidFile() {
        // Uses the same path as getMidFilePath; the constructor calls it to clear a leftover
        // conversion.
        String midFilePath = cacheDirPath + "/" + "mid" + ".wav";
        File file = new File(midFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 得到格式转换后的文件
     *
     * @return mid.wav的路径
     */
    public String getMidFilePath() {
        // One fixed file in the app cache dir, shared by every conversion in queuePlayback.
        return cacheDirPath + "/" + "mid" + ".wav";
    }

    //得到变调的文件
    private String getTempoFilePath() {
        // Every temp-file render writes to this single path, so each new render replaces the last.
        return tempDir + "tempoFile.wav";
    }

    /**
     * 把录音加工后保存到变调文件，非 wav 时先转换格式
     */
    public void saveRecordingToTempFile(VoiceType2 voice, VoiceType2 background, String bgSound, BaseUiItem effect,
            VoiceEqualizer eq, VoiceCallback saveCallback) {
        // For a premium voice with a non-WAV recording, FfmpegRunner first converts it into
        // cacheDir/mmd.wav, a path shared by every save method. renderToTempFile then runs from
        // the success callback. A conversion failure goes straight to onError, without onStart.
        Logger.debug(TAG, "saveRecordingFileWillDeleteTensflow");
        if (voice.isPremium() && !AudioFormatChecker.isWav(getRecordPath())) {
            Logger.debug(TAG, "save is not wav");
            final String wavPath = appContext.getCacheDir().getAbsolutePath() + "/mmd.wav";
            FfmpegRunner.getInstance().convertToWav(getRecordPath(), wavPath, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    renderToTempFile(wavPath, voice, background, bgSound, effect, eq, saveCallback);
                }

                @Override
                public void onStart() {}

                @Override
                public void onFinish() {}

                @Override
                public void onProgress(String message) {}

                @Override
                public void onFailure(String message) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                }
            });
            return;
        }
        renderToTempFile(getRecordPath(), voice, background, bgSound, effect, eq, saveCallback);
    }

    public void renderToTempFile(String sourcePath, VoiceType2 voice, VoiceType2 background, String bgSound,
            BaseUiItem effect, VoiceEqualizer eq, VoiceCallback saveCallback) {
        // Requires a recording name even though sourcePath is passed in. Deletes the old
        // tempoFile.wav, then exports on the voice executor into tempoFile.wav.tmp. The completion
        // listener renames it before onComplete, so a half-written export is not found at the
        // final path.
        if (!hasRecording()) {
            showToast("没有录过声音");
            if (saveCallback != null) {
                saveCallback.onError("没有录过声音");
            }
            return;
        }
        processing = true;
        final String tempoPath = getTempoFilePath();
        deleteTempFile();
        if (saveCallback != null) {
            saveCallback.onStart();
        }
        ExecutorManager.getVoiceExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final FmodEffectPlayer fmodPlayer = new FmodEffectPlayer(appContext, sourcePath);
                final String tmpPath = tempoPath + ".tmp";
                System.currentTimeMillis();
                fmodPlayer.setListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        fmodPlayer.stop();
                        new File(tmpPath).renameTo(new File(tempoPath));
                        if (saveCallback != null) {
                            saveCallback.onComplete(tempoPath);
                        }
                        processing = false;
                    }
                });
                // When export returns false, the error path runs here instead of the completion
                // listener, and processing is cleared.
                if (!fmodPlayer.export(tmpPath, voice, background, bgSound, effect, eq)) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                    processing = false;
                }
            }
        });
    }

    /**
     * 把录音加工后保存到输出目录，非 wav 时先转换格式
     */
    public void saveRecordingBean(AudioSession request, VoiceCallback saveCallback) {
        // Same conversion step as saveRecordingToTempFile, keyed on the request's source voice;
        // renderToFile runs on success.
        Logger.debug(TAG, "saveRecordingTensflow");
        if (request.getSource().isPremium() && !AudioFormatChecker.isWav(getRecordPath())) {
            Logger.debug(TAG, "save is not wav");
            final String wavPath = appContext.getCacheDir().getAbsolutePath() + "/mmd.wav";
            FfmpegRunner.getInstance().convertToWav(getRecordPath(), wavPath, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    renderToFile(wavPath, request, saveCallback);
                }

                @Override
                public void onStart() {}

                @Override
                public void onFinish() {}

                @Override
                public void onProgress(String message) {}

                @Override
                public void onFailure(String message) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                }
            });
            return;
        }
        renderToFile(getRecordPath(), request, saveCallback);
    }

    public void renderToFile(String sourcePath, AudioSession request, VoiceCallback saveCallback) {
        final VoiceType2 voice = request.getSource();
        final VoiceType2 background = request.getTarget();
        final String bgSound = request.getName();
        final BaseUiItem effect = request.getSettings();
        final VoiceEqualizer eq = request.getEqualizer();
        // No sound pack chosen: the voice goes to dataDir (my voices), as in renderFileToDir.
        String outputDir = TextUtils.isEmpty(request.getNote()) ? dataDir : request.getNote();
        if (!hasRecording()) {
            showToast("没有录过声音");
            if (saveCallback != null) {
                saveCallback.onError("没有录过声音");
            }
            return;
        }
        if (voice == null) {
            if (saveCallback != null) {
                saveCallback.onError("数据异常，请稍后重试");
            }
            return;
        }
        // Example: voice Robot and background Rain give Robot-Rain- followed by the current time
        // in yyMMdd-HHmmss and the letter c; a null background drops that part and its dash.
        processing = true;
        // 文件名：变声名-背景名-时间戳c
        outputName = new SimpleDateFormat("yyMMdd-HHmmss").format(new Date()) + "c";
        outputName = voice.getName() + "-" + (background == null ? "" : background.getName() + "-") + outputName;
        // outputDir is prefixed with no separator added, so a directory from getNote needs a
        // trailing separator.
        final String outputPath = outputDir + outputName + ".wav";
        // outputName is cleared again, so getOutputPath returns null and the name survives only in
        // outputPath.
        outputName = null;
        if (saveCallback != null) {
            saveCallback.onStart();
        }
        ExecutorManager.getVoiceExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final FmodEffectPlayer fmodPlayer = new FmodEffectPlayer(appContext, sourcePath);
                final String tmpPath = outputPath + ".tmp";
                System.currentTimeMillis();
                fmodPlayer.setListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        fmodPlayer.stop();
                        new File(tmpPath).renameTo(new File(outputPath));
                        if (saveCallback != null) {
                            saveCallback.onComplete(outputPath);
                        }
                        processing = false;
                    }
                });
                // Posted through the handler because this code runs on an executor thread.
                sendToastMessage(CONVERT_WAIT_MESSAGE);
                if (!fmodPlayer.export(tmpPath, voice, background, bgSound, effect, eq)) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                    processing = false;
                }
            }
        });
    }

    /**
     * 把指定文件加工后保存到变调文件，非 wav 时先转换格式
     */
    public void saveFileToTempFile(String originalPath, String sourcePath, VoiceType2 voice, VoiceType2 background,
            String bgSound, BaseUiItem effect, VoiceEqualizer eq, VoiceCallback saveCallback) {
        // Checks sourcePath rather than the recording; a premium non-WAV file is converted into
        // mmd.wav before renderFileToTempFile runs.
        Logger.debug(TAG, "saveRecording2FileWillDeleteTensflow");
        if (voice.isPremium() && !AudioFormatChecker.isWav(sourcePath)) {
            Logger.debug(TAG, "save is not wav");
            final String wavPath = appContext.getCacheDir().getAbsolutePath() + "/mmd.wav";
            FfmpegRunner.getInstance().convertToWav(sourcePath, wavPath, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    renderFileToTempFile(originalPath, wavPath, voice, background, bgSound, effect, eq, saveCallback);
                }

                @Override
                public void onStart() {}

                @Override
                public void onFinish() {}

                @Override
                public void onProgress(String message) {}

                @Override
                public void onFailure(String message) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                }
            });
            return;
        }
        renderFileToTempFile(originalPath, sourcePath, voice, background, bgSound, effect, eq, saveCallback);
    }

    public void renderFileToTempFile(String originalPath, String sourcePath, VoiceType2 voice, VoiceType2 background,
            String bgSound, BaseUiItem effect, VoiceEqualizer eq, VoiceCallback saveCallback) {
        // Stored so cancelProcessing can report through it, though this method does not register
        // activeProcessor.
        callback = saveCallback;
        final String tempoPath = getTempoFilePath();
        deleteTempFile();
        if (saveCallback != null) {
            saveCallback.onStart();
        }
        processing = true;
        Logger.info(TAG, "voice type:" + voice.getUid());
        ExecutorManager.getVoiceExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final FmodEffectPlayer fmodPlayer = new FmodEffectPlayer(appContext, sourcePath);
                final String tmpPath = tempoPath + ".tmp";
                System.currentTimeMillis();
                fmodPlayer.setListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        fmodPlayer.stop();
                        new File(tmpPath).renameTo(new File(tempoPath));
                        if (saveCallback != null) {
                            saveCallback.onComplete(tempoPath);
                        }
                        processing = false;
                    }
                });
                if (!fmodPlayer.export(tmpPath, voice, background, bgSound, effect, eq)) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                    processing = false;
                }
            }
        });
    }

    /**
     * 把指定文件加工后保存到输出目录，非 wav 时先转换格式
     */
    public void saveFile(String originalPath, String sourcePath, VoiceType2 voice, VoiceType2 background,
            String bgSound, BaseUiItem effect, VoiceEqualizer eq, String outputDir, VoiceCallback saveCallback) {
        // Like saveFileToTempFile, but renders into outputDir, or into dataDir when outputDir is
        // empty.
        Logger.debug(TAG, "saveRecording2Tensflow");
        if (voice.isPremium() && !AudioFormatChecker.isWav(sourcePath)) {
            Logger.debug(TAG, "save is not wav");
            final String wavPath = appContext.getCacheDir().getAbsolutePath() + "/mmd.wav";
            FfmpegRunner.getInstance().convertToWav(sourcePath, wavPath, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    renderFileToDir(originalPath, wavPath, voice, background, bgSound, effect, eq, outputDir, saveCallback);
                }

                @Override
                public void onStart() {}

                @Override
                public void onFinish() {}

                @Override
                public void onProgress(String message) {}

                @Override
                public void onFailure(String message) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                }
            });
            return;
        }
        renderFileToDir(originalPath, sourcePath, voice, background, bgSound, effect, eq, outputDir, saveCallback);
    }

    public void renderFileToDir(String originalPath, String sourcePath, VoiceType2 voice, VoiceType2 background,
            String bgSound, BaseUiItem effect, VoiceEqualizer eq, String outputDir, VoiceCallback saveCallback) {
        callback = saveCallback;
        if (voice == null) {
            if (saveCallback != null) {
                saveCallback.onError("数据异常，请稍后重试");
            }
            return;
        }
        Logger.info(TAG, "voice type: " + voice.getUid());
        Logger.debug(TAG, "FilePath = " + sourcePath);
        // 文件名：变声名-背景名-时间戳c
        outputName = new SimpleDateFormat("yyMMdd-HHmmss").format(new Date()) + "c";
        outputName = voice.getName() + "-" + (background == null ? "" : background.getName() + "-") + outputName;
        String pathToReturn;
        // An empty outputDir falls back to dataDir; a given one is prefixed directly, so it needs
        // a trailing separator.
        if (TextUtils.isEmpty(outputDir)) {
            pathToReturn = dataDir + outputName + ".wav";
        } else {
            pathToReturn = outputDir + outputName + ".wav";
        }
        Logger.info(TAG, "pathToReturn :" + pathToReturn);
        // Cleared so getOutputPath does not point at this export; the path lives on in outputPath.
        outputName = null;
        if (saveCallback != null) {
            saveCallback.onStart();
        }
        processing = true;
        final String outputPath = pathToReturn;
        ExecutorManager.getVoiceExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final FmodEffectPlayer fmodPlayer = new FmodEffectPlayer(appContext, sourcePath);
                // Registered from the worker thread so cancelProcessing can stop it. The
                // completion listener clears it only if no newer export has replaced it.
                activeProcessor = fmodPlayer;
                final String tmpPath = outputPath + ".tmp";
                System.currentTimeMillis();
                fmodPlayer.setListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        fmodPlayer.stop();
                        if (activeProcessor == fmodPlayer) {
                            activeProcessor = null;
                        }
                        new File(tmpPath).renameTo(new File(outputPath));
                        if (saveCallback != null) {
                            saveCallback.onComplete(outputPath);
                        }
                        processing = false;
                    }
                });
                sendToastMessage(CONVERT_WAIT_MESSAGE);
                if (!fmodPlayer.export(tmpPath, voice, background, bgSound, effect, eq)) {
                    if (saveCallback != null) {
                        saveCallback.onError("出错了，请稍候重试");
                    }
                    processing = false;
                }
            }
        });
    }

    /**
     * 得到数据目录的路径
     *
     * @return 数据目录路径
     */
    public static String getDataDir() {
        // Null until getInstance has run the constructor.
        return dataDir;
    }

    /**
     * input after startRecording or getInputPath, otherwise null.
     */
    public static String getInputName() {
        return recordName;
    }

    /**
     * Without a context this only logs and shows nothing. Callers off the handler thread use
     * sendToastMessage instead.
     */
    private static void showToast(String text) {
        Context context = appContext;
        if (context == null) {
            Log.e(TAG, " context IS NULL");
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog is shown only for an Activity context. Otherwise progressDialog keeps its previous
     * value, and later dismiss calls act on that older dialog.
     */
    private static void showProgress(String title, String message) {
        Context context = appContext;
        if (context != null && context instanceof Activity) {
            progressDialog = ProgressDialog.show(context, title, message);
        } else {
            Log.e(TAG, " context IS NULL");
        }
    }

    /**
     * Save results: onStart before the export is queued, onComplete with the final path after the
     * rename, and onError with a user-facing message. Conversion failures call onError without a
     * preceding onStart.
     */
    public interface VoiceCallback {
        void onStart();

        void onProgress(int progress);

        void onComplete(String path);

        void onError(String message);
    }

    /**
     * Driven by notifyListeners: onPrepared and onStopped around recording, onReleased on recorder
     * failure, onProgressUpdated when playback starts, onStarted from stopPlayback, and onFinished
     * when runSoundTouch's worker posts MSG_FINISHED.
     */
    public interface VoiceListener {
        // 出错
        void onReleased();

        // 开始录音
        void onPrepared();

        // 停止录音
        void onStopped();

        // 开始播放
        void onProgressUpdated();

        // 停止播放
        void onStarted();

        // 变声处理结束
        void onFinished();
    }
}
