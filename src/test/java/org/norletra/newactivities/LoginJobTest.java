package org.norletra.newactivities;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in with QQ from the login dialog, see the user in Settings, log out there.
 */
public class LoginJobTest extends AccountTestBase {

    @Test
    public void qqLoginFromTheDialogShowsTheUserInSettingsAndLogoutEndsIt() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        TextView name = settings.get().findViewById(R.id.iname);
        assertEquals("用户登录", name.getText().toString());

        // open VIP while logged out: the login dialog first
        settings.get().findViewById(R.id.rl_open_vip).performClick();
        Intent login = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(DialogLoginActivity.class.getName(), login.getComponent().getClassName());

        DialogLoginActivity dialog = Robolectric.buildActivity(DialogLoginActivity.class, login).setup().get();
        dialog.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(await(dialog::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfo.getInstance().getLoggedIn());
        assertEquals("QQ", SocialLoginManager.getInstance(dialog).getPlatform());
        // not VIP: the purchase the user came for opens next
        Intent pay = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3101", pay.getStringExtra("refer"));

        settings.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserInfo.getInstance().getName(), name.getText().toString());
        assertTrue(settings.get().findViewById(R.id.ilogout).isShown());

        settings.get().findViewById(R.id.ilogout).performClick();
        assertTrue(await(() -> "用户登录".equals(name.getText().toString())));
        assertFalse(UserInfo.getInstance().getLoggedIn());
        assertEquals("", SocialLoginManager.getInstance(dialog).getPlatform());
    }
}
