/*
 * Holds a typed list of items and serves it both as list rows and as spinner drop-down rows,
 * leaving view creation and data binding to subclasses. getView and getDropDownView share one
 * path: reuse the recycled view if one is given, otherwise call createView, then call bindView
 * with the bounds-checked item. addItem, removeItem, setItems, addAll and clear change the list
 * directly and none of them notifies observers, so callers must call notifyDataSetChanged
 * afterwards for the widget to redraw.
 */
package org.norletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表与下拉框通用的adapter基类
 **/
public abstract class BaseItemAdapter<T> extends BaseAdapter implements SpinnerAdapter {
    private LayoutInflater inflater;
    protected Context context;
    /**
     * Backing store for every accessor; getItems hands out this same list, so edits made through
     * it change what the adapter shows.
     */
    protected final List<T> items = new ArrayList<>();

    public BaseItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public boolean addItem(T item) {
        return addItem(-1, item, false);
    }

    /**
     * Null items are skipped yet reported as success (true); false comes only from a duplicate
     * when unique is set. A negative position appends, which is why addItem(item) passes -1; a
     * position past the size makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public boolean addItem(int position, T item, boolean unique) {
        if (item == null) {
            return true;
        }

        if (unique) {
            // 需要唯一，已经存在不允许添加
            if (contains(item)) {
                return false;
            }
        }

        if (position >= 0) {
            items.add(position, item);
        } else {
            items.add(item);
        }
        return true;
    }

    public T removeItem(int position) {
        return items.remove(position);
    }

    public List<T> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    protected <VW extends View> VW inflate(int idLayout, ViewGroup parent) {
        // With a non-null parent, LayoutInflater attaches the new view and returns the parent, so
        // the cast applies to the parent; the three-argument overload lets callers pass false and
        // get the inflated view itself.
        return (VW) inflater.inflate(idLayout, parent);
    }

    @SuppressWarnings("unchecked")
    protected <VW extends View> VW inflate(int idLayout, ViewGroup parent, boolean attachToRoot) {
        return (VW) inflater.inflate(idLayout, parent, attachToRoot);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Replaces contents in place: the list object stays the same, and a null collection leaves the
     * adapter empty.
     */
    public void setItems(Collection<T> items) {
        clear();
        addAll(items);
    }

    public void addAll(Collection<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public int indexOf(T object) {
        return items.indexOf(object);
    }

    /**
     * Null is answered false without a search; otherwise a match follows the items' equals.
     */
    public boolean contains(T object) {
        if (object == null) {
            return false;
        }
        return items.contains(object);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final T getItem(int position) {
        // Out-of-range positions give null rather than throwing, so bindView may receive a null
        // item; getItemAt is the variant that throws.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, which getItemById reverses by casting back to int; an item's id
        // therefore shifts whenever items are inserted or removed before it.
        return position;
    }

    public final T getItemById(long id) {
        return getItem((int) id);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // createView runs only when there is no recycled view, while bindView runs on every call,
        // so bindView must reset everything it sets because reused views keep state from an
        // earlier row.
        if (convertView == null) {
            convertView = createView(position, parent);
        }
        bindView(convertView, getItem(position), position);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
        }
        bindView(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * 创建view
     */
    protected abstract View createView(int position, ViewGroup parent);

    /**
     * 绑定数据
     */
    protected abstract void bindView(View view, T item, int position);

    /**
     * 基础ViewHolder
     */
    public static class BaseViewHolder {
        protected View view;
        protected Context context;

        public BaseViewHolder(View view) {
            super();
            this.view = view;
            // The context comes from the view, so the holder needs no adapter reference.
            this.context = view.getContext();
        }

        @SuppressWarnings("unchecked")
        protected <T extends View> T findView(int res) {
            return (T) view.findViewById(res);
        }

    }

}
