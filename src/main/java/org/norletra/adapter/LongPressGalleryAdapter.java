/*
 * Shows one page of a VoiceType2 list as gallery tiles with a name, a badge, a rounded icon and a
 * pick overlay on the selected tile. The adapter sees only the slice for its page. Adapter
 * positions become absolute list indices by adding page * pageSize, and selection, listener
 * callbacks and item ids all use those absolute indices. A tap selects the tile and redraws the
 * page, while a long press goes to the listener and is consumed. The listener is also told once
 * when absolute index 1 is first bound.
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

import org.norletra.bean.VoiceType2;
import org.norletra.badge.BadgeBinder;

import java.util.List;

public class LongPressGalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VoiceType2> items;
    private List<VoiceType2> displayItems;
    private OnItemInteractionListener listener;
    private final LayoutInflater inflater;
    private int page;
    private int pageSize;
    /**
     * Absolute index of the selected item across all pages; -1 means none. Each bound row compares
     * its own absolute index against it to set its selected state and overlay.
     */
    private int selectedPosition = -1;
    /**
     * Raised to 1 on the first bind of index 1, so onItemShown fires only once per adapter.
     */
    private int animCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LongPressGalleryAdapter(Context context, List<VoiceType2> items, int page, int pageSize, OnItemInteractionListener listener) {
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
        // E.g. page 2 with pageSize 10 turns row 3 into index 23.
        final int position = page * pageSize + itemPos;
        // Nothing is bound for a null or empty list.
        if (items == null || items.size() <= 0) {
            return;
        }
        holder.itemView.setSelected(selectedPosition == position);

        VoiceType2 item = items.get(position);
        holder.titleView.setText(item.getName());
        BadgeBinder.applyBadge(item, holder.vipView);
        loadIcon(item, holder);

        if (selectedPosition == position) {
            // The overlay gets 50dp rounded corners, converted to pixels, and 0.8 alpha so the
            // icon shows through it.
            holder.pickView.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.pick)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                    .into(holder.pickView);
            holder.pickView.setAlpha(0.8f);
        } else {
            holder.pickView.setVisibility(View.GONE);
        }

        // 点击选中对应项
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one tile can be selected. Redrawing the whole page clears the old overlay
                // and shows the new one, and then the listener runs.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
        // 长按交给监听器处理
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press, so no click follows it and the selection
                // stays unchanged.
                return true;
            }
        });
        if (position == 1 && animCount == 0) {
            animCount++;
            if (listener != null) {
                listener.onItemShown(holder.itemView);
            }
        }
    }

    public void loadIcon(VoiceType2 item, ItemHolder holder) {
        try {
            // A placeholder shows while the icon loads, and the same drawable is used if the load
            // fails. Any exception raised while starting the load is only printed.
            Glide.with(context).load(item.getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50)))
                .placeholder(R.drawable.ic_face_litte_m).error(R.drawable.ic_face_litte_m)).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // E.g. 23 items with pageSize 10: pages 0 and 1 report 10 rows, and page 2 reports 23 - 20
        // = 3.
        if (displayItems.size() <= (page + 1) * pageSize) {
            return (displayItems.size() - page * pageSize);
        }
        return pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute indices, so each item's id does not depend on which row shows it.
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

    public interface OnItemInteractionListener {
        void onItemShown(View view);
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
