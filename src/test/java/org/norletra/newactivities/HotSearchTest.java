package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import net.sourceforge.gallarel.wxapi.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.util.DownloadPathHelper;
import org.norletra.voicepack.FavoFolderRepository;
import org.norletra.voicepack.FavoRepository;
import org.norletra.voicepack.model.VoicePack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search (HotSearchActivity): the store's hot tags search, searches are kept in the history
 * until cleared, and a found voice plays, is collected and meets the VIP gate on its file share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class HotSearchTest extends LocalServerTest {

    @Before
    public void signIn() throws Exception {
        StoreUser.setUp();
    }

    @Test
    public void hotTagSearchesPacksAndTheSearchIsKeptInTheHistoryUntilCleared() throws Exception {
        // the hot tags are the keywords the store loaded
        VoiceStoreActivityNew store = Robolectric.buildActivity(VoiceStoreActivityNew.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        assertTrue(StoreUser.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        store.findViewById(R.id.tab_ll_search).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        ActivityController<HotSearchActivity> first = Robolectric.buildActivity(HotSearchActivity.class, intent).setup();
        ViewGroup tags = first.get().findViewById(R.id.id_flowlayout);
        assertEquals(3, tags.getChildCount());
        assertEquals("搞笑", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        RecyclerView packs = first.get().findViewById(R.id.rv_relative_pack);
        // 搞笑第二季 (priced) sorts before 搞笑配音
        assertTrue(StoreUser.await(() -> packs.getAdapter().getItemCount() == 2));
        FunnyVoiceTest.layout(packs);
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(FunnyVoiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(107, ((VoicePack) opened.getSerializableExtra("VPACK")).getId());
        first.pause().stop().destroy();

        // a new search screen shows it; a tap searches it again, and it is kept once
        ActivityController<HotSearchActivity> second = Robolectric.buildActivity(HotSearchActivity.class).setup();
        RecyclerView history = second.get().findViewById(R.id.rv_history);
        assertEquals(1, history.getAdapter().getItemCount());
        FunnyVoiceTest.layout(history);
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView found = second.get().findViewById(R.id.rv_relative_pack);
        assertTrue(StoreUser.await(() -> found.getAdapter().getItemCount() == 2));
        assertEquals("搞笑", ((EditText) second.get().findViewById(R.id.et_search)).getText().toString());
        assertEquals(1, history.getAdapter().getItemCount());

        second.get().findViewById(R.id.tv_clean_history).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        second.pause().stop().destroy();
        HotSearchActivity third = Robolectric.buildActivity(HotSearchActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) third.findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void foundVoicePlaysIsCollectedAndItsFileShareMeetsTheVipGate() throws Exception {
        HotSearchActivity search = Robolectric.buildActivity(HotSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("哈哈");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView voices = search.findViewById(R.id.rv_relative_cell);
        // 哈哈大笑 and 哈哈, one file
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() == 2));
        FunnyVoiceTest.layout(voices);
        File file = new File(DownloadPathHelper.buildDownloadPath(server.baseUrl() + "static/audio/laugh.wav"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        voices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(StoreUser.await(() -> FunnyVoiceTest.playing(search)));

        // into the folder the dialog offers first
        FunnyVoiceTest.layout(voices);
        voices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_collect).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView folders = pick.findViewById(R.id.listview);
        assertTrue(StoreUser.await(() -> folders.getAdapter().getItemCount() > 0));
        pick.findViewById(R.id.oktv).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        MyVoicesTest.fromDisk();
        long folder = FavoFolderRepository.getInstance(search).loadAll().get(0).getId();
        List<VoiceFavo> saved = new FavoRepository(search).findByFolder(folder);
        assertEquals(1, saved.size());
        assertEquals("哈哈大笑", saved.get(0).getTitle());

        FunnyVoiceTest.layout(voices);
        voices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.origin_file_qq_friend).performClick();
        // not VIP: the pay screen instead of the share
        assertTrue(StoreUser.await(() -> {
            Intent next = shadowOf(search).getNextStartedActivity();
            return next != null && PayActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void aFoundVoiceThatItsPricedPackLocksAsksForVipAndPlaysNothing() throws Exception {
        HotSearchActivity search = Robolectric.buildActivity(HotSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("喵喵喵");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView voices = search.findViewById(R.id.rv_relative_cell);
        // the 4th voice of 搞笑第二季, locked there too
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() == 1));
        FunnyVoiceTest.layout(voices);
        voices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowToast.showedToast("此条语音需要会员才能播放呢..."));
        // the price popup with the server's three prices
        assertTrue(StoreUser.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing()
                    && ((RecyclerView) popup.getContentView().findViewById(R.id.pay_item_list)).getAdapter().getItemCount() == 3;
        }));
        assertFalse(FunnyVoiceTest.playing(search));
    }
}
