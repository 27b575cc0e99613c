package org.norletra.voice;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torletor.login.UserInfo;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.audio.recorder.WavRecorder;
import org.norletra.bean.SettingsItem;
import org.norletra.db.entity.NewVoiceType;
import org.norletra.manager.FolderListLoader;
import org.norletra.manager.NewVoiceTypeManager;
import org.norletra.newactivities.ConvertVoiceActivity2;
import org.norletra.newactivities.DialogLoginActivity;
import org.norletra.newactivities.ImportRecordActivity;
import org.norletra.newactivities.NMainActivity;
import org.norletra.newactivities.RecordOptimizeActivity;
import org.norletra.newactivities.SettingsActivity;
import org.norletra.newactivities.SoundPackDetailActivity;
import org.norletra.newactivities.VoiceConvertingActivity;
import org.norletra.record.RecordState;
import org.norletra.util.SharedPrefs;
import org.norletra.util.VoicePackFiles;
import org.norletra.util.VoiceUtils;
import org.norletra.view.ConvertSettings;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing a voice: record on the main screen, the convert screen with its effects, saving, and
 * record optimize.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ChangeVoiceJobsTest extends LocalServerTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the microphone gives quiet samples at its own pace (16 kHz, 16 bit); every file plays 1 s
        ShadowAudioRecord.setSourceProvider(record -> new AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void holdToRecordOpensTheConvertScreenWithTheRecording() throws Exception {
        signIn("QQ");
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        View record = main.findViewById(R.id.ll_touch_record);
        // the first press asks for the permissions, the second records
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        touch(record, MotionEvent.ACTION_DOWN);
        assertTrue(VoiceUtils.getInstance(main).isRecording());
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
        touch(record, MotionEvent.ACTION_UP);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConvertVoiceActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(VoiceUtils.getInstance(main).getRecordPath()).length() > 44);
    }

    @Test
    public void choosingAnEffectPlaysTheRecordingThroughTheEngine() throws Exception {
        record();
        ConvertVoiceActivity2 convert = Robolectric.buildActivity(ConvertVoiceActivity2.class).setup().get();
        RecyclerView effects = convert.findViewById(R.id.id_recyclerview_horizontal_hunxiang);
        assertTrue(await(() -> effects.getAdapter().getItemCount() > 0));
        VoiceUtils.stopPlayback();
        layout(effects);
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("山谷", ConvertVoiceActivity2.selectedVoice.getName());
        assertTrue(VoiceUtils.getInstance(convert).isPlaying());
        assertNull(ShadowToast.getTextOfLatestToast());

        // a second tap on the chosen effect plays the voice without it
        layout(effects);
        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ConvertVoiceActivity2.selectedVoice);
        assertTrue(VoiceUtils.getInstance(convert).isPlaying());
    }

    @Test
    public void savingWritesTheChangedVoiceAsMp3() throws Exception {
        record();
        ConvertVoiceActivity2 convert = Robolectric.buildActivity(ConvertVoiceActivity2.class).setup().get();
        assertTrue(await(() -> ConvertVoiceActivity2.currentVoice != null));
        convert.findViewById(R.id.ll_save).performClick();
        Intent save = shadowOf(convert).getNextStartedActivity();
        assertEquals(VoiceConvertingActivity.class.getName(), save.getComponent().getClassName());

        ActivityController<VoiceConvertingActivity> saving = Robolectric.buildActivity(VoiceConvertingActivity.class, save).setup();
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("保存成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        String prefix = ConvertVoiceActivity2.currentVoice.getName() + "-";
        FilenameFilter mp3 = (dir, name) -> name.startsWith(prefix) && name.endsWith(".mp3");
        assertTrue(await(() -> new File(VoiceUtils.getDataDir()).listFiles(mp3).length == 1));
        // 是否打开查看 -> 是: the folder it was saved in, as the sound-pack list names it
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent folder = shadowOf(saving.get()).getNextStartedActivity();
        assertEquals(VoiceUtils.getDataDir(), folder.getStringExtra("sound_pack_path"));
        assertEquals(FolderListLoader.DEFAULT_FAVORITES_NAME, folder.getStringExtra("sound_pack_name"));
        signIn("QQ");
        assertFalse(Robolectric.buildActivity(SoundPackDetailActivity.class, folder).setup().get().isFinishing());
    }

    @Test
    public void customVoiceControlsWaitForTheListAndADeletionKeepsTheChosenVoice() throws Exception {
        record();
        ConvertVoiceActivity2.currentVoice = null;
        // before the voice list has arrived, saving the voice and moving its pitch do nothing
        ActivityController<ConvertVoiceActivity2> screen = Robolectric.buildActivity(ConvertVoiceActivity2.class).create();
        ConvertVoiceActivity2 convert = screen.get();
        convert.findViewById(R.id.tv_save_custom).performClick();
        ((SeekBar) convert.findViewById(R.id.tempoBar)).setProgress(12);
        screen.start().resume().visible();
        assertTrue(await(() -> ConvertVoiceActivity2.currentVoice != null));

        // three voices of the user's own: the middle one is chosen, then the first is deleted
        List<NewVoiceType> own = new ArrayList<>();
        for (String name : new String[]{"甲", "乙", "丙"}) {
            NewVoiceType type = new NewVoiceType();
            type.setName(name);
            type.setCreator(2);
            type.setType(1);
            own.add(type);
        }
        RecyclerView custom = convert.findViewById(R.id.id_recyclerview_horizontal_bianying);
        int before = custom.getAdapter().getItemCount();
        NewVoiceTypeManager.getInstance(convert).insertAll(own);
        assertTrue(await(() -> custom.getAdapter().getItemCount() == before + 3));
        layout(custom);
        custom.findViewHolderForAdapterPosition(before + 1).itemView.performClick();
        assertEquals("乙", ConvertVoiceActivity2.currentVoice.getName());
        layout(custom);
        custom.findViewHolderForAdapterPosition(before).itemView.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        assertTrue(await(() -> custom.getAdapter().getItemCount() == before + 2));
        assertEquals("乙", ConvertVoiceActivity2.currentVoice.getName());
    }

    @Test
    public void optimizeOffersVipToANonVipUserAndOptimizesAnImportedFile() throws Exception {
        signIn("QQ");
        record();
        File wav = new File(Environment.getExternalStorageDirectory(), "talk.wav");
        Files.copy(new File(VoiceUtils.getInstance(RuntimeEnvironment.getApplication()).getRecordPath()).toPath(), wav.toPath());
        RecordOptimizeActivity optimize = Robolectric.buildActivity(RecordOptimizeActivity.class).setup().get();
        TextView action = ShadowDialog.getLatestDialog().findViewById(R.id.tvAction);
        assertEquals("立即开通VIP", action.getText().toString());
        action.performClick();
        assertTrue(shadowOf(optimize).getNextStartedActivity().getComponent().getClassName().contains("Pay"));

        optimize.findViewById(R.id.tvImport).performClick();
        Intent pick = shadowOf(optimize).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra(ImportRecordActivity.EXTRA_FROM_OPTIMIZE, false));
        ImportRecordActivity importer = Robolectric.buildActivity(ImportRecordActivity.class, pick).setup().get();
        importer.findViewById(R.id.user_find).performClick();
        ListView files = importer.findViewById(R.id.file_list);
        assertTrue(await(() -> files.getAdapter().getCount() > 0));
        int position = 0;
        while (!wav.getPath().equals(((SettingsItem) files.getAdapter().getItem(position)).note)) {
            position++;
        }
        files.performItemClick(null, position, 0);
        ((CommonTitleBar) importer.findViewById(R.id.titleBar)).getRightTextView().performClick();
        assertTrue(await(importer::isFinishing));
    }

    @Test
    public void clickStyleAsksASignedOutUserToSignInAndAShortHoldOpensNothing() throws Exception {
        UserInfo.getInstance().setLoggedIn(false);
        SharedPrefs.putValue(RuntimeEnvironment.getApplication(), "sp_key_record_style", SettingsActivity.RECORD_STYLE_CLICK);
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        View click = main.findViewById(R.id.ll_click_record);
        click.performClick();
        assertFalse(VoiceUtils.getInstance(main).isRecording());
        assertEquals(DialogLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("QQ");
        click.performClick();
        assertTrue(VoiceUtils.getInstance(main).isRecording());
        click.performClick();
        assertEquals(ConvertVoiceActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SharedPrefs.putValue(main, "sp_key_record_style", SettingsActivity.RECORD_STYLE_HOLD);
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        View hold = main.findViewById(R.id.ll_touch_record);
        touch(hold, MotionEvent.ACTION_DOWN);
        touch(hold, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        touch(hold, MotionEvent.ACTION_DOWN);
        assertTrue(VoiceUtils.getInstance(main).isRecording());
        touch(hold, MotionEvent.ACTION_UP);
        assertFalse(VoiceUtils.getInstance(main).isRecording());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savingGoesIntoTheChosenSoundPackAndFailsWithoutTheConvertSettings() throws Exception {
        record();
        Robolectric.buildActivity(ConvertVoiceActivity2.class).setup();
        assertTrue(await(() -> ConvertVoiceActivity2.currentVoice != null));
        String pack = VoicePackFiles.getVoicePackDir(RuntimeEnvironment.getApplication()) + "pack/";
        new File(pack).mkdirs();
        Intent save = new Intent(RuntimeEnvironment.getApplication(), VoiceConvertingActivity.class)
                .putExtra("soundPackPath", pack).putExtra("soundPackName", "pack");
        Robolectric.buildActivity(VoiceConvertingActivity.class, save).setup();
        assertTrue(await(() -> new File(pack).list().length == 1));
        assertTrue(await(() -> new File(pack).list()[0].endsWith(".mp3")));

        ConvertSettings.current = null;
        VoiceConvertingActivity failed = Robolectric.buildActivity(VoiceConvertingActivity.class, save).setup().get();
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertTrue(shadowOf(failed).getResultIntent().getBooleanExtra("intent_key_vca_null_point_error", false));
    }

    /** A short take on the microphone, as the main screen records it. */
    private static void record() throws Exception {
        VoiceUtils voice = VoiceUtils.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(voice.startRecording());
        Thread.sleep(300);
        VoiceUtils.stopRecording();
        // the recorder's thread writes the WAV header's sizes after its last read
        assertTrue(await(() -> WavRecorder.getInstance().getState() == RecordState.STOPPED));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
