package org.norletra.floatwindow;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.san.fushion.util.HashUtils;
import com.wannengbxq.qwer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.audio.AudioPlayer;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.floatwindow.service.FloatMonkService;
import org.norletra.floatwindow.view.EditTextFloatWindowLayout;
import org.norletra.floatwindow.view.SmallFloatWindowLayout;
import org.norletra.login.VipManager;
import org.norletra.newactivities.ActivityCountDownManager;
import org.norletra.newactivities.FloatWindowSettingActivity;
import org.norletra.newactivities.HotChatActivity;
import org.norletra.newactivities.SettingsActivity;
import org.norletra.util.DownloadPathHelper;
import org.norletra.util.MediaFileUtils;
import org.norletra.util.SharedPrefs;
import org.norletra.util.VoicePackFiles;
import org.norletra.util.VoiceUtils;
import org.norletra.view.NewVoiceFavoLayout;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static localserver.Json.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float window: the hot chat and Settings switches meet their gates; for a paying
 * user (the server's VIP answer set to paid here) the switch starts the service, the bubble opens
 * the big panel, which records and speaks typed text; float settings are read back. Then the rules
 * these rest on. The panel's favourites, recordings and imports play from its lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class FloatWindowJobsTest extends LocalServerTest {

    @After
    public void tearDown() throws Exception {
        // The server's own answer again: not VIP.
        server.on("pay/fetch", r -> map("ret", 1, "msg", "not vip", "result", map()));
        FloatMonkManager.getInstance().stopMonkService(RuntimeEnvironment.getApplication());
        VipManager.clearVipInfo();
    }

    /**
     * The VIP check answers paid: a full VIP for ever, as the server's decoded answer reads.
     */
    private static void answerPaid() {
        server.on("pay/fetch", r -> map("ret", 0, "msg", "", "result",
                map("data", "{\"info\":{\"isVip\":1,\"isForever\":1,\"expireTime\":0,\"net_timestamp\":0}}")));
    }

    /**
     * As a paying user with the overlay permission: turns the hot chat switch on and runs the
     * service it starts.
     */
    private static HotChatActivity switchOnAsPaidUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answerPaid();
        ShadowSettings.setCanDrawOverlays(true);
        HotChatActivity activity = Robolectric.buildActivity(HotChatActivity.class).setup().get();
        activity.findViewById(R.id.vip_layout).performClick();
        assertTrue(await(() -> shadowOf(app).peekNextStartedService() != null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatMonkService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(FloatMonkService.class, started).create();
        return activity;
    }

    /**
     * Taps the bubble, which opens the big panel.
     */
    static NewVoiceFavoLayout openPanel(SmallFloatWindowLayout bubble) {
        View icon = bubble.findViewById(R.id.iv_click);
        touch(icon, MotionEvent.ACTION_DOWN);
        touch(icon, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        return window(NewVoiceFavoLayout.class);
    }

    private static NewVoiceFavoLayout openPanelAsPaidUser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's player plays what it is told any file holds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        switchOnAsPaidUser();
        return openPanel(window(SmallFloatWindowLayout.class));
    }

    /**
     * Taps the list's first row once it shows the file, and waits out the countdown.
     */
    private static boolean playsFirstRow(NewVoiceFavoLayout panel, RecyclerView list, File file) throws Exception {
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return await(() -> playing(panel, DataSource.toDataSource(panel.getContext(), Uri.fromFile(file))));
    }

    /**
     * The panel's player is started on the given source.
     */
    private static boolean playing(NewVoiceFavoLayout panel, DataSource source) throws Exception {
        Field field = NewVoiceFavoLayout.class.getDeclaredField("audioPlayer");
        field.setAccessible(true);
        Field inner = AudioPlayer.class.getDeclaredField("mediaPlayer");
        inner.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) inner.get(field.get(panel)));
        return player.getState() == ShadowMediaPlayer.State.STARTED
                && source.equals(player.getDataSource());
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static List<View> windows() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    static <T extends View> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        touch(view, action, 5);
    }

    private static void touch(View view, int action, int at) {
        touch(view, action, at, at);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void switchMeetsTheVipGateForANonVipUser() throws Exception {
        HotChatActivity activity = Robolectric.buildActivity(HotChatActivity.class).setup().get();
        activity.findViewById(R.id.vip_layout).performClick();

        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(((Switch) activity.findViewById(R.id.vip_switch)).isChecked());
        assertFalse(FloatMonkManager.getInstance().isRunning());
    }

    @Test
    public void settingsSwitchAsksALoggedOutUserToLogIn() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch floatSwitch = activity.findViewById(R.id.flower_window_switch);
        floatSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请先登录，登录后可体验更多精彩功能", ShadowToast.getTextOfLatestToast());
        assertFalse(floatSwitch.isChecked());
        assertFalse(FloatMonkManager.getInstance().isRunning());
    }

    @Test
    public void paidSwitchStartsTheBubbleWhosePanelRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HotChatActivity activity = switchOnAsPaidUser();
        assertTrue(((Switch) activity.findViewById(R.id.vip_switch)).isChecked());
        SmallFloatWindowLayout bubble = window(SmallFloatWindowLayout.class);
        assertNotNull(bubble);

        NewVoiceFavoLayout panel = openPanel(bubble);
        assertNotNull(panel);

        View record = panel.findViewById(R.id.recordlayout);
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VoiceUtils.getInstance(app).isRecording());
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        touch(record, MotionEvent.ACTION_UP);
        assertTrue(await(() -> !VoiceUtils.getInstance(app).isRecording()));
        // The take is kept and the panel turns to playing it.
        assertTrue(new File(VoiceUtils.getInstance(app).getRecordPath()).isFile());
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.iv_back).getVisibility());
    }

    @Test
    public void countdownChosenInItsSettingIsReadBackOnTheHotChatPage() {
        ActivityController<HotChatActivity> hotChat = Robolectric.buildActivity(HotChatActivity.class).setup();
        hotChat.get().findViewById(R.id.countdown_layout).performClick();
        Intent next = shadowOf(hotChat.get()).getNextStartedActivity();
        assertEquals(ActivityCountDownManager.class.getName(), next.getComponent().getClassName());

        ActivityCountDownManager settings = Robolectric.buildActivity(ActivityCountDownManager.class, next).setup().get();
        RecyclerView times = settings.findViewById(R.id.recyclerview_time);
        times.measure(0, 0);
        times.layout(0, 0, 1000, 2000);
        times.findViewHolderForAdapterPosition(3).itemView.performClick();

        hotChat.pause().resume();
        assertEquals("当前设置为4秒", ((TextView) hotChat.get().findViewById(R.id.countdown_text)).getText().toString());
    }

    @Test
    public void panelTurnsTextTypedInItsEditorIntoSpeech() throws Exception {
        switchOnAsPaidUser();
        NewVoiceFavoLayout panel = openPanel(window(SmallFloatWindowLayout.class));
        panel.findViewById(R.id.ll_type_text).performClick();
        panel.findViewById(R.id.tts_play).performClick();
        assertEquals("输入文字为空", ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.tts_text).performClick();
        EditTextFloatWindowLayout editor = window(EditTextFloatWindowLayout.class);
        ((EditText) editor.findViewById(R.id.et_input)).setText("你好");
        editor.findViewById(R.id.oktv).performClick();
        assertNull(window(EditTextFloatWindowLayout.class));

        panel.findViewById(R.id.tts_play).performClick();
        // Success is reported only once espeak-ng has written the audio file.
        assertTrue(await(() -> "文字转语音成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, panel.findViewById(R.id.fl_tts_root).getVisibility());
    }

    @Test
    public void favouredVoicePlaysFromThePanelsFavourites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File wav = new File("stubs/server-data/static/audio/laugh.wav");
        String url = server.baseUrl() + "static/audio/laugh.wav";
        VoiceFavo favo = new VoiceFavo();
        favo.setTitle("笑声");
        favo.setFolderId(FavoFolderRepository.getInstance(app).createFolder("搞笑"));
        favo.setUrl(url);
        favo.setFileMd5(HashUtils.md5(wav));
        new FavoRepository(app).insert(favo);
        // downloaded already, where the favourite's download puts it
        copy(wav, new File(DownloadPathHelper.buildDownloadPath(url)));
        NewVoiceFavoLayout panel = openPanelAsPaidUser();

        panel.findViewById(R.id.ll_my_collection).performClick();
        RecyclerView folders = panel.findViewById(R.id.favoFolderList_new);
        layout(folders);
        folders.findViewHolderForAdapterPosition(folders.getAdapter().getItemCount() - 1).itemView.performClick();
        RecyclerView favos = panel.findViewById(R.id.favoList_new);
        assertTrue(await(() -> favos.getAdapter().getItemCount() == 1));
        layout(favos);
        favos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(await(() -> playing(panel, DataSource.toDataSource(DownloadPathHelper.buildDownloadPath(url)))));
    }

    @Test
    public void recordingAndImportPlayFromThePanelsLists() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File wav = new File("stubs/server-data/static/audio/hello.wav");
        File recording = new File(VoicePackFiles.getPackageDir(app), "take.wav");
        File imported = new File(MediaFileUtils.getRecordImportDir(app), "song.wav");
        copy(wav, recording);
        copy(wav, imported);
        NewVoiceFavoLayout panel = openPanelAsPaidUser();

        // 我的录音: the default folder comes first and lists the take
        panel.findViewById(R.id.ll_my_record).performClick();
        RecyclerView soundFolders = panel.findViewById(R.id.soundFolderList_new);
        assertTrue(await(() -> soundFolders.getAdapter().getItemCount() > 0));
        layout(soundFolders);
        soundFolders.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(playsFirstRow(panel, panel.findViewById(R.id.myRecordList_new), recording));

        // back twice to the record screen, then 本地导入
        View back = panel.findViewById(R.id.iv_back);
        for (int i = 0; i < 2; i++) {
            touch(back, MotionEvent.ACTION_DOWN);
            touch(back, MotionEvent.ACTION_UP);
        }
        panel.findViewById(R.id.ll_import_record).performClick();
        assertTrue(playsFirstRow(panel, panel.findViewById(R.id.myImportList_new), imported));
    }

    // The rules the float window rests on.

    @Test
    public void personalitySettingIsForVipOnly() throws Exception {
        FloatWindowSettingActivity free = Robolectric.buildActivity(FloatWindowSettingActivity.class).setup().get();
        free.findViewById(R.id.rl_header).performClick();
        assertEquals(free.getString(R.string.vip_only_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(showGeXing());

        switchOnAsPaidUser();
        FloatWindowSettingActivity paid = Robolectric.buildActivity(FloatWindowSettingActivity.class).setup().get();
        paid.findViewById(R.id.rl_header).performClick();
        assertTrue(((Switch) paid.findViewById(R.id.sw_show)).isChecked());
        assertTrue(showGeXing());
    }

    @Test
    public void refusedOverlayPermissionTurnsThePaidSwitchBackOff() throws Exception {
        answerPaid();
        ShadowSettings.setCanDrawOverlays(false);
        HotChatActivity activity = Robolectric.buildActivity(HotChatActivity.class).setup().get();
        activity.findViewById(R.id.vip_layout).performClick();

        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("没有悬浮窗权限", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(((Switch) activity.findViewById(R.id.vip_switch)).isChecked());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertFalse(lastVisit());
    }

    @Test
    public void switchingOffStopsTheServiceAndForgetsTheWindow() throws Exception {
        HotChatActivity activity = switchOnAsPaidUser();
        assertTrue(lastVisit());
        activity.findViewById(R.id.vip_layout).performClick();

        assertFalse(((Switch) activity.findViewById(R.id.vip_switch)).isChecked());
        assertEquals(FloatMonkService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(lastVisit());
    }

    @Test
    public void windowOnAtTheLastVisitIsTurnedBackOnAfterTheReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_is_last_visit", true).apply();
        answerPaid();
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(HotChatActivity.class).setup();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(await(() -> shadowOf(app).peekNextStartedService() != null));
        assertTrue(FloatMonkManager.getInstance().isRunning());
    }

    @Test
    public void lapsedVipStopsTheBubble() throws Exception {
        switchOnAsPaidUser();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.ACTION_NOT_VIP_BROADCAST"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(FloatMonkManager.getInstance().isRunning());
    }

    @Test
    public void draggingTheBubbleMovesItWithoutOpeningThePanel() throws Exception {
        switchOnAsPaidUser();
        SmallFloatWindowLayout bubble = window(SmallFloatWindowLayout.class);
        View icon = bubble.findViewById(R.id.iv_click);
        touch(icon, MotionEvent.ACTION_DOWN, 5);
        touch(icon, MotionEvent.ACTION_MOVE, 60);
        touch(icon, MotionEvent.ACTION_UP, 60);

        assertEquals(55, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);
        assertNull(window(NewVoiceFavoLayout.class));

        // straight sideways
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_MOVE, 45, 5);
        touch(icon, MotionEvent.ACTION_UP, 45, 5);
        assertEquals(40, ((WindowManager.LayoutParams) bubble.getLayoutParams()).x);
        assertEquals(0, ((WindowManager.LayoutParams) bubble.getLayoutParams()).y);
        assertNull(window(NewVoiceFavoLayout.class));
    }

    private static boolean showGeXing() {
        return (Boolean) SharedPrefs.getValue(RuntimeEnvironment.getApplication(), "sp_key_show_ge_xing", false);
    }

    private static boolean lastVisit() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("key_is_last_visit", false);
    }
}
