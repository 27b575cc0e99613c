package org.norletra.newactivities;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.torletor.login.SocialLoginManager;
import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.manager.ServicePair;
import org.norletra.media.capture.MediaFiles;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera video with a changed voice: a take is recorded with the server's video voices, previewed,
 * and its sound saved as MP3; the take's limit is 10 to 60 s and a take too short is dropped; a
 * VIP voice sends a non-VIP user to the VIP offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CameraVideoTest extends LocalServerTest {

    /**
     * A device with a front camera and OpenGL ES 2, the permissions granted, the app started
     * through its splash, the stored voices to be fetched anew and a user logged in with QQ.
     */
    @Before
    public void device() throws Exception {
        CameraDemoScreensTest.cameraDevice();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new ServicePair(app).release();
        signIn("QQ");
    }

    @After
    public void logOut() {
        SocialLoginManager.getInstance(RuntimeEnvironment.getApplication()).clearSession();
    }

    @Test
    public void recordsATakePreviewsItAndSavesItsSoundAsMp3() throws Exception {
        ActivityController<RecordedActivityNew> screen = Robolectric.buildActivity(RecordedActivityNew.class).setup();
        RecordedActivityNew recorder = screen.get();
        View record = recorder.findViewById(R.id.button_record_fmod);
        RecyclerView voices = recorder.findViewById(R.id.recyclerview_yin_xiao);
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() > 0 && record.isEnabled()));

        record.performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The camera writes the take (the recorder's shadow writes nothing).
        File take = new File(MediaFiles.getVideoRecordDirectory(), "1.mp4");
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The take's clock is the wall clock.
        runFor(2000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        record.performClick();
        View preview = recorder.findViewById(R.id.fl_preview);
        assertTrue(StoreUser.await(() -> preview.getVisibility() == View.VISIBLE));
        File[] merged = new File(MediaFiles.getVideoPreviewDirectory()).listFiles();
        assertEquals(1, merged.length);
        assertEquals(take.length(), merged[0].length());
        SeekBar playing = recorder.findViewById(R.id.seekbar);
        assertTrue(StoreUser.await(() -> playing.getMax() == 2000));

        // The device's media parser finds the take's sound track; its decoder hands back the
        // samples (the decoder's shadow passes them through).
        MediaFormat sound = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
        byte[] samples = tone();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(merged[0].getPath()), sound, samples);
        runFor(600);
        recorder.findViewById(R.id.iv_save_audio).performClick();
        File audioDir = new File(MediaFiles.getAudioDirectory());
        File aac = awaitFile(audioDir, ".aac");
        // (as the screen names it: the folder's path ends in a separator, and it adds one)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audioDir + File.separator + File.separator + aac.getName()), sound, samples);
        assertTrue(StoreUser.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".mp3")));
        File mp3 = new File(ShadowToast.getTextOfLatestToast().substring("音频文件已保存至".length()));
        assertTrue(mp3.length() > 1000);
        assertEquals(Arrays.asList(mp3.getName()), Arrays.asList(audioDir.list()));
        // a sound its decoder cannot read ends the save with the progress dialog gone
        runFor(600);
        recorder.findViewById(R.id.iv_save_audio).performClick();
        assertTrue(StoreUser.await(() -> "音频文件保存失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Leaving ends the preview's playback.
        screen.pause().stop().destroy();
    }

    @Test
    public void leavingBeforeATappedTakeStartsLeavesTheRecordButtonUsable() throws Exception {
        ActivityController<RecordedActivityNew> screen = Robolectric.buildActivity(RecordedActivityNew.class).setup();
        View record = screen.get().findViewById(R.id.button_record_fmod);
        RecyclerView voices = screen.get().findViewById(R.id.recyclerview_yin_xiao);
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() > 0 && record.isEnabled()));
        record.performClick();
        assertFalse(record.isEnabled());
        screen.pause().stop().restart().start().resume();
        runFor(1100);
        assertTrue(record.isEnabled());
        assertEquals(0, new File(MediaFiles.getVideoRecordDirectory()).list().length);
    }

    @Test
    public void theTakeLimitCyclesFrom10To60SecondsAndATakeUnderOneAndAHalfSecondsIsDropped() throws Exception {
        RecordedActivityNew recorder = Robolectric.buildActivity(RecordedActivityNew.class).setup().get();
        View record = recorder.findViewById(R.id.button_record_fmod);
        RecyclerView voices = recorder.findViewById(R.id.recyclerview_yin_xiao);
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() > 0 && record.isEnabled()));
        ProgressBar timeline = recorder.findViewById(R.id.pb_timeline);
        assertEquals(15000, timeline.getMax());
        for (int limit : new int[]{30000, 60000, 10000, 15000}) {
            runFor(600);
            recorder.findViewById(R.id.iv_time).performClick();
            assertEquals(limit, timeline.getMax());
        }

        runFor(600);
        record.performClick();
        runFor(1000);
        File take = new File(MediaFiles.getVideoRecordDirectory(), "1.mp4");
        assertTrue(take.createNewFile());
        runFor(600);
        record.performClick();
        runFor(200);
        assertFalse(take.exists());
        assertEquals("请先录制一段视频...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recorder.findViewById(R.id.fl_preview).getVisibility());
    }

    @Test
    public void aVipVoiceSendsANonVipUserToTheVipOffer() throws Exception {
        // the server's third video voice, 视频机器人, is a VIP one
        RecordedActivityNew recorder = Robolectric.buildActivity(RecordedActivityNew.class).setup().get();
        View record = recorder.findViewById(R.id.button_record_fmod);
        RecyclerView voices = recorder.findViewById(R.id.recyclerview_yin_xiao);
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() == 3 && record.isEnabled()));
        voices.getChildAt(2).performClick();
        runFor(1100);
        record.performClick();
        Intent offer = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4600", offer.getStringExtra("refer"));
        assertEquals(0, new File(MediaFiles.getVideoRecordDirectory()).list().length);
    }

    /**
     * Runs the main looper for about this long, on its clock and the wall clock.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Waits on the wall clock (the main looper stands still) for a written file of this ending.
     */
    private static File awaitFile(File dir, String ending) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            File[] files = dir.listFiles((d, name) -> name.endsWith(ending));
            if (files != null && files.length > 0 && files[0].length() > 0) {
                Thread.sleep(300);
                return files[0];
            }
        }
        throw new AssertionError("no " + ending + " in " + dir);
    }

    /**
     * A second of 16 kHz mono 16-bit tone.
     */
    private static byte[] tone() {
        byte[] pcm = new byte[32000];
        for (int i = 0; i < 16000; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }
}
