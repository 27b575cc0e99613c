/*
 * RecyclerView adapter that shows one row per ItemState: a label plus two icons. Each icon is set
 * to the selected or unselected drawable, based on the item's checked and enabled flags. Rows are
 * inflated from the layout given to setLayoutRes, or from a default layout while that value is 0.
 * The framework overrides hand off to the public createHolder and bindHolder. A null list shows no
 * rows.
 */
package net.sourceforge.gallarel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.sourceforge.gallarel.model.ItemState;
import net.sourceforge.gallarel.wxapi.R;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
    List<ItemState> functions;
    Context context;

    /**
     * 0 means no custom layout. A value set later applies only to holders created after the
     * change; rows already inflated keep their old layout.
     */
    int layoutRes = 0;
    public void setLayoutRes(int layoutRes){
        this.layoutRes = layoutRes;
    }

    public FunctionAdapter(List<ItemState> functionInfos, Context context) {
        this.functions = functionInfos;
        this.context = context;
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        if (functions == null) {
            return 0;
        }
        return functions.size();
    }

    @NonNull
    public FunctionViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: a layoutRes of 0 inflates function_tips_item; any other value is inflated
        // directly as a layout id. Either way the parent's context does the inflating, not the
        // stored context.
        View view = layoutRes == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.function_tips_item, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        FunctionViewHolder holder = new FunctionViewHolder(view);
        return holder;
    }

    public void bindHolder(@NonNull FunctionViewHolder holder, int position) {
        // getItemCount already returns 0 for a null list, so this guard matters mainly for direct
        // callers of bindHolder.
        if (functions == null) {
            return;
        }
        ItemState itemState = functions.get(position);
        holder.nameView.setText(itemState.getLabel());
        // The two flags are independent: checked drives the first icon and enabled the second, so
        // a row can show any of four icon combinations.
        if (itemState.isChecked()) {
            holder.yybVipIcon.setImageResource(R.drawable.selected);
        } else {
            holder.yybVipIcon.setImageResource(R.drawable.unselected);
        }
        if (itemState.isEnabled()) {
            holder.allVipIcon.setImageResource(R.drawable.selected);
        } else {
            holder.allVipIcon.setImageResource(R.drawable.unselected);
        }
    }

    /**
     * Looks up the name text and both icon views once, when the row is inflated.
     */
    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView yybVipIcon;
        ImageView allVipIcon;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.func_name);
            yybVipIcon = (ImageView) itemView.findViewById(R.id.yyb_vip_enable);
            allVipIcon = (ImageView) itemView.findViewById(R.id.all_vip_enable);
        }
    }
}
