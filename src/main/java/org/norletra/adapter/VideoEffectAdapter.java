/*
 * Shows a grid of voice effects, each with a rounded thumbnail, a name, a badge, and a pick
 * overlay when it is the selected one. Selection is the single field selectedIndex, where -1 means
 * none. Tapping an unselected row stores its index, informs the listener through onItemSelected
 * and redraws every row. A long press is reported through onItemClick and does not change the
 * selection. loadThumb picks the image source from the effect's type: a bundled resource or a
 * local path for type 1, a remote URL for type 2.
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

import org.norletra.bean.VideoVoiceType2;
import org.norletra.bean.VoiceTypeInfo;
import org.norletra.badge.BadgeBinder;

public class VideoEffectAdapter extends RecyclerView.Adapter<VideoEffectAdapter.EffectHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<VideoVoiceType2> effects;
    /**
     * -1 matches no row, so no overlay shows until a tap or setSelectedIndex picks one.
     */
    private int selectedIndex = -1;
    private boolean enabled = true;
    private ItemListener listener;

    public VideoEffectAdapter(Context context, List<VideoVoiceType2> voiceTypes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.effects = voiceTypes;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag and triggers no redraw; onBindViewHolder applies it to each row view
     * the next time that row is bound.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The child views are looked up once here and cached on the holder, so binding does not
        // search the layout again.
        View item = inflater.inflate(R.layout.item_video_effect, parent, false);
        EffectHolder holder = new EffectHolder(item);
        //get view
        holder.thumb = item.findViewById(R.id.id_index_gallery_item_image);
        holder.pickMark = item
                .findViewById(R.id.id_index_gallery_item_image_pick);
        holder.nameText = item.findViewById(R.id.id_index_gallery_item_text);
        holder.vipSign = item.findViewById(R.id.iv_voice_type_vip_sign);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, final int index) {
        if (effects == null || effects.size() <= 0) {
            return;
        }
        // set selected
        holder.itemView.setSelected(selectedIndex == index);

        //get data
        holder.nameText.setText(effects.get(index).getName());
        VideoVoiceType2 voiceTypeInfo = effects.get(index);
        BadgeBinder.applyBadge(holder.vipSign, voiceTypeInfo);

        loadThumb(voiceTypeInfo, holder);

        // The pick overlay uses the same 50dp corner rounding as the thumbnail, and its 0.8 alpha
        // lets the thumbnail show through.
        if (selectedIndex == index) {
            holder.pickMark.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(R.drawable.pick)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                    .into(holder.pickMark);
            holder.pickMark.setAlpha(0.8f);
        } else {
            holder.pickMark.setVisibility(View.GONE);
        }

        // These listeners capture index, the position at bind time, and are replaced on every
        // bind. Because each tap calls notifyDataSetChanged, all rows rebind and their captured
        // indexes stay current. Tapping the row that is already selected does not call the
        // listener but still redraws.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != index) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.onItemSelected(holder.itemView, index, true);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // Returning true consumes the long press, so the normal click, and with it any selection
        // change, does not also fire.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, index);
                }
                return true;
            }
        });
        // Applies the adapter-wide enabled flag; a disabled item view does not respond to taps or
        // long presses.
        holder.itemView.setEnabled(enabled);
    }

    public void loadThumb(VideoVoiceType2 voiceTypeInfo, EffectHolder holder) {
        // For type 1, getIconLocal is first read as an integer key into ICON_RES_BY_ID and the
        // mapped drawable is loaded. A value such as "3" takes this path. If parsing or the lookup
        // throws, as it does for a file-path string, the same string is loaded as a path instead.
        if (voiceTypeInfo.getType() == 1) {
            //内置资源
            try {
                int id = Integer.parseInt(voiceTypeInfo.getIconLocal());
                int drawableResId = VoiceTypeInfo.ICON_RES_BY_ID.get(id);
                Glide.with(context)
                        .load(drawableResId)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                        .into(holder.thumb);
            } catch (Exception e) {
                //文件路径
                Glide.with(context)
                        .load(voiceTypeInfo.getIconLocal())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))))
                        .into(holder.thumb);
            }
        } else if (voiceTypeInfo.getType() == 2) {
            // Type 2 loads the remote icon URL and shows ic_face_custom until it arrives. Any
            // other type loads nothing, so the thumbnail keeps whatever image the holder already
            // had.
            Glide.with(context)
                    .load(voiceTypeInfo.getIconUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50))).placeholder(R.drawable.ic_face_custom))
                    .into(holder.thumb);
        }
    }

    /**
     * Unlike a tap, this does not call the listener; it only moves the overlay and redraws every
     * row.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public interface ItemListener {
        void onItemSelected(View view, int index, boolean selected);
        void onItemClick(View view, int index);
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        ImageView vipSign;
        ImageView pickMark;
        TextView nameText;

        public EffectHolder(View itemView) {
            super(itemView);
        }
    }

}
