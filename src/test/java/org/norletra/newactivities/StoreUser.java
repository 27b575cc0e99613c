package org.norletra.newactivities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.torletor.login.SocialLoginManager;
import com.umeng.socialize.UMShareAPI;

import org.norletra.LocalServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the store's tests: a user signed in with QQ (the sign-in stand-in authorizes it, the local
 * server logs it in, not VIP), as the main screen asks before it opens the store.
 */
final class StoreUser {

    private StoreUser() {
    }

    /** A signed-in user who lets the app use the storage, with the download service hosted. */
    static void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn();
        hostDownloadService();
    }

    static void signIn() throws Exception {
        for (Class<?> singleton : new Class<?>[]{SocialLoginManager.class, UMShareAPI.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // the sign-in keeps the application as its context
        SocialLoginManager.getInstance(RuntimeEnvironment.getApplication());
        LocalServerTest.signIn("QQ");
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

    /** Runs the main looper (and its clock, for delayed posts) until done holds or 20 s have passed. */
    static boolean await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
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
