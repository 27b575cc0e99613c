/*
 * Shows a RecyclerView list of SelectableFolder rows, each with a pick icon. Rows whose item
 * reports isSelected are drawn grey with a fixed icon and disabled. The rest show picked or
 * unpicked depending on whether their id is in selectedIds. Clicks and long clicks go to the
 * AddAdvListener with the adapter position.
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.norletra.bean.SelectableFolder;

public class AddAdvAdapter extends RecyclerView.Adapter<AddAdvAdapter.AddAdvViewHolder> {
    private Context context;
    private List<SelectableFolder> items;
    private AddAdvListener listener;
    /**
     * Ids shown as picked; the adapter owns this set and fills it by copying in setSelectedIds.
     */
    private Set<Long> selectedIds = new HashSet<>();

    public interface AddAdvListener {
        void onItemClick(AddAdvViewHolder holder, int pos);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List<SelectableFolder> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AddAdvListener listener) {
        this.listener = listener;
    }

    public AddAdvAdapter(Context context, List<SelectableFolder> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AddAdvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_add_adv, parent, false);
        AddAdvViewHolder holder = new AddAdvViewHolder(view);
        // Listeners are set once per holder and read the position at click time, so a recycled
        // holder reports its current row; NO_POSITION appears while the row is being removed or
        // the data is changing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // The listener's return value decides whether the long click counts as
                    // handled; without a listener, false lets the event continue.
                    return listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(AddAdvViewHolder holder, int position) {
        SelectableFolder item = items.get(position);
        holder.nameText.setText(item.getName());
        // Both branches set colour, icon and enabled state because holders are reused; disabled
        // rows do not fire the click listeners.
        if (item.isSelected()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.gray2));
            holder.pickIcon.setImageResource(R.drawable.video_problem_exist);
            holder.itemView.setEnabled(false);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            holder.itemView.setEnabled(true);
            if (selectedIds.contains(item.getId())) {
                holder.pickIcon.setImageResource(R.drawable.video_problem_pick);
            } else {
                holder.pickIcon.setImageResource(R.drawable.video_problem_unpick);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Copies the ids instead of keeping the caller's set and does not redraw, so icons change only
     * after a later notify or setItems call.
     */
    public void setSelectedIds(Set<Long> selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
    }

    public static class AddAdvViewHolder extends RecyclerView.ViewHolder {
         public TextView nameText;
         public ImageView pickIcon;
        public AddAdvViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            pickIcon = (ImageView) itemView.findViewById(R.id.iv_pick);
        }
    }
}
