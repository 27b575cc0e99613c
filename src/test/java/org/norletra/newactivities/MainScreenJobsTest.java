package org.norletra.newactivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.wannengbxq.qwer.R;

import localserver.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.floatwindow.service.FloatMonkService;
import org.norletra.login.VipManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.sourceforge.gallarel.wxapi.PayActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs past what LaunchJobsTest covers: the update's download and install,
 * the low-storage warnings, and for a paying user the VIP expiry reminder and the float
 * window restore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MainScreenJobsTest extends LocalServerTest {

    /** FileProvider keeps the folders of the app it first served; each test's app has its own. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The update check answers a forced update (type 2) at the given file of the server. */
    private static void offerUpdate(String file) {
        server.on("demoapp/api/1011", r -> Json.map("ret", 0, "result", Json.map("detail", Json.map(
                "versionCode", 99, "type", 2, "title", "发现新版本 9.9", "content", "修复问题",
                "url", server.baseUrl() + file))));
    }

    private static AlertDialog alert(String text) throws Exception {
        assertTrue(text, StoreUser.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && text.contentEquals(shadowOf(dialog).getMessage());
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The shown dialog whose message says text, once there is one. */
    private static Dialog dialog(String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        assertTrue(text, StoreUser.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (dialog.isShowing() && message != null && message.getText().toString().contains(text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The next intent the activity started of the action or screen, skipping others (the login tip). */
    private static Intent started(Activity activity, String action) throws Exception {
        final Intent[] found = new Intent[1];
        StoreUser.await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())
                        || next.getComponent() != null && action.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean flag(Object screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(screen);
    }

    // "确定" on the forced update downloads the server's package through FileDownloader and
    // hands it to the installer through the FileProvider.
    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        offerUpdate("static/apk/update.apk");
        // the service FileDownloader binds is the app's (declared in its manifest)
        app().getPackageManager().getServiceInfo(new ComponentName(app(), FileDownloadService.SeparateProcessService.class), 0);
        StoreUser.hostDownloadService();
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        alert("修复问题").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = started(main, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(FileDownloadUtils.getDefaultSaveFilePath(server.baseUrl() + "static/apk/update.apk"));
        assertEquals(FileProvider.getUriForFile(app(), app().getString(R.string.file_provider_authorities), file),
                install.getData());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server-data/static/apk/update.apk")),
                Files.readAllBytes(file.toPath()));
    }

    // The update's error path: a failed download says so, and its "确定" offers the update again.
    @Test
    public void failedUpdateDownloadOffersTheUpdateAgain() throws Exception {
        offerUpdate("static/apk/missing.apk");
        StoreUser.hostDownloadService();
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        AlertDialog offer = alert("修复问题");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alert("下载文件出错，请稍后重试").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(alert("修复问题") != offer);
        assertNull(started(main, Intent.ACTION_VIEW));
    }

    /**
     * Robolectric's download manager downloads nothing, so it knows no media type of a download
     * (its own answer fails on a missing column): it reports none.
     */
    @Implements(DownloadManager.class)
    public static class UntypedDownloads extends ShadowDownloadManager {
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return null;
        }
    }

    // The update from a web page: the page's download of the package goes to the system's download
    // manager; once it reports the download complete, the installer opens the package.
    @Test
    @Config(shadows = UntypedDownloads.class)
    public void webPageDownloadOpensTheInstallerWhenComplete() throws Exception {
        // as on a device, the public folders (Download) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Intent page = new Intent(app(), WebX5Activity.class).putExtra("url", server.baseUrl() + "wnbsq/jc/4005");
        WebX5Activity web = Robolectric.buildActivity(WebX5Activity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.webView1)).getChildAt(0);
        // the page's download is started twice: the installer still opens once for the completed one
        for (int i = 0; i < 2; i++) {
            shadowOf(view).getDownloadListener().onDownloadStart(server.baseUrl() + "static/apk/update.apk", "", "",
                    "application/vnd.android.package-archive", 315);
        }
        assertEquals(2, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals(FileProvider.getUriForFile(app(), app().getString(R.string.file_provider_authorities), file),
                install.getData());
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    // Under 4 MB free the main screen warns on start; under 20 MB the cartoon video tile
    // warns instead of opening its screen.
    @Test
    public void lowStorageWarnsOnStartAndBeforeCartoonRecording() throws Exception {
        // 512 blocks of 4 KB: 2 MB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 512, 512);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StoreUser.signIn();
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        dialog("不足4MB").dismiss();
        // the 20 MB check runs off the main thread on resume
        assertTrue(StoreUser.await(() -> !flag(main, "hasEnoughStorage")));
        main.findViewById(R.id.ll_feedback).performClick();
        RecyclerView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_home_lib);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 480, 2000);
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog("不足20MB");
        assertNull(started(main, com.valberex.CartoonRecordActivity.class.getName()));
    }

    // For a paying user: the server's VIP (ending in two days) shows the VIP icon, restores
    // the float window that was on last time and reminds of the expiry, which leads to buying;
    // the reminder shows once a day.
    @Test
    public void expiringVipIsRemindedOnceAndRestoresTheFloatWindow() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        server.on("pay/fetch", r -> Json.map("ret", 0, "msg", "", "result", Json.map("data",
                "{\"info\":{\"isVip\":1,\"isForever\":0,\"expireTime\":" + (now + 2 * 24 * 3600)
                        + ",\"net_timestamp\":" + now + ",\"subInfoList\":[]}}")));
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("key_is_last_visit", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        StoreUser.signIn();
        VipManager.clearVipInfo();
        ActivityController<NMainActivity> controller = Robolectric.buildActivity(NMainActivity.class).setup();
        NMainActivity main = controller.get();
        assertTrue(StoreUser.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_go) != null));
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vip).getVisibility());
        boolean floatStarted = false;
        for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; ) {
            floatStarted |= FloatMonkService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(floatStarted);

        reminder.findViewById(R.id.tv_go).performClick();
        Intent pay = started(main, PayActivity.class.getName());
        assertEquals("3102", pay.getStringExtra("refer"));

        int shown = ShadowDialog.getShownDialogs().size();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog later : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(later.findViewById(R.id.tv_go));
        }
    }
}
