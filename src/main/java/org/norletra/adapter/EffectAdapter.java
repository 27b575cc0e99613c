/*
 * Feeds a RecyclerView of VoiceType2 effects in which at most one row is selected at a time.
 * bindHolder fills in the name and loads the icon through loadEffectImage. It also overlays a
 * translucent pick image on the selected row. A tap toggles the selection, reports it to
 * OnEffectItemListener and rebinds every row. selectedPosition is the only state shared by
 * binding, click handling and setSelectedPosition, and -1 means nothing is selected.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    /**
     * Index of the selected row, or -1 for none. bindHolder compares each position with it to
     * decide which row shows the pick overlay, so every change is followed by a full rebind.
     */
    private int selectedPosition = -1;
    private Context context;
    private LayoutInflater inflater;
    private List<VoiceType2> data;
    private OnEffectItemListener listener;


    public EffectAdapter(Context context, List<VoiceType2> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemListener(OnEffectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int i) {
        bindHolder(holder, i);
    }

    /**
     * Inflates one row without attaching it, because RecyclerView attaches it itself. The three
     * child views are cached on the holder so that binding does no lookups.
     */
    public EffectViewHolder createHolder(ViewGroup view, int index) {
        View v = inflater.inflate(R.layout.item_recyclerview_effect, view,
                false);
        EffectViewHolder holder = new EffectViewHolder(v);
        holder.icon = v.findViewById(R.id.id_index_gallery_item_image);
        holder.pickIcon = v.findViewById(R.id.id_index_gallery_item_image_pick);
        holder.titleText = v.findViewById(R.id.id_index_gallery_item_text);
        return holder;
    }

    public void bindHolder(final EffectViewHolder holder, final int position) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // setSelected lets any state-based drawables in the row layout follow the current
        // selection.
        holder.itemView.setSelected((selectedPosition == position));
        holder.titleText.setText(data.get(position).getName());
        loadEffectImage(data.get(position), holder);
        // Only the selected row gets the pick image, with the same 50 dp corner radius as the icon
        // and drawn at 80% opacity. Other rows set it to GONE so that a recycled holder does not
        // keep an old overlay.
        if (selectedPosition == position) {
            holder.pickIcon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(R.drawable.pick)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                    .into(holder.pickIcon);
            holder.pickIcon.setAlpha(0.8f);
        } else {
            holder.pickIcon.setVisibility(View.GONE);
        }
        // Tapping the selected row clears the selection and reports isSelect false; tapping any
        // other row moves the selection there and reports true. Example: with the selection at 2,
        // tapping row 5 sets selectedPosition to 5 and the listener gets (5, true); tapping row 5
        // again sets -1 and the listener gets (5, false).
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition == position) {
                    selectedPosition = -1;
                    if (listener != null) {
                        listener.onItemSelected(holder.itemView, position, false);
                    }
                } else {
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onItemSelected(holder.itemView, position, true);
                    }
                }
                // A full refresh is used because both the previously selected row and the newly
                // selected row must be redrawn.
                notifyDataSetChanged();
            }
        });
        // A long press reports through onItemClick, not onItemSelected, and leaves the selection
        // unchanged. Returning true consumes the press so that no tap follows it.
        holder.itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
                return true;
            }
        });
    }

    public static class EffectViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        ImageView pickIcon;
        TextView titleText;
        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The icon value is first read as a numeric key into VoiceTypeInfo.ICON_RES_BY_ID and loaded
     * as that drawable resource. If it does not parse as an int, or the map has no entry (the null
     * Integer fails on unboxing), the catch passes whatever getIcon returns straight to Glide with
     * the same rounding.
     */
    public void loadEffectImage(VoiceType2 item, EffectViewHolder holder) {
        try {
            String iconName = String.valueOf(item.getIcon());
            int id = Integer.parseInt(iconName);
            id = VoiceTypeInfo.ICON_RES_BY_ID.get(id);
            Glide.with(context)
                    .load(id)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                    .into(holder.icon);
        } catch (Exception ex) {
            Glide.with(context)
                    .load(item.getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                    .into(holder.icon);
        }

    }

    /**
     * Lets the host set the selection, or clear it with -1, without a tap. Unlike a tap, this does
     * not call the listener.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * onItemSelected fires on taps and carries the new selection state; onItemClick fires on long
     * presses.
     */
    public interface OnEffectItemListener {
        void onItemSelected(View view, int position, boolean isSelect);

        void onItemClick(View view, int position);
    }

}
