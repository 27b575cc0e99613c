/*
 * Implements the camera source on the indexed camera API. It counts and opens cameras by index,
 * finds a camera by facing by scanning every index, and copies a camera's facing and orientation
 * into a CameraDetails object. It keeps no state, so each call queries the camera service again.
 */
package org.norletra.media.capture;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CameraApi9Source implements CameraWrapper.CameraSource {

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }

    @Override
    public Camera openDefaultCamera() {
        return Camera.open(0);
    }

    @Override
    public boolean hasCameraFacing(int cameraFacing) {
        int cameraId = this.findCameraIdByFacing(cameraFacing);
        return cameraId != -1;
    }

    @Override
    public Camera openByFacing(int cameraFacing) {
        int cameraId = this.findCameraIdByFacing(cameraFacing);
        return Camera.open(cameraId);
    }

    @Override
    public void getCameraDetails(int cameraId, CameraWrapper.CameraDetails out) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        out.facing = info.facing;
        out.orientation = info.orientation;
    }

    /**
     * Scans indices from 0 upward and returns the first match, so with camera 0 facing back and
     * camera 1 facing front, a front request gives 1. With no match it returns -1, which
     * hasCameraFacing turns into false.
     */
    private int findCameraIdByFacing(int cameraFacing) {
        int result = -1;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                result = i;
                break;
            }
        }

        return result;
    }
}
