package org.norletra.media.capture;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Opens a camera into GPUImage's preview while the screen is resumed and switches between the
 * cameras. {@link #camera} is null while none is open.
 */
public class CameraController {
    private static final String TAG = "CameraController";

    public Camera camera;

    private final Activity activity;
    private final CameraWrapper cameraWrapper;
    private final GPUImage gpuImage;
    private int cameraId = 0;

    public CameraController(Activity activity, CameraWrapper cameraWrapper, GPUImage gpuImage) {
        this.activity = activity;
        this.cameraWrapper = cameraWrapper;
        this.gpuImage = gpuImage;
    }

    public void onResume() {
        openCamera();
    }

    public void onPause() {
        releaseCamera();
    }

    /**
     * Goes on to the next camera id, back to the first after the last.
     */
    public void switchCamera() {
        releaseCamera();
        cameraId = (cameraId + 1) % Math.max(cameraWrapper.getCameraCount(), 1);
        openCamera();
    }

    private void openCamera() {
        try {
            camera = cameraWrapper.openCamera(cameraId);
        } catch (RuntimeException e) {
            // The camera is in use or not allowed: the screen stays without a preview.
            Log.e(TAG, "openCamera " + cameraId, e);
            camera = null;
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);

        // GPUImage turns the picture by the display orientation and mirrors the front camera.
        CameraWrapper.CameraDetails details = new CameraWrapper.CameraDetails();
        cameraWrapper.getCameraDetails(cameraId, details);
        int orientation = cameraWrapper.computeDisplayOrientation(activity, cameraId);
        gpuImage.setUpCamera(camera, orientation, details.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
