/*
 * Feeds a list of PayType rows to a RecyclerView, inflating one row per item that shows a title,
 * description and icon, and reports taps through a single ItemClickListener. It records the last
 * tapped position and can clear every item's selected flag. The list passed in is held by
 * reference, so later changes to it show up on the next bind.
 */
package org.norletra.pay;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;

import net.sourceforge.gallarel.wxapi.pay.model.PayType;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayTypeViewHolder> {
    private ArrayList<PayType> items;
    private ItemClickListener clickListener;
    /**
     * The last tapped row, updated after the listener runs; 0 before any tap.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public static class PayTypeViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        ImageView icon;
        RelativeLayout layout;
        ImageView selectBtn;

        public PayTypeViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            icon = (ImageView) itemView.findViewById(R.id.pay_icon);
            selectBtn = (ImageView) itemView.findViewById(R.id.selectBtn);
            layout = (RelativeLayout) itemView.findViewById(R.id.pay_type_item_layout);
        }
    }


    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }

    public PayTypeAdapter(ArrayList<PayType> typeList) {
        this.items = typeList;
    }

    /**
     * Replaces the backing list and redraws all rows.
     */
    public void setItems(ArrayList<PayType> typeList) {
        this.items = typeList;
        this.notifyDataSetChanged();
    }

    /**
     * Must be set before rows are bound: onBindViewHolder attaches a click handler only when a
     * listener already exists, so rows bound earlier stay unclickable until they are bound again.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public PayTypeViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_type_item, parent, false);
        PayTypeViewHolder typeViewHolder = new PayTypeViewHolder(v);

        return typeViewHolder;
    }

    @Override
    public void onBindViewHolder(final PayTypeViewHolder holder,
                                 final int position) {

        holder.title.setText(items.get(position).getTitle());
        holder.desc.setText(items.get(position).getDescription());
        holder.icon.setImageResource(items.get(position).getIconRes());
        // The selection marker is always hidden, yet its selected state is still kept in step with
        // the item.
        holder.selectBtn.setVisibility(View.GONE);
        holder.selectBtn.setSelected(items.get(position).isSelected());

        if (clickListener != null) {
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read at click time instead of using the bound position, so the index is
                    // still right if rows have moved since binding.
                    final int position = holder.getLayoutPosition();

                    // The listener receives the hidden selection marker as its view, not the
                    // tapped row.
                    clickListener.onItemClick(holder.selectBtn, position);
                    selectedPosition = position;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Clears only the model flags and requests no redraw, so visible rows change on their next
     * bind.
     */
    public void deselectAll() {

        for (PayType item : items) {
            item.setSelected(false);
        }
    }
}
