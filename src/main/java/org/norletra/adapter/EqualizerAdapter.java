/*
 * Shows voice equalizer entries as tiles in a RecyclerView, each a quarter of the screen wide,
 * with a name, an icon, a badge and a pick overlay. The single selection lives in
 * selectedPosition, where -1 means none. A tap toggles it, reports the new state through
 * EqualizerListener and rebinds every row, and setSelectedPosition lets the owner set it from
 * outside. Icons come through loadIcon, which tries a preset table before treating the value as a
 * loadable source.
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

import org.norletra.bean.EqualizerPreset;
import org.norletra.db.entity.VoiceEqualizer;

public class EqualizerAdapter extends RecyclerView.Adapter<EqualizerAdapter.EqualizerViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private EqualizerListener listener;
    private List<VoiceEqualizer> equalizers;
    /**
     * Index of the selected tile, or -1 for none. onBindViewHolder compares each position to it to
     * decide the selected state and whether the pick overlay shows.
     */
    private int selectedPosition = -1;

    /**
     * Callbacks to the owner: onItemSelected fires on a tap with the new selection state, and
     * onItemClick fires on a long press.
     */
    public interface EqualizerListener {
        void onItemSelected(View v, int pos, boolean selected);
        void onItemClick(View v, int pos);
    }

    public static class EqualizerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView icon;
        ImageView pickIcon;
        ImageView vipSign;
        TextView title;

        public EqualizerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public EqualizerAdapter(Context context, List<VoiceEqualizer> equalizers) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.equalizers = equalizers;
    }

    public void setListener(EqualizerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.equalizers.size();
    }

    @Override
    public EqualizerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_gallery, parent, false);
        EqualizerViewHolder holder = new EqualizerViewHolder(view);
        holder.root = view.findViewById(R.id.rl_root);
        holder.icon = view.findViewById(R.id.id_index_gallery_item_image);
        holder.pickIcon = view.findViewById(R.id.id_index_gallery_item_image_pick);
        holder.title = view.findViewById(R.id.id_index_gallery_item_text);
        holder.vipSign = view.findViewById(R.id.iv_voice_type_vip_sign);
        ViewGroup.LayoutParams layoutParams = holder.root.getLayoutParams();
        // Each item's width is one quarter of the screen width; for a value of 1080 that is 270.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 4;
        holder.root.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(EqualizerViewHolder holder, int position) {
        // Returns before touching any view when the list is null or empty.
        if (this.equalizers == null || this.equalizers.size() <= 0) {
            return;
        }
        // Set on every bind because holders are recycled, so state-dependent drawables on the item
        // reflect only the current selection.
        holder.itemView.setSelected(this.selectedPosition == position);
        holder.title.setText(this.equalizers.get(position).getName());
        VoiceEqualizer equalizer = this.equalizers.get(position);
        // A valueType of 1 hides the badge and 2 shows it; any other value leaves its visibility
        // untouched.
        if(equalizer.getValueType() == 1) {
            holder.vipSign.setVisibility(View.GONE);
        } else if(equalizer.getValueType() == 2) {
            holder.vipSign.setVisibility(View.VISIBLE);
        }
        loadIcon(equalizer, holder);
        // Only the selected tile gets the pick overlay, loaded through Glide with 50dp rounded
        // corners and drawn at 80% opacity. Other tiles hide it so a recycled view does not keep
        // it.
        if(this.selectedPosition == position) {
            holder.pickIcon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(R.drawable.pick)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50.0F))))
                    .into(holder.pickIcon);
            holder.pickIcon.setAlpha(0.8F);
        } else {
            holder.pickIcon.setVisibility(View.GONE);
        }
        // The listeners capture the bound position. Each tap ends in notifyDataSetChanged, which
        // rebinds every row, so the listeners are replaced with current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clicking the selected item again clears selectedPosition and reports
                // selected=false. Clicking another item moves the
                // selection and reports true.
                if(EqualizerAdapter.this.selectedPosition == position) {
                    EqualizerAdapter.this.selectedPosition = -1;
                    if(EqualizerAdapter.this.listener != null) {
                        EqualizerAdapter.this.listener.onItemSelected(holder.itemView, position, false);
                    }
                } else {
                    EqualizerAdapter.this.selectedPosition = position;
                    if(EqualizerAdapter.this.listener != null) {
                        EqualizerAdapter.this.listener.onItemSelected(holder.itemView, position, true);
                    }
                }
                // A full rebind is needed because both the previously selected tile and the newly
                // selected tile change appearance.
                EqualizerAdapter.this.notifyDataSetChanged();
            }
        });
        // A long press is reported through onItemClick and returns true to consume the event, so
        // no tap follows and the selection stays unchanged.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(EqualizerAdapter.this.listener != null) {
                    EqualizerAdapter.this.listener.onItemClick(holder.itemView, position);
                }
                return true;
            }
        });
    }

    /**
     * Treats the icon field as a preset index first: "3" parses to 3, and ICON_BY_PRESET.get(3) is
     * loaded as a drawable resource. If parsing or the lookup throws, the catch loads the raw
     * string through Glide instead, which is the path a non-numeric value takes. Both branches
     * round the corners by 50dp converted to pixels.
     */
    public void loadIcon(VoiceEqualizer equalizer, EqualizerViewHolder equalizerViewHolder) {
        try {
            int iconIndex = Integer.parseInt(equalizer.getIcon());
            int icon = EqualizerPreset.ICON_BY_PRESET.get(iconIndex);
            Glide.with(context)
                    .load(icon)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50.0F))))
                    .into(equalizerViewHolder.icon);
        } catch (Exception ex) {
            Glide.with(context)
                    .load(equalizer.getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50.0F))))
                    .into(equalizerViewHolder.icon);
        }
    }

    /**
     * Sets the selection from outside without calling the listener, then rebinds all rows; passing
     * -1 clears it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
