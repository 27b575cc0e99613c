package org.norletra.newactivities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.view.View;

import com.wannengbxq.qwer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.activitis.SettingsHolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera demo screens nothing in the app starts but the manifest can: each opens, shows and
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CameraDemoScreensTest {

    @Before
    public void device() {
        cameraDevice();
    }

    /**
     * A device with a front camera and OpenGL ES 2 whose user lets the app use them and the
     * microphone; the app was started through its splash.
     */
    static void cameraDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        SettingsHolder.getInstance().setValue(SettingsHolder.Mode.MODE_SECOND);
    }

    @Test
    public void eachDemoScreenOpensShowsAndCloses() {
        Activity list = open(CameraDemoListActivity.class);
        Activity camera = open(ActivityCamera.class);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.surfaceView).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.button_record_fmod).getVisibility());
        Activity cartoon = open(CartoonActivity.class);
        assertEquals(View.VISIBLE, cartoon.findViewById(R.id.surface_view).getVisibility());
    }

    private static <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        T activity = controller.get();
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        controller.pause().stop().destroy();
        return activity;
    }
}
