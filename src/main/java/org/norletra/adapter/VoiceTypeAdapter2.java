/*
 * Lists voice types in a RecyclerView, each row showing a name, a rounded icon and a selected or
 * unselected marker. buildViewHolder wires a long press on the whole row and a click on the marker
 * to a VoiceTypeClickListener set through setListener. bindItem reads the VoiceType2 at the
 * position, chooses the marker from getLike and chooses the icon source from getIcon. addItem,
 * removeItem and setItems each end in a full notifyDataSetChanged.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.util.List;

import org.norletra.bean.VoiceType2;
import org.norletra.bean.VoiceTypeInfo;

public class VoiceTypeAdapter2 extends RecyclerView.Adapter {
    /**
     * Held by reference, so addItem and removeItem change the caller's list, which must be
     * modifiable and non-null for them.
     */
    private List<VoiceType2> items;
    private Context context;
    private VoiceTypeClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((VoiceTypeAdapter2.VoiceTypeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public VoiceTypeAdapter2(Context context, List<VoiceType2> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<VoiceType2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(VoiceTypeClickListener listener) {
        this.listener = listener;
    }

    public void addItem(VoiceType2 item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * A position outside the list makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public VoiceTypeAdapter2.VoiceTypeViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_type_recyle, null);
        final VoiceTypeViewHolder holder = new VoiceTypeViewHolder(view);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });

        // Only the marker icon reports clicks; the rest of the row responds only to the long
        // press.
        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(holder, position);
                }
            }
        });
        return holder;
    }

    public void bindItem(VoiceTypeAdapter2.VoiceTypeViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        VoiceType2 voiceType2 = items.get(position);
        // Any value other than 1 shows the unselected marker.
        if (voiceType2.getLike() == 1) {   // 1为选中
            holder.selectIcon.setImageResource(R.drawable.selected);
        } else {
            holder.selectIcon.setImageResource(R.drawable.unselected);
        }

        // 图标为数字时按编号取本地资源，否则按原值加载
        try {
            // String.valueOf turns the icon into text first, so a numeric icon such as "12" parses
            // to 12 and is mapped to a local drawable through VoiceTypeInfo.ICON_RES_BY_ID. Any
            // exception, whether from a non-numeric value or from the lookup, drops to the catch,
            // which hands the raw icon value to Glide instead.
            int iconResId = Integer.parseInt(String.valueOf(voiceType2.getIcon()));
            iconResId = VoiceTypeInfo.ICON_RES_BY_ID.get(iconResId);
            // The corner radius is 50 dp converted to pixels for the screen's density.
            Glide.with(context).load(iconResId).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50)))).into(holder.imageView);
        } catch (Exception e) {
            Glide.with(context).load(voiceType2.getIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 50)))).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A non-static inner class, so each holder keeps an implicit reference to its adapter.
     */
    public class VoiceTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView imageView;
        public ImageView selectIcon;

        public VoiceTypeViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            selectIcon = itemView.findViewById(R.id.selectView);
        }
    }

    /**
     * The row's long-click handler returns the result of onItemLongClick, so returning true marks
     * the press as consumed.
     */
    public interface VoiceTypeClickListener {
        void onItemClick(VoiceTypeAdapter2.VoiceTypeViewHolder holder, int position);

        boolean onItemLongClick(View view, int position);
    }
}
