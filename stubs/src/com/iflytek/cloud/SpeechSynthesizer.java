package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the iflytek speech SDK's synthesizer: synthesizeToUri hands the text to the
 * machine's espeak-ng (Debian package espeak-ng, Mandarin voice), which writes the WAV file; where
 * it is not installed the listener gets an error. Callbacks come on the main thread, as the SDK's
 * do. Its parameters (voice, speed, pitch) are not applied.
 */
public class SpeechSynthesizer {

    private static final int ERROR_ENGINE = 20999;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Process process;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int synthesizeToUri(final String text, final String uri, final SynthesizerListener listener) {
        stopSpeaking();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpeechError error = speak(text, uri);
                post(listener, error);
            }
        }).start();
        return 0;
    }

    private SpeechError speak(String text, String uri) {
        try {
            File parent = new File(uri).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            process = new ProcessBuilder("espeak-ng", "-v", "cmn", "-w", uri, text).redirectErrorStream(true).start();
            int code = process.waitFor();
            return code == 0 && new File(uri).length() > 0 ? null : new SpeechError(ERROR_ENGINE, "合成失败");
        } catch (IOException e) {
            return new SpeechError(ERROR_ENGINE, "没有语音合成引擎 (espeak-ng)");
        } catch (InterruptedException e) {
            return new SpeechError(ERROR_ENGINE, "合成已停止");
        } finally {
            process = null;
        }
    }

    private void post(final SynthesizerListener listener, final SpeechError error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, 0, null);
                    listener.onSpeakProgress(100, 0, 0);
                }
                listener.onCompleted(error);
            }
        });
    }

    public void stopSpeaking() {
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
