/*
 * Shows a list of strings and highlights the row whose position equals selectedIndex with an
 * accent colour and a visible mark. Row taps go to an optional ItemListener, which receives the
 * holder and the row's current position. The adapter never changes selectedIndex on its own. The
 * owner must call setSelectedIndex and then notify the adapter so the highlight moves.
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

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {

    private Context context;
    /**
     * Starts at 0 as an int default, so the first row is highlighted until setSelectedIndex is
     * called.
     */
    private int selectedIndex;
    private ItemListener listener;
    private List<String> times;

    public TimeAdapter(Context context, List<String> raticon) {
        this.context = context;
        times = raticon;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index and triggers no redraw; rows already on screen keep their old
     * highlight until the owner notifies the adapter.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent, false);
        final TimeHolder holder = new TimeHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row is bound, so a
                // recycled holder reports the row it shows now. NO_POSITION, for example while the
                // row is being removed, is dropped.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }

                if (listener != null) {
                    listener.onItemClick(holder, index);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeHolder holder, int position) {
        String ratio = times.get(position);
        holder.timeText.setText(ratio);
        // Both branches set the colour and the mark's visibility, because a recycled holder would
        // otherwise keep the previous row's highlight.
        if (selectedIndex == position) {
            holder.timeText.setTextColor(context.getResources().getColor(R.color.home_block_bg_2));
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setTextColor(context.getResources().getColor(R.color.gray5));
            holder.selectedMark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public ImageView selectedMark;

        public TimeHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            selectedMark = itemView.findViewById(R.id.image_pick);
        }
    }

    public interface ItemListener {
        void onItemClick(TimeHolder holder, int index);
    }
}
