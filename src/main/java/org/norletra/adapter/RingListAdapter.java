/*
 * Lists ChannelSlot entries, each with a label, an icon taken from the slot's resource id, and a
 * pick mark that follows the entry's active flag. Tapping a row flips that flag and keeps
 * selectedRings in step by adding or removing the entry, then redraws the whole list so the pick
 * mark updates. selectedRings starts empty, so it holds only entries toggled on through this
 * adapter, in the order they were tapped. The listener can be set, but no code in this file calls
 * it.
 */
package org.norletra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.ChannelSlot;

/**
 * 铃声列表适配器
 *
 */
public class RingListAdapter extends RecyclerView.Adapter {
    /**
     * Returns the live list, so callers can read each entry's current active flag directly.
     */
    public List<ChannelSlot> getRings() {
        return rings;
    }

    private List<ChannelSlot> rings;
    private List<ChannelSlot> selectedRings = new ArrayList<>();
    private boolean multiSelect = true;
    private RingListAdapter.OnRingActionListener listener;

    public RingListAdapter(List<ChannelSlot> rings) {
        this.rings = rings;
    }

    public void setActionListener(RingListAdapter.OnRingActionListener listener) {
        this.listener = listener;
    }

    public List<ChannelSlot> getSelectedRings() {
        return selectedRings;
    }
    /**
     * The click listener is attached once per holder and reads getAdapterPosition at tap time, so
     * it follows the row even after it has been recycled or moved.
     */
    public RingViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_set_ring, parent, false);
        final RingViewHolder holder = new RingViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelSlot ring = rings.get(holder.getAdapterPosition());
                ring.setActive(!ring.isActive());
                if (ring.isActive()) {
                    selectedRings.add(ring);
                } else {
                    // remove(Object) drops the first entry that equals this ring. If the entry was
                    // active before the adapter existed, it was never added, and nothing is
                    // removed.
                    selectedRings.remove(ring);
                }
                // A full redraw is used here, not a single-item change, so every row's pick mark
                // is refreshed from its flag.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    public void bindItemHolder(RingViewHolder holder, int position) {
        ChannelSlot ring = rings.get(position);
        holder.nameText.setText(ring.getLabel());
        // getSlot is passed directly as a drawable resource id.
        holder.ringIcon.setImageResource(ring.getSlot());
        if (ring.isActive()) {
            holder.pickIcon.setImageResource(R.drawable.video_problem_pick);
        } else {
            holder.pickIcon.setImageResource(R.drawable.video_problem_unpick);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return rings == null ? 0 : rings.size();
    }

    public static class RingViewHolder extends RecyclerView.ViewHolder {
        public ImageView ringIcon;
        public TextView nameText;
        public ImageView pickIcon;

        public RingViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            pickIcon = (ImageView) itemView.findViewById(R.id.iv_pick);
            ringIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    public interface OnRingActionListener {
        boolean onRingLongClick(View view, int position);
        void onRingClick(RingViewHolder holder, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createItemHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((RingViewHolder) holder, position);
    }
    
}
