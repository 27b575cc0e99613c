/*
 * Binds JobConfig entries to toggle-style rows that show the owner name and a pick or unpick mark.
 * Pinned entries are drawn gray and disabled, with no mark; other entries get a mark chosen by
 * isEnabled. Click and long-click listeners are attached once per holder in createHolder. They
 * read the holder's current adapter position when fired, so recycled rows report the right index
 * to OnProblemItemListener.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.JobConfig;

public class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ProblemViewHolder> {

    private Context context;
    private List<JobConfig> items;

    public ProblemAdapter(Context context, List<JobConfig> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws all rows. A null list shows as empty through
     * getItemCount.
     */
    public void setItems(List<JobConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnProblemItemListener listener;

    public void setListener(OnProblemItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ProblemAdapter.ProblemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ProblemAdapter.ProblemViewHolder holder, int i) {
        bindHolder(holder, i);
    }

    public ProblemViewHolder createHolder(ViewGroup parent, int index) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_add_adv, parent, false);
        final ProblemViewHolder holder = new ProblemViewHolder(v);
        // getAdapterPosition returns NO_POSITION while the row is being removed or not yet laid
        // out. Such taps are dropped instead of passing -1 to the listener.
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int lastPos = holder.getAdapterPosition();
                if (lastPos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(holder, lastPos);
                }
            }
        });
        // The listener's return value decides whether the long press is consumed; with no listener
        // it is not consumed.
        holder.itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });
        return holder;
    }

    public void bindHolder(ProblemViewHolder holder, int position) {
        JobConfig item = items.get(position);
        holder.name.setText(item.getOwner());
        // A disabled item view does not perform clicks, so taps on pinned rows do not reach the
        // listener. Both branches reset the enabled state, text color and mark visibility, because
        // a recycled holder may still carry the other branch's settings.
        if (item.isPinned()) {
            holder.itemView.setEnabled(false);
            holder.name.setTextColor(context.getResources().getColor(R.color.gray2));
            holder.pickIcon.setVisibility(View.GONE);
        } else {
            holder.itemView.setEnabled(true);
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
            holder.pickIcon.setVisibility(View.VISIBLE);
            // Enabled entries show the picked drawable and all others the unpicked one.
            if (item.isEnabled()) {
                holder.pickIcon.setImageResource(R.drawable.video_problem_pick);
            } else {
                holder.pickIcon.setImageResource(R.drawable.video_problem_unpick);
            }
        }
    }

    public interface OnProblemItemListener {
        void onItemClick(ProblemViewHolder holder, int position);

        boolean onItemLongClick(View view, int position);
    }

    public static class ProblemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView pickIcon;

        public ProblemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            pickIcon = itemView.findViewById(R.id.iv_pick);
        }
    }
}
