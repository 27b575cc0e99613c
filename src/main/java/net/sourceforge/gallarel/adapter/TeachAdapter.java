/*
 * RecyclerView adapter for an expandable list of Option entries: each row shows a label, and shows
 * its value text only while the option is selected. Tapping the expand icon flips the option's
 * selected flag and redraws the whole list. When the option becomes selected, it also records a
 * stat event with the row's one-based position. Selection is stored on the Option objects
 * themselves, so it survives row recycling and rebinding.
 */
package net.sourceforge.gallarel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.sourceforge.gallarel.item.Option;
import net.sourceforge.gallarel.stat.StatUtil;
import net.sourceforge.gallarel.wxapi.R;

public class TeachAdapter extends RecyclerView.Adapter<TeachAdapter.TeachViewHolder> {

    private TeachListener listener;
    private List<Option> items;

    public TeachAdapter(List<Option> items) {
        this.items = items;
    }

    public void setListener(TeachListener listener) {
        this.listener = listener;

    }

    @Override
    public TeachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TeachViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teach, parent, false);
        final TeachViewHolder holder = new TeachViewHolder(view);
        // The listener is attached once per holder rather than on every bind, so it reads the
        // row's position at click time instead of capturing a fixed one.
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current position of the row, which stays correct even if rows were inserted or
                // moved after this holder was created.
                int position = holder.getAdapterPosition();
                Option option = items.get(position);
                option.setSelected(!option.isSelected());
                // Refreshes every row, so the tapped row rebinds with its new message visibility
                // and arrow icon.
                notifyDataSetChanged();
                if(option.isSelected()){
                    // Example: expanding the first row (position 0) sends the label "1";
                    // collapsing a row sends nothing.
                    StatUtil.trackEvent("10302", String.valueOf(position +1));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TeachViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(TeachViewHolder holder, int position) {
        Option option = items.get(position);
        holder.titleView.setText(option.getLabel());
        holder.messageView.setText(option.getValue());
        // Example: a selected option shows its message with the up arrow. Otherwise the message is
        // GONE, taking no space, and the down arrow is shown.
        if(option.isSelected()) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.expandIcon.setImageResource(R.drawable.pay_ic_up_black);
        } else {
            holder.messageView.setVisibility(View.GONE);
            holder.expandIcon.setImageResource(R.drawable.pay_ic_bottom_black);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface TeachListener {
        void onItemClick(TeachViewHolder holder, int position);

        boolean onItemLongClick(View v, int position);
    }

    /**
     * Finds the title, message and expand icon once, when the row is inflated.
     */
    public static class TeachViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView messageView;
        public ImageView expandIcon;

        public TeachViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            messageView = (TextView) itemView.findViewById(R.id.tv_msg);
            expandIcon = (ImageView) itemView.findViewById(R.id.iv_expand);
        }
    }
}
