/*
 * Lists payment methods in a RecyclerView, each row showing a title, description, icon and a
 * select indicator whose selected state comes from the PayType's flag. A row click stores that
 * row's position in selectedPosition and passes the indicator view and position to the listener.
 * getSelectedId maps the stored position back to a PayType id. The adapter never sets a flag to
 * true; it can only clear all flags through clearSelection.
 */
package net.sourceforge.gallarel.wxapi.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sourceforge.gallarel.wxapi.R;
import net.sourceforge.gallarel.wxapi.pay.model.PayType;

public class PayTypeAdapter extends RecyclerView.Adapter {
    private ArrayList<PayType> items;
    /**
     * Starts at 0 and changes only on row clicks; setItems does not reset it.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Reads the item at selectedPosition, so the list must be non-null and hold that index.
     */
    public int getSelectedId() {
        return items.get(selectedPosition).getId();
    }

    public PayTypeAdapter(ArrayList<PayType> items) {
        this.items = items;
    }

    public void setItems(ArrayList<PayType> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnPayTypeClickListener l;

    public void setOnItemClickListener(OnPayTypeClickListener l) {
        this.l = l;
    }

    public PayTypeHolder inflateHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pay_type_item, parent, false);
        return new PayTypeHolder(view);
    }

    public void bindHolder(final PayTypeHolder holder, int position) {
        final PayType item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.descView.setText(item.getDescription());
        holder.iconView.setImageResource(item.getIconRes());
        // Set on every bind so a recycled row shows this item's state, not the previous one's.
        holder.selectView.setSelected(item.isSelected());
        // The handler is attached only if a listener is set when the row is bound.
        if (l != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int pos = holder.getLayoutPosition();

                    selectedPosition = pos;

                    // The listener receives the indicator ImageView rather than the clicked row
                    // layout.
                    l.onItemClick(holder.selectView, pos);

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PayTypeHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears flags without calling a notify method, so rows redraw only after one is called.
     */
    public void clearSelection() {
        for (PayType item : items) {
            item.setSelected(false);
        }
    }

    public static class PayTypeHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;
        ImageView selectView;
        RelativeLayout itemLayout;
        public PayTypeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            descView = (TextView) itemView.findViewById(R.id.desc);
            iconView = (ImageView) itemView.findViewById(R.id.pay_icon);
            selectView = (ImageView) itemView.findViewById(R.id.selectBtn);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.pay_type_item_layout);
        }
    }

    public interface OnPayTypeClickListener {
        void onItemClick(View view, int position);
    }

}
