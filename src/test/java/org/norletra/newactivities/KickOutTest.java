package org.norletra.newactivities;

import android.content.Intent;
import android.os.Looper;

import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import localserver.Json;

import org.junit.Test;
import org.norletra.manager.KickOutChecker;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Kicked out: the account signed in on another device; the status check opens the kick-out
 * screen, which ends the session here; "log in again" signs in with the same platform.
 */
public class KickOutTest extends AccountTestBase {

    /** Checks as the services do, the last check 30 s back. */
    private static Intent check() throws Exception {
        Field last = KickOutChecker.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        last.set(null, System.currentTimeMillis() - KickOutChecker.INTERVAL_MS);
        KickOutChecker.getInstance().checkKickOut();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLoginElsewhereKicksOutAndConfirmEndsTheSession() throws Exception {
        signIn("WEIXIN");
        assertEquals(null, check());
        new URL(server.baseUrl() + "wnbsq/user/login?uuid=elsewhere&openid="
                + UserInfo.getInstance().getOpenId()).openStream().close();

        Intent kicked = check();
        assertEquals(KickOutConfirmActivity.class.getName(), kicked.getComponent().getClassName());
        KickOutConfirmActivity screen = Robolectric.buildActivity(KickOutConfirmActivity.class, kicked).setup().get();
        assertFalse(UserInfo.getInstance().getLoggedIn());
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(await(() -> "".equals(SocialLoginManager.getInstance(screen).getPlatform())));
    }

    @Test
    public void loginAgainSignsInWithTheSamePlatformAndChecksWaitThirtySeconds() throws Exception {
        signIn("QQ");
        AtomicInteger asked = new AtomicInteger();
        server.on("wnbsq/user/status", r -> {
            asked.incrementAndGet();
            return Json.map("ret", 0, "result", Json.map("otherDeviceLogin", true, "net_timestamp", 1));
        });
        Intent kicked;
        try {
            kicked = check();
            KickOutChecker.getInstance().checkKickOut();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, asked.get());
        } finally {
            // the other tests ask the server as it is
            stopServer();
            startServer();
        }

        KickOutConfirmActivity screen = Robolectric.buildActivity(KickOutConfirmActivity.class, kicked).setup().get();
        screen.findViewById(R.id.btn_login_agin).performClick();
        assertTrue(await(screen::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfo.getInstance().getLoggedIn());
        assertEquals("QQ", SocialLoginManager.getInstance(screen).getPlatform());
    }
}
