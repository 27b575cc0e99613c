package org.norletra.newactivities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.activitis.SettingsHolder;
import org.norletra.adapter.VoiceListAdapter2;
import org.norletra.bean.SettingsItem;
import org.norletra.util.MediaFileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Imported audio: a file chosen in storage is imported into the list, the audio picker's
 * result is passed on, a row plays and its share meets the VIP gate, after a search a row
 * converts its own file, and the converter's size rules hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ImportedListTest extends LocalServerTest {

    @Before
    public void importTwoFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StoreUser.signIn();
        // the splash has run (else each screen restarts it)
        SettingsHolder.getInstance().setValue(SettingsHolder.Mode.MODE_SECOND);
        File dir = new File(MediaFileUtils.getRecordImportDir(app));
        dir.mkdirs();
        for (String name : new String[]{"hello.wav", "laugh.wav"}) {
            Files.copy(new File("stubs/server-data/static/audio/" + name).toPath(), new File(dir, name).toPath());
        }
    }

    @Test
    public void searchedRowConvertsItsOwnFile() throws Exception {
        ImportedListActivity activity = Robolectric.buildActivity(ImportedListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.imported_list);
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 2));

        ((EditText) activity.findViewById(R.id.et_search)).setText("laugh");
        activity.findViewById(R.id.tv_search).performClick();
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_go_convert_voice).performClick();
        Intent convert = shadowOf(activity).getNextStartedActivity();
        assertTrue(convert.getStringExtra("source_file_path").endsWith("/laugh.wav"));
        assertEquals("laugh.wav", convert.getStringExtra("source_file_name"));
    }

    @Test
    public void fileChosenInStorageIsImportedIntoMyVoicesList() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "song.wav");
        Files.copy(new File("stubs/server-data/static/audio/hello.wav").toPath(), song.toPath());
        ActivityController<MyVoiceActivity> controller = Robolectric.buildActivity(MyVoiceActivity.class).setup();
        View fragment = controller.get().findViewById(R.id.imported_list_fragment);
        ListView list = fragment.findViewById(R.id.imported_list);
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 2));
        fragment.findViewById(R.id.ll_go_import).performClick();

        Intent pick = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ImportRecordActivity.class.getName(), pick.getComponent().getClassName());
        ImportRecordActivity importer = Robolectric.buildActivity(ImportRecordActivity.class, pick).setup().get();
        importer.findViewById(R.id.user_find).performClick();
        ListView files = importer.findViewById(R.id.file_list);
        assertTrue(StoreUser.await(() -> files.getAdapter().getCount() > 0));
        int position = 0;
        while (!song.getPath().equals(((SettingsItem) files.getAdapter().getItem(position)).note)) {
            position++;
        }
        files.performItemClick(null, position, 0);
        CommonTitleBar title = importer.findViewById(R.id.titleBar);
        assertEquals("确定(1)", title.getRightTextView().getText().toString());
        title.getRightTextView().performClick();
        assertTrue(importer.isFinishing());
        File imported = new File(MediaFileUtils.getRecordImportDir(importer), "song.wav");
        assertTrue(StoreUser.await(() -> imported.length() == song.length()));

        controller.pause().resume();
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 3));
    }

    @Test
    public void bigM4aIsRefusedAndALongMp3IsFlaggedForTheConverter() throws Exception {
        String dir = MediaFileUtils.getRecordImportDir(RuntimeEnvironment.getApplication());
        Files.write(new File(dir, "big.m4a").toPath(), new byte[1048577]);
        Files.write(new File(dir, "long.mp3").toPath(), new byte[512001]);
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.imported_list_fragment).findViewById(R.id.imported_list);
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 4));
        int refused = 0;
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.voice_title)).getText().toString();
            row.findViewById(R.id.iv_go_convert_voice).performClick();
            Intent convert = shadowOf(activity).getNextStartedActivity();
            if (name.equals("big.m4a")) {
                assertNull(convert);
                refused++;
                assertEquals("十分抱歉，目前暂不支持变声大于1MB的m4a格式音频！",
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            } else {
                assertEquals(name.equals("long"), convert.getBooleanExtra("source_file_too_long", false));
            }
        }
        assertEquals(1, refused);
    }

    @Test
    public void audioPickerResultIsPassedOnAndTheScreenCloses() throws Exception {
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.archie.action.FILE.SELECT"));
        ActivityGetFile activity = Robolectric.buildActivity(ActivityGetFile.class).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("audio/*", picker.getType());

        String path = new File(MediaFileUtils.getRecordImportDir(activity), "hello.wav").getPath();
        Intent result = new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(path)));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(path, sent.get(0).getStringExtra("fileUrl"));
        assertTrue(activity.isFinishing());

        // the picker cancelled: nothing is passed on, the screen closes all the same
        activity = Robolectric.buildActivity(ActivityGetFile.class).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertTrue(activity.isFinishing());
    }


    @Test
    public void optimizeModeSelectsOneFileInAFolderOpenedFromTheBrowser() throws Exception {
        for (String name : new String[]{"takes1", "takes2"}) {
            File folder = new File(Environment.getExternalStorageDirectory(), name);
            folder.mkdirs();
            Files.copy(new File("stubs/server-data/static/audio/hello.wav").toPath(), new File(folder, name + ".wav").toPath());
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImportRecordActivity.class)
                .putExtra(ImportRecordActivity.EXTRA_FROM_OPTIMIZE, true);
        ImportRecordActivity importer = Robolectric.buildActivity(ImportRecordActivity.class, open).setup().get();
        importer.findViewById(R.id.user_find).performClick();
        ListView files = importer.findViewById(R.id.file_list);
        assertTrue(StoreUser.await(() -> files.getAdapter().getCount() > 1));
        // of the two folders, the later one is at row 1 or later
        int position = files.getAdapter().getCount();
        String folder;
        do {
            folder = ((SettingsItem) files.getAdapter().getItem(--position)).note;
        } while (!folder.endsWith("/takes1") && !folder.endsWith("/takes2"));
        files.performItemClick(null, position, 0);
        assertEquals(1, files.getAdapter().getCount());
        // the folder's row index is no selection in the folder's own list
        files.performItemClick(null, 0, 0);
        SettingsItem chosen = (SettingsItem) files.getAdapter().getItem(0);
        assertEquals(folder, new File(chosen.note).getParent());
        assertTrue(chosen.locked);
        assertEquals("确定", ((CommonTitleBar) importer.findViewById(R.id.titleBar)).getRightTextView().getText().toString());
    }

    @Test
    public void rowPlaysAndStopsAndItsShareMeetsTheVipGate() throws Exception {
        ImportedListActivity activity = Robolectric.buildActivity(ImportedListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.imported_list);
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 2));
        VoiceListAdapter2 adapter = (VoiceListAdapter2) list.getAdapter();
        File file = new File(MediaFileUtils.getRecordImportDir(activity), "laugh.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        int position = 0;
        View row = adapter.getView(position, null, list);
        if (!"laugh".equals(((TextView) row.findViewById(R.id.voice_title)).getText().toString())) {
            row = adapter.getView(++position, null, list);
        }
        row.performClick();
        assertTrue(adapter.isPlaying());
        assertEquals(position, adapter.getPlayingPosition());
        row.performClick();
        assertFalse(adapter.isPlaying());

        // a non-VIP user who shares the file is sent to the VIP page
        row.findViewById(R.id.share_img).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.origin_file_qq_friend).performClick();
        assertFalse(menu.isShowing());
        AtomicReference<Intent> pay = new AtomicReference<>();
        assertTrue(StoreUser.await(() -> pay.compareAndSet(null, shadowOf(activity).getNextStartedActivity()) && pay.get() != null));
        assertEquals(PayActivity.class.getName(), pay.get().getComponent().getClassName());
        assertEquals("1060", pay.get().getStringExtra("refer"));
    }
}
