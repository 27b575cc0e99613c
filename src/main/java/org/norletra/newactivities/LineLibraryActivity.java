/*
 * Shows a tabbed library of lines: CategoryLoader fills the category list, and rebuildPages turns
 * each category into a tab title and a LineListFragment in a ViewPager that keeps every page
 * alive. Tab custom views track selection through their text view's selected state. finishWithPick
 * returns a chosen line to the caller under KEY_PICK with RESULT_OK.
 */
package org.norletra.newactivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.activitis.BaseActivity;
import org.norletra.adapter.TabPagerAdapter;
import org.norletra.fragments.LineListFragment;
import org.norletra.manager.CategoryLoader;
import org.norletra.voicepack.model.Category;

/**
 * 台词库的Activity
 */
public class LineLibraryActivity extends BaseActivity {

    //台词库分类
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Handed to the adapter in initPager and refilled in place by rebuildPages, never replaced.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private TextView loadingTipsText;
    //台词库分类的Tab
    private ArrayList<Category> categories = new ArrayList<>();

    public static final String KEY_PICK = "key_pick";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_library);
        initTitleBar("台词库");

        initViews();
        loadCategories();
    }

    private void initViews() {
        initPager();
    }

    private void initPager() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loadingTipsText = (TextView) findViewById(R.id.tv_loading_tips);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getActivityContext(), fragments);

        // fragments is still empty here, so rebuildPages sets the limit again once pages exist.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Hidden at once because onCreate builds the pages right after this, in the same call.
        loadingTipsText.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void loadCategories() {
        // rebuildPages reads the list straight after this call returns.
        CategoryLoader.fillCategories(categories);
        rebuildPages();
    }

    private void rebuildPages() {

        // Builds pages in category order; three categories give three titles and three fragments,
        // each created and tagged with its category id.
        List<Fragment> newFragments = new ArrayList<>();
        int count = categories.size();
        String[] tabItems =new String[count];
        for (int i = 0; i < count; i++) {
            Category categoryItem = categories.get(i);
            tabItems[i] = categoryItem.getName();
            LineListFragment fragment = LineListFragment.newInstance(categoryItem.getName(),categoryItem.getId());
            fragment.setId(categoryItem.getId());
            newFragments.add(fragment);
        }
        pagerAdapter.setTitles(tabItems);
        // The notify after clearing lets the adapter see the list empty before the new fragments
        // arrive; the second notify publishes them.
        fragments.clear();
        pagerAdapter.notifyDataSetChanged();
        fragments.addAll(newFragments);
        pagerAdapter.notifyDataSetChanged();
        // Runs after both notifies, once the tab layout holds tabs for the new pages.
        setTabTitles(tabItems);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The limit equals the page count, so with five categories all five pages stay loaded.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * 设置TabLayout的标题
     */
    private void setTabTitles(String[] tabItems) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(R.layout.item_tab_catalog);
                View view = tabAt.getCustomView();
                if (null != view) {
                    // The first tab's text is marked selected here because the listener set below
                    // has not seen that initial selection.
                    if (i == 0) {
                        view.findViewById(R.id.tab_text).setSelected(true);
                    }
                    ((TextView) view.findViewById(R.id.tab_text)).setText(tabItems[i]);
                }
            }
        }
        // Keeps the selected state of the custom text in step with the tab and moves the pager to
        // the chosen page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (null != customView) {
                    customView.findViewById(R.id.tab_text).setSelected(true);
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (null != customView) {
                    customView.findViewById(R.id.tab_text).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     *  选择 台词 并关闭当前页面
     */
    public void finishWithPick(String line) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PICK, line);
        setResult(RESULT_OK, intent);
        finish();
    }

}
