// Stand-in for the recording filter of the GPUImage build the camera demo (ActivityCamera) was
// made with (the served GPUImage has none): a filter that shows the picture as it is and, while a
// take runs, draws each frame also into a MediaRecorder's input surface (MPEG-4, H.264 video and
// the microphone as AAC). The voice engine stand-in leaves a voice as it is, so a take "with the
// effect voice" gets the microphone's sound too.
package jp.co.cyberagent.android.gpuimage;

import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageMovieWriter extends GPUImageFilter {

    private static final String TAG = "GPUImageMovieWriter";

    private final Object lock = new Object();
    private MediaRecorder recorder;
    private EGLSurface encoderSurface = EGL14.EGL_NO_SURFACE;
    private int width;
    private int height;
    private boolean effectVoice;

    public void setEffectVoice(boolean effectVoice) {
        this.effectVoice = effectVoice;
    }

    /**
     * Starts a take of width x height to the path; a recorder that fails to start leaves no take.
     */
    public void startRecording(String path, int width, int height) {
        synchronized (lock) {
            stopRecording();
            this.width = width;
            this.height = height;
            MediaRecorder mediaRecorder = new MediaRecorder();
            try {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setVideoSize(width, height);
                mediaRecorder.setVideoFrameRate(30);
                mediaRecorder.setVideoEncodingBitRate(4 * 1024 * 1024);
                mediaRecorder.setOutputFile(path);
                mediaRecorder.prepare();
                mediaRecorder.start();
                recorder = mediaRecorder;
            } catch (Exception e) {
                Log.e(TAG, "startRecording " + path + " effectVoice=" + effectVoice, e);
                mediaRecorder.release();
            }
        }
    }

    public void stopRecording() {
        synchronized (lock) {
            if (recorder == null) {
                return;
            }
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // No frame reached the file.
                Log.w(TAG, "stopRecording", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        synchronized (lock) {
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            if (recorder == null) {
                if (encoderSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(display, encoderSurface);
                    encoderSurface = EGL14.EGL_NO_SURFACE;
                }
                return;
            }
            EGLContext context = EGL14.eglGetCurrentContext();
            EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            if (encoderSurface == EGL14.EGL_NO_SURFACE) {
                // The recorder's surface gets the config of the screen's context.
                int[] configId = new int[1];
                EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, configId, 0);
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0,
                        configs, 0, 1, count, 0);
                encoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], recorder.getSurface(),
                        new int[]{EGL14.EGL_NONE}, 0);
            }
            EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, context);
            GLES20.glViewport(0, 0, width, height);
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            EGLExt.eglPresentationTimeANDROID(display, encoderSurface, System.nanoTime());
            EGL14.eglSwapBuffers(display, encoderSurface);
            EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
            GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
        }
    }
}
