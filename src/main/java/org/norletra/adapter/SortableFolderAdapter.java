/*
 * Displays folders in a list whose rows the user can drag by a sort handle to reorder them, and
 * saves the new order through FavoFolderRepository. Two lists are kept in step: folders
 * (TrackInfo) drives what is shown, and favoFolders (VoiceFavoFolder) holds the stored records
 * whose sortIndex values are exchanged on each move. A long press on the handle starts the drag
 * through OnStartDragListener, and moves then arrive at onItemMove, so both lists must share the
 * same order and length. Rows with a "sys" path show no handle, and moves onto a folder whose
 * creator is "sys" are ignored.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.Collections;
import java.util.List;

import org.norletra.adapter.touch.ItemTouchHelperAdapter;
import org.norletra.adapter.touch.OnStartDragListener;
import org.norletra.bean.TrackInfo;
import org.norletra.db.entity.VoiceFavoFolder;
import org.norletra.voicepack.FavoFolderRepository;

public class SortableFolderAdapter extends RecyclerView.Adapter<SortableFolderAdapter.SortableFolderViewHolder> implements ItemTouchHelperAdapter {

    private Context context;
    /**
     * The rows shown on screen; index i must describe the same folder as favoFolders at index i.
     */
    private List<TrackInfo> folders;
    private List<VoiceFavoFolder> favoFolders;
    private SortListener listener;
    private OnStartDragListener dragListener;
    /**
     * Repository obtained in the constructor; each accepted move writes two updated folders
     * through it.
     */
    private FavoFolderRepository voicePackManager;

    public interface SortListener {
        void onFolderAction(SortableFolderViewHolder holder, int position);

        void onFolderListChanged();

        boolean onFolderClick(SortableFolderViewHolder holder, int position);

        boolean onFolderLongClick(View v, int pos);
    }

    public static class SortableFolderViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView size;
        public ImageView sortIcon;

        public SortableFolderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.folder_name);
            size = view.findViewById(R.id.tv_size);
            sortIcon = view.findViewById(R.id.iv_sort);
        }
    }

    public SortableFolderAdapter(Context context, List<TrackInfo> folders, List<VoiceFavoFolder> favoFolders, OnStartDragListener dragListener) {
        this.context = context;
        this.folders = folders;
        this.favoFolders = favoFolders;
        this.dragListener = dragListener;
        this.voicePackManager = FavoFolderRepository.getInstance(this.context);
    }

    public void setDragListener(OnStartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setFolders(List<TrackInfo> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void onFolderChanged(SortListener listener) {
        this.listener = listener;
    }

    @Override
    public SortableFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_myfolder, parent, false);
        final SortableFolderViewHolder holder = new SortableFolderViewHolder(view);
        // Attached once per holder, so the position is read when the event happens. The result of
        // onFolderClick is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFolderClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // The listener's result decides whether the long press is consumed; without a
                    // listener, false lets the event pass on.
                    return listener.onFolderLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SortableFolderViewHolder sortableFolderViewHolder, int position) {
        TrackInfo trackInfo = folders.get(position);
        sortableFolderViewHolder.name.setText(trackInfo.getTitle());
        sortableFolderViewHolder.size.setText(trackInfo.getCount() + "条语音");
        // Set on every bind so it refers to the current holder. The drag starts only when a drag
        // listener exists. onFolderListChanged is then sent as the drag begins, before any move
        // has happened, and the press is consumed.
        sortableFolderViewHolder.sortIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (dragListener != null) {
                    dragListener.onStartDrag(sortableFolderViewHolder);
                    if (listener != null) {
                        listener.onFolderListChanged();
                    }
                    return true;
                }
                return false;
            }
        });
        // 排序图标不显示
        if("sys".equals(trackInfo.getPath())) {
            sortableFolderViewHolder.sortIcon.setVisibility(View.GONE);
        } else {
            // Non-system rows show the handle. Setting it here too keeps a recycled row from
            // keeping a hidden handle.
            sortableFolderViewHolder.sortIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move onto a folder whose creator is "sys" returns true without changing anything, so
        // system folders keep their place.
        if("sys".equals(this.favoFolders.get(toPosition).getCreator())) {
            return true;
        }
        // The shown list is swapped and the move animated first. The stored list is then swapped
        // at the same indices so the two lists stay aligned.
        Collections.swap(folders, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        Collections.swap(favoFolders, fromPosition, toPosition);
        if(favoFolders != null && favoFolders.size() > 0) {
            // After the swap, from is the folder now at fromPosition. Its sortIndex is exchanged
            // with the other folder's so that each slot keeps its old value. Moving A (1.0) at 1
            // onto B (2.0) at 2 leaves B at 1 with 1.0 and A at 2 with 2.0, and both folders are
            // written to the repository.
            VoiceFavoFolder from = favoFolders.get(fromPosition);
            VoiceFavoFolder to = favoFolders.get(toPosition);

            float tmp = from.getSortIndex();
            from.setSortIndex(to.getSortIndex());
            voicePackManager.update(from);
            to.setSortIndex(tmp);
            voicePackManager.update(to);
            return true;
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public void onItemChanged(int position) {
    }

    public void onTrackChanged(TrackInfo trackInfo) {
    }
}
