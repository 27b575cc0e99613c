/*
 * Serves devices below API 9, where a camera is opened without an index. It reports one back
 * camera if the package manager lists the camera feature, and none otherwise. It opens that same
 * camera for any id and returns fixed back-facing details with a 90 degree orientation.
 */
package org.norletra.media.capture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class LegacyCameraSource implements CameraWrapper.CameraSource {

    private final Context context;

    public LegacyCameraSource(Context context) {
        this.context = context;
    }

    @Override
    public int getCameraCount() {
        return this.hasSystemCamera() ? 1 : 0;
    }

    @Override
    public Camera openCamera(int cameraId) {
        return Camera.open();
    }

    @Override
    public Camera openDefaultCamera() {
        return Camera.open();
    }

    @Override
    public boolean hasCameraFacing(int cameraFacing) {
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK && this.hasSystemCamera();
    }

    @Override
    public Camera openByFacing(int cameraFacing) {
        // A front request yields null, so callers of openFrontCamera get null on this source.
        return cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.open() : null;
    }

    @Override
    public void getCameraDetails(int cameraId, CameraWrapper.CameraDetails out) {
        out.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        out.orientation = 90;
    }

    private boolean hasSystemCamera() {
        PackageManager pm = this.context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
