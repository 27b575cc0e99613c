/*
 * Holds one FFmpeg wrapper for the app. The lazily created singleton loads the ffmpeg binary once,
 * at construction, using the application context from AppUtils, then runs commands given as
 * strings or argument lists. Each execute variant turns an exception thrown at launch into
 * onFailure followed by onFinish on the caller's handler, so callers get the same completion path
 * either way.
 */
package com.example.cartoon.animation;

import android.content.Context;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class FfmpegRunner {
    private FFmpeg ffmpeg;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile FfmpegRunner instance;
    private static final String TAG = "n";

    public static FfmpegRunner getInstance() {

        if (instance == null) {
            synchronized (FfmpegRunner.class) {
                if (instance == null) {
                    instance = new FfmpegRunner();
                }
            }
        }

        return instance;
    }

    private FfmpegRunner() {
        init(AppUtils.getApp());
    }

    public void init(Context context) {
        ffmpeg = FFmpeg.getInstance(context);
        loadBinary();

    }

    private void loadBinary() {
        try {
            // Both a load failure and FFmpegNotSupportedException are swallowed here.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * Converts to 16 kHz mono WAV. Arguments are built as a list, so a path containing spaces
     * stays a single argument here, unlike in execute.
     */
    public void convertToWav(String origFilePath, String resultFilePath, FFmpegExecuteResponseHandler h) {
        List<String> cmdList = new ArrayList<>();
        cmdList.add("-i");
        cmdList.add(origFilePath);
        cmdList.add("-f");
        cmdList.add("wav");
        cmdList.add("-ar");
        cmdList.add("16000");
        cmdList.add("-ac");
        cmdList.add("1");
        cmdList.add(resultFilePath);
        cmdList.add("-y");

        String[] cmdArray = new String[cmdList.size()];
        cmdList.toArray(cmdArray);

        try {
            ffmpeg.execute(cmdArray, h);
        } catch (Exception e) {
            h.onFailure(String.valueOf(e));
            h.onFinish();
        }
    }


    public void execute(String cmd, FFmpegExecuteResponseHandler h) {
        try {
            // Splitting on single spaces means no argument may contain a space, and a double space
            // produces an empty argument.
            ffmpeg.execute(cmd.split(" "), h);
        } catch (Exception e) {
            h.onFailure(String.valueOf(e));
            h.onFinish();
        }
    }

    public boolean isRunning() {
        boolean running = false;
        try {
            // Any exception from the check is logged and reported as not running.
            running = ffmpeg.isFFmpegCommandRunning();
        } catch (Exception e) {
            DebugLog.log(Log.getStackTraceString(e));
        }
        return running;
    }

    /**
     * A stopped command reports neither success nor failure.
     */
    public boolean killRunningProcesses() {
        return ffmpeg.killRunningProcesses();
    }


    public void executeWithEnvironment(String cmd, String platformParameter, FFmpegExecuteResponseHandler h) {

        try {
            // The environment string is split on spaces as well, one NAME=value entry per piece.
            ffmpeg.execute(cmd.split(" "), platformParameter.split(" "), h, 0);
        } catch (Exception e) {
            h.onFailure(String.valueOf(e));
            h.onFinish();
        }
    }
}
