/*
 * Shows a list of JobConfig entries as single-line rows in a RecyclerView, each row's text being
 * the entry's owner. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward
 * to createItemHolder and bindItem. Row taps are turned into the row's current adapter position
 * and passed to the optional CollectionClickListener. setItems swaps the backing list and redraws
 * every row.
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

import org.norletra.bean.JobConfig;

public class CollectionDialogAdapter extends RecyclerView.Adapter<CollectionDialogAdapter.CollectionItemHolder> {
    private Context context;
    private List<JobConfig> items;
    private CollectionClickListener clickListener;

    @Override
    public void onBindViewHolder(CollectionItemHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public CollectionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CollectionDialogAdapter(Context context, List<JobConfig> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the caller's list object rather than copying it, then asks for a full rebind; a null
     * list shows no rows because getItemCount reports 0.
     */
    public void setItems(List<JobConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setClickListener(CollectionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The tap handler is attached once per created holder and reads the position only when fired,
     * so it stays correct after the holder is recycled to another row.
     */
    public CollectionItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_dialog_collection, parent, false);
        final CollectionItemHolder holder = new CollectionItemHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // A row that was removed or is mid-layout reports NO_POSITION; dropping the tap
                // avoids indexing the list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (clickListener != null) {
                    clickListener.onItemClick(holder, adapterPosition);
                }
            }
        });
        return holder;
    }

    public void bindItem(CollectionItemHolder holder, int position) {
        JobConfig job = items.get(position);
        holder.title.setText(job.getOwner());
    }

    public static class CollectionItemHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CollectionItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_text);
        }
    }

    public interface CollectionClickListener {
        void onItemClick(CollectionItemHolder holder, int adapterPosition);
    }
}
