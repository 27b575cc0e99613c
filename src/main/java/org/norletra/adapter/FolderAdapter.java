/*
 * Lists folders as rows with a title and an item count, and passes taps and long presses to a
 * FolderListener registered through onFolderChanged. Click handlers are attached once per holder
 * in onCreateViewHolder and look up the position when the event happens, while onBindViewHolder
 * only fills in text. setFolders swaps in a new list and rebinds everything, and a null list
 * counts as empty.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.TrackInfo;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private Context context;
    private List<TrackInfo> folders;
    private FolderListener listener;

    public interface FolderListener {
        void onFolderAction(FolderViewHolder holder, int position);
        boolean onFolderClick(FolderViewHolder holder, int position);
        boolean onFolderLongClick(View v, int pos);
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView size;

        public FolderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.folder_name);
            size = view.findViewById(R.id.tv_size);
        }
    }

    public FolderAdapter(Context context, List<TrackInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setFolders(List<TrackInfo> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * Only stores the listener used by the click handlers; it can be replaced or set to null at
     * any time.
     */
    public void onFolderChanged(FolderListener listener) {
        this.listener = listener;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_myfolder, parent, false);
        final FolderViewHolder holder = new FolderViewHolder(view);
        // Attached at creation rather than at bind time, so getAdapterPosition is read when the
        // tap happens and reflects any moves since the last bind. The boolean that onFolderClick
        // returns is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onFolderClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener != null) {
                    // Returns the listener's answer, so the listener decides whether the long
                    // press is consumed. With no listener it returns false, and the event goes on
                    // to normal handling.
                    return listener.onFolderLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int position) {
        TrackInfo trackInfo = folders.get(position);
        folderViewHolder.name.setText(trackInfo.getTitle());
        // The count is placed inside a fixed label, so a count of 3 shows as 共3条.
        folderViewHolder.size.setText("共" + trackInfo.getCount() + "条");
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public void onItemChanged(int position) {
    }

    public void onTrackChanged(TrackInfo trackInfo) {
    }
}
