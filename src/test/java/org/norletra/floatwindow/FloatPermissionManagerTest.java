package org.norletra.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.floatwindow.permission.FloatPermissionManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The overlay permission in front of the float window: granted answers at once; missing is asked
 * for, a refusal is heard as denied, and a grant on the settings page is heard on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatPermissionManagerTest {

    private final List<String> heard = new ArrayList<>();
    private final FloatPermissionManager.PermissionListener listener = new FloatPermissionManager.PermissionListener() {
        @Override
        public void onGranted() {
            heard.add("granted");
        }

        @Override
        public void onDenied() {
            heard.add("denied");
        }
    };

    @After
    public void tearDown() {
        FloatPermissionManager.getInstance().removeCallback(listener);
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FloatPermissionManager.getInstance().checkOrRequest(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingPermissionIsAskedForAndTheAnswerHeard() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FloatPermissionManager manager = FloatPermissionManager.getInstance();
        manager.addCallback(listener);

        assertFalse(manager.checkOrRequest(activity));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("denied"), heard);

        assertFalse(manager.checkOrRequest(activity));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals(Arrays.asList("denied", "granted"), heard);
    }
}
