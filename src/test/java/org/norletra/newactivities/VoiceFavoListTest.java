package org.norletra.newactivities;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.san.fushion.util.HashUtils;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.bean.TrackInfo;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.util.DownloadPathHelper;
import org.norletra.view.InputDialog;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A folder's voices (VoiceFavoListActivity): a tapped voice downloads and plays, and its
 * file share meets the VIP gate; its menu renames and deletes it; sort mode drags it; a
 * paid folder's voices past the first three meet the VIP gate as a non-VIP user sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class VoiceFavoListTest extends LocalServerTest {

    private long folderId;

    @Before
    public void signIn() throws Exception {
        StoreUser.setUp();
    }

    @Test
    public void tappedVoiceDownloadsPlaysAndItsFileShareMeetsTheVipGate() throws Exception {
        VoiceFavoListActivity activity = open("0", 1);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        FunnyVoiceTest.layout(list);
        File file = new File(DownloadPathHelper.buildDownloadPath(server.baseUrl() + "static/audio/laugh.wav"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(StoreUser.await(() -> FunnyVoiceTest.playing(activity)));

        FunnyVoiceTest.layout(list);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.origin_file_qq_friend).performClick();
        // not VIP: the pay screen instead of the share
        assertTrue(StoreUser.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && PayActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void voiceIsRenamedSortedAndDeletedFromItsMenu() throws Exception {
        VoiceFavoListActivity activity = open("0", 3);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        FavoRepository favos = new FavoRepository(activity);
        FunnyVoiceTest.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_collect).performClick();
        MyVoicesTest.pick(R.id.menu_rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        Field input = InputDialog.class.getDeclaredField("input");
        input.setAccessible(true);
        ((EditText) input.get(rename)).setText("新名");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[新名, 声音1, 声音2]", stored(favos));

        CommonTitleBar titleBar = activity.findViewById(R.id.titleBar);
        assertEquals("排序", titleBar.getRightTextView().getText().toString());
        titleBar.getRightTextView().performClick();
        assertEquals("完成", titleBar.getRightTextView().getText().toString());
        FunnyVoiceTest.layout(list);
        MyVoicesTest.drag(list, 2, -1);
        titleBar.getRightTextView().performClick();
        assertEquals("[新名, 声音2, 声音1]", stored(favos));

        FunnyVoiceTest.layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_collect).performClick();
        MyVoicesTest.pick(R.id.menu_delete);
        assertEquals("[新名, 声音1]", stored(favos));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void paidFolderLocksTheVoicesPastTheFirstThreeForANonVipUser() throws Exception {
        VoiceFavoListActivity activity = open("1", 4);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        FunnyVoiceTest.layout(list);
        View open = list.findViewHolderForAdapterPosition(2).itemView;
        View locked = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.GONE, open.findViewById(R.id.iv_lock_flag).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock_flag).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.btn_collect).getVisibility());

        locked.performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("该收藏夹仅限会员使用，开通会员即可使用",
                ((TextView) vip.findViewById(android.R.id.message)).getText().toString());
        assertFalse(new File(DownloadPathHelper.buildDownloadPath(server.baseUrl() + "static/audio/laugh.wav")).exists());
    }

    @Test
    public void storesFavouritesEntryOpensMyCollection() throws Exception {
        VoiceStoreActivityNew store = Robolectric.buildActivity(VoiceStoreActivityNew.class).setup().get();
        store.findViewById(R.id.myfavll).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ActivityMyCollection.class.getName(), next.getComponent().getClassName());
        ActivityMyCollection page = Robolectric.buildActivity(ActivityMyCollection.class, next).setup().get();
        assertEquals("我的收藏夹", ((CommonTitleBar) page.findViewById(R.id.titleBar)).getCenterTextView().getText().toString());
    }

    /**
     * A folder of the given type (0 the user's, 1 a paid pack's) holding count voices, opened as
     * My voices opens it.
     */
    private VoiceFavoListActivity open(String type, int count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        folderId = FavoFolderRepository.getInstance(app).createFolderWith("收藏", "101", type);
        FavoRepository favos = new FavoRepository(app);
        String md5 = HashUtils.md5(new File("stubs/server-data/static/audio/laugh.wav"));
        for (int i = 0; i < count; i++) {
            VoiceFavo favo = new VoiceFavo();
            favo.setFolderId(folderId);
            favo.setTitle("声音" + i);
            favo.setUrl(server.baseUrl() + "static/audio/laugh.wav");
            favo.setFileMd5(md5);
            favo.setPackId("101");
            favo.setCellId(String.valueOf(1001 + i));
            favo.setType("0");
            favo.setSortIndex(i + 1);
            favos.insert(favo);
        }
        TrackInfo folder = new TrackInfo();
        folder.setSize(folderId);
        folder.setTitle("收藏");
        folder.setRating(101);
        folder.setAuthor(type);
        folder.setPath("user");
        folder.setCount(count);
        Intent intent = new Intent(app, VoiceFavoListActivity.class).putExtra("VFAVFOLDER", folder);
        return Robolectric.buildActivity(VoiceFavoListActivity.class, intent).setup().get();
    }

    /** The titles of the folder's voices in the database, in their order. */
    private String stored(FavoRepository favos) {
        MyVoicesTest.fromDisk();
        List<String> titles = new ArrayList<>();
        for (VoiceFavo favo : favos.findByFolder(folderId)) {
            titles.add(favo.getTitle());
        }
        return titles.toString();
    }
}
