/*
 * Builds a pager with exactly one page, a SplashFragment created for position 0. Because getCount
 * returns 1, getItem is only ever asked for that one position.
 */
package org.norletra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.norletra.fragments.SplashFragment;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return SplashFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 1;
    }

}
