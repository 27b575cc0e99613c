package org.norletra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.san.fushion.util.DeviceInfo;
import com.network.common.config.ApiConfig;
import com.wannengbxq.qwer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.activitis.SplishActivity;
import org.norletra.newactivities.NMainActivity;
import org.norletra.util.VoicePackFiles;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;


/**
 * The start command (see the README): starts the local server, boots the app under Robolectric
 * as a launch does (its Application first), prints what the Application initialized, then starts
 * the launcher intent and follows the screens the app opens (agree to the privacy dialog, pick a
 * gender on first run) to the main screen, printing each and writing a PNG of it under target/.
 * Run with: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends LocalServerTest {

    /** Log tags of the stand-ins the Application sets up (analytics, speech, web view). */
    private static final List<String> STAND_INS = Arrays.asList("UMConfigure", "TcStat", "SpeechUtility", "app");

    private int shots;

    @Test
    public void start() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        boolean answered = await(() -> AppStart.certificates(app).length > 0 && AppStart.logClient() != null);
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

        // The launcher's tap: the manifest's MAIN/LAUNCHER activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplishActivity.class, launch).setup().get();
        screen(splash);
        Dialog privacy = ShadowDialog.getLatestDialog();
        shot("privacy dialog", privacy.getWindow().getDecorView());
        System.out.println("   tap: agree");
        privacy.findViewById(R.id.tv_agree).performClick();

        Activity screen = splash;
        Intent next;
        while (!(screen instanceof NMainActivity) && (next = AppStart.nextScreen(screen)) != null) {
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            if (screen instanceof NMainActivity) {
                // the server's banners, their first image drawn
                NMainActivity main = (NMainActivity) screen;
                ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
                await(() -> main.bannerImages.get(0).startsWith("http") && pager.getChildCount() > 0
                        && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
            }
            screen(screen);
            if (screen.findViewById(R.id.ll_i_am_boy) != null) {
                System.out.println("   tap: I am a boy");
                screen.findViewById(R.id.ll_i_am_boy).performClick();
            }
        }
        System.out.println(screen instanceof NMainActivity ? "== main screen reached"
                : "== stopped at " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void screen(Activity activity) throws Exception {
        shot(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    /** Prints the screen and writes target/start-N-name.png of its view. */
    private void shot(String name, View view) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target", "start-" + (++shots) + "-" + name.replace(' ', '-') + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + name + " -> " + png);
    }
}
