package org.norletra.newactivities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wannengbxq.qwer.R;

import localserver.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.fragments.MainVoicePackFrag;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The store home's hot list pages: a load-more asks for the next page, and an empty page leaves
 * the list and the page number as they were.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class HotListPagingTest extends LocalServerTest {

    @Before
    public void signIn() throws Exception {
        StoreUser.signIn();
    }

    @Test
    public void loadMoreAsksForTheNextPageAndAgainAfterAnEmptyOne() throws Exception {
        List<String> hotPages = new CopyOnWriteArrayList<>();
        server.on("demoapp/api/1013", r -> {
            List<Object> packs = new ArrayList<>();
            if (r.intParam("categoryId", 0) == 3) {
                hotPages.add(r.param("pageNo", ""));
                if (r.intParam("pageNo", 0) == 1) {
                    packs.add(Json.map("id", 101, "type", 0, "name", "爆笑合集"));
                    packs.add(Json.map("id", 108, "type", 0, "name", "热门音效"));
                }
            }
            return Json.map("ret", 0, "result", Json.map("dataList", packs));
        });
        VoiceStoreActivityNew store = Robolectric.buildActivity(VoiceStoreActivityNew.class).setup().get();
        ViewPager pager = store.findViewById(R.id.viewpager);
        assertTrue(StoreUser.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4));
        MainVoicePackFrag home = (MainVoicePackFrag) VoiceStoreTest.fragment(store, MainVoicePackFrag.class);
        XRecyclerView hot = home.getView().findViewById(R.id.main_page_rv);
        assertTrue(StoreUser.await(() -> hot.getAdapter().getItemCount() == 2));
        VoiceStoreTest.layout(hot);
        // a scroll that stops on the last row loads more (not while a page is on its way)
        assertTrue(StoreUser.await(() -> {
            hot.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return hotPages.size() == 3;
        }));
        assertEquals("[1, 2, 2]", hotPages.toString());
        assertEquals(2, hot.getAdapter().getItemCount());
    }
}
