/*
 * Shows VoiceType2 items as cells with a rounded icon and a name, and lets one cell be picked. A
 * click stores its position in selectedPosition, rebinds every row so only that cell shows the
 * pick overlay, and then tells the GalleryListener. setSelectedPosition does the same from code
 * without a callback. The listener also hears long presses and, once per adapter, a hint event
 * when the row at position 1 is first bound.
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

import java.util.List;

import org.norletra.bean.VoiceType2;
import org.norletra.bean.VoiceTypeInfo;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    /**
     * -1 means no pick: no bound position equals it, so every overlay stays hidden until a click
     * or setSelectedPosition.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private List<VoiceType2> items;
    private GalleryListener listener;
    private Context context;
    /**
     * bindHolder raises this from 0 to 1 once, which keeps the hint to one event per adapter.
     */
    private int hintShown = 0;

    public GalleryAdapter(Context context, List<VoiceType2> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public GalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_gallery, parent, false);
        GalleryViewHolder holder = new GalleryViewHolder(view);
        holder.imageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        holder.pickView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image_pick);
        holder.titleView = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        return holder;
    }

    public void bindHolder(GalleryViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            holder.itemView.setSelected(selectedPosition == position);
            holder.titleView.setText(items.get(position).getName());
            loadItemImage(items.get(position), holder);
            // Only the selected cell shows the overlay. The else branch hides it, so a recycled
            // view that was selected before does not keep it.
            if (selectedPosition == position) {
                holder.pickView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(R.drawable.pick)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50f))))
                        .into(holder.pickView);
                holder.pickView.setAlpha(0.8f);
            } else {
                holder.pickView.setVisibility(View.GONE);
            }
            // Clicking always selects and never clears. The rebind runs before the callback so the
            // old cell loses its overlay: with 2 selected, a click on 5 sets 5, redraws all rows,
            // then calls onItemClick with 5.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(holder.itemView, position);
                    }
                    // Returning true consumes the long press, so the click does not also fire.
                    return true;
                }
            });

            // Hint callback fires only the first time the second item is bound
            if (position == 1) {
                if (hintShown == 0) {
                    // The counter rises before the null check, so a hint raised while no listener
                    // is set is used up without being delivered.
                    hintShown++;
                    if (listener != null) {
                        listener.onHintShown(holder.itemView);
                    }
                }
            }
        }
    }

    /**
     * A numeric icon is a key into VoiceTypeInfo.ICON_RES_BY_ID: icon text "3" parses to 3, and
     * the resource stored under 3 is loaded.
     */
    public void loadItemImage(VoiceType2 item, GalleryViewHolder holder) {
        try {
            int engId = Integer.parseInt(String.valueOf(item.getIcon()));
            int picForCnId = VoiceTypeInfo.ICON_RES_BY_ID.get(engId);
            Glide.with(context)
                    .load(picForCnId)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50f))))
                    .into(holder.imageView);
        } catch (Exception e) {
            // If parsing or the lookup throws, as for a non-numeric icon, the raw icon value goes
            // to Glide instead.
            Glide.with(context).load(item.getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50f))))
                    .into(holder.imageView);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public GalleryViewHolder(View arg0) {
            super(arg0);
        }

        ImageView imageView;
        ImageView pickView;
        TextView titleView;
    }

    public interface GalleryListener {
        void onHintShown(final View view);

        void onItemClick(final View view, final int position);

        void onItemLongClick(final View view, final int position);
    }
}
