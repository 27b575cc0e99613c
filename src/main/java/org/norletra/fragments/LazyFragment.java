/*
 * Defers a fragment's data load until its activity creation has finished and it has been marked
 * visible to the user. onActivityCreated and setUserVisibleHint each record one condition and call
 * loadIfReady, so the load runs on whichever of the two arrives second.
 */
package org.norletra.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected boolean isViewCreated;
    protected boolean isVisibleToUser;
    protected boolean isLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        loadIfReady();
    }

    public boolean loadIfReady() {
        return tryLoad(false);
    }

    /**
     * Runs loadData once per fragment; forceLoad true reloads, but still only while visible with
     * the view created. Returns whether loadData ran.
     */
    public boolean tryLoad(boolean forceLoad) {
        if (isVisibleToUser && isViewCreated && (!isLoaded || forceLoad) ) {
            loadData();
            isLoaded = true;
            return true;
        }
        return false;
    }

    public abstract void loadData();
}
