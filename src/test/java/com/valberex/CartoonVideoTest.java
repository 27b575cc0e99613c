package com.valberex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.cartoon.animation.AnimationController;
import com.example.cartoon.animation.RealtimeSurfaceView;
import com.example.config.AudioSettings;
import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.activitis.SettingsHolder;
import org.norletra.media.capture.MediaFiles;
import org.norletra.newactivities.LineLibraryActivity;
import org.norletra.util.VoiceUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cartoon video: a line picked from the library is recorded, a take ends at its chosen length, the
 * preview plays the recording with the server's cartoons, the save runs to its end and reports it, the gates answer a non-VIP user,
 * and share opens its targets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CartoonVideoTest extends LocalServerTest {

    /**
     * The app was started through its splash (a screen opened otherwise restarts it), and the
     * cartoon screens close at once for a user who isn't logged in: log in with QQ first.
     */
    @Before
    public void startedAndLoggedIn() throws Exception {
        SettingsHolder.getInstance().setValue(SettingsHolder.Mode.MODE_SECOND);
        signIn("QQ");
        assertTrue(UserInfo.getInstance().getLoggedIn());
    }

    @After
    public void logOut() {
        SocialLoginManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    @Test
    public void recordsALinePickedFromTheLibraryThenOpensThePreview() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CartoonRecordActivity recorder = Robolectric.buildActivity(CartoonRecordActivity.class).setup().get();

        recorder.findViewById(R.id.iv_qie_huan).performClick();
        ShadowActivity.IntentForResult forLibrary = shadowOf(recorder).getNextStartedActivityForResult();
        LineLibraryActivity library = Robolectric.buildActivity(LineLibraryActivity.class, forLibrary.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lines = library.findViewById(R.id.recyclerview_line);
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use).performClick();
        assertTrue(library.isFinishing());
        Intent picked = shadowOf(library).getResultIntent();
        shadowOf(recorder).receiveResult(forLibrary.intent, shadowOf(library).getResultCode(), picked);
        EditText text = recorder.findViewById(R.id.et_text);
        assertEquals(picked.getStringExtra(LineLibraryActivity.KEY_PICK), text.getText().toString());

        recorder.findViewById(R.id.mCapture).performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        recorder.findViewById(R.id.mCapture).performClick();
        assertEquals(CartoonPreviewActivity.class.getName(),
                shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(VoiceUtils.getDataDir(), "input.wav").exists());
    }

    @Test
    public void aTakeEndsAtTheChosenLengthFrom10To60Seconds() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            CartoonRecordActivity recorder = Robolectric.buildActivity(CartoonRecordActivity.class).setup().get();
            // 15 s -> 30 s -> 60 s -> 10 s
            for (int i = 0; i < 3; i++) {
                recorder.findViewById(R.id.switch_record_time).performClick();
            }
            recorder.findViewById(R.id.mCapture).performClick();
            clock.advanceTimeBy(9900, TimeUnit.MILLISECONDS);
            assertNull(shadowOf(recorder).getNextStartedActivity());
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            assertEquals(CartoonPreviewActivity.class.getName(),
                    shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
        } finally {
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void previewPlaysTheRecordingWithACartoonAndTheSaveReportsItsResult() throws Exception {
        writeRecording();
        CartoonPreviewActivity preview = Robolectric.buildActivity(CartoonPreviewActivity.class).setup().get();
        TextView index = preview.findViewById(R.id.tv_page_index);
        awaitCartoons(preview);
        assertEquals("1/4(卡通宝宝)", index.getText().toString());
        RealtimeSurfaceView surface = preview.findViewById(R.id.cartoon_surface);
        assertTrue(surface.isRunning());
        assertEquals(1500, AnimationController.getInstance(preview).getDuration());

        // the voice bar sets the voice's volume, not the background's
        preview.findViewById(R.id.voice_icon).performClick();
        SeekBar voiceBar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ren_sheng_Bar);
        AudioSettings volumes = AnimationController.getAudioManager();
        float voice = volumes.getHumanVolume();
        float background = volumes.getBackgroundVolume();
        voiceBar.setProgress(voiceBar.getProgress() == 0 ? voiceBar.getMax() : 0);
        assertNotEquals(voice, volumes.getHumanVolume(), 0f);
        assertEquals(background, volumes.getBackgroundVolume(), 0f);
        preview.findViewById(R.id.voice_icon).performClick();

        preview.findViewById(R.id.save_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_480).performClick();
        ShadowActivity.IntentForResult forSave = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(2, forSave.intent.getIntExtra(CartoonSaveActivity.videoTypeKey, 0));

        CartoonSaveActivity save = Robolectric.buildActivity(CartoonSaveActivity.class, forSave.intent).setup().get();
        // The window system makes the export's surface.
        SurfaceView exportSurface = save.findViewById(R.id.cartoon_surface);
        for (SurfaceHolder.Callback callback : shadowOf(exportSurface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(exportSurface.getHolder());
        }
        // The export runs to its ffmpeg command, whose hidden arguments are blank: it fails.
        assertTrue(await(save::isFinishing));
        assertEquals(CartoonSaveActivity.RESULT_FAILED, shadowOf(save).getResultCode());
        assertEquals("发生错误了，请稍后重试...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNonVipMeetsThe1080pAndThePriceGates() throws Exception {
        writeRecording();
        CartoonPreviewActivity preview = Robolectric.buildActivity(CartoonPreviewActivity.class).setup().get();
        TextView index = preview.findViewById(R.id.tv_page_index);
        awaitCartoons(preview);

        preview.findViewById(R.id.save_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_1080).performClick();
        Intent pay = shadowOf(preview).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("4702", pay.getStringExtra("refer"));

        // Two pages on (the buttons take one tap a second).
        for (int i = 0; i < 2; i++) {
            preview.findViewById(R.id.icon_next).performClick();
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            Thread.sleep(1100);
        }
        awaitCartoons(preview);
        assertEquals("3/4(机器人)", index.getText().toString());
        assertEquals("￥ 6.0", ((TextView) preview.findViewById(R.id.pay_cartoon)).getText().toString());
        preview.findViewById(R.id.save_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buyit) != null);
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void shareOpensQqAndWeChatWithTheSavedVideo() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        for (ComponentName target : new ComponentName[]{qq, weChat}) {
            packages.addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("audio/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(target, filter);
        }
        File video = new File(MediaFiles.getCameraDirectory(), "video.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        Activity saved = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.start(saved, video.getPath(), 21);
        Intent started = shadowOf(saved).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        assertEquals(video.getPath(), ((TextView) share.findViewById(R.id.tvSavePath)).getText().toString());

        share.findViewById(R.id.share_to_qq).performClick();
        Intent toQq = shadowOf(share).getNextStartedActivity();
        assertEquals(qq, toQq.getComponent());
        assertTrue(toQq.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        share.findViewById(R.id.share_to_wechat).performClick();
        assertEquals(weChat, shadowOf(share).getNextStartedActivity().getComponent());

        share.findViewById(R.id.share_finish).performClick();
        assertEquals(CartoonRecordActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    /**
     * Waits until the server's cartoons are shown and the pages have come to rest (clicks are
     * ignored while they move).
     */
    private static void awaitCartoons(CartoonPreviewActivity preview) throws Exception {
        TextView index = preview.findViewById(R.id.tv_page_index);
        RecyclerView pages = preview.findViewById(R.id.recyclerView);
        assertTrue(await(() -> index.getText().length() > 0 && pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
    }

    /**
     * The recorder's take: 16 kHz mono PCM, a second of tone, then half a second of silence.
     */
    private static void writeRecording() throws Exception {
        int rate = 16000;
        byte[] pcm = new byte[rate * 3];
        for (int i = 0; i < rate; i++) {
            short v = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / rate));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        File file = new File(VoiceUtils.getDataDir(), "input.wav");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
