/*
 * Shows MediaItem entries by author in the shared voice row layout, and defines the holder and
 * listener types that FloVoiceAdapter also uses. createItemHolder wires row taps, long presses,
 * collect taps and convert taps to one ItemActionListener, and row and collect taps also record
 * selectedPosition. Each setter stores one piece of row state and redraws every row, and bindItem
 * combines these values. The convert label's visibility comes from a stored preference and the
 * emulator check, and a countdown shows on one row only while a row is selected.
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
import org.norletra.util.SharedPrefs;

public class FloVoiceSettingAdapter extends RecyclerView.Adapter<FloVoiceSettingAdapter.ItemViewHolder> {
    private Context context;
    private List<MediaItem> items;
    private boolean showConvert;
    private ItemActionListener itemListener;
    private boolean showExtraButton = false;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Changes only this adapter's flag; the stored preference is not written.
     */
    public void setShowExtraButton(boolean showExtraButton) {
        this.showExtraButton = showExtraButton;
        notifyDataSetChanged();
    }

    public FloVoiceSettingAdapter(Context context, List<MediaItem> items) {
        this(context, items, false);
    }

    /**
     * showExtraButton starts from the preference under sp_key_show_ge_xing, with false passed as
     * the default. FavoVoiceAdapter2 reads the same key for its convert label.
     */
    public FloVoiceSettingAdapter(Context context, List<MediaItem> items, boolean showConvert) {
        this.context = context;
        this.items = items;
        this.showConvert = showConvert;
        this.showExtraButton = (Boolean)SharedPrefs.getValue(context, "sp_key_show_ge_xing", false);
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemListener(ItemActionListener itemListener) {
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
     * Resetting to -1 hides any countdown on the next bind, because bindItem blanks it while
     * nothing is selected.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * A negative countValue or a countPosition of -1 hides the countdown.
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

    private int selectedPosition = -1;

    /**
     * Handlers are attached once per created holder and read the position when fired, so they stay
     * correct after the holder is recycled.
     */
    public FloVoiceSettingAdapter.ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flo_recv_voice, parent, false);
        final FloVoiceSettingAdapter.ItemViewHolder holder = new FloVoiceSettingAdapter.ItemViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // A detached row reports NO_POSITION; dropping the tap avoids indexing items with
                // -1.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only row taps and collect taps set the selection that the countdown depends on.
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
                    // Passed without a NO_POSITION check, so the listener may receive -1.
                    return itemListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });

        // The button's own click handler takes the tap, so onItemClick is not called for it.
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

        // Invisible keeps the label's space, so rows line up whether or not it shows.
        if (showExtraButton) {
            holder.convertView.setVisibility(View.VISIBLE);
        } else {
            holder.convertView.setVisibility(View.INVISIBLE);
        }

        // Runs after the preference check and overrides it: on an emulator the label is gone
        // regardless of showExtraButton.
        if (DeviceInfo.getInstance(context).isEmulator()) {
            holder.convertView.setVisibility(View.GONE);
        } else {
            holder.convertView.setTextColor(context.getResources().getColor(R.color.blue));
        }

        // Reset on every bind so that no row shows the spinner.
        holder.downloadAnim.setVisibility(View.GONE);


        // Example: countPosition 1 and countValue 4, with a selection made, show "4" on row 1
        // only.
        if (position == countPosition && countValue >= 0 && countPosition != -1) {

            holder.countDownView.setVisibility(View.VISIBLE);
            holder.countDownView.setText(String.valueOf(countValue));

        } else {

            holder.countDownView.setText("");
            holder.countDownView.setVisibility(View.INVISIBLE);
        }

        // Runs after the countdown branch and overrides it, so with no selection the label stays
        // blank even at countPosition.
        if (selectedPosition == -1) {
            holder.countDownView.setText("");
            holder.countDownView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks up every child view once at creation; bindItem and the click handlers use these fields
     * instead of searching the row again.
     */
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

    /**
     * Shared with FloVoiceAdapter, whose handlers call these same methods.
     */
    public interface ItemActionListener {
        void onConvertClick(ItemViewHolder holder, int adapterPosition);

        void onItemClick(ItemViewHolder holder, int adapterPosition);

        boolean onItemLongClick(View v, int adapterPosition);

        void onCollectClick(ItemViewHolder holder, int adapterPosition);
    }
}
