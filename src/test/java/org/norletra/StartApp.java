package org.norletra;

import android.content.Context;

import com.android.san.fushion.util.DeviceInfo;
import com.network.common.config.ApiConfig;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.util.VoicePackFiles;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * The start command (see the README): starts the local server, boots the app under Robolectric
 * as a launch does (its Application first) and prints what the Application initialized.
 * Run with: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class StartApp {

    /** Log tags of the stand-ins the Application sets up (analytics, speech, web view). */
    private static final List<String> STAND_INS = Arrays.asList("UMConfigure", "TcStat", "SpeechUtility", "app");

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        boolean answered = AppStart.await(() -> AppStart.certificates(app).length > 0 && AppStart.logClient() != null);
        System.out.println("== Application " + app.getClass().getSuperclass().getName() + " started");
        System.out.println("server:        " + ApiConfig.baseUrl + (answered ? "" : " (no answer within 10 s)"));
        System.out.println("channel:       " + DeviceInfo.getInstance(app).getChannelFromRaw());
        System.out.println("data folder:   " + VoicePackFiles.getPackageDir(app)
                + (AppStart.exists(VoicePackFiles.getPackageDir(app)) ? "" : " (missing)"));
        System.out.println("database:      " + app.getDatabasePath("qianduoduo3")
                + (app.getDatabasePath("qianduoduo3").exists() ? "" : " (missing)"));
        System.out.println("certificates:  " + Arrays.toString(AppStart.certificates(app)));
        System.out.println("log service:   " + AppStart.logClient());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (STAND_INS.contains(item.tag)) {
                System.out.println("stand-in:      " + item.tag + ": " + item.msg.trim());
            }
        }
    }
}
