/*
 * Stand-in for zhy's TagAdapter (com.zhy:flowlayout-lib; no registry serves it): the tags' data and
 * the view of each, plus hooks told when a tag is selected or unselected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(T[] data) {
        this.data = Arrays.asList(data);
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }
}
