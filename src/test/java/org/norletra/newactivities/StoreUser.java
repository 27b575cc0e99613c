package org.norletra.newactivities;

import android.app.Activity;
import android.os.Looper;

import com.torletor.login.LoginCallback;
import com.torletor.login.SocialLoginManager;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the store's tests: a user signed in with QQ (the sign-in stand-in authorizes it, the local
 * server logs it in, not VIP), as the main screen asks before it opens the store.
 */
final class StoreUser {

    private StoreUser() {
    }

    static void signIn() throws Exception {
        for (Class<?> singleton : new Class<?>[]{SocialLoginManager.class, UMShareAPI.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        SocialLoginManager.getInstance(RuntimeEnvironment.getApplication()).login(activity, "QQ", new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                result.set("ok");
            }

            @Override
            public void onLoginFailed(String msg) {
                result.set(msg);
            }
        });
        await(() -> result.get() != null);
        assertEquals("ok", result.get());
    }

    /** Runs the main looper until done holds or 10 s have passed. */
    static boolean await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }
}
