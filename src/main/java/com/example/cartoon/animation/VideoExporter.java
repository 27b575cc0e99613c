/*
 * Animates a character over an audio file and encodes the result to a video through one shared
 * singleton. prepare stores the surface view, sprites, audio and asset paths and reads the WAV
 * length, and it must run before startExport. startExport plays the audio while the surface view
 * runs, and a worker thread reports 0–60%. Then exportAudioVideo plays again with a temp audio
 * path in its parameters and reports 60–80%. After that, encodeVideo runs ffmpeg and maps its
 * callbacks to 80–100%. cancel sets a flag that the later stages check and kills a running ffmpeg.
 * buildFrameSequence separately turns voice-activity data into frame ids and an ffconcat list.
 */
package com.example.cartoon.animation;

import android.content.Context;
import android.util.Log;

import com.android.media.config.VolumeConfig;
import com.android.media.handler.MmcParm;
import com.example.config.CartoonConfig;
import com.example.cartoon.animation.audio.ConfigLoader;
import com.example.cartoon.animation.audio.MmcParamFactory;
import com.example.zeros.webrtcvad.VADTools;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 将当前音频合成动画，并编码成视频文件
 *
 */

public class VideoExporter {
    /**
     * startExport maps quality levels to output sizes: HD gives 720x1280, FULL_HD gives 1088x1920,
     * and SD or any other value gives 480x848.
     */
    public static final int QUALITY_SD = 1;
    public static final int QUALITY_HD = 2;
    public static final int QUALITY_FULL_HD = 3;
    /**
     * Codes passed to ExportCallback.onError. RESULT_OK is also sent when the second pass finds
     * the export cancelled.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FFMPEG_ERROR = -1;
    public static final int RESULT_FAILED = -2;
    public static final int RESULT_START_ERROR = -3;
    public static final int RESULT_START_ERROR_2 = -4;
    private String animationPath;
    private String audioPath;
    private static final String EMPTY = "";
    private String resourceDir = "";
    private int cartoonId;
    private AudioPlayer audioPlayer;
    private Sprite sprite;
    private Sprite saveSprite;
    /**
     * Incremented on each ffmpeg progress callback; progress is derived as progressTicks / 8 + 80
     * and capped at 95.
     */
    private int progressTicks = 0;
    private String outputPath;
    /**
     * cancel sets this flag and startExport clears it. exportAudioVideo and encodeVideo check it
     * before starting their stage.
     */
    private boolean cancelled;
    private boolean inProgress;
    /**
     * Singleton; the Context from the first getInstance call is kept for the exporter's whole
     * life.
     */
    private static VideoExporter instance = null;
    private Context context;
    private int audioLength;
    private SaveSurfaceView surfaceView;
    private AnimSequence animSequence;
    private AnimationListener listener;
    /**
     * These paths are built when the class is initialised, so a later change to
     * PathConfig.externalRoot in prepare does not affect them.
     */
    private static String baseDir = PathConfig.externalRoot;
    private static String ffconcatPath = baseDir + "input.ffconcat";
    private ExportCallback callback;
    private static final String tempOutput1Path = baseDir + "t" +
            "empOut1.mp4";
    private static final String tempOutput2Path = baseDir + "tempOut2.mp4";
    private CartoonImages animationFactory;

    /**
     * Later calls return the same exporter and ignore their context argument.
     */
    public static VideoExporter getInstance(Context context) {
        if (instance == null) {
            synchronized(VideoExporter.class) {
                if (instance == null) {
                    instance = new VideoExporter(context);
                }
            }
        }
        return instance;
    }

    private VideoExporter(Context context) {
        this.context = context;
    }

    /**
     * Fills every field the export uses. audioLength is read from the WAV header here and scales
     * all the playback progress reports.
     */
    public void prepare(SaveSurfaceView surfaceView,
              CartoonConfig config, AnimationListener listener) {
        String audioPath = config.getAudioPath();
        int cartoonId = config.getCartoonId();
        String externalPath = config.getExternalPath();
        // Only a non-empty external path replaces the default root.
        if (externalPath != null && !externalPath.equals("")) {
            PathConfig.externalRoot = externalPath;
        }
        // The trailing separator matters because buildFrameIndices appends the concat file name
        // directly to rootDir.
        PathConfig.rootDir = context.getFilesDir().getAbsolutePath() + File.separator;
        this.listener = listener;
        this.surfaceView = surfaceView;
        this.cartoonId = cartoonId;
        this.resourceDir = config.getResourceDir();
        this.animationFactory = new CartoonImages();
        animSequence = CartoonImages.getCharacter(config.getCharacterId());
        DebugLog.log("cartoonId" + cartoonId);
        this.surfaceView.setListener(listener);
        this.surfaceView.setAnimSequence(animSequence);
        this.audioPath = audioPath;
        this.animationPath = animationFactory.getAssetPath(context, config.getAssetName());
        this.sprite = new Sprite(context, animSequence.bgId);
        this.saveSprite = new Sprite(context, animSequence.bgId);
        audioLength = readWaveLength(audioPath);
        this.audioPlayer = new AudioPlayer();
        surfaceView.setFmodManager(audioPlayer);
    }
    public void startExport(final int quality, String outputPath, final ExportCallback callback) {
        cancelled = false;
        this.callback = callback;
        this.outputPath = outputPath;
        // If the surface view is already running, the method returns with no callback, although
        // callback and outputPath have already been replaced.
        if (surfaceView.isRunning()) {
            return;
        }
        inProgress = false;
        MmcParm param = MmcParamFactory.create(EMPTY, audioPath,
                animationPath, resourceDir);
        VolumeConfig vadConfig = ConfigLoader.load(this.cartoonId);
        // play returns false on failure. That failure is reported as RESULT_START_ERROR, and no
        // worker thread starts.
        boolean startErr = !audioPlayer.play(param, vadConfig);
        if (startErr) {
            callback.onError(RESULT_START_ERROR, "fmod start error 1");
            return;
        }
        if (quality == QUALITY_HD) {
            surfaceView.setOutputSize(720, 1280);
        }
        else if (quality == QUALITY_FULL_HD) {
            surfaceView.setOutputSize(1088, 1920);
        }
        else {
            surfaceView.setOutputSize(480, 848);
        }
        // Both sprites are built from the same background id in prepare.
        surfaceView.start(sprite, saveSprite);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // First wait for playback to actually begin; a handle of 0 or less ends the wait
                // so a player that never starts does not spin forever.
                while (!audioPlayer.isPlaying() &&
                        audioPlayer.getHandle() > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (audioPlayer.isPlaying()) {
                    // Stage one covers 0–60%: position / audioLength * 60. For example, position
                    // 5000 with audioLength 20000 gives 15.
                    callback.onProgress((int)(audioPlayer.getPosition() * 1.0 / audioLength * 60));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                DebugLog.log("nice");
                // Audio and surface are stopped before the second pass, and progress is pinned at
                // 60 whatever the loop last reported.
                stopPlayback();
                callback.onProgress(60);
                // Called on this worker thread; exportAudioVideo returns soon after starting its
                // own thread.
                exportAudioVideo(PathConfig.getTempAudioPath(), audioPath, callback);
            }
        }).start();
    }
    public void seekTo(int time) {
        audioPlayer.seek(time);
    }
    public int getPlayPosition() {
        return audioPlayer.getPosition();
    }
    public int getTotalDuration() {
        return audioLength;
    }
    public int getSequenceItem(int time) {
        return CartoonImages.getSpriteRes(time);
    }
    
    public void stopPlayback() {
        audioPlayer.stop();
        surfaceView.stop();
    }
    /**
     * Reports onCancel at once. A stage that starts afterwards sees the flag and reports through
     * onError: RESULT_OK in the second pass, or RESULT_FFMPEG_ERROR via encodeVideo.
     */
    public void cancel() {
        cancelled = true;
        audioPlayer.stop();
        surfaceView.stop();
        // ffmpeg is only killed while it runs, which is during encodeVideo.
        if (isFfmpegRunning()) {
            FfmpegRunner.getInstance().killRunningProcesses();
        }
        // callback is null until the first startExport.
        if (callback != null)
            callback.onCancel();
    }
    public boolean isSurfaceReady() {
        return surfaceView.isRunning();
    }
    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }
    /**
     * Second pass: plays the audio again with the temp audio path added to the parameters, reports
     * 60–80%, pauses two seconds, then encodes.
     */
    public void exportAudioVideo(String tempAudioPath, String audioPath, final ExportCallback callback2) {
        if (cancelled) {
            // A cancelled export is reported here through onError with RESULT_OK and "save
            // cancel", not through onCancel.
            callback2.onError(RESULT_OK, "save cancel");
            return;
        }
        MmcParm param2 = MmcParamFactory.create(
                tempAudioPath, audioPath, animationPath, resourceDir);
        VolumeConfig vadConfig = ConfigLoader.load(this.cartoonId);
        boolean startErr = !audioPlayer.play(param2, vadConfig);
        if (startErr) {
            callback2.onError(RESULT_START_ERROR_2, "fmod start error 2");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same start wait as stage one, but it polls every 10 ms and logs each check.
                while (!audioPlayer.isPlaying() &&
                        audioPlayer.getHandle() > 0) {
                    try {
                        DebugLog.log("isplaying false");
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (audioPlayer.isPlaying() &&
                        audioPlayer.getHandle() > 0) {

                    // An audioLength of 0 or less, for example when the WAV header could not be
                    // read, holds progress at 60 and avoids dividing by it.
                    if (audioLength <= 0) {
                        callback2.onProgress(60);
                    }
                    else {
                        // Maps position onto 60–80%, so halfway through gives 10 + 60 = 70.
                        callback2.onProgress(
                                (int) (audioPlayer.getPosition()
                                        * 1.0 / audioLength * 20) + 60);
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                DebugLog.log("nice");
                callback2.onProgress(80);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PlaybackListener listener = new PlaybackListener() {
                    @Override
                    public void onStart(int type) {

                    }

                    @Override
                    public void onProgress(int type) {
                        // Every 8 ffmpeg progress callbacks add one percent above 80 under integer
                        // division, so 40 ticks give 85. The cap at 95 leaves 100 for onSuccess
                        // alone.
                        progressTicks++;
                        int progress = progressTicks / 8 + 80;
                        if (progress > 95)
                            callback2.onProgress(95);
                        else {
                            callback2.onProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(int type) {
                        // 100 is sent before onSuccess so a progress display is complete first.
                        callback2.onProgress(100);
                        callback2.onSuccess();
                    }

                    @Override
                    public void onFailure(int type) {
                        // The type argument is ignored, so a cancellation caught by encodeVideo
                        // also lands here as RESULT_FFMPEG_ERROR.
                        callback2.onError(RESULT_FFMPEG_ERROR, "ffmpeg error");
                    }

                    @Override
                    public void onFinish(int type) {

                    }
                };
                // Encodes the temp video and temp audio into the caller's output path, and the
                // result arrives through the listener above.
                encodeVideo(PathConfig.getTempVideoPath(),
                        PathConfig.getTempAudioPath(),
                        outputPath, listener);
            }
        }).start();
    }

    /**
     * One stretch of audio. start and end are VAD values times 10, so one unit is one 0.1 s clip
     * in the concat file. duration is end minus start, and voiced is 1 for a voiced stretch and 0
     * for a silent one.
     */
    static class VadSegment {
        private int start;
        private int end;
        private int duration;
        // 是否有声
        private int voiced;
    }
    public List<Integer> buildFrameIndices(Context context, String audioPath, int cartoonId) {
        // Redirects the concat file to the private rootDir before building. cartoonId is passed to
        // getCharacter as the character id.
        ffconcatPath = PathConfig.rootDir + "input.ffconcat";
        Log.e("zhangsan", "ffconcatPath = " + ffconcatPath);
        List<Integer> img;
        AnimSequence animSequence = CartoonImages.getCharacter(cartoonId);
        img = buildFrameSequence(audioPath, animSequence);
        return img;
    }

    /**
     * Returns whatever length WaveReader holds even when the header read failed, since the
     * IOException is only printed.
     */
    public int readWaveLength(String filePath) {
        File wav = new File(filePath);
        WaveReader wr = new WaveReader(wav);
        try {
            wr.readHeader();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return wr.getLength();
    }

    /**
     * Produces one image id per frame and writes a matching ffconcat list. VAD triples become
     * voiced segments, gaps between them become silent segments, and each segment then expands to
     * frames.
     */
    public List<Integer> buildFrameSequence(String filePath, AnimSequence animSeq) {
        File wav = new File(filePath);
        WaveReader wr = new WaveReader(wav);
        try {
            wr.readHeader();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int dt = 10;
        int sampleRate = wr.getSampleRate();
        DebugLog.log("waveReader.getLength = " + wr.getLength());
        // The result is read as flat triples: a start, an end, and a third value that decides
        // whether the triple counts as voiced.
        float[] data = VADTools.getVADInfo(filePath, sampleRate, wr.getChannels(), 3);
        // 获取信息
        List<VadSegment> characterList = new ArrayList<VadSegment>();
        for (int i = 2; i < data.length; i += 3) {
            float dataPos = data[i];
            // Keeps triples whose third value is above 0.1.
            if (dataPos * 10 > 1) {
                VadSegment s = new VadSegment();
                // For example, a triple (1.2, 1.5, 0.9) gives start 12, end 15 and duration 3.
                s.start = (int) (data[i - 2] * dt);
                s.end = (int) (data[i - 1] * dt);
                s.duration = s.end - s.start;
                s.voiced = 1; // 有声
                characterList.add(s);
            }
        }
        VadSegment firstSeg = new VadSegment();
        firstSeg.start = 0;
        firstSeg.end = 0;
        firstSeg.duration = 0;
        firstSeg.voiced = 0;
        // A zero-length silent marker at index 0 lets the gap loop treat the time before the first
        // voiced segment as a gap. The marker itself is never copied into segment.
        characterList.add(0, firstSeg);
        List<VadSegment> segment = new ArrayList<VadSegment>();
        for (int i = 1; i < characterList.size(); i++) {
            // A positive gap becomes a silent segment before the voiced one, while touching or
            // overlapping segments are copied as they are. For example, a previous end of 15 and a
            // start of 20 insert a 5-frame silence.
            if (characterList.get(i).start - characterList.get(i-1).end > 0) {
                VadSegment seg = new VadSegment();
                seg.start = characterList.get(i - 1).end;
                seg.end = characterList.get(i).start;
                seg.duration = seg.end - seg.start;
                seg.voiced = 0;
                segment.add(seg);
                segment.add(characterList.get(i));
            } else {
                segment.add(characterList.get(i));
            }
        }
        List<Integer> img = new ArrayList<>();
        // Resets the concat file to just its header so clips from an earlier run do not remain.
        resetConcatFile();
        for (int i = 0; i < segment.size(); i++) {
            VadSegment seg = segment.get(i);
            if (seg.voiced == 0) {
                // 无声
                int num = seg.duration;
                // A silent stretch gets one silent frame per unit.
                for (int j = 0; j < num; j++) {
                    img.add(animSeq.silentImageId);
                    appendConcatClip(animSeq.bgName);
                }
            } else {
                // 有声
                int num = seg.duration;
                // Whole loud cycles repeat while they fit, then whole quiet cycles fill the rest,
                // so a segment can run past its duration. For example, duration 7 with 3 loud ids
                // and 2 quiet ids gives 3 + 3 loud frames and 2 quiet frames, 8 in all.
                while (num > 0) {
                    if (num - animSeq.loudImageIds.length >= 0) {
                        for (int j = 0; j < animSeq.loudImageIds.length; j++) {
                            img.add(animSeq.loudImageIds[j]);
                            appendConcatClip(animSeq.quietNames[j]);
                        }
                        num -= animSeq.loudImageIds.length;
                    } else {
                        for (int j = 0; j < animSeq.quietImageIds.length; j++) {
                            img.add(animSeq.quietImageIds[j]);
                            appendConcatClip(animSeq.imageNames[j]);
                        }
                        num -= animSeq.quietImageIds.length;
                    }
                }
            }
        }
        // One closing silent frame. Its concat entry is written without a duration line.
        img.add(animSeq.silentImageId);
        appendConcatFile(animSeq.bgName);
        return img;
    }

    /**
     * Opens the file in append mode on each call and adds one clip lasting 0.1 s. The return value
     * is always 0.
     */
    public int appendConcatClip(String name) {
        try {
            FileWriter writer = new FileWriter(ffconcatPath, true);
            String fileName = "file '" + name + "'";
            writer.write(fileName + "\r\n");
            String duration = "duration 0.1 ";
            writer.write(duration + "\r\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes any old list and writes the header line that later appends build on.
     */
    public void resetConcatFile() {
        File file = new File(ffconcatPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileWriter writer = new FileWriter(ffconcatPath, true);
            String version = "ffconcat version 1.0 ";
            writer.write(version + "\r\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like appendConcatClip without the duration line; only the closing frame uses it.
     */
    public void appendConcatFile(String name) {
        try {
            FileWriter writer = new FileWriter(ffconcatPath, true);
            String fileName = "file '" + name + "'";
            writer.write(fileName + "\r\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isFfmpegRunning() {
        return FfmpegRunner.getInstance().isRunning();
    }
    public void encodeVideo(String imagePath, String mp3Path, String output, final PlaybackListener listener) {
        // Checked before any file is touched, and cancellation is reported as failure with type 0,
        // while every ffmpeg callback below passes type 1.
        if (cancelled) {
            listener.onFailure(0);
            return;
        }
        File outputFile = new File(output);
        // Removing an old output first means a failed encode leaves no earlier file at that path.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        String command = "";
        command += "" + imagePath;
        command += "" + mp3Path;
        command += " ";
        command += output;
        DebugLog.log(command);

        // ffmpeg callbacks are forwarded one for one to the PlaybackListener, and their string
        // payloads are only logged.
        FfmpegRunner.getInstance().execute(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                DebugLog.log("onStart");
                listener.onStart(1);
            }

            @Override
            public void onSuccess(String s) {
                DebugLog.log("onSuccess : " + s);
                listener.onSuccess(1);
            }

            @Override
            public void onFinish() {
                DebugLog.log("onFinish");
                listener.onFinish(1);
            }

            @Override
            public void onProgress(String s) {
                DebugLog.log("onProgress : " + s);
                listener.onProgress(1);
            }

            @Override
            public void onFailure(String s) {
                DebugLog.log("onFailure : " + s);
                listener.onFailure(1);
            }
        });
    }
}
