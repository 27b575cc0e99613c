/*
 * Shows voice-pack categories as tabs over a ViewPager, with one VoicePackCategoryFragment page
 * per category. Until categories arrive, a tips view is shown and the pager is hidden. loadData
 * and reload both call loadCategories, whose callback either builds the pages and tabs or shows a
 * retryable error. The page to open is kept in the static selectedPage, which all instances share;
 * selectPage or presetPage sets it, and it is applied after each successful load.
 */
package org.norletra.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.san.fushion.util.Logger;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.adapter.TabPagerAdapter;
import org.norletra.voicepack.VoicePackApi;
import org.norletra.voicepack.callback.PackPairCallback;
import org.norletra.voicepack.model.Category;

/**
 * 声音包
 */
public class VoicePackFragment extends LazyFragment {

  private static final String TAG = "e";

  private TabLayout tabLayout;
  private ViewPager viewPager;
  private TextView  tipsView;
  private TabPagerAdapter pagerAdapter;
  private List<Fragment> pageFragments = new ArrayList<>();

  private ArrayList<Category> categories = new ArrayList<>();
  private VoicePackApi voicePackLoader;
  /**
   * Static, so a page chosen on one instance carries over to any later instance in the same
   * process.
   */
  private static int                    selectedPage = 0;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    voicePackLoader = new VoicePackApi(getContext());
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
    savedInstanceState) {
    View             view        = inflater.inflate(R.layout.all_voice_pack_frag, container, false);
    setupViews(view);
    return view;
  }

  private void setupViews(View view) {
    initViews(view);
  }

  private void initViews(View view) {
    tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
    viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    tipsView = (TextView) view.findViewById(R.id.tv_loading_tips);
    pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getContext(), pageFragments);
    // pageFragments is still empty here, so this limit is 0 until a load sets it to the page
    // count.
    viewPager.setOffscreenPageLimit(pageFragments.size());
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // The pager stays hidden behind the tips text until a non-empty category list arrives.
    tipsView.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.GONE);
  }

  @Override
  public void loadData() {
    loadCategories();
  }

  public void reload() {
    loadCategories();
  }

  private void loadCategories() {
    voicePackLoader.loadCategories(1, new PackPairCallback() {
      @Override
      public void onListsLoaded(List categoryList, List bannerList) {
        // A null or empty list goes to the same error view as onError.
        if (categoryList != null && categoryList.size() > 0) {
          tipsView.setVisibility(View.GONE);
          viewPager.setVisibility(View.VISIBLE);
          categories.clear();
          // Replaces the field with the callback's list; the cast requires that list to be an
          // ArrayList of Category.
          categories = (ArrayList<Category>) categoryList;
          List<VoicePackCategoryFragment> fList = new ArrayList<>();
          int             numTabs = categories.size();
          String[]        titles  = new String[numTabs];
          VoicePackCategoryFragment callshowCategoryFrag;
          for (int i = 0; i < numTabs; i++) {

            Category category = categories.get(i);
            titles[i] = category.getName();
            // titles and fList run in parallel: index i holds the name and the page of category i.
            callshowCategoryFrag = VoicePackCategoryFragment.newInstance(category.getName(), category.getId());
            callshowCategoryFrag.setCategoryId(category.getId());
            fList.add(callshowCategoryFrag);
          }

          pagerAdapter.setTitles(titles);
          // pageFragments is the list given to the adapter in initViews. It is emptied and the
          // adapter is notified, then the new pages are added and the adapter is notified again.
          pageFragments.clear();
          pagerAdapter.notifyDataSetChanged();
          pageFragments.addAll(fList);
          pagerAdapter.notifyDataSetChanged();
          // Runs after the adapter refresh so it works on the tabs built for the new pages.
          setupTabs(titles);

          // Up to five tabs share the width in fixed mode, and six or more scroll: 5 categories
          // give fixed tabs, 6 give scrollable ones.
          if (fList.size() <= 5) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
          } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
          }
          // Keeps every page alive off-screen; for example, 8 categories give a limit of 8.
          viewPager.setOffscreenPageLimit(pageFragments.size());
          Logger.debug(TAG, "current init page id:" + selectedPage);
          viewPager.setCurrentItem(selectedPage);
        } else {
          showLoadError();
        }
      }

      @Override
      public void onError(String error) {
        showLoadError();
      }
    });

  }

  /**
   * 设置TAB
   */
  private void setupTabs(String[] titles) {
    for (int i = 0; i < pagerAdapter.getCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(R.layout.item_tab_catalog);
        View tabview = tab.getCustomView();
        if (tabview != null) {
          // Only the first tab's text starts selected; the listener below then moves the selected
          // state as tabs change.
          if (i == 0) {
            tabview.findViewById(R.id.tab_text).setSelected(true);
          }
          ((TextView) tabview.findViewById(R.id.tab_text)).setText(titles[i]);
        }
      }
    }
    // Keeps the custom tab text's selected state in step with the selected tab and moves the pager
    // to match.
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
          view.findViewById(R.id.tab_text).setSelected(true);
        }
        viewPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
          view.findViewById(R.id.tab_text).setSelected(false);
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

  }

  public void showLoadError() {
    tipsView.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.GONE);
    tipsView.setText("加载数据失败，点击重试...");
    // Tapping the error text shows a loading message and retries. The listener stays set, so each
    // tap issues a new request.
    tipsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tipsView.setText("正在加载数据中...");
        reload();
      }
    });
  }

  /**
   * Moves the pager with animation when the view exists; otherwise the value waits for the next
   * successful load.
   */
  public void selectPage(int pageId) {
    selectedPage = pageId;
    if (viewPager != null) {
      viewPager.setCurrentItem(selectedPage, true);
    }
  }

  /**
   * Only stores the page; it takes effect at the next successful load.
   */
  public void presetPage(int pageId) {
    selectedPage = pageId;
  }

}
