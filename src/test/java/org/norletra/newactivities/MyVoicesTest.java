package org.norletra.newactivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.wxapi.PayActivity;

import localserver.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.adapter.VoiceListAdapter2;
import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.util.VoicePackFiles;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My voices: favourite folders and sound-pack folders are made there, a name is
 * taken once, a favourite folder is renamed, deleted and dragged into place (the default one is
 * neither), a favoured voice is found in its folder, sound-pack folders are renamed and deleted,
 * a pack's voice converts, plays, moves to another pack and meets the float window's VIP gate, and
 * the backup meets its gate as a non-VIP user sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MyVoicesTest extends LocalServerTest {

    @Before
    public void signIn() throws Exception {
        StoreUser.signIn();
    }

    @Test
    public void newFolderIsListedAndItsNameTakenOnce() throws Exception {
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.voice_pack_list_fragment).findViewById(R.id.recyclerview);
        int before = folders.getAdapter().getItemCount();

        createFolder(activity, "游戏");
        assertTrue(StoreUser.await(() -> folders.getAdapter().getItemCount() == before + 1));
        assertEquals("游戏", FavoFolderRepository.getInstance(activity).loadAll().get(before).getName());

        Dialog again = createFolder(activity, "游戏");
        assertEquals("跟已有名字重复，请输入一个新名字", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        assertEquals(before + 1, FavoFolderRepository.getInstance(activity).loadAll().size());
    }

    @Test
    public void folderIsRenamedThenDeletedWithItsVoicesButTheDefaultOneIsKept() throws Exception {
        FavoFolderRepository store = FavoFolderRepository.getInstance(RuntimeEnvironment.getApplication());
        FavoRepository favos = new FavoRepository(RuntimeEnvironment.getApplication());
        long id = store.createFolder("旧名");
        VoiceFavo favo = new VoiceFavo();
        favo.setFolderId(id);
        favo.setTitle("你好");
        favos.insert(favo);
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.voice_pack_list_fragment).findViewById(R.id.recyclerview);
        FunnyVoiceTest.layout(folders);
        folders.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals("默认收藏夹不能删除和重命名", ShadowToast.getTextOfLatestToast());

        int last = folders.getAdapter().getItemCount() - 1;
        menu(folders.findViewHolderForAdapterPosition(last).itemView, R.id.menu_rename);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input_name)).setText("新名");
        name.findViewById(R.id.oktv).performClick();
        fromDisk();
        assertEquals("新名", store.load(id).getName());

        FunnyVoiceTest.layout(folders);
        menu(folders.findViewHolderForAdapterPosition(last).itemView, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("删除收藏夹成功", ShadowToast.getTextOfLatestToast());
        assertNull(store.load(id));
        assertTrue(favos.findByFolder(id).isEmpty());
        assertEquals(last, folders.getAdapter().getItemCount());
    }

    @Test
    public void draggedFolderKeepsItsNewPlaceButTheDefaultOneHasNoHandle() throws Exception {
        FavoFolderRepository store = FavoFolderRepository.getInstance(RuntimeEnvironment.getApplication());
        long first = store.createFolder("一");
        long second = store.createFolder("二");
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.voice_pack_list_fragment).findViewById(R.id.recyclerview);
        FunnyVoiceTest.layout(folders);
        assertEquals(View.GONE, folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sort).getVisibility());

        int last = folders.getAdapter().getItemCount() - 1;
        drag(folders, last, -1);
        fromDisk();
        List<VoiceFavoFolder> all = store.loadAll();
        assertEquals(second, (long) all.get(last - 1).getId());
        assertEquals(first, (long) all.get(last).getId());
    }

    @Test
    public void voiceFavouredIntoANewFolderIsFoundInMyVoices() throws Exception {
        FunnyVoiceActivity pack = Robolectric.buildActivity(FunnyVoiceActivity.class, FunnyVoiceTest.packIntent(101, 0)).setup().get();
        RecyclerView voices = pack.findViewById(R.id.x_recyclerview);
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() == 2));
        FunnyVoiceTest.layout(voices);
        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_collect).performClick();
        ShadowLooper.idleMainLooper();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.addfav).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input_name)).setText("搞笑");
        name.findViewById(R.id.oktv).performClick();
        ShadowLooper.idleMainLooper();
        pick.findViewById(R.id.oktv).performClick();

        MyVoiceActivity my = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView folders = my.findViewById(R.id.voice_pack_list_fragment).findViewById(R.id.recyclerview);
        int last = FavoFolderRepository.getInstance(my).loadAll().size() - 1;
        assertTrue(StoreUser.await(() -> folders.getAdapter().getItemCount() == last + 1));
        FunnyVoiceTest.layout(folders);
        folders.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent opened = shadowOf(my).getNextStartedActivity();
        VoiceFavoListActivity folder = Robolectric.buildActivity(VoiceFavoListActivity.class, opened).setup().get();
        RecyclerView inFolder = folder.findViewById(R.id.recyclerview);
        assertTrue(StoreUser.await(() -> inFolder.getAdapter() != null && inFolder.getAdapter().getItemCount() == 1));
    }

    @Test
    public void newSoundPackFolderOpensItsDetail() throws Exception {
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView packs = activity.findViewById(R.id.sound_pack_list_fragment).findViewById(R.id.recyclerview);
        int before = packs.getAdapter().getItemCount();
        activity.findViewById(R.id.sound_pack_list_fragment).findViewById(R.id.new_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_name)).setText("台词");
        dialog.findViewById(R.id.oktv).performClick();
        assertTrue(StoreUser.await(() -> packs.getAdapter().getItemCount() == before + 1));
        FunnyVoiceTest.layout(packs);
        packs.findViewHolderForAdapterPosition(before).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundPackDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("台词", detail.getStringExtra("sound_pack_name"));
        assertTrue(new File(detail.getStringExtra("sound_pack_path")).isDirectory());
        assertFalse(Robolectric.buildActivity(SoundPackDetailActivity.class, detail).setup().get().isFinishing());
    }

    @Test
    public void soundPackFolderIsRenamedAndDeletedButASystemOneIsNot() throws Exception {
        File old = new File(VoicePackFiles.getVoicePackDir(RuntimeEnvironment.getApplication()), "旧");
        old.mkdirs();
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        RecyclerView packs = activity.findViewById(R.id.sound_pack_list_fragment).findViewById(R.id.recyclerview);
        assertTrue(StoreUser.await(() -> packRow(packs, "旧") != null));
        packs.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals("系统文件夹不能删除和重命名", ShadowToast.getTextOfLatestToast());

        packRow(packs, "旧").performLongClick();
        pick(R.id.menu_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_input_name)).setText("新");
        rename.findViewById(R.id.oktv).performClick();
        assertEquals("重命名成功", ShadowToast.getTextOfLatestToast());
        File renamed = new File(old.getParentFile(), "新");
        assertTrue(renamed.isDirectory());
        assertFalse(old.exists());

        assertTrue(StoreUser.await(() -> packRow(packs, "新") != null));
        new File(renamed, "a.wav").createNewFile();
        packRow(packs, "新").performLongClick();
        pick(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(renamed.exists());
        assertEquals("删除收藏夹成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StoreUser.await(() -> packRow(packs, "新") == null));
    }

    @Test
    public void soundPackVoiceConvertsPlaysAndMovesIntoAnotherPack() throws Exception {
        String root = VoicePackFiles.getVoicePackDir(RuntimeEnvironment.getApplication());
        new File(root, "乙").mkdirs();
        File voice = new File(root + "甲", "hello.wav");
        SoundPackDetailActivity detail = openPackWithAVoice("甲");
        ListView list = detail.findViewById(R.id.id_listview);
        VoiceListAdapter2 adapter = (VoiceListAdapter2) list.getAdapter();
        View row = adapter.getView(0, null, list);

        row.findViewById(R.id.iv_go_convert_voice).performClick();
        Intent convert = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConvertVoiceActivity2.class.getName(), convert.getComponent().getClassName());
        assertEquals(voice.getPath(), convert.getStringExtra("source_file_path"));
        assertEquals(7, convert.getIntExtra("from_where", 0));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.fromFile(voice)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row.performClick();
        assertTrue(adapter.isPlaying());

        row.findViewById(R.id.popup_menu).performClick();
        pick(R.id.menu_move_to_other_folder);
        Dialog move = ShadowDialog.getLatestDialog();
        RecyclerView folders = move.findViewById(R.id.listview);
        assertTrue(StoreUser.await(() -> folders.getAdapter().getItemCount() == 4));
        FunnyVoiceTest.layout(folders);
        for (int i = 0; i < 4; i++) {
            View folder = folders.findViewHolderForAdapterPosition(i).itemView;
            if ("乙".equals(((TextView) folder.findViewById(R.id.tv_name)).getText().toString())) {
                folder.performClick();
            }
        }
        move.findViewById(R.id.oktv).performClick();
        File moved = new File(root + "乙", "hello.wav");
        assertTrue(StoreUser.await(() -> !voice.exists() && moved.exists()));
        assertTrue(StoreUser.await(() -> "移动成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void soundPackVoiceSentToTheFloatWindowAsksANonVipUserToJoin() throws Exception {
        SoundPackDetailActivity detail = openPackWithAVoice("丙");
        ListView list = detail.findViewById(R.id.id_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.share_img).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.float_window_qq_friend).performClick();
        assertTrue(StoreUser.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog join = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("此分享方式仅限会员使用，开通会员即可使用", ((TextView) join.findViewById(android.R.id.message)).getText().toString());
        join.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1077", pay.getStringExtra("refer"));
    }

    @Test
    public void backupOffersTheAdUnlockAndUploadsNothingWithoutAnAd() throws Exception {
        AtomicInteger uploads = new AtomicInteger();
        server.on("demoapp/api/1041", r -> {
            uploads.incrementAndGet();
            return Json.map("ret", 0, "result", Json.map());
        });
        MyVoiceActivity activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        activity.findViewById(R.id.ic_upload).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("观看视频广告可解锁收藏夹备份功能，备份收藏夹内容防止丢失。",
                ((TextView) unlock.findViewById(R.id.tv_title)).getText().toString());
        // the ad stand-ins have no ad: nothing unlocks, nothing goes up
        unlock.findViewById(R.id.oktv).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(unlock.isShowing());
        assertEquals(0, uploads.get());
    }

    private static View packRow(RecyclerView packs, String name) {
        FunnyVoiceTest.layout(packs);
        for (int i = 0; i < packs.getAdapter().getItemCount(); i++) {
            View row = packs.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.folder_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** A sound pack holding hello.wav, opened as its row in my voices opens it; its list loaded. */
    private static SoundPackDetailActivity openPackWithAVoice(String name) throws Exception {
        String path = VoicePackFiles.getVoicePackDir(RuntimeEnvironment.getApplication()) + name + File.separator;
        new File(path).mkdirs();
        Files.copy(new File("stubs/server-data/static/audio/hello.wav").toPath(), new File(path, "hello.wav").toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundPackDetailActivity.class)
                .putExtra("sound_pack_name", name).putExtra("sound_pack_path", path);
        SoundPackDetailActivity detail = Robolectric.buildActivity(SoundPackDetailActivity.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.id_listview);
        assertTrue(StoreUser.await(() -> list.getAdapter().getCount() == 1));
        return detail;
    }

    /** greenDAO hands back the rows it has loaded as they are in memory: the next reads go to the database. */
    static void fromDisk() {
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().clear();
    }

    /** Long-presses the row and picks the item of the menu it opens. */
    static void menu(View row, int item) {
        row.performLongClick();
        pick(item);
    }

    /** Picks the item of the menu last opened. */
    static void pick(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * A finger on the row's sort handle: pressed, held (the handle's long press starts the drag),
     * moved by rows (a little past them, as a hand does) and lifted.
     */
    static void drag(RecyclerView list, int position, int rows) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        float to = y + rows * (row.getHeight() * 5 / 4f);
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        row.findViewById(R.id.iv_sort).performLongClick();
        // the list takes the touch over from the row at the first move, and moves the row from the next
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog createFolder(MyVoiceActivity activity, String name) {
        activity.findViewById(R.id.ic_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_name)).setText(name);
        dialog.findViewById(R.id.oktv).performClick();
        return dialog;
    }
}
