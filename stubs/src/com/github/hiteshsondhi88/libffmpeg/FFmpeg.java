/*
 * Stand-in for FFmpegAndroid's FFmpeg, which unpacks an ffmpeg binary for the device and runs
 * commands with it. Here the binary is the machine's own ffmpeg (Debian package), found on the
 * PATH: loading succeeds when it exists and reports failure through the handler when it does not;
 * a command runs it on a worker thread and reports start, each output line as progress, then
 * success or failure and finish on the main thread; a killed command reports nothing more.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean killed;
    private volatile Process process;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        if (findBinary() != null) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    public void execute(String[] cmd, FFmpegExecuteResponseHandler handler) {
        execute(cmd, new String[0], handler, 0);
    }

    /**
     * Runs the command with extra "NAME=value" environment entries; a timeout of 0 or less means
     * none.
     */
    public void execute(final String[] cmd, final String[] environment, final FFmpegExecuteResponseHandler handler,
            final long timeoutMillis) {
        running = true;
        killed = false;
        post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok;
                final StringBuilder output = new StringBuilder();
                String binary = findBinary();
                if (binary == null) {
                    ok = false;
                    output.append("ffmpeg is not installed");
                } else {
                    ok = runBinary(binary, cmd, environment, timeoutMillis, handler, output);
                }
                running = false;
                if (killed) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }

    /**
     * Stops the running command; it then reports nothing, neither success nor failure nor finish.
     */
    public boolean killRunningProcesses() {
        killed = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
        return true;
    }

    private boolean runBinary(String binary, String[] cmd, String[] environment, long timeoutMillis,
            final FFmpegExecuteResponseHandler handler, StringBuilder output) {
        List<String> command = new ArrayList<>();
        command.add(binary);
        command.addAll(Arrays.asList(cmd));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        for (String entry : environment) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                builder.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        try {
            Process process = builder.start();
            this.process = process;
            if (killed) {
                process.destroy();
            }
            long deadline = timeoutMillis > 0 ? System.currentTimeMillis() + timeoutMillis : Long.MAX_VALUE;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String progress = line;
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onProgress(progress);
                    }
                });
                if (System.currentTimeMillis() > deadline) {
                    process.destroy();
                    return false;
                }
            }
            return process.waitFor() == 0;
        } catch (Exception e) {
            output.append(e.getMessage());
            return false;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
