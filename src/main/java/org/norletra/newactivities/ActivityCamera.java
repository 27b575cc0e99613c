/*
 * Records video in segments from a filtered camera preview, up to 30 seconds in total, then joins
 * the segments into one file and plays it in a preview pane where it can be shared, copied out or
 * turned into an audio file. Camera frames go through a GPUImage whose filter chain ends in the
 * movie writer, so each start and stop of recording writes one numbered segment file. A repeating
 * main-looper timer updates the timeline while recording and stops recording at the cap. Segment
 * paths and durations are kept in two parallel lists plus a running total, which stop, delete-last
 * and clear-all keep in step. Preview joins the segments into the splice path, shows the preview
 * layout and prepares a MediaPlayer, and a background thread mirrors the playback position onto a
 * seek bar while mediaPrepared is true.
 */
package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.san.fushion.util.Logger;
import com.wannengbxq.qwer.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageMovieWriter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.norletra.activitis.BaseActivity;
import org.norletra.media.capture.AudioExtractor;
import org.norletra.media.capture.CameraController;
import org.norletra.media.capture.CameraWrapper;
import org.norletra.media.capture.FileTask;
import org.norletra.media.capture.FilterChooser;
import org.norletra.media.capture.MediaFiles;
import org.norletra.media.capture.RepeatHandler;
import org.norletra.media.capture.SurfaceCallback;
import org.norletra.util.ExecutorManager;
import org.norletra.util.FileUtils;
import org.norletra.util.ShareUtils;
import org.norletra.util.TimeFormatter;

/**
 * The activity is its own click listener and its own seek-bar listener; the seek bar it listens to
 * sets filter intensity, while the preview seek bar gets a separate PreviewSeekListener.
 */
public class ActivityCamera extends BaseActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{


    private static final String TAG = ActivityCamera.class.getSimpleName();

    /**底部播放UI效果*/
    private ImageView ivYinXiao,deleteButton,previewButton,backToRecordingButton;
    private ImageView shareButton, saveVideoButton, saveAudioButton;
    private TextView recordingTimeText;
    private LinearLayout recordingTimeLayout;
    private RecyclerView soundRecyclerView;

    /**顶部controller UI效果*/
    private ImageView clearAllButton, backButton, headsetTipsButton;
    private ImageView timeButton, switchCameraButton;

    /**
     * Its maximum is set to 30000 in initViews, so its progress is the recorded time in
     * milliseconds.
     */
    private ProgressBar timelineProgress;

    private ImageView recordFmodButton;
    private Dialog progressDialog;
    private SeekBar previewSeekBar;
    private TextView previewTimeText;
    private ProgressBar playbackProgress;
    private TextureView textureView;

    private CameraController cameraController;

    private GPUImage gpuImage;
    private CameraWrapper cameraChecker;
    /**
     * Formatted length of the clip in the preview player, set in onPrepared and appended to every
     * position label.
     */
    private String durationText="";

    private FrameLayout recordingLayout, previewLayout;
    private GLSurfaceView glSurfaceView;

    private GPUImageFilter filter;
    /**
     * True from the start branch of toggleRecording until its stop branch; onPause reads it to
     * stop an active recording.
     */
    private boolean recording = false;

    /**拼接的视频文件路径*/
    protected String spliceVideoPath = null;
    /**
     * The timestamped name is reused by saveVideo as the file name of the copy in the camera
     * directory.
     */
    protected String spliceVideoName = null;

    /**
     * Parallel with segmentDurations: index i in both lists describes the same kept segment, and
     * only segments longer than 1000 ms are added.
     */
    private ArrayList<String> segmentPaths;
    private ArrayList<Long> segmentDurations;
    /**
     * Numbers the next segment file; incremented when recording starts and decremented when a
     * too-short segment is discarded or the last segment is deleted.
     */
    private int segmentCount = 0;

    /**
     * Drives timerListener on the main looper while recording, so its ticks can touch views
     * directly.
     */
    private RepeatHandler recordTimer;

    private GPUImageMovieWriter videoRecorder;
    /**
     * Elapsed milliseconds of the segment being recorded, rewritten on each tick and read by the
     * stop branch of toggleRecording.
     */
    private long currentDuration = 0;
    /**
     * Sum of the durations of all kept segments, in milliseconds.
     */
    private long totalDuration = 0;
    /**
     * Wall-clock time at which the current segment started; each tick subtracts it from the
     * current time.
     */
    private long segmentStartTime = 0;
    private String currentSegmentPath = "";
    /**
     * Loop condition of the progress thread; set true in onPrepared and false by stopPlayback and
     * on completion.
     */
    private boolean mediaPrepared;

    /**
     * Null until a filter is chosen, so the intensity seek bar has no effect before then.
     */
    private FilterChooser.FilterIntensityController filterIntensityController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_new);

        // Views are looked up first because later steps in onCreate use previewLayout and
        // glSurfaceView.
        initViews();

        // The timestamp keeps the joined file name distinct for each creation of the activity.
        spliceVideoName = "splice_save_video" + System.currentTimeMillis() + ".mp4";
        spliceVideoPath = MediaFiles.getVideoPreviewDirectory() + File.separator + spliceVideoName;
        Log.i(TAG, "mSpliceVideoPath===oncreate=========" + spliceVideoPath);
        // timerListener is a field initialiser, so it is already set when onCreate runs.
        recordTimer = new RepeatHandler(Looper.getMainLooper(), timerListener);
        segmentPaths = new ArrayList<>();
        segmentDurations = new ArrayList<>();

        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView(glSurfaceView);

        videoRecorder = new GPUImageMovieWriter();
        // The writer is installed as the only filter so recording works before any filter has been
        // chosen; setFilter later puts it last in a group.
        gpuImage.setFilter(videoRecorder);

        cameraChecker = new CameraWrapper(this);
        // Created after gpuImage and cameraChecker because its constructor takes both.
        cameraController = new CameraController(this,cameraChecker,gpuImage);

        View switchConfig = findViewById(R.id.img_switch_camera);
        switchConfig.setOnClickListener(this);
        // The switch button stays visible only when the device reports both a front and a back
        // camera.
        if (!cameraChecker.hasFrontCamera() || !cameraChecker.hasBackCamera())
            switchConfig.setVisibility(View.GONE);

        // One player is created here and reused; preparePlayback resets it before each new data
        // source.
        createMediaPlayer();
        previewLayout.setKeepScreenOn(true);

    }

    private void initViews() {
        recordingLayout = findViewById(R.id.fl_recording);
        previewLayout = findViewById(R.id.fl_preview);
        glSurfaceView = findViewById(R.id.surfaceView);
        glSurfaceView.getHolder().addCallback(new SurfaceCallback("recordingView"));

        // This seek bar reports to the activity's onProgressChanged, which adjusts the filter
        // intensity.
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.button_choose_filter).setOnClickListener(this);
        findViewById(R.id.button_capture).setOnClickListener(this);
        findViewById(R.id.button_record).setOnClickListener(this);
        findViewById(R.id.button_open_record_dir).setOnClickListener(this);

        timelineProgress = findViewById(R.id.pb_timeline);
        // 30000 ms is the same 30-second cap checked in toggleRecording and on each timer tick.
        timelineProgress.setMax(30000);
        timelineProgress.setProgress(0);

        int width = getScreenRect(getApplicationContext()).width();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.divide_view).getLayoutParams();
        // Places the divider at the 10-second mark of a 30-second timeline; multiplying before
        // dividing keeps integer precision, e.g. a 1080 px wide screen gives 1080 * 10000 / 30000
        // = 360.
        layoutParams.leftMargin = width * 10000 / 30000;

        initControlButtons();

        initSoundList();

        initRecordingControls();
        initPlaybackViews();
        initPreviewButtons();
    }

    /**
     * The second record button also goes through onClick, which passes true as the effect flag to
     * toggleRecording.
     */
    private void initRecordingControls() {
        ivYinXiao = findViewById(R.id.iv_yin_xiao);
        deleteButton = findViewById(R.id.iv_delete);
        previewButton = findViewById(R.id.iv_preview);
        recordingTimeText = findViewById(R.id.tv_recording_time);
        recordingTimeLayout = findViewById(R.id.ll_recording_time);

        recordFmodButton = findViewById(R.id.button_record_fmod);
        recordFmodButton.setOnClickListener(this);

        ivYinXiao.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
    }
    private void initSoundList() {
        soundRecyclerView = findViewById(R.id.recyclerview_yin_xiao);
    }

    private void initControlButtons() {
        clearAllButton = findViewById(R.id.iv_clear_all);
        backButton = findViewById(R.id.iv_back);

        headsetTipsButton = findViewById(R.id.iv_headset_tips);

        timeButton = findViewById(R.id.iv_time);
        switchCameraButton =  findViewById(R.id.img_switch_camera);

        clearAllButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        headsetTipsButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
    }

    private void initPreviewButtons() {
        backToRecordingButton = findViewById(R.id.iv_back_to_recording);
        shareButton =  findViewById(R.id.iv_share);
        saveVideoButton = findViewById(R.id.iv_save_video);
        saveAudioButton = findViewById(R.id.iv_save_audio);
        backToRecordingButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveVideoButton.setOnClickListener(this);
        saveAudioButton.setOnClickListener(this);
    }

    private void initPlaybackViews() {
        playbackProgress =  findViewById(R.id.progressBar);
        previewTimeText =  findViewById(R.id.textView_showTime);
        previewSeekBar =  findViewById(R.id.seekbar);
        initTextureView();
    }

    /**
     * The Surface built from the texture is kept in previewSurface, where onPrepared attaches it
     * to the player.
     */
    private void initTextureView() {
        textureView = findViewById(R.id.textureview_preview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Log.i(TAG, "====================onSurfaceTextureAvailable=======================");
                // Wraps the texture in a Surface that the MediaPlayer can draw into.
                previewSurface = new Surface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Log.i(TAG, "====================onSurfaceTextureSizeChanged=======================");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.i(TAG, "====================onSurfaceTextureDestroyed=======================");
                // The Surface made from the texture is released here, and returning true lets the
                // view release the SurfaceTexture.
                if (previewSurface != null) {
                    previewSurface.release();
                    previewSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
               Log.i(TAG, "====================onSurfaceTextureUpdated=======================");
            }
        });
    }
    /**播放预览视频*/
    private MediaPlayer mediaPlayer;
    /**
     * Null until the texture is available and again after it is destroyed.
     */
    private Surface previewSurface;
    /**
     * A new progress thread is created and started on every onPrepared.
     */
    private Thread playbackThread;
    /**
     * Runs when prepareAsync finishes and again from the completion listener each time playback
     * ends.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        /**
         * 异步准备完成了
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.i(TAG, "====================onPrepared=======================");
            playbackProgress.setVisibility(View.GONE);
            // A value of 0 or more is a pending position; it is applied once before start and then
            // reset to -1.
            if (seekPosition >= 0) {
                mp.seekTo(seekPosition);
                seekPosition = -1;
            }
            mp.start();

            mp.setSurface(previewSurface);
            mp.setScreenOnWhilePlaying(true);
            previewLayout.setKeepScreenOn(true);

            previewSeekBar.setProgress(0);
            // The maximum equals the clip length in milliseconds, so progress values are playback
            // positions.
            previewSeekBar.setMax(mp.getDuration());
            durationText = TimeFormatter.formatMillis((long) mp.getDuration());
            previewTimeText.setText("00:00:00/" + durationText);
            // Installed on each prepare; it seeks only for user drags and otherwise just refreshes
            // the label.
            previewSeekBar.setOnSeekBarChangeListener(new PreviewSeekListener());
            // The flag must be true before the thread starts, or its loop would exit at once.
            mediaPrepared = true;

            playbackThread = createProgressThread();
            playbackThread.start();
        }
    };

    /**
     * Clearing the flag lets the running progress thread end; calling onPrepared again starts the
     * player from its completed state, which replays from the beginning, and starts a new progress
     * thread.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        /**
         * 播放完成了
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            mediaPrepared = false;
            preparedListener.onPrepared(mp);
        }
    };

    /**
     * Returning true marks the error as handled, so the MediaPlayer does not go on to call the
     * completion listener.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "===============mOnErrorListener====onError===================");
            return true;
        }
    };

    /**
     * With no kept segments only a toast is shown; otherwise the segments are joined and the
     * preview opens.
     */
    private void onPreviewClicked() {
        if (segmentPaths.size() <= 0) {
            Toast.makeText(this, "请先录制一段视频...", Toast.LENGTH_SHORT).show();
        } else {
            previewVideo();
        }
    }
    /**
     * Used while recording: shows the recording time and hides the other top and bottom controls;
     * showControls reverses each of these settings.
     */
    private void hideControls() {
        recordingTimeLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        clearAllButton.setVisibility(View.GONE);

        headsetTipsButton.setVisibility(View.GONE);
        timeButton.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);

        ivYinXiao.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
    }
    private void showControls() {
        recordingTimeLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        clearAllButton.setVisibility(View.VISIBLE);

        headsetTipsButton.setVisibility(View.VISIBLE);
        timeButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);

        ivYinXiao.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.VISIBLE);
    }
    private void stopRecordTimer() {
        recordTimer.stop();
    }
    /**
     * Sets the JPEG rotation, captures a still, writes its bytes to a temporary media file,
     * decodes it and hands the bitmap to gpuImage.saveToPictures; once saved, the temporary file
     * is removed, the camera preview restarts and continuous rendering resumes.
     */
    private void takePhoto() {
        Camera.Parameters parameters = cameraController.camera.getParameters();
        // 设置转向
        parameters.setRotation(90);
        cameraController.camera.setParameters(parameters);

        for (Camera.Size size : parameters.getSupportedPictureSizes())
            Log.i("ASDF", "Supported: " + size.width + "x" + size.height);

        // The shutter and raw callbacks are null, so only the JPEG callback receives data.
        cameraController.camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File pictureFile = MediaFiles.createMediaFile(MediaFiles.TYPE_IMAGE);

                // A null file means none could be created, and the method returns without
                // restarting the camera preview.
                if (pictureFile == null) {
                    Log.d("ASDF", "Error creating media file, check storage permissions");
                    return;
                }

                // The inner finally closes the stream even when write fails, before the outer
                // catch runs.
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    Log.d("ASDF", "File not found: " + e.getMessage());
                    // The camera stops its preview after taking a picture, so each failure path
                    // deletes the partial file and restarts the preview.
                    pictureFile.delete();
                    camera.startPreview();
                    return;
                } catch (IOException e) {
                    Log.d("ASDF", "Error accessing file: " + e.getMessage());
                    pictureFile.delete();
                    camera.startPreview();
                    return;
                }

                Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
                final GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
                // Rendering waits for explicit requests while the bitmap is saved; onPictureSaved
                // switches back to continuous mode.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

                gpuImage.saveToPictures(bitmap, "GPUImage", System.currentTimeMillis() + ".jpg", new GPUImage.OnPictureSavedListener() {
                    @Override
                    public void onPictureSaved(Uri uri) {
                        pictureFile.delete();
                        camera.startPreview();
                        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    }
                });
            }
        });
    }
    /**
     * Stops or starts a segment depending on recording. On stop, a segment longer than 1000 ms is
     * kept and added to both lists and the total; a shorter one has its file deleted and
     * segmentCount decremented, so the next recording reuses that number, e.g. an 800 ms tap as
     * the first segment deletes 1.mp4, returns the count to 0, and the next start writes 1.mp4
     * again.
     */
    private void toggleRecording(ImageView btnRecord, boolean isFmodRecord) {
        if (recording) {
            recording = false;
            videoRecorder.stopRecording();
            stopRecordTimer();
            showControls();
            // Both conditions must hold for a segment to be kept; an empty path also takes the
            // discard branch.
            if (currentDuration > 1000 && !TextUtils.isEmpty(currentSegmentPath)) {
                totalDuration += currentDuration;
                segmentDurations.add(currentDuration);
                segmentPaths.add(currentSegmentPath);
                // The start branch already raised segmentCount to at least 1, so these buttons
                // become enabled again.
                deleteButton.setEnabled(segmentCount > 0);
                clearAllButton.setEnabled(segmentCount > 0);
                previewButton.setEnabled(segmentCount > 0);
            } else {
                if (!TextUtils.isEmpty(currentSegmentPath)) {
                    File file = new File(currentSegmentPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                segmentCount -= 1;
                // The timeline and label go back to the kept total, dropping the time the
                // discarded segment had shown.
                timelineProgress.setProgress((int) totalDuration);
                recordingTimeText.setText(TimeFormatter.formatSeconds((int) totalDuration / 1000));
                if (totalDuration < 10000L) {

                }

                deleteButton.setEnabled(segmentCount > 0);
                clearAllButton.setEnabled(segmentCount > 0);
                previewButton.setEnabled(segmentCount > 0);
            }
        } else {
            // Starting is refused once the kept segments reach 30000 ms.
            if (totalDuration >= 30000L) {
                Logger.log(TAG, "already full");
                return;
            }

            hideControls();

            // Files are named by their count in the record directory, e.g. the third segment is
            // written to 3.mp4 there.
            segmentCount += 1;
            String fileName = MediaFiles.getVideoRecordDirectory() + File.separator + segmentCount + ".mp4";
            currentSegmentPath = fileName;
            // The effect flag comes from whichever record button was pressed.
            videoRecorder.setEffectVoice(isFmodRecord);

            // 540 by 960 is the output size passed to the writer.
            videoRecorder.startRecording(fileName, 540, 960);

            recording = true;
            // The start time is taken before the timer is posted so the first tick measures from
            // here.
            segmentStartTime = System.currentTimeMillis();
            recordTimer.postRepeating(0, 100);

            //底部UI点击状态设置
            deleteButton.setEnabled(false);
            clearAllButton.setEnabled(false);
            previewButton.setEnabled(false);

            // Any joined file from an earlier preview is deleted, so the next preview joins the
            // segments again.
            clearSpliceDir();
        }

    }

    /**
     * The group is rebuilt only when no filter is set yet or when the new filter is of a different
     * class; choosing a filter of the same class again changes nothing. The writer is added after
     * the chosen filter so it stays last in the chain.
     */
    private void setFilter(final GPUImageFilter filter) {
        if (this.filter == null || (filter != null && !this.filter.getClass().equals(filter.getClass()))) {
            this.filter = filter;
            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
            filterGroup.addFilter(this.filter);
            filterGroup.addFilter(videoRecorder);
            gpuImage.setFilter(filterGroup);


            // A new intensity controller is bound to the new filter, so the seek bar then adjusts
            // that filter.
            filterIntensityController = new FilterChooser.FilterIntensityController(this.filter);
        }
    }

    /**
     * Read in onPrepared; -1 means no pending seek.
     */
    private int seekPosition = -1;

    /**
     * reset returns the player to its idle state so a data source can be set again on each call;
     * prepareAsync returns at once and playback continues in preparedListener.
     */
    private void preparePlayback() {
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        // spliceVideoPath is a plain file path, parsed into a Uri for setDataSource.
        Uri uri = Uri.parse(spliceVideoPath);
        try {
            mediaPlayer.setDataSource(this, uri);
            //异步的方法加载数据
            mediaPlayer.prepareAsync();
            Log.i(TAG, "====================prepareAsync=======================");

        } catch (IOException e) {
            Log.i(TAG, "====================IOException=======================");
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag ends the progress thread's loop; stop is called only while playing.
     */
    private void stopPlayback() {
        mediaPrepared = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Used from onDestroy; after release the player is not recreated.
     */
    private void releasePlayer() {
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


    /**
     * The returned thread polls the player without pause while mediaPrepared is true and copies
     * the current position to the preview seek bar when playing; any exception ends the thread.
     */
    private Thread createProgressThread() {
        return new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    while (mediaPrepared) {
                        if (mediaPlayer == null)
                            continue;
                        if (mediaPlayer.isPlaying()) {
                            previewSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Leaving the preview stops playback and dismisses any open dialog before the recording layout
     * is shown.
     */
    private void showRecordingLayout() {
        stopPlayback();
        dismissProgressDialog();
        recordingLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
    }

    /**
     * The preview layout is made visible before preparing, and onResume checks that visibility to
     * prepare again.
     */
    private void showPreviewLayout() {
        previewLayout.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.GONE);
        preparePlayback();
    }

    /**
     * Resets counters, total, timeline and label, deletes every kept segment file, then deletes
     * the record and splice directories as a whole.
     */
    private void clearAllSegments() {

        deleteButton.setEnabled(false);
        clearAllButton.setEnabled(false);
        previewButton.setEnabled(false);

        recordingTimeText.setText("00:00");
        segmentCount = 0;
        segmentDurations.clear();
        totalDuration = 0;

        timelineProgress.setProgress((int) totalDuration);

        for (int i = 0, size = segmentPaths.size(); i < size; i++) {
            String path = segmentPaths.get(i);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        segmentPaths.clear();
        clearTempFiles();
    }

    /**
     * Removes the last entry from both lists together and subtracts its duration, e.g. durations
     * [4000, 2500] with total 6500 become [4000] with total 4000, and the label is formatted from
     * 4000 / 1000 = 4 seconds.
     */
    private void deleteLastSegment() {
        if (segmentCount > 0) {
            segmentCount -= 1;
        }

        // Nothing beyond the counter changes when there are no kept segments.
        if (segmentPaths.size() > 0) {
            String lastFilePath = segmentPaths.remove(segmentPaths.size() - 1);
            File file = new File(lastFilePath);
            if (file.exists()) {
                file.delete();
            }
            // The removed Long is unboxed when it is subtracted from the total.
            Long duration = segmentDurations.remove(segmentDurations.size() - 1);
            totalDuration -= duration;
            timelineProgress.setProgress((int) totalDuration);
            recordingTimeText.setText(TimeFormatter.formatSeconds((int) totalDuration / 1000));

            if (totalDuration < 10000L) {

            }
            deleteButton.setEnabled(segmentCount > 0);
            clearAllButton.setEnabled(segmentCount > 0);
            previewButton.setEnabled(segmentCount > 0);
        }
    }

    /**
     * Shows a non-cancellable dialog containing a spinner and keeps it in progressDialog so
     * dismissProgressDialog can close it; a second call replaces the stored reference.
     */
    private void showProgressDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(new ProgressBar(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(message);
        progressDialog = dialog;
        dialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Copies the joined file into the camera directory under spliceVideoName on a shared executor,
     * then reports the result on the UI thread only while the activity is not finished.
     */
    private void saveVideo() {
        showProgressDialog("正在保存文件...");
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String dstPath = MediaFiles.getCameraDirectory() + File.separator + spliceVideoName;
                Log.e(TAG, "保存文件的路径=============" + dstPath);
                final boolean saved = FileUtils.copyFile(spliceVideoPath, dstPath);

                if (!ActivityCamera.this.isActivityFinished()) {
                    ActivityCamera.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is closed here only while the preview is still shown;
                            // leaving the preview through showRecordingLayout already dismisses
                            // it.
                            if (previewLayout.getVisibility() == View.VISIBLE) {
                                dismissProgressDialog();
                            }
                            Toast.makeText(ActivityCamera.this.getActivityContext(), saved ? "视频文件已保存至" + dstPath : "视频文件保存失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Extracts the audio of the joined file into a timestamped .aac file in the audio directory;
     * both callbacks close the dialog and show a toast unless the activity is finished.
     */
    private void saveAudio() {
        showProgressDialog("正在处理音频中...");
        final String dstPath = MediaFiles.getAudioDirectory() + File.separator + "audio_" + System.currentTimeMillis() + ".aac";
        AudioExtractor.extractAudio(spliceVideoPath, dstPath, new AudioExtractor.ExtractCallback() {
            @Override
            public void onSuccess() {
                if (!ActivityCamera.this.isActivityFinished()) {
                    dismissProgressDialog();
                    Toast.makeText(ActivityCamera.this.getActivityContext(), "音频文件已保存至" + dstPath, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFail() {
                if (!ActivityCamera.this.isActivityFinished()) {
                    dismissProgressDialog();
                    Toast.makeText(ActivityCamera.this.getActivityContext(), "音频文件保存失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each tick measures the current segment as now minus segmentStartTime and shows it added to
     * the kept total, e.g. a total of 12000 with 3500 ms elapsed sets the timeline to 15500 and
     * the label from 15 seconds.
     */
    private RepeatHandler.Listener timerListener = new RepeatHandler.Listener() {
        @Override
        public void onTick() {
            long now = System.currentTimeMillis();

            long duration = now - segmentStartTime;
            currentDuration = duration;

            Log.i(TAG, "duration=" + currentDuration);

            timelineProgress.setProgress((int) (duration + totalDuration));

            recordingTimeText.setText(TimeFormatter.formatSeconds((int) (duration + totalDuration) / 1000));

            // At the 30-second cap recording stops and the preview opens, e.g. a total of 27000
            // plus 3000 ms elapsed reaches 30000.
            if (duration + totalDuration >= 30000L) {
                // recording is true here, so this takes the stop branch, where the effect flag is
                // not used.
                toggleRecording(recordFmodButton, true);
                onPreviewClicked();
            } else if (duration + totalDuration >= 10000L) {

            }
        }
    };


    /**
     * 合并视频
     */
    public void spliceVideo(String clipPath) {
        File clipFile = new File(clipPath);
        if (clipFile.exists()) {
            clipFile.delete();
        }
        // With one segment no join is needed, so the copy runs on the calling thread.
        if (segmentPaths.size() == 1) {
            FileUtils.copyFile(segmentPaths.get(0), spliceVideoPath);
            Toast.makeText(getApplicationContext(), "视频文件已拼接保存至" + spliceVideoPath, Toast.LENGTH_SHORT).show();
            showPreviewLayout();
        } else {
            new FileTask(segmentPaths, spliceVideoPath, new FileTask.Callback() {
                @Override
                public void onStarted(boolean started) {
                    showProgressDialog("正在生成视频文件...");
                }

                @Override
                public void onFinished(boolean result) {
                    // The preview layout is shown after a failure too, with a failure toast.
                    dismissProgressDialog();
                    if (result) {
                        Toast.makeText(getApplicationContext(), "视频文件已拼接保存至" + spliceVideoPath, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "视频文件拼接保存失败!!!", Toast.LENGTH_SHORT).show();
                    }
                    showPreviewLayout();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns null for a null context; otherwise a rectangle at the origin sized to the default
     * display in pixels.
     */
    private static Rect getScreenRect(Context context) {
        Rect rect = null;
        if (context != null) {
            rect = new Rect();
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager mgr = (WindowManager) context.getSystemService(WINDOW_SERVICE);
            mgr.getDefaultDisplay().getMetrics(dm);
            rect.set(0, 0, dm.widthPixels, dm.heightPixels);
        }
        return rect;
    }

    /**
     * Passes the joined file and the pressed view to the share menu.
     */
    private void shareVideo(View sourceView) {
        ShareUtils.showShareMenu(this, sourceView, spliceVideoPath, new ShareUtils.ShareCallback() {
            @Override
            public void onFirstResult(boolean started) {

            }

            @Override
            public void onSecondResult(boolean result) {

            }
        });
    }

    /**
     * The joined file is always written to spliceVideoPath, so the file from any earlier preview
     * is deleted first.
     */
    private void previewVideo() {
        spliceVideo(spliceVideoPath);
    }

    private void showHeadsetTip() {
        Toast.makeText(this, "TODO展示耳机提示---------", Toast.LENGTH_SHORT).show();
    }

    private void showTimeSettings() {
        Toast.makeText(this, "TODO更换时间---------", Toast.LENGTH_SHORT).show();
    }

    private void showSoundSettings() {
        Toast.makeText(this, "TODO更换音效---------", Toast.LENGTH_SHORT).show();
    }
    /**
     * 清除所有临时文件
     */
    private void clearTempFiles() {
        FileUtils.deleteDir(MediaFiles.getVideoRecordDirectory());
        clearSpliceDir();
    }

    private void clearSpliceDir() {
        FileUtils.deleteDir(MediaFiles.getVideoPreviewDirectory());
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(filterIntensityController != null) {
            filterIntensityController.adjust(progress);
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches every click by view id.
        switch (v.getId()) {
            case R.id.img_switch_camera:
                cameraController.switchCamera();
                break;
            case R.id.button_choose_filter:
                FilterChooser.showDialog(ActivityCamera.this, new FilterChooser.FilterSelectionListener() {
                    @Override
                    public void onFilterChosen(GPUImageFilter filter) {
                        setFilter(filter);
                    }
                });
                break;
            case R.id.button_capture:
                // In continuous-picture focus mode the photo is taken at once; otherwise autofocus
                // runs first and the photo is taken in its callback whether or not focus
                // succeeded.
                if (cameraController.camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    takePhoto();
                } else {
                    cameraController.camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            takePhoto();
                        }
                    });
                }
                break;
            case R.id.button_record:
                // The two record buttons differ only in the effect flag passed to toggleRecording.
                toggleRecording((ImageView) v, false);
                break;
            case R.id.button_record_fmod:
                toggleRecording((ImageView) v, true);
                break;
            case R.id.button_open_record_dir:
                MediaFiles.openVideoFolder(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear_all:
                clearAllSegments();
                break;
            case R.id.iv_headset_tips:
                showHeadsetTip();
                break;
            case R.id.iv_time:
                showTimeSettings();
                break;
            case R.id.iv_yin_xiao:
                showSoundSettings();
                break;
            case R.id.iv_delete:
                deleteLastSegment();
                break;
            case R.id.iv_preview:
                onPreviewClicked();
                break;
            case R.id.iv_back_to_recording:
                showRecordingLayout();
                break;
            case R.id.iv_share:
                shareVideo(v);
                break;
            case R.id.iv_save_video:
                saveVideo();
                break;
            case R.id.iv_save_audio:
                saveAudio();
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        cameraController.onResume();
        if (previewLayout.getVisibility() == View.VISIBLE) {
            preparePlayback();
        }
    }
    @Override
    protected void onPause() {
        cameraController.onPause();
        super.onPause();
        if (recording) {
            toggleRecording(recordFmodButton, false);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (previewLayout.getVisibility() == View.VISIBLE) {
            stopPlayback();
        }
    }
    @Override
    protected void onDestroy() {
        releasePlayer();
        clearTempFiles();
        super.onDestroy();
    }

    /**
     * Seeks the player only for changes made by the user; updates from the progress thread only
     * refresh the position label, built from the progress in milliseconds and durationText.
     */
    private class PreviewSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
                previewTimeText.setText(TimeFormatter.formatMillis((long) progress) + "/" + durationText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
