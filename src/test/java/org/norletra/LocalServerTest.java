package org.norletra;

import android.app.Activity;
import android.os.Looper;

import com.torletor.login.LoginCallback;
import com.torletor.login.SocialLoginManager;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test class that runs against the local server, started once for the class, with the steps
 * such tests share: running the main looper until the app's answers have arrived, and signing in.
 */
public abstract class LocalServerTest {

    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until done holds or 20 s have passed.
     */
    public static boolean await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Signs in with this platform ("QQ", "WEIXIN") as the login dialog does; the sign-in stand-in
     * authorizes a local account.
     */
    public static void signIn(String platform) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        SocialLoginManager.getInstance(activity).login(activity, platform, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                result.set("ok");
            }

            @Override
            public void onLoginFailed(String msg) {
                result.set(msg);
            }
        });
        assertTrue(await(() -> result.get() != null));
        assertEquals("ok", result.get());
    }
}
