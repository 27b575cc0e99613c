/*
 * Shows MusicFile items as cells a quarter of the screen wide. Each cell has an icon from
 * SoundFileUtils, a badge from BadgeBinder, and the file path as its title. At most one cell is
 * picked: clicking the picked cell clears the pick, and clicking any other cell moves it there.
 * Each change is reported to the ToggleGalleryListener with the new checked state before every row
 * is rebound to redraw the pick overlay. setSelectedPosition changes the pick from code without a
 * callback.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.util.List;

import org.norletra.bean.MusicFile;
import org.norletra.manager.SoundFileUtils;
import org.norletra.badge.BadgeBinder;

public class ToggleGalleryAdapter extends RecyclerView.Adapter<ToggleGalleryAdapter.ToggleGalleryViewHolder> {
    /**
     * -1 means no cell is picked, and it is also the value a toggle-off writes back.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private List<MusicFile> items;
    private ToggleGalleryListener listener;
    private Context context;

    public ToggleGalleryAdapter(Context context, List<MusicFile> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ToggleGalleryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ToggleGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(ToggleGalleryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ToggleGalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_gallery, parent, false);
        ToggleGalleryViewHolder holder = new ToggleGalleryViewHolder(view);
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        holder.imageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        holder.pickView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image_pick);
        holder.titleView = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        holder.vipSignView = (ImageView) view.findViewById(R.id.iv_voice_type_vip_sign);

        ViewGroup.LayoutParams lp = holder.rootLayout.getLayoutParams();
        // Each cell's width is fixed at creation to a quarter of the screen width, so four cells
        // span that value.
        lp.width = ScreenUtils.getScreenWidth(context) / 4;
        holder.rootLayout.setLayoutParams(lp);
        return holder;
    }

    public void bindHolder(ToggleGalleryViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            holder.itemView.setSelected(selectedPosition == position);
            // The title shows the file path, not a display name.
            holder.titleView.setText(items.get(position).getFilePath());
            MusicFile voiceType = items.get(position);
            BadgeBinder.applyBadge(holder.vipSignView, voiceType);

            SoundFileUtils.loadIcon(context, holder.imageView, voiceType);
            // On the picked cell the overlay is drawn at 0.8 alpha. It is hidden on every other
            // cell, so a recycled view that was picked before does not keep it.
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
            // The listener is rebuilt on every bind and captures this bind's position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With 4 picked, a click on 4 sets -1 and reports (4, false), while a click on
                    // 6 sets 6 and reports (6, true). The listener sees the new selectedPosition
                    // before any row is redrawn.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                        if (listener != null) {
                            listener.onItemToggled(holder.itemView, position, false);
                        }
                    } else {
                        selectedPosition = position;
                        if (listener != null) {
                            listener.onItemToggled(holder.itemView, position, true);
                        }
                    }
                    // Rebinding every row is what moves the overlay off the previously picked
                    // cell, since no per-item notify is used.
                    notifyDataSetChanged();
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(holder.itemView, position);
                    }
                    // Returning true consumes the long press, so the toggle does not also run.
                    return true;
                }
            });
        }
    }

    /**
     * Sets the pick from code and rebinds all rows without calling the listener; -1 clears it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class ToggleGalleryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView;
        ImageView pickView;
        TextView titleView;
        ImageView vipSignView;

        public ToggleGalleryViewHolder(View arg0) {
            super(arg0);
        }
    }

    /**
     * onItemToggled carries the position and whether it is now picked (true) or cleared (false).
     */
    public interface ToggleGalleryListener {
        void onItemToggled(final View view, final int position, boolean checked);

        void onItemLongClick(final View view, final int position);
    }
}
