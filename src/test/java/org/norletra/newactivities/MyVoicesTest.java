package org.norletra.newactivities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import localserver.Json;
import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.db.DatabaseManager;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My voices (J18-J21, J23): favourite folders and sound-pack folders are made there, a name is
 * taken once, a favourite folder is renamed, deleted and dragged into place (the default one is
 * neither), a favoured voice is found in its folder, and the backup meets its gate as a non-VIP
 * user sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MyVoicesTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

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
