package org.norletra.newactivities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.wannengbxq.qwer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.fragments.MainVoicePackFrag;
import org.norletra.fragments.VoicePackCategoryFragment;
import org.norletra.voicepack.model.VoicePack;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice store, opened from the main screen: its tabs, grids and hot list come
 * from the local server, and a tap opens a pack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class VoiceStoreTest extends LocalServerTest {

    /** The store and the packs are for a signed-in user (the main screen sends others to sign in). */
    @Before
    public void signIn() throws Exception {
        StoreUser.signIn();
    }

    @Test
    public void storeHomeOpensFromTheMainScreenListsHotPacksAndOpensOne() throws Exception {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.ll_voice_store).performClick();
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!VoiceStoreActivityNew.class.getName().equals(next.getComponent().getClassName()));
        VoiceStoreActivityNew store = Robolectric.buildActivity(VoiceStoreActivityNew.class, next).setup().get();
        // the declaration: enter only after ticking
        Dialog declaration = ShadowDialog.getLatestDialog();
        assertTrue(declaration.isShowing());
        declaration.findViewById(R.id.selectBtn_declarationn_voice_store).performClick();
        declaration.findViewById(R.id.tv_enter_voice_store).performClick();
        assertFalse(declaration.isShowing());

        ViewPager pager = store.findViewById(R.id.viewpager);
        assertTrue(StoreUser.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        MainVoicePackFrag home = (MainVoicePackFrag) fragment(store, MainVoicePackFrag.class);
        RecyclerView hot = home.getView().findViewById(R.id.main_page_rv);
        assertTrue(StoreUser.await(() -> hot.getAdapter().getItemCount() == 2));
        layout(hot);
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(FunnyVoiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, ((VoicePack) opened.getSerializableExtra("VPACK")).getId());
    }

    @Test
    public void categoryTabListsItsPacks() throws Exception {
        VoiceStoreActivityNew store = Robolectric.buildActivity(VoiceStoreActivityNew.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        assertTrue(StoreUser.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        pager.setCurrentItem(1);
        VoicePackCategoryFragment category = (VoicePackCategoryFragment) fragment(store, VoicePackCategoryFragment.class);
        RecyclerView list = category.getView().findViewById(R.id.main_page_rv);
        // category 5's two packs
        assertTrue(StoreUser.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(102, ((VoicePack) opened.getSerializableExtra("VPACK")).getId());
    }

    @Test
    public void searchFromTheStoreFindsVoicesByTitle() throws Exception {
        VoiceStoreActivityNew store = Robolectric.buildActivity(VoiceStoreActivityNew.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        assertTrue(StoreUser.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        store.findViewById(R.id.tab_ll_search).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        HotSearchActivity search = Robolectric.buildActivity(HotSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("哈哈");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView voices = search.findViewById(R.id.rv_relative_cell);
        // 哈哈大笑 and 哈哈; no pack is named so
        assertTrue(StoreUser.await(() -> voices.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_such_pack).getVisibility());
    }

    static Fragment fragment(VoiceStoreActivityNew store, Class<?> type) {
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getName());
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
