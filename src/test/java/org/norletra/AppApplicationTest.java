package org.norletra;

import android.content.Context;

import com.android.san.fushion.net.MessageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.analytics.AnalyticsManager;
import org.norletra.util.VoicePackFiles;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AppApplicationTest extends LocalServerTest {

    /**
     * Robolectric ran AppApplication.onCreate before the test; had it thrown, the test would not
     * start.
     */
    @Test
    public void startSetsUpFoldersDatabaseCertificatesAndLogService() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        assertTrue(new File(VoicePackFiles.getPackageDir(app)).isDirectory());
        assertTrue(app.getDatabasePath("qianduoduo3").exists());

        assertTrue(await(() -> Arrays.asList(AppStart.certificates(app)).contains("local.crt")));
        assertTrue(await(() -> AppStart.logClient() != null));
        assertEquals("client for 127.0.0.1 key local", AppStart.logClient());

        // A report goes to the project and log store the server named, in that order.
        AnalyticsManager.postAliReport("[{\"event\":\"start\"}]", new MessageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
        String posted = ShadowLog.getLogsForTag("SLS").get(ShadowLog.getLogsForTag("SLS").size() - 1).msg;
        assertTrue(posted, posted.startsWith("127.0.0.1 voice-changer/app-log "));
    }
}
