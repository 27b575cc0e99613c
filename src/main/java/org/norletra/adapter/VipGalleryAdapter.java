/*
 * Shows VoiceType2 items as quarter-screen-wide cells, each with a name, a badge from BadgeBinder
 * and a rounded icon loaded by Glide, and lets one cell be picked. Clicking the picked cell clears
 * the pick and clicking another moves it. Each change goes to the VipGalleryListener with its
 * checked state before every row is rebound to move the pick overlay. The listener also receives
 * long presses and, once per adapter, a hint event the first time the row at position 1 is bound.
 * setSelectedPosition sets the pick from code without a callback.
 */
package org.norletra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.util.List;

import org.norletra.bean.VoiceType2;
import org.norletra.badge.BadgeBinder;

/**
 * 单选
 */
public class VipGalleryAdapter extends RecyclerView.Adapter<VipGalleryAdapter.VipGalleryViewHolder> {
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private List<VoiceType2> items;
    private VipGalleryListener listener;
    private Context context;
    /**
     * Goes from 0 to 1 once, on the first bind of position 1, and is never reset, so the hint
     * fires at most once per adapter.
     */
    private int hintShown = 0;

    public VipGalleryAdapter(Context context, List<VoiceType2> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(VipGalleryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public VipGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(VipGalleryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VipGalleryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_gallery, parent, false);
        VipGalleryViewHolder holder = new VipGalleryViewHolder(view);
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        holder.imageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        holder.pickView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image_pick);
        holder.titleView = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        holder.vipSignView = (ImageView) view.findViewById(R.id.iv_voice_type_vip_sign);

        // Each cell's width is fixed at creation to a quarter of the screen width, so four cells
        // span that value.
        ViewGroup.LayoutParams lp = holder.rootLayout.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(context) / 4;
        holder.rootLayout.setLayoutParams(lp);
        return holder;
    }

    public void bindHolder(VipGalleryViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            holder.itemView.setSelected(selectedPosition == position);
            VoiceType2 voiceType = items.get(position);
            holder.titleView.setText(voiceType.getName());
            BadgeBinder.applyBadge(voiceType, holder.vipSignView);
            loadItemImage(voiceType, holder);
            // Only the picked cell shows the overlay, at 0.8 alpha. Others hide it, so a recycled
            // view does not keep a stale overlay.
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
            // Rebuilt on every bind, capturing this bind's position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With 1 picked, a click on 1 sets -1 and reports (1, false), while a click on
                    // 3 sets 3 and reports (3, true). The listener sees the new selectedPosition
                    // before the rows are rebound.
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
                    // Rebinding every row is what takes the overlay off the cell picked before.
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

            // Hint callback fires only the first time the second item is bound
            if (position == 1) {
                if (hintShown == 0) {
                    // The counter rises before the null check, so a hint raised with no listener
                    // set is used up undelivered. Lists with fewer than two items never raise it.
                    hintShown++;
                    if (listener != null) {
                        listener.onHintShown(holder.itemView);
                    }
                }
            }
        }
    }

    /**
     * Glide gets the icon value as it is, with a 50dp corner radius. The same drawable stands in
     * while loading and when the load fails.
     */
    public void loadItemImage(VoiceType2 item, VipGalleryViewHolder holder) {
        try {
            RequestBuilder<Drawable> picRequest = Glide.with(context)
                    .load(item.getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50f)))
                    .placeholder(R.drawable.ic_face_litte_m)
                    .error(R.drawable.ic_face_litte_m));
            picRequest.into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public static class VipGalleryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView;
        ImageView pickView;
        TextView titleView;
        ImageView vipSignView;

        public VipGalleryViewHolder(View arg0) {
            super(arg0);
        }
    }

    /**
     * onItemToggled reports the position and whether it is now picked. onHintShown passes the row
     * view at position 1.
     */
    public interface VipGalleryListener {
        void onHintShown(final View view);

        void onItemToggled(final View view, final int position, boolean checked);

        void onItemLongClick(final View view, final int position);
    }
}
