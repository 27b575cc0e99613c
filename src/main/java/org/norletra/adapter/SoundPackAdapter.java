/*
 * Lists JobConfig entries as folder-like rows, with the owner as the folder name and the retries
 * value as a count followed by a fixed suffix. Taps and long presses go to OnSoundPackListener.
 * Because the listeners are attached once when the holder is created, the holder's position is
 * read at the moment of each event.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.JobConfig;

public class SoundPackAdapter extends RecyclerView.Adapter<SoundPackAdapter.SoundPackViewHolder> {

    private Context context;
    private List<JobConfig> items;

    public SoundPackAdapter(Context context, List<JobConfig> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps the list reference and refreshes every row; a null list is tolerated by getItemCount.
     */
    public void setItems(List<JobConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnSoundPackListener listener;

    public void setListener(OnSoundPackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SoundPackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SoundPackAdapter.SoundPackViewHolder holder, int i) {
        bindHolder(holder, i);
    }

    public SoundPackViewHolder createHolder(ViewGroup parent, int index) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_sound_pack, parent, false);
        final SoundPackViewHolder holder = new SoundPackViewHolder(v);
        // The boolean returned by onItemClick is ignored here. Only the long-press result decides
        // whether the event is consumed.
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, so the long press is not consumed.
                if (listener != null) {
                    return listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });

        return holder;
    }

    public void bindHolder(SoundPackViewHolder holder, int position) {
        JobConfig item = items.get(position);
        holder.folderName.setText(item.getOwner());

        // Concatenating with an empty string turns the number into text. Passing a bare int to
        // setText would instead be treated as a string resource id.
        holder.sizeText.setText("" + item.getRetries() + "条语音");

    }

    /**
     * Unlike the other adapters' listeners, the tap callback here also returns a boolean.
     */
    public interface OnSoundPackListener {
        boolean onItemLongClick(View view, int position);

        boolean onItemClick(SoundPackViewHolder holder, int position);
    }


    public static class SoundPackViewHolder extends RecyclerView.ViewHolder {
        TextView folderName;
        TextView sizeText;

        public SoundPackViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folder_name);
            sizeText = itemView.findViewById(R.id.tv_size);
        }
    }
}
