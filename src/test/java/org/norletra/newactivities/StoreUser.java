package org.norletra.newactivities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.torletor.login.LoginCallback;
import com.torletor.login.SocialLoginManager;
import com.umeng.socialize.UMShareAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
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

    /**
     * Robolectric binds no service by itself: FileDownloader's download service is created here
     * and handed to its bindService, as the system would.
     */
    static void hostDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        // one process here: the service's messages go straight to the app's side
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Runs the main looper (and its clock, for delayed posts) until done holds or 10 s have passed. */
    static boolean await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return true;
    }
}
