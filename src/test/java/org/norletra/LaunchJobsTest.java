package org.norletra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wannengbxq.qwer.R;
import com.youth.banner.Banner;

import localserver.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.activitis.AboutActivity;
import org.norletra.activitis.CrashInfoActivity;
import org.norletra.activitis.HelperActivity;
import org.norletra.activitis.SplishActivity;
import org.norletra.newactivities.CameraDemoListActivity;
import org.norletra.newactivities.CartoonActivity;
import org.norletra.newactivities.DialogLoginActivity;
import org.norletra.newactivities.FeedbackActivity;
import org.norletra.newactivities.HelpFirstActivity;
import org.norletra.newactivities.NMainActivity;
import org.norletra.newactivities.PickGenderActivity;
import org.norletra.newactivities.SettingsActivity;
import org.norletra.newactivities.ThirdPartyLaunchActivity;
import org.norletra.newactivities.WebX5Activity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the start and the main screen and of the settings, help and web
 * screens, each from the launcher or the screen it starts on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LaunchJobsTest extends LocalServerTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T start(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> page) {
        return start(page, new Intent(app(), page));
    }

    private static <T extends Activity> T launch(Intent intent, Class<T> page) {
        assertNotNull("nothing started, expected " + page.getSimpleName(), intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return start(page, intent);
    }

    /** The next screen the activity started of the given page, skipping others (the login tip). */
    private static Intent started(Activity activity, Class<?> page) throws Exception {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Dialog privacyDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the row at position of a list, after a layout pass. */
    private static void row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Every text shown in the view tree. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Signs in with QQ through the main screen's login tip (the sign-in stand-in authorizes). */
    private static void login(NMainActivity main) throws Exception {
        DialogLoginActivity tip = launch(started(main, DialogLoginActivity.class), DialogLoginActivity.class);
        tip.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(await(() -> com.torletor.login.UserInfo.getInstance().getLoggedIn()));
    }

    private static String posts(String kind) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "local/posts?kind=" + kind).openStream();
             Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.next();
        }
    }

    // Agree (don't show again) -> splash without ad -> gender on the first run -> main screen;
    // the next launch skips the dialog and the gender choice.
    @Test
    public void agreeLeadsThroughGenderChoiceToMainAndNextLaunchGoesStraightThere() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplishActivity splash = launch(launcher, SplishActivity.class);
        Dialog dialog = privacyDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.cb_isShow)).setChecked(true);
        dialog.findViewById(R.id.tv_agree).performClick();
        PickGenderActivity pick = launch(AppStart.nextScreen(splash), PickGenderActivity.class);
        assertTrue(splash.isFinishing());
        pick.findViewById(R.id.ll_i_am_boy).performClick();
        launch(shadowOf(pick).getNextStartedActivity(), NMainActivity.class);

        int shown = ShadowDialog.getShownDialogs().size();
        SplishActivity again = launch(launcher, SplishActivity.class);
        for (Dialog later : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(later.findViewById(R.id.tv_agree));
        }
        launch(AppStart.nextScreen(again), NMainActivity.class);
    }

    // Disagree ends the app.
    @Test
    public void disagreeEndsTheApp() throws Exception {
        SplishActivity splash = start(SplishActivity.class);
        privacyDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // The server's banners replace the built-in ones; the tutorial banner opens its page.
    @Test
    public void serverBannerOpensItsPage() throws Exception {
        NMainActivity main = start(NMainActivity.class);
        Banner banner = main.findViewById(R.id.banner);
        await(() -> main.bannerImages.contains("static/img/banner2.png"));
        assertEquals(3, main.bannerImages.size());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.getChildAt(1).performClick();
        Intent web = started(main, WebX5Activity.class);
        assertNotNull(web);
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/wnbsq/jc/5001"));
    }

    // The feedback tile opens the function library (after sign-in); "my voice" opens it.
    @Test
    public void functionLibraryOpensMyVoice() throws Exception {
        NMainActivity main = start(NMainActivity.class);
        login(main);
        main.findViewById(R.id.ll_feedback).performClick();
        Dialog library = ShadowDialog.getLatestDialog();
        assertTrue(library.isShowing());
        row((RecyclerView) library.findViewById(R.id.rv_home_lib), 0);
        assertNotNull(started(main, org.norletra.newactivities.MyVoiceActivity.class));
        assertFalse(library.isShowing());
    }

    // The update check offers the server's newer version.
    @Test
    public void updateCheckOffersTheServersNewerVersion() throws Exception {
        server.on("demoapp/api/1011", r -> Json.map("ret", 0, "result", Json.map("detail", Json.map(
                "versionCode", 99, "type", 2, "title", "发现新版本 9.9", "content", "修复问题",
                "url", server.baseUrl() + "static/app.apk"))));
        try {
            start(NMainActivity.class);
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 9.9")));
        } finally {
            server.on("demoapp/api/1011", r -> Json.map("ret", 0, "result", Json.map("detail",
                    server.table("update.tsv").get(0))));
        }
    }

    // The server's rating prompt shows on the next start, once; a complaint opens feedback
    // and the server learns the prompt was shown.
    @Test
    public void ratingPromptComplaintOpensFeedback() throws Exception {
        NMainActivity first = start(NMainActivity.class);
        await(() -> (Integer) com.android.san.fushion.util.PrefsUtil.getValue(app(), "evvv", "SP_KEY_EVAL_ID", 0) == 7);
        NMainActivity main = start(NMainActivity.class);
        android.support.v7.app.AlertDialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()
                    && texts(dialog.getWindow().getDecorView()).contains("给我们一点鼓励")) {
                prompt = (android.support.v7.app.AlertDialog) dialog;
            }
        }
        assertNotNull(prompt);
        prompt.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        assertNotNull(started(main, FeedbackActivity.class));
        assertTrue(await(() -> posts("evaluation").contains("7")));

        // a prompt shows once: the next start asks nothing
        int shown = ShadowDialog.getShownDialogs().size();
        start(NMainActivity.class);
        for (Dialog later : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(texts(later.getWindow().getDecorView()).contains("给我们一点鼓励"));
        }
    }

    // The login tip opens once; share offers the app; a third-party link opens the main
    // screen with its extras.
    @Test
    public void loginTipOnceShareAndThirdPartyLaunch() throws Exception {
        NMainActivity main = start(NMainActivity.class);
        assertNotNull(started(main, DialogLoginActivity.class));
        NMainActivity again = start(NMainActivity.class);
        assertNull(started(again, DialogLoginActivity.class));

        again.findViewById(R.id.shareicon).performClick();
        Intent share = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bsq://open?type=1&refer=9&lotteryCode=L1"));
        ThirdPartyLaunchActivity entry = start(ThirdPartyLaunchActivity.class, link);
        Intent home = shadowOf(entry).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("key_pull_home", false));
        assertEquals("9", home.getStringExtra("refer"));
        assertTrue(entry.isFinishing());
    }

    // The notification switch is read back after a restart; the About row opens About.
    @Test
    public void settingsSwitchIsReadBackAfterRestart() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class);
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.notification_switch)).isChecked());
        settings.findViewById(R.id.notification_layout).performClick();
        SettingsActivity restarted = start(SettingsActivity.class);
        assertFalse(((android.widget.CompoundButton) restarted.findViewById(R.id.notification_switch)).isChecked());
        row((RecyclerView) restarted.findViewById(R.id.recyclerview_setting), 8);
        assertNotNull(started(restarted, AboutActivity.class));
    }

    // Feedback posts and the server has it.
    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.feedback_content)).setText("变声很好用");
        ((TextView) feedback.findViewById(R.id.feedback_contact)).setText("qq 12345");
        feedback.findViewById(R.id.submit_btn).performClick();
        assertTrue(await(() -> posts("feedback").contains("变声很好用")));
        assertTrue(posts("feedback").contains("qq 12345"));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("反馈成功")));
    }

    // About shows the server's QQ number; the version history lists the server's versions.
    @Test
    public void aboutAndVersionHistoryShow() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        TextView qq = about.findViewById(R.id.tv_qq_number);
        assertTrue(await(() -> "10001".equals(qq.getText().toString())));
        Activity versions = start(org.norletra.newactivities.VersionInfoActivity.class);
        RecyclerView list = versions.findViewById(R.id.rv_update);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
    }

    // Help -> feature introduction -> a tutorial page, which the web screen loads.
    @Test
    public void helpLeadsToTutorialWebPage() throws Exception {
        HelpFirstActivity help = start(HelpFirstActivity.class);
        row((RecyclerView) help.findViewById(R.id.rv_list), 0);
        Activity intro = launch(started(help, org.norletra.newactivities.FeaturesIntroductionActivity.class),
                org.norletra.newactivities.FeaturesIntroductionActivity.class);
        RecyclerView rows = intro.findViewById(R.id.rv_list);
        row(rows, rows.getAdapter().getItemCount() - 1);
        Intent page = started(intro, WebX5Activity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("wnbsq/jc/4005"));

        WebX5Activity web = launch(page, WebX5Activity.class);
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView1)).getChildAt(0);
        assertTrue(await(() -> shadowOf(view).getLastLoadedUrl() != null));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("wnbsq/jc/4005"));
        // an https page's scripts over plain http would reach the page's JsBridge: none load
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
    }

    // The screens only the manifest starts open and show.
    @Test
    public void manifestOnlyScreensOpen() throws Exception {
        Intent crash = new Intent(app(), CrashInfoActivity.class).putExtra("info", "java.lang.Error: boom");
        Activity info = start(CrashInfoActivity.class, crash);
        assertTrue(((TextView) info.findViewById(R.id.crashinfo)).getText().toString().contains("boom"));
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        // the camera screen's preview player: a video that is still preparing
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, -1));
        for (Class<? extends Activity> page : java.util.Arrays.asList(HelperActivity.class,
                CameraDemoListActivity.class, org.norletra.newactivities.ActivityCamera.class, CartoonActivity.class)) {
            Activity screen = start(page);
            assertNotNull(page.getSimpleName(), screen.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    // Click-to-record (the record style setting) runs the timer, and stopping opens the
    // convert screen.
    @Test
    public void clickToRecordOpensTheConvertScreen() throws Exception {
        org.norletra.util.SharedPrefs.putValue(app(), "sp_key_record_style", SettingsActivity.RECORD_STYLE_CLICK);
        shadowOf((android.app.Application) app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        NMainActivity main = start(NMainActivity.class);
        login(main);
        View record = main.findViewById(R.id.ll_click_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        record.performClick();
        TextView timer = main.findViewById(R.id.recoding_mask_text);
        assertTrue(await(() -> "00:01".equals(timer.getText().toString())));
        record.performClick();
        assertNotNull(started(main, org.norletra.newactivities.ConvertVoiceActivity2.class));
    }

    // On resume the VIP sync fails without the server and offers a retry; the retry gets the
    // server's "not VIP": no VIP icon, and the sync row goes away.
    @Test
    public void vipSyncRetryAnswersNotVip() throws Exception {
        org.robolectric.android.controller.ActivityController<NMainActivity> controller =
                Robolectric.buildActivity(NMainActivity.class).setup();
        NMainActivity main = controller.get();
        login(main);
        server.on("pay/fetch", r -> {
            throw new IllegalStateException("down");
        });
        View sync = main.findViewById(R.id.ll_synchronize_infomation);
        TextView info = main.findViewById(R.id.tv_sync_info);
        try {
            controller.pause().resume();
            assertTrue(await(() -> info.getText().toString().contains("点击重试")));
        } finally {
            server.on("pay/fetch", r -> Json.map("ret", 1, "msg", "not vip", "result", Json.map()));
        }
        sync.performClick();
        // the row hides 2 s after the answer: the looper's clock moves on while waiting
        assertTrue(await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return sync.getVisibility() == View.GONE;
        }));
        assertEquals(View.GONE, main.findViewById(R.id.iv_vip).getVisibility());
    }

    // Rule of feedback: empty content stays on the device.
    @Test
    public void feedbackRejectsEmptyContent() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.findViewById(R.id.submit_btn).performClick();
        assertEquals("建议内容不能为空哦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // Rule of third-party links: only type 1 opens the main screen; any link closes the entry.
    @Test
    public void thirdPartyLinkOfAnotherTypeOpensNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bsq://open?type=2&refer=9"));
        ThirdPartyLaunchActivity entry = start(ThirdPartyLaunchActivity.class, link);
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
