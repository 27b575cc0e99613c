/*
 * Runs a talking-cartoon view and exports it. prepare stores the wave path, character frames,
 * asset path and duration; start plays the audio through AudioPlayer and starts the surface view,
 * and a watcher thread stops both when playback ends. exportVideo redraws frames through
 * ScreenRecorder. encodeFrames turns voice activity in the wave into an ffconcat image list and
 * chains three ffmpeg runs: images to video, then audio added, then subtitles burned in. The
 * singleton, the concat list path, the temp paths and the AudioSettings object are static and
 * shared by every caller.
 */
package com.example.cartoon.animation;

import android.content.Context;
import android.util.Log;

import com.android.media.config.VolumeConfig;
import com.android.media.handler.MmcParm;
import com.example.cartoon.animation.audio.ConfigLoader;
import com.example.cartoon.animation.audio.MmcParamFactory;
import com.example.config.AudioSettings;
import com.example.config.CartoonConfig;
import com.example.zeros.webrtcvad.VADTools;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnimationController {

    /**
     * Read once, when the class initializes on the first getInstance call. tempOut1Path and
     * tempOut2Path therefore keep that externalRoot even after prepare changes
     * PathConfig.externalRoot.
     */
    private static String basePath;
    private static final String tempOut1Path;
    private static final String tempOut2Path;

    static {
        basePath = PathConfig.externalRoot;
        // Only an initial value: buildFrameList repoints this at PathConfig.rootDir before any
        // list is written.
        concatListPath = basePath + "input.ffconcat";
        tempOut1Path = basePath + "tempOut1.mp4";
        tempOut2Path = basePath + "tempOut2.mp4";
    }

    private boolean paused;

    /**
     * One span of the timeline, in VAD time values multiplied by ten and truncated; each unit
     * later becomes one 0.1-second frame. isVoiced is 1 for speech spans and 0 for the silent gaps
     * inserted between them.
     */
    static class Segment {
        private int startMs;
        private int endMs;
        private int lengthMs;
        private int isVoiced;
    }

    private static final String TAG = "i";

    private RealtimeSurfaceView surfaceView;
    private Context context;
    private static AnimationController instance;
    private static String concatListPath;
    /**
     * Static so getAudioManager and releaseAudio need no instance; the constructor creates it, so
     * it stays null until the first getInstance.
     */
    private static AudioSettings audioManager;

    /**
     * Double-checked lazy creation; the Context from the first call is kept, and contexts passed
     * later are ignored.
     */
    public static AnimationController getInstance(Context context) {
        if (instance == null) {
            synchronized (AnimationController.class) {
                if (instance == null) {
                    instance = new AnimationController(context);
                }
            }
        }
        return instance;
    }

    private AnimationController(Context context) {
        this.context = context;
        audioManager = new AudioSettings();
    }

    private AudioPlayer audioPlayer;

    /**
     * Must run before start, exportVideo or encodeFrames. It reads the wave file synchronously to
     * get durationMs.
     */
    public void prepare(RealtimeSurfaceView surfaceView, CartoonConfig cartoonConfig, final AnimationListener
            listener) {
        String waveIdKey = cartoonConfig.getWavePath();
        final String dataBaseDir = cartoonConfig.getDataDir();

        if (dataBaseDir != null && !dataBaseDir.equals("")) {
            PathConfig.externalRoot = dataBaseDir;
        }
        // buildFrameList writes input.ffconcat under rootDir and encodeFrames tells ffmpeg to read
        // it from there, so both rely on this assignment.
        PathConfig.rootDir = context.getFilesDir().getAbsolutePath() + File.separator;
        surfaceListener = listener;
        this.surfaceView = surfaceView;
        settingsIndex = cartoonConfig.getSettingsIndex();
        audioPath = cartoonConfig.getAudioPath();
        assets = new CartoonImages();
        frameSequence = CartoonImages.getCharacter(cartoonConfig.getCharacterIndex());
        this.surfaceView.setListener(surfaceListener);
        this.surfaceView.setAnimSequence(frameSequence);

        sourcePath = waveIdKey;
        resultPath = assets.getAssetPath(context, cartoonConfig.getAssetName());
        renderer = new Sprite(context, frameSequence.bgId);
        durationMs = readDuration(waveIdKey);

        audioPlayer = new AudioPlayer();
        this.surfaceView.setFmodManager(audioPlayer);
    }

    /**
     * True while the surface is already rendering, and start refuses to start in that state.
     */
    public boolean isRunning() {
        return surfaceView.isRunning();
    }

    /**
     * Returns false with nothing started when AudioPlayer.play rejects the session; the surface
     * starts only after the audio is accepted.
     */
    public boolean start() {
        if (isRunning()) {
            return false;
        }
        paused = false;
        MmcParm mmcParm = MmcParamFactory.create("", sourcePath, resultPath, audioPath);
        VolumeConfig audioConfig = ConfigLoader.load(settingsIndex);

        if (!audioPlayer.play(mmcParm, audioConfig)) {
            return false;
        }

        surfaceView.start(renderer);

        // Polls every 100 ms. AudioPlayer.isPlaying returns false once its handle is cleared, so a
        // stop from any caller also ends both loops and leads to the final stop below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait until playback begins (or the player is stopped), then until it ends
                while (!audioPlayer.isPlaying() &&
                        audioPlayer.getHandle() > 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                while (audioPlayer.isPlaying()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                DebugLog.log("nice");
                stop();
            }
        }).start();
        return true;
    }

    /**
     * AudioPlayer ignores the seek, and getPosition reports 0, while no handle is live.
     */
    public void seekTo(int position) {
        audioPlayer.seek(position);
    }

    public int getPosition() {
        return audioPlayer.getPosition();
    }

    public int getDuration() {
        return durationMs;
    }

    public void stop() {
        if (audioPlayer != null) audioPlayer.stop();
        if (surfaceView != null) surfaceView.stop();
    }

    /**
     * Like stop, this can run before prepare (CartoonActivity pauses it when it goes to the
     * background): then nothing plays, and nothing is marked paused for resume.
     */
    public void pause() {
        if (audioPlayer == null) {
            return;
        }
        paused = true;
        audioPlayer.pause();
        surfaceView.stop();
    }

    /**
     * Does nothing unless pause() has run since the last start.
     */
    public void resume() {
        if (paused) {
            audioPlayer.resume();
            surfaceView.start(renderer);
        }
    }

    public void setTrackVolume(int trackIndex, float volume) {
        // Records the level in the shared AudioSettings, which receives no track index, then
        // applies it to the live session; AudioPlayer drops it when no handle is live.
        audioManager.setTrackVolume(volume);
        audioPlayer.setTrackVolume(trackIndex, volume);
    }

    public void setMasterVolume(float volume) {
        audioManager.setMasterVolume(volume);
        audioPlayer.setMasterVolume(volume);
    }

    public static AudioSettings getAudioManager() {
        return audioManager;
    }

    public static void releaseAudio() {
        if (audioManager != null) {
            audioManager.release();
        }
    }

    public int frameIndexAt(int index) {
        return CartoonImages.getSpriteRes(index);
    }


    public boolean isRendering() {
        return surfaceView.isRunning();
    }

    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    public List<Integer> buildFrameList(Context mContext, String needRecordPath1, int settingsIndex) {
        // Points the shared concat list at rootDir, the same file encodeFrames hands to ffmpeg;
        // settingsIndex picks the character through CartoonImages.getCharacter.
        concatListPath = PathConfig.rootDir + "input.ffconcat";
        Log.e("mingli", "ffconcatPath = " + concatListPath);
        return buildFrameIndices(needRecordPath1, CartoonImages.getCharacter(settingsIndex));
    }

    private String audioPath;
    private String sourcePath;
    private CartoonImages assets;
    private AnimSequence frameSequence;
    private AnimationListener surfaceListener;

    private int settingsIndex;
    private String resultPath;
    private Sprite renderer;
    private int durationMs;

    public int readDuration(String waveIdKey) {
        File inputFile = new File(waveIdKey);
        WaveReader waveReader = new WaveReader(inputFile);
        try {
            waveReader.read();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If read throws, the exception is only printed, and whatever getLength reports after the
        // failed read is returned.
        return waveReader.getLength();
    }

    /**
     * Builds the frame id sequence for a wave and, in the same pass, rewrites the ffconcat list so
     * each id appended to the result has a matching file entry in the same order. Voiced spans
     * come from VAD, silent spans fill the gaps, and each span expands to one frame per unit of
     * length.
     */
    public List<Integer> buildFrameIndices(String filePath, AnimSequence frameSequence) {
        File inputFile = new File(filePath);

        WaveReader waveReader = new WaveReader(inputFile);
        try {
            waveReader.read();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int sampleRate = waveReader.getSampleRate();
        DebugLog.log("waveReader.getLength = " + waveReader.getLength());
        float[] dd = VADTools.getVADInfo(filePath, sampleRate, waveReader.getChannelCount(), 3);
        List<Segment> list = new ArrayList<>();

        // the VAD result is read as (start, end, voiced) triplets
        for (int i = 2; i < dd.length; i = i + 3) {
            // Keeps triplets whose third value exceeds 0.1. For example, 1.2, 2.5, 1.0 becomes a
            // voiced segment from 12 to 25 with length 13 after truncation.
            if (dd[i] * 10 > 1) {
                Segment segment = new Segment();
                segment.startMs = (int) (dd[i - 2] * 10);
                segment.endMs = (int) (dd[i - 1] * 10);
                segment.lengthMs = segment.endMs - segment.startMs;
                segment.isVoiced = 1;
                list.add(segment);
            }
        }

        // A zero-length sentinel ending at 0 lets the gap check below create a silent span from 0
        // to the first voiced start; the sentinel itself is never copied into out.
        Segment segment = new Segment();
        segment.startMs = 0;
        segment.endMs = 0;
        segment.lengthMs = 0;
        segment.isVoiced = 0;
        list.add(0, segment);

        List<Segment> out = new ArrayList<Segment>();
        // A silent span is inserted only when a span starts after the previous one ends: previous
        // end 25 and next start 40 give silence from 25 to 40, length 15. Touching or overlapping
        // spans get none, and time after the last voiced span gets none.
        for (int i = 1; i < list.size(); i++) {

            Segment mSegment = null;
            if (list.get(i).startMs - list.get(i - 1).endMs > 0) {
                mSegment = new Segment();
                mSegment.startMs = list.get(i - 1).endMs;
                mSegment.endMs = list.get(i).startMs;
                mSegment.lengthMs = mSegment.endMs - mSegment.startMs;
                mSegment.isVoiced = 0;
                out.add(mSegment);
            }
            out.add(list.get(i));

        }

        List<Integer> resultFrames = new ArrayList<Integer>();
        resetConcatFile();
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i).isVoiced == 0) {
                // Each unit of a silent span yields one silent frame id and one background entry
                // lasting 0.1 seconds.
                for (int n = 0; n < out.get(i).lengthMs; n++) {
                    resultFrames.add(frameSequence.silentImageId);
                    appendConcatFrame(frameSequence.bgName);
                }
            } else {
                int f = out.get(i).lengthMs;
                // Whole loud cycles are used while the remaining length covers one, then quiet
                // cycles. With 4 loud and 2 quiet frames, length 9 goes 9, 5, 1, -1 and yields 10
                // frames.
                while (f > 0) {
                    boolean loud = f - frameSequence.loudImageIds.length >= 0;
                    if (loud) {
                        for (int n = 0; n < frameSequence.loudImageIds.length; n++) {
                            resultFrames.add(frameSequence.loudImageIds[n]);
                            // Loud cycle entries take names from quietNames and quiet cycle
                            // entries from imageNames, indexed like the id arrays, so each name
                            // array must be at least as long as its paired id array.
                            appendConcatFrame(frameSequence.quietNames[n]);
                        }
                        f -= frameSequence.loudImageIds.length;
                    } else {
                        for (int n = 0; n < frameSequence.quietImageIds.length; n++) {
                            resultFrames.add(frameSequence.quietImageIds[n]);
                            appendConcatFrame(frameSequence.imageNames[n]);
                        }
                        f -= frameSequence.quietImageIds.length;
                    }
                }
            }
        }
        resultFrames.add(frameSequence.silentImageId);
        appendConcatTail(frameSequence.bgName);
        return resultFrames;
    }

    /**
     * Opens the list in append mode for each entry, so entries accumulate until resetConcatFile
     * runs; an IOException is printed and that entry is dropped. Returns 0 in every case.
     */
    public int appendConcatFrame(String filePath) {
        try {
            FileWriter fileWriter = new FileWriter(concatListPath, true);
            fileWriter.write("file '" + filePath + "'\r\n");
            fileWriter.write("duration 0.1 \r\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes any old list and writes the ffconcat header line that the concat demuxer expects at
     * the top.
     */
    public void resetConcatFile() {
        File file = new File(concatListPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileWriter fileWriter = new FileWriter(concatListPath, true);
            fileWriter.write("ffconcat version 1.0 \r\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void appendConcatTail(String filePath) {
        try {
            FileWriter fileWriter = new FileWriter(concatListPath, true);
            fileWriter.write("file '" + filePath + "'\r\n");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws frames with ScreenRecorder at 480 by 854 instead of ffmpeg; durationMs / 100 is given
     * to Sprite, so 5000 becomes 50. Returns at once, and the callback reports the end.
     */
    public void exportVideo(final int fps, String savePath, RecordingCallback callback) {
        List<Integer> frameList = buildFrameList(context, sourcePath, settingsIndex);
        Sprite sp = new Sprite(context, frameSequence.bgId, frameList, durationMs / 100);
        ScreenRecorder sr = new ScreenRecorder(sp, 480, 854, "", callback);
        sr.start();
    }

    /**
     * Stage 1, reported as id 1, turns the concat image list into a silent video at tempOut1Path.
     * Each later stage starts from the previous stage's onFinish.
     */
    public void encodeFrames(String audioPath, final String subtitlePath, final String resultPath, final PlaybackListener listener) {
        File ntFile = new File(tempOut1Path);
        // Old outputs are deleted first because none of these commands passes -y to overwrite.
        if (ntFile.exists()) {
            ntFile.delete();
        }

        String ffconcatPath = PathConfig.rootDir + "input.ffconcat";
        // -safe 0 lets the list name absolute paths, and -vsync vfr keeps the 0.1-second durations
        // from the list instead of a fixed rate.
        String cmd = "-f concat -safe 0 -i " + ffconcatPath + " -vsync vfr -pix_fmt yuv420p " + tempOut1Path;

        // Writes the list synchronously before ffmpeg is launched. audioPath is both the wave
        // analysed here and the audio added in stage 2.
        buildFrameList(context, audioPath, settingsIndex);

        DebugLog.log(cmd);
        // FfmpegRunner splits the command on spaces, so none of these paths may contain one.
        FfmpegRunner.getInstance().execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                DebugLog.log("onStart");
                listener.onStart(1);
            }

            @Override
            public void onProgress(String s) {
                DebugLog.log("onProgress : " + s);
                listener.onProgress(1);
            }

            @Override
            public void onSuccess(String s) {
                DebugLog.log("onSuccess : " + s);
                listener.onSuccess(1);
            }

            @Override
            public void onFailure(String s) {
                DebugLog.log("onFailure : " + s);
                listener.onFailure(1);
            }

            @Override
            public void onFinish() {
                DebugLog.log("onFinish");
                listener.onFinish(1);
                // Chained from onFinish rather than onSuccess. FfmpegRunner's launch error path
                // calls onFailure and then onFinish, so stage 2 also starts after that failure.
                muxAudio(tempOut1Path, audioPath, resultPath, subtitlePath, listener);

            }
        });
    }

    /**
     * Stage 2, id 2, gives ffmpeg the video and the audio as two inputs and writes tempOut2Path
     * using ffmpeg's default stream choice.
     */
    public void muxAudio(final String videoPath, final String audioPath, final String resultPath, final String subtitlePath, final PlaybackListener listener) {

        File ntFile = new File(tempOut2Path);
        if (ntFile.exists()) {
            ntFile.delete();
        }

        String cmd = "-i " + videoPath + " -i " + audioPath + " " + tempOut2Path;
        DebugLog.log(cmd);
        FfmpegRunner.getInstance().execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                DebugLog.log("onStart");
                listener.onStart(2);
            }

            @Override
            public void onProgress(String s) {
                DebugLog.log("onProgress : " + s);
                listener.onProgress(2);
            }

            @Override
            public void onSuccess(String s) {
                DebugLog.log("onSuccess : " + s);
                listener.onSuccess(2);
            }

            @Override
            public void onFailure(String s) {
                DebugLog.log("onFailure : " + s);
                listener.onFailure(2);
            }

            @Override
            public void onFinish() {
                DebugLog.log("onFinish");
                listener.onFinish(2);
                // With no subtitle path the chain ends here: the output stays at tempOut2Path and
                // resultPath is not written.
                if (subtitlePath != null && !subtitlePath.equals("")) {
                    addSubtitles(tempOut2Path, subtitlePath, resultPath, listener);

                }
            }
        });

    }

    public void addSubtitles(String mmPath, String subtitlePath, String resultPath, final PlaybackListener listener) {

        if (subtitlePath == null || subtitlePath.equals("")) {
            return;
        }
        File ntFile = new File(resultPath);
        if (ntFile.exists()) {
            ntFile.delete();
        }
        String cmd = "-i " + mmPath + " -vf subtitles=" + subtitlePath + " " + resultPath;
        // Points fontconfig, which the subtitles filter uses to find fonts, at the fonts.conf file
        // in the bgm directory.
        String platformParameter = "FONTCONFIG_FILE=" + PathConfig.getBgmDir() + "/fonts.conf";
        DebugLog.log(cmd);
        FfmpegRunner.getInstance().executeWithEnvironment(cmd, platformParameter, new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                DebugLog.log("onStart");
                listener.onStart(3);
            }

            @Override
            public void onProgress(String s) {
                DebugLog.log("onProgress : " + s);
                listener.onProgress(3);
            }

            @Override
            public void onSuccess(String s) {
                DebugLog.log("onSuccess : " + s);
                listener.onSuccess(3);
            }

            @Override
            public void onFailure(String s) {
                DebugLog.log("onFailure : " + s);
                listener.onFailure(3);
            }

            @Override
            public void onFinish() {
                DebugLog.log("onFinish");
                listener.onFinish(3);
            }
        });
    }
}
