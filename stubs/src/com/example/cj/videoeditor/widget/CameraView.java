// Stand-in for the video editor module's camera view (com.example.cj.videoeditor, not to be had):
// shows the platform camera's preview through GPUImage with the beauty filter (FilterGroup),
// focuses on a point, switches between front and back camera, and records a take with
// MediaRecorder (camera picture and microphone, MPEG-4 with H.264 and AAC) to the path set before
// startRecord; pause and resume need Android 7. The filter shows on screen only; the file gets
// the camera's picture as it is.
package com.example.cj.videoeditor.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.example.cj.videoeditor.ScreenSize;
import com.example.cj.videoeditor.camera.CameraManager;
import com.example.cj.videoeditor.encoder.EncoderListener;
import com.example.cj.videoeditor.filter.FilterGroup;
import com.example.cj.videoeditor.filter.type.FilterType;
import com.example.cj.videoeditor.media.audio.AppConfig;

import java.io.File;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class CameraView extends GLSurfaceView {

    private static final String TAG = "CameraView";
    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;
    private static final int FOCUS_AREA_HALF = 100;

    private final GPUImage gpuImage;
    private Camera camera;
    private Camera.Size previewSize;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraOrientation;
    private int beautyLevel;
    private FilterType filterType = FilterType.NONE;
    private MediaRecorder recorder;
    private String savePath;

    private FilterGroup.FilterChangeListener filterChangeListener;
    private EncoderListener encoderListener;
    private ErrorListener errorListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CameraManager.getInstance().init(context);
        gpuImage = new GPUImage(context);
        gpuImage.setGLSurfaceView(this);
        setBeautyLevel(3);
    }

    public interface ErrorListener {
        void onOpenCameraError();

        void onSwitchCameraError();
    }

    public void setOnFilterChangeListener(FilterGroup.FilterChangeListener listener) {
        filterChangeListener = listener;
    }

    public void setEncoderListener(EncoderListener listener) {
        encoderListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * The facing of the camera in use: Camera.CameraInfo.CAMERA_FACING_FRONT or _BACK.
     */
    public int getCameraId() {
        return cameraFacing;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    /**
     * 0 turns the beauty filter off, 1-5 are its strengths. The listener hears when the filter
     * goes on or off.
     */
    public void setBeautyLevel(int level) {
        beautyLevel = level;
        FilterGroup group = new FilterGroup(level);
        gpuImage.setFilter(group);
        if (group.getType() != filterType) {
            filterType = group.getType();
            if (filterChangeListener != null) {
                filterChangeListener.onFilterChanged(filterType);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera == null && !openCamera() && errorListener != null) {
            errorListener.onOpenCameraError();
        }
    }

    @Override
    public void onPause() {
        if (recorder != null) {
            stopRecord();
        }
        releaseCamera();
        super.onPause();
    }

    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        releaseCamera();
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (!openCamera() && errorListener != null) {
            errorListener.onSwitchCameraError();
        }
    }

    /**
     * The point is in screen pixels (0..ScreenSize.width, 0..ScreenSize.height); the camera
     * focuses on a small area around it. The callback hears the result.
     */
    public void onFocus(Point point, Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            int x = point.x * 2000 / ScreenSize.width - 1000;
            int y = point.y * 2000 / ScreenSize.height - 1000;
            Rect area = new Rect(Math.max(x - FOCUS_AREA_HALF, -1000), Math.max(y - FOCUS_AREA_HALF, -1000),
                    Math.min(x + FOCUS_AREA_HALF, 1000), Math.min(y + FOCUS_AREA_HALF, 1000));
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
        }
        CameraManager.getInstance().startFocus();
        try {
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            // No preview runs (the camera is being switched): this focus ends at once.
            Log.w(TAG, "autoFocus", e);
            CameraManager.getInstance().finishFocus();
        }
    }

    public void setSavePath(String path) {
        savePath = path;
    }

    /**
     * Starts a take to the save path. AppConfig's error code tells the encoder listener whether
     * it started (0) or the recorder failed (1).
     */
    public void startRecord() {
        int errorCode = 0;
        try {
            recorder = new MediaRecorder();
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(previewSize.width, previewSize.height);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioChannels(1);
            recorder.setAudioEncodingBitRate(96000);
            // In portrait the picture turns by the sensor's orientation, front or back.
            recorder.setOrientationHint(cameraOrientation);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord " + savePath, e);
            errorCode = 1;
            releaseRecorder();
        }
        AppConfig.setErrorCode(errorCode);
        if (encoderListener != null) {
            encoderListener.onStartEncoder();
        }
    }

    /**
     * The flag is the screen's (it passes false); the take pauses either way.
     */
    public void pauseRecord(boolean flag) {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
        }
    }

    public void resumeRecord(boolean flag) {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.resume();
        }
    }

    /**
     * Closes the take's file (a take too short to hold a frame is deleted) and then tells the
     * encoder listener it is released, also when no take ran.
     */
    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopRecord: no data in " + savePath, e);
                new File(savePath).delete();
            }
            releaseRecorder();
        }
        if (encoderListener != null) {
            encoderListener.onReleaseEncoder();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private boolean openCamera() {
        try {
            int cameraId = findCamera(cameraFacing);
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            previewSize = choosePreviewSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(previewSize.width, previewSize.height);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            cameraFacing = info.facing;
            cameraOrientation = info.orientation;
            gpuImage.setUpCamera(camera, info.orientation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera", e);
            releaseCamera();
            return false;
        }
    }

    /**
     * The first camera of the facing, else camera 0.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The supported size whose pixel count is nearest to 1280x720.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width * size.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)
                    < Math.abs(best.width * best.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)) {
                best = size;
            }
        }
        return best;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
