/*
 * Shows one page of a MusicFile list as gallery tiles whose title is the file path, with the icon
 * and badge filled by helper classes and a pick overlay on the selected tile. Adapter rows map to
 * absolute indices by adding page * pageSize, and selection and callbacks use those indices.
 * Tapping a tile toggles it. Selecting a tile reports true, tapping the selected tile again clears
 * the selection and reports false, and the whole page is redrawn either way.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import org.norletra.bean.MusicFile;
import org.norletra.manager.SoundFileUtils;
import org.norletra.badge.BadgeBinder;

import java.util.List;

public class SelectableGalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MusicFile> items;
    private List<MusicFile> displayItems;
    private OnItemClickListener listener;
    private final LayoutInflater inflater;
    private int page;
    private int pageSize;
    /**
     * Absolute index of the selected file; -1 means nothing is selected. At most one file is
     * selected at a time.
     */
    private int selectedPosition = -1;
    private int animCount = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SelectableGalleryAdapter(Context context, List<MusicFile> items, int page, int pageSize, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.pageSize = pageSize;
        // Both fields point to the same list, so counting rows through displayItems and binding
        // through items stay in step.
        this.displayItems = this.items;
        this.page = page;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_gallery, null);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    public void bindItem(final ItemHolder holder, int itemPos) {
        // E.g. page 1 with pageSize 8 turns row 0 into index 8.
        final int position = page * pageSize + itemPos;
        // Nothing is bound for a null or empty list.
        if (items == null || items.size() <= 0) {
            return;
        }
        holder.itemView.setSelected(selectedPosition == position);

        MusicFile item = items.get(position);
        holder.titleView.setText(item.getFilePath());
        SoundFileUtils.loadIcon(context, holder.imageView, item);
        BadgeBinder.applyBadge(holder.vipView, item);

        if (selectedPosition == position) {
            holder.pickView.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.pick)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                    .into(holder.pickView);
            holder.pickView.setAlpha(0.8f);
        } else {
            holder.pickView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected tile deselects it. Tapping another tile moves the selection
                // with no separate deselect callback for the old one, e.g. with 5 selected,
                // tapping 7 reports only (7, true).
                if (selectedPosition == position) {
                    selectedPosition = -1;
                    if (listener != null) {
                        listener.onItemSelectChanged(holder.itemView, position, false);
                    }
                } else {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemSelectChanged(holder.itemView, position, true);
                    }
                }
                // The redraw runs after the listener, so every visible tile updates its selected
                // state and overlay.
                notifyDataSetChanged();
            }
        });

        if (position == 1 && animCount == 0) {
            animCount++;
            if (listener != null) {
                listener.onItemShown(holder.itemView);
            }
        }
    }

    /**
     * Sets or clears (-1) the selection from outside and redraws, with no listener callback.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // E.g. 17 files with pageSize 8: pages 0 and 1 report 8 rows, and page 2 reports 17 - 16 =
        // 1.
        if (displayItems.size() <= (page + 1) * pageSize) {
            return (displayItems.size() - page * pageSize);
        }
        return pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute indices, matching the positions passed to the listener.
        return position + page * pageSize;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView pickView;
        ImageView vipView;
        TextView titleView;

        public ItemHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
            pickView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image_pick);
            vipView = (ImageView) view.findViewById(R.id.iv_voice_type_vip_sign);
            titleView = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        }
    }

    public interface OnItemClickListener {
        void onItemShown(View view);
        void onItemClick(View view, int position);
        void onItemSelectChanged(View view, int position, boolean selected);
    }
}
