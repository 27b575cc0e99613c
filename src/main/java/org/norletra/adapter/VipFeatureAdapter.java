/*
 * Shows a list of VIP features, each with an icon and a title from a FunctionItem, and forwards
 * row taps to the ItemListener passed to the constructor. The list is read directly, and the
 * adapter offers no setter or notify of its own. Any change the owner makes to the list must be
 * followed by a notify from the owner.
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

import org.norletra.bean.FunctionItem;

public class VipFeatureAdapter extends RecyclerView.Adapter<VipFeatureAdapter.FeatureHolder> {

    private Context context;
    private ItemListener listener;
    private List<FunctionItem> features;

    public VipFeatureAdapter(Context context, List<FunctionItem> features, ItemListener listener) {
        this.context = context;
        this.features = features;
        this.listener = listener;
    }

    @Override
    public FeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_vip_features, parent, false);
        final FeatureHolder holder = new FeatureHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens; NO_POSITION, as for a row being
                // removed, is dropped so the listener only gets valid indexes.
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
    public void onBindViewHolder(FeatureHolder holder, int position) {
        FunctionItem item = features.get(position);
        holder.titleText.setText(item.getTitle());
        // getIconRes must return a drawable resource id, because setImageResource loads it from
        // resources.
        holder.icon.setImageResource(item.getIconRes());
    }

    @Override
    public int getItemCount() {
        // features must not be null; unlike several sibling adapters, this count has no null
        // guard.
        return features.size();
    }

    public static class FeatureHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView icon;

        public FeatureHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_text);
            icon = itemView.findViewById(R.id.iv_pic);
        }
    }

    public interface ItemListener {
        void onItemClick(FeatureHolder holder, int index);
    }
}
