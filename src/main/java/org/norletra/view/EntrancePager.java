/*
 * Shows a list of sound files as a swipeable grid, twelve per page in four columns, with one
 * selection shared across all pages. bind must run first: it attaches the pager adapter and builds
 * the pages. loadItems later reads the files on a background executor, swaps them into items on
 * the UI thread, rebuilds the pages and reapplies the stored selection. Each page's adapter
 * reports selection changes back here. The chosen file goes into the static selectedSound, the
 * other pages are cleared and the listener is told.
 */
package org.norletra.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.stx.xhb.meituancategorydemo.a.a_2;
import com.stx.xhb.meituancategorydemo.widget.IndicatorView;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.adapter.SelectableGalleryAdapter;
import org.norletra.bean.MusicFile;
import org.norletra.floatwindow.util.DensityUtils;
import org.norletra.manager.SoundFileUtils;
import org.norletra.newactivities.ConvertVoiceActivity2;
import org.norletra.soundbg.SoundBgManager;
import org.norletra.util.ExecutorManager;

public class EntrancePager {
    /**
     * A global position p falls on page p / PAGE_SIZE; for example, position 25 is on page 2.
     */
    private static final int PAGE_SIZE = 12;
    private static final int NO_SELECTION = -1;

    private int currentPage;             // 当前显示的页号
    private int selectedPosition;        // 选中项在所有 items 中的全局下标（-1=无选中）
    private LinearLayout container;
    private ViewPager pager;
    private IndicatorView indicator;
    private Activity activity;
    private a_2 pagerAdapter;

    private final List<MusicFile> items = new ArrayList<>();
    private final List<SelectableGalleryAdapter> adapters = new ArrayList<>();
    private final List<MusicFile> pendingItems = new ArrayList<>();

    private List<View> pageViews = new ArrayList<>();
    /**
     * Static, so the latest choice can be read by other classes and outlives this pager. Clearing
     * or deselecting resets it to SoundBgManager.noBackground rather than null.
     */
    public static MusicFile selectedSound;
    private OnSelectionListener listener;

    public EntrancePager(Activity activity, OnSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only pendingItems is filled off the UI thread. items, which the page adapters read, is
     * replaced on the UI thread just before the pages are rebuilt. bind must already have run,
     * because rebuildPages uses the bound container and pager.
     */
    public void loadItems() {
        ExecutorManager.getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SoundFileUtils.syncAssetFiles();
                SoundFileUtils.loadExistingSounds(pendingItems);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(pendingItems);
                        rebuildPages();
                        applySelection();
                    }
                });
            }
        });
    }

    /**
     * Resets the stored state only; the page adapters are not touched here.
     */
    public void clearSelection() {
        selectedPosition = NO_SELECTION;
        selectedSound = SoundBgManager.noBackground;
    }

    /**
     * pageViews, the list that buildPages refills, is handed to the new pager adapter. With no
     * items loaded yet, this builds zero pages and sets the indicator count from the empty
     * adapter.
     */
    public void bind(LinearLayout container, ViewPager pager, IndicatorView indicator) {
        this.container = container;
        this.pager = pager;
        this.pagerAdapter = new a_2(pageViews);
        this.pager.setAdapter(pagerAdapter);
        this.indicator = indicator;
        rebuildPages();
    }

    /**
     * 遍历所有页的 adapter，全部刷新，让选中项同步更新
     */
    public void refreshAdapters() {
        int pageCount = adapters.size();
        for (int i = 0; i < pageCount; i++) {
            SelectableGalleryAdapter adapter = adapters.get(i);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The order matters: bindIndicator reads the adapter count, which reflects the new pages only
     * after buildPages has run.
     */
    private void rebuildPages() {
        // 重新构造页面
        buildPages();
        // 重新设置页面移动指示器
        bindIndicator();
    }

    private void buildPages() {
        // Fixed heights are used: the outer container gets 302dp, and the pager and each page get
        // 270dp.
        int height = DensityUtils.dpToPx(activity,270.0f);
        int height1 = DensityUtils.dpToPx(activity,302.0f);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,height1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,height);

        container.setLayoutParams(linearLayout);
        pager.setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Rounds up so a partial last page still gets its own page: 25 items give ceil(25 / 12.0)
        // = 3 pages, and 0 items give 0 pages.
        int totalPages = (int) Math.ceil(items.size() * 1.0 / PAGE_SIZE);

        // Old pages and adapters are dropped, and the pager is notified before refilling, so no
        // page from an earlier item list is kept.
        pageViews.clear();
        adapters.clear();
        pagerAdapter.notifyDataSetChanged();

        for (int page = 0; page < totalPages; page++) {
            RecyclerView recyclerView =
                    (RecyclerView) inflater.inflate(R.layout.item_home_entrance_vp, pager, false);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
            recyclerView.setNestedScrollingEnabled(false);

            // Each adapter gets the full items list plus its page index and PAGE_SIZE. It reports
            // positions as indexes into items, which is why items.get(position) below works on any
            // page.
            final SelectableGalleryAdapter adapter = new SelectableGalleryAdapter(
                    activity, items, page, PAGE_SIZE,
                    new SelectableGalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onItemSelectChanged(View view, int position, boolean isSelected) {
                    // The previously selected sound is removed from the ad history first, whether
                    // this event selects or deselects.
                    ConvertVoiceActivity2.removeFromAdHistory(selectedSound);
                    if (isSelected) {
                        selectedPosition = position;
                        selectedSound = items.get(selectedPosition);
                        ConvertVoiceActivity2.markRecordUnlocked(selectedSound);
                    } else {
                        selectedPosition = NO_SELECTION;
                        selectedSound = SoundBgManager.noBackground;
                    }
                    // Runs before the listener, so the other pages already show no selection when
                    // the listener is called.
                    deselectOtherPages();
                    if (listener != null) {
                        listener.onSelected(position, isSelected);
                    }
                }

                @Override
                public void onItemShown(View view) {

                }
            });

            recyclerView.setAdapter(adapter);

            adapters.add(adapter);
            pageViews.add(recyclerView);
        }

        pagerAdapter.notifyDataSetChanged();

        // Keeps every page alive offscreen, so swiping does not destroy and recreate the page
        // views that these adapters drive.
        pager.setOffscreenPageLimit(totalPages);
    }

    private void bindIndicator() {
        // Drops the listeners from earlier rebuilds so page changes are not handled twice. The new
        // listener keeps currentPage, which deselectOtherPages relies on, in step with the pager.
        pager.clearOnPageChangeListeners();
        indicator.setIndicatorCount(pager.getAdapter().getCount());
        indicator.setCurrentIndicator(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                indicator.setCurrentIndicator(position);
            }
        });
    }

    /**
     * 点击 item 时，让其他页的项不再被选中
     */
    private void deselectOtherPages() {
        int pages = adapters.size();
        if (!(adapters != null && pages >= currentPage)) {
            return;
        }
        // currentPage is taken as the page the click came from, since it is the page on screen.
        // Every other page gets NO_SELECTION.
        for (int i = 0; i < pages; i++) {
            SelectableGalleryAdapter adapter = adapters.get(i);
            if (i != currentPage) {
                adapter.setSelectedPosition(NO_SELECTION);
            }
        }
    }

    /**
     * 按 selectedPosition 同步所有页的选中态：
     * <ul>
     *   <li>目标页：主选中项 = selectedPosition</li>
     *   <li>其他页：无主选中项</li>
     * </ul>
     */
    private void applySelection() {
        int pages = adapters.size();
        // Integer division truncates toward zero. NO_SELECTION (-1) therefore gives page 0, and
        // that page is also set to -1, so every page ends up cleared. Position 13 gives page 1.
        int targetPage = selectedPosition / PAGE_SIZE;

        if (!(adapters != null && pages >= targetPage)) {
            return;
        }

        for (int i = 0; i < pages; i++) {
            SelectableGalleryAdapter adapter = adapters.get(i);
            if (i == targetPage) {
                adapter.setSelectedPosition(selectedPosition);
            } else {
                adapter.setSelectedPosition(NO_SELECTION);
            }
        }
    }

    /**
     * 音效选中回调
     */
    public interface OnSelectionListener {
        /**
         * position is the index into the item list. When isSelected is false, selectedSound has
         * already been reset to noBackground.
         */
        void onSelected(int position, boolean isSelected);
    }
}
