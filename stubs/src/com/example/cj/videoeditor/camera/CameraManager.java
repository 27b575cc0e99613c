// Stand-in for the video editor module's focus manager (com.example.cj.videoeditor, not to be
// had): between onStart and onStop it watches the accelerometer, and when the phone comes to rest
// after a move it asks its listener to focus on the centre of the picture. It also keeps whether
// a focus is running (CameraView starts one, the screen calls finishFocus when it ends).
package com.example.cj.videoeditor.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CameraManager implements SensorEventListener {

    private static final float MOVE_THRESHOLD = 1.4f;
    private static final float REST_THRESHOLD = 0.3f;

    private static CameraManager instance;

    private SensorManager sensorManager;
    private CenterFocusListener focusListener;
    private volatile boolean focusing;
    private boolean moved;
    private float lastX, lastY, lastZ;
    private boolean hasLast;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * CameraView hands its context over when it is made.
     */
    public void init(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setFocusListener(CenterFocusListener listener) {
        focusListener = listener;
    }

    public void onStart() {
        hasLast = false;
        moved = false;
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean isFocusing() {
        return focusing;
    }

    public void startFocus() {
        focusing = true;
    }

    public void finishFocus() {
        focusing = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (hasLast) {
            float delta = Math.max(Math.abs(x - lastX), Math.max(Math.abs(y - lastY), Math.abs(z - lastZ)));
            if (delta > MOVE_THRESHOLD) {
                moved = true;
            } else if (moved && delta < REST_THRESHOLD) {
                moved = false;
                if (focusListener != null) {
                    focusListener.onCenterFocus();
                }
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface CenterFocusListener {
        void onCenterFocus();
    }
}
