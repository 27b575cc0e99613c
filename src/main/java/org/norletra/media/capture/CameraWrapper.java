/*
 * Gives callers one camera interface on both old and new platform levels. The constructor picks a
 * CameraSource once by SDK level, and every public camera method forwards to it.
 * computeDisplayOrientation combines the screen's current rotation with the camera's orientation
 * and facing from getCameraDetails. applyDisplayOrientation passes that result to the camera
 * preview.
 */
package org.norletra.media.capture;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

/**
 * 相机包装类
 */
public class CameraWrapper {

    /**
     * 相机信息
     */
    public static class CameraDetails {

        /**
         * Image capture orientation relative to the device display, in degrees.
         */
        public int orientation;

        /**
         * {@link android.hardware.Camera.CameraInfo#CAMERA_FACING_BACK} or {@link
         * android.hardware.Camera.CameraInfo#CAMERA_FACING_FRONT}.
         */
        public int facing;
    }

    /**
     * Platform-specific backend for the wrapper. The constructor supplies the indexed-API source
     * on API 9 and above, and the package-feature source below it.
     */
    public interface CameraSource {

        int getCameraCount();

        boolean hasCameraFacing(int cameraFacing);

        Camera openCamera(int cameraId);

        Camera openDefaultCamera();

        Camera openByFacing(int cameraFacing);

        void getCameraDetails(int cameraId, CameraDetails details);
    }

    private final CameraSource source;

    /**
     * Only the legacy source uses the context; it checks the camera system feature through it.
     */
    public CameraWrapper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            source = new CameraApi9Source();
        } else {
            source = new LegacyCameraSource(context);
        }
    }

    //*******delegation of Camera API*******//

    public int getCameraCount() {
        return this.source.getCameraCount();
    }

    public Camera openCamera(int cameraId) {
        return this.source.openCamera(cameraId);
    }

    public Camera openDefaultCamera() {
        return this.source.openDefaultCamera();
    }

    public Camera openFrontCamera() {
        return this.source.openByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public Camera openBackCamera() {
        return this.source.openByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public boolean hasFrontCamera() {
        return this.source.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return this.source.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    //*******utility methods*******//

    /**
     * 填入 camera 的 orientation 和 facing 属性
     *
     * @param cameraId 相机编号
     * @param out      {@link CameraDetails}
     */
    public void getCameraDetails(int cameraId, CameraDetails out) {
        this.source.getCameraDetails(cameraId, out);
    }

    /**
     * 设置预览角度
     *
     * @param activity 上下文对象
     * @param cameraId 相机编号
     * @param camera   相机对象
     */
    public void applyDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        camera.setDisplayOrientation(computeDisplayOrientation(activity, cameraId));
    }

    /**
     * 计算预览角度
     *
     * @param activity 上下文对象
     * @param cameraId 相机编号
     * @return 角度
     */
    public int computeDisplayOrientation(Activity activity, int cameraId) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        // Maps the Surface rotation constant to degrees; any other value leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        //获取相机方向以及方位
        CameraDetails details = new CameraDetails();
        this.getCameraDetails(cameraId, details);

        // Example: a front camera with orientation 270 on a display rotated 90 gives (270 + 90) %
        // 360 = 0. A back camera with orientation 90 on a display rotated 270 gives (90 - 270 +
        // 360) % 360 = 180. The added 360 keeps the value non-negative before the modulo.
        if (details.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (details.orientation + degrees) % 360;
        } else {
            return (details.orientation - degrees + 360) % 360;
        }
    }
}
