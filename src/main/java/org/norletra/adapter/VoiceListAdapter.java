/*
 * Shows VoiceType2 items as numbered rows with a 1-based index and the item's name. Long press and
 * the delete icon pass the row's current adapter position to the listener. addItem and removeItem
 * change the held list in place and then redraw every row, which keeps the numbering continuous.
 */
package org.norletra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.VoiceType2;

/**
 * 音频/语音列表适配器
 *
 */
public class VoiceListAdapter extends RecyclerView.Adapter {
    private List<VoiceType2> items;
    private OnVoiceActionListener listener;

    public VoiceListAdapter(List<VoiceType2> items) {
        this.items = items;
    }

    /**
     * Keeps a reference to the caller's list and does not copy it; the add and remove methods
     * below then change that same list.
     */
    public void setItems(List<VoiceType2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setActionListener(OnVoiceActionListener listener) {
        this.listener = listener;
    }

    // 添加一条数据并通知刷新
    public void addItem(VoiceType2 item) {
        // Requires a non-null, modifiable list, because the item is appended to the caller's own
        // list.
        this.items.add(item);
        notifyDataSetChanged();
    }

    // 删除一条数据并通知刷新
    public void removeItem(int position) {
        // Removes by index; an index outside the list throws IndexOutOfBoundsException from the
        // list itself.
        this.items.remove(position);
        notifyDataSetChanged();
    }

    public VoiceViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_voice, parent, false);

        final VoiceViewHolder holder = new VoiceViewHolder(view);

        // The long press passes the position read at press time directly, and the listener's
        // return value decides whether the press is consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });
        // The delete icon calls onItemClick. Removing the row is left to the listener, for example
        // by calling removeItem with the given position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                if (listener != null) {
                    listener.onItemClick(holder, position);
                }
            }
        });

        return holder;
    }

    public void bindItemHolder(VoiceViewHolder holder, int position) {
        VoiceType2 item = items.get(position);
        holder.contentText.setText(item.getName());
        // The number shown is the position plus 1, so after removeItem the full redraw renumbers
        // every row that followed.
        holder.indexText.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, although addItem and removeItem still need a list.
        return items == null ? 0 : items.size();
    }

    public static class VoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText;
        public TextView contentText;
        public ImageView deleteButton;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.index);
            contentText = (TextView) itemView.findViewById(R.id.content);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Both callbacks receive adapter positions, which match list indices because rows are shown in
     * list order.
     */
    public interface OnVoiceActionListener {
        boolean onItemLongClick(View view, int position);
        void onItemClick(VoiceViewHolder holder, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createItemHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((VoiceViewHolder) holder, position);
    }
}
