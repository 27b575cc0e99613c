/*
 * Lists VoiceFavoFolder entries by name in a RecyclerView, reusing the collection dialog's row
 * layout, which also carries a collect button. createItemHolder attaches three handlers per
 * holder: row tap, row long press and collect button tap. Each handler resolves the holder's
 * current adapter position and forwards it to the single FolderActionListener if one is set.
 * setItems replaces the backing list and triggers a full rebind, and getItemCount treats a null
 * list as empty.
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

import org.norletra.db.entity.VoiceFavoFolder;

public class FavoFolderAdapter extends RecyclerView.Adapter<FavoFolderAdapter.FolderItemHolder> {
    private Context context;
    private List<VoiceFavoFolder> items;
    private FolderActionListener clickListener;

    @Override
    public void onBindViewHolder(FolderItemHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public FolderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FavoFolderAdapter(Context context, List<VoiceFavoFolder> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the caller's list object, so later edits to that list appear only after a notify call
     * such as this one.
     */
    public void setItems(List<VoiceFavoFolder> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(FolderActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void onPositionChanged(int position) {

    }

    public void onFolderChanged(VoiceFavoFolder folder) {

    }

    /**
     * Handlers are bound once per created holder and look up the position when fired, which stays
     * correct after the holder is recycled to another row.
     */
    public FolderItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_dialog_collection, parent, false);
        final FolderItemHolder holder = new FolderItemHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (clickListener != null) {
                    clickListener.onItemClick(holder, adapterPosition);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // Returning false for a detached row leaves the long press unconsumed, so the
                // system treats it as unhandled.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return false;
                }

                if (clickListener != null) {
                    return clickListener.onItemLongClick(v, adapterPosition);
                }
                // Without a listener the long press is likewise reported as not consumed.
                return false;
            }
        });
        // The collect button has its own click handler, so a tap on it reaches onCollectClick and
        // not the row's onItemClick.
        holder.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (clickListener != null) {
                    clickListener.onCollectClick(holder, adapterPosition);
                }
            }
        });
        return holder;
    }

    public void bindItem(FolderItemHolder holder, int position) {
        VoiceFavoFolder folder = items.get(position);
        holder.title.setText(folder.getName());
    }

    public static class FolderItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View collectButton;

        public FolderItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_text);
            collectButton = view.findViewById(R.id.btn_collect);
        }
    }

    /**
     * Every callback gets a position already checked against NO_POSITION; the value
     * onItemLongClick returns becomes the long-click result.
     */
    public interface FolderActionListener {
        void onItemClick(FolderItemHolder holder, int adapterPosition);

        boolean onItemLongClick(View v, int adapterPosition);

        void onCollectClick(FolderItemHolder holder, int adapterPosition);
    }
}
