/*
 * Shows MediaItem entries by author in the same row layout as the favorites list. It uses
 * FloVoiceSettingAdapter's holder and listener types, so one ItemActionListener implementation
 * serves both adapters. createItemHolder wires row taps, long presses, collect taps and convert
 * taps to that listener, and row and collect taps also record selectedPosition. Callers show a
 * countdown number on one row through setCountPosition and setCountValue, each of which redraws
 * every row. The download spinner is always hidden.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.san.fushion.util.DeviceInfo;
import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.MediaItem;
import org.norletra.db.entity.VoiceFavoFolder;

/**
 * The generic type is the other adapter's holder, which is why onCreateViewHolder and
 * onBindViewHolder use that type.
 */
public class FloVoiceAdapter extends RecyclerView.Adapter<FloVoiceSettingAdapter.ItemViewHolder> {
    private Context context;
    private List<MediaItem> items;
    private boolean showConvert;
    private FloVoiceSettingAdapter.ItemActionListener itemListener;

    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public FloVoiceSettingAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FloVoiceAdapter(Context context, List<MediaItem> items) {
        this(context, items, false);
    }

    public FloVoiceAdapter(Context context, List<MediaItem> items, boolean showConvert) {
        this.context = context;
        this.items = items;
        this.showConvert = showConvert;
    }

    /**
     * Keeps the caller's list object; getItemCount reports 0 for null.
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(FloVoiceSettingAdapter.ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns early on an unchanged value, so repeated calls don't rebind every row.
     */
    public void setShowConvert(boolean showConvert) {
        if (this.showConvert == showConvert) {
            return;
        }
        this.showConvert = showConvert;
        notifyDataSetChanged();
    }

    public void onPositionChanged(int position) {

    }

    public void onFolderChanged(VoiceFavoFolder folder) {

    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Clears the selection but, unlike FloVoiceSettingAdapter, leaves any countdown showing,
     * because bindItem here does not look at selectedPosition.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * A negative countValue or a countPosition of -1 hides the countdown on every row.
     */
    int countValue = -1;
    int countPosition = -1;

    public void setCountValue(int value) {
        countValue = value;
        notifyDataSetChanged();
    }

    public void setCountPosition(int countPosition) {
        this.countPosition = countPosition;
        notifyDataSetChanged();
    }

    public void clearCountPosition() {
        countPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holders are created with FloVoiceSettingAdapter.ItemViewHolder, so the view ids it looks up
     * must exist in item_flo_recv_voice.
     */
    public FloVoiceSettingAdapter.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flo_recv_voice, parent, false);
        final FloVoiceSettingAdapter.ItemViewHolder holder = new FloVoiceSettingAdapter.ItemViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // A row detached from the adapter reports NO_POSITION; the tap is dropped instead
                // of indexing items with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only row taps and collect taps update the selection.
                selectedPosition = adapterPosition;

                if (itemListener != null) {
                    itemListener.onItemClick(holder, adapterPosition);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    // Passed without the NO_POSITION check, so the listener may get -1 for a
                    // detached row.
                    return itemListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });

        holder.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                selectedPosition = adapterPosition;

                if (itemListener != null) {
                    itemListener.onCollectClick(holder, adapterPosition);
                }
            }
        });

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (itemListener != null) {
                    itemListener.onConvertClick(holder, adapterPosition);
                }
            }
        });
        return holder;
    }

    public void bindItem(FloVoiceSettingAdapter.ItemViewHolder holder, int position) {
        MediaItem item = items.get(position);

        holder.title.setText(item.getAuthor());

        // On an emulator the convert label is set to gone. The check gives the same result on
        // every bind, so recycled rows stay consistent. Otherwise the label is tinted blue and its
        // visibility is left as inflated.
        if (DeviceInfo.getInstance(context).isEmulator()) {
            holder.convertView.setVisibility(View.GONE);
        } else {
            holder.convertView.setTextColor(context.getResources().getColor(R.color.blue));
        }

        // Reset on every bind so that no row shows the spinner.
        holder.downloadAnim.setVisibility(View.GONE);


        // Example: countPosition 0 and countValue 3 show "3" on the first row; other rows get an
        // empty invisible label, which keeps its space so rows line up.
        if (position == countPosition && countValue >= 0 && countPosition != -1) {

            holder.countDownView.setVisibility(View.VISIBLE);
            holder.countDownView.setText(String.valueOf(countValue));

        } else {

            holder.countDownView.setText("");
            holder.countDownView.setVisibility(View.INVISIBLE);
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView downloadAnim;
        public TextView title;
        public TextView countDownView;
        public TextView convertView;
        public View collectButton;

        public ItemViewHolder(View view) {
            super(view);
            downloadAnim = (ImageView) view.findViewById(R.id.iv_download_anim);
            title = (TextView) view.findViewById(R.id.tv_text);
            countDownView = (TextView) view.findViewById(R.id.tv_count_down);
            convertView = ((TextView) view.findViewById(R.id.tv_convert));
            collectButton = view.findViewById(R.id.btn_collect);
        }
    }

    public interface ItemActionListener {
        void onConvertClick(ItemViewHolder holder, int adapterPosition);

        void onItemClick(ItemViewHolder holder, int adapterPosition);

        boolean onItemLongClick(View v, int adapterPosition);

        void onCollectClick(ItemViewHolder holder, int adapterPosition);
    }
}
