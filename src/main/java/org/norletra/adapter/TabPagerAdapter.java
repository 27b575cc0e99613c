/*
 * Supplies the pages and tab titles for a fragment-based ViewPager. The fragment list fixes the
 * page count and page content, while titles are read from a separate array at the same index. The
 * titles array therefore needs at least one entry per fragment. setTitles replaces that array and
 * notifies the pager so the titles are read again.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private String[] titles = new String[]{"\u9996\u9875", "\u7cbe\u9009", "\u70ed\u95e8", "\u5168\u90e8"};
    /**
     * Fixed codes returned by getTabCodes. The array itself is returned, so a caller that changes
     * it also changes this adapter's copy.
     */
    private int[] tabCodes = new int[]{5, 12};

    public TabPagerAdapter(FragmentManager fm, Context ctx, List<Fragment> fms) {
        super(fm);
        this.context = ctx;
        this.fragments = fms;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public String[] getTitles() {
        return this.titles;
    }

    public int getTitleCount() {
        return this.titles.length;
    }

    public int[] getTabCodes() {
        return tabCodes;
    }
}
