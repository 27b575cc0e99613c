/*
 * RecyclerView adapter that renders ProductInfo entries as cards, each with a tinted background,
 * an icon, a title and a message. Binding reads the colour and icon resource ids from the item's
 * count and amount, and fills the texts from its name and description. The framework overrides
 * forward to the public createHolder and bindHolder. A null list yields zero rows.
 */
package net.sourceforge.gallarel.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.sourceforge.gallarel.item.ProductInfo;
import net.sourceforge.gallarel.wxapi.R;

public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeViewHolder> {

    private OnItemEventListener listener;
    private List<ProductInfo> privileges;
    private Context context;

    public PrivilegeAdapter(Context context, List<ProductInfo> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    public void setListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public PrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PrivilegeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege_detail, parent, false);
        PrivilegeViewHolder holder = new PrivilegeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PrivilegeViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(PrivilegeViewHolder holder, int position) {
        ProductInfo item = privileges.get(position);
        // mutate gives this row's background its own state, so changing its colour does not tint
        // other views that share the same drawable. The cast requires the rl_root background to be
        // a GradientDrawable; anything else throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) holder.rootLayout.getBackground().mutate();
        // getCount is used as a colour resource id, resolved through the context stored at
        // construction.
        drawable.setColor(context.getResources().getColor(item.getCount()));
        // getAmount is likewise used as a drawable resource id.
        holder.icon.setImageResource(item.getAmount());
        holder.titleView.setText(item.getName());
        holder.messageView.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return privileges == null ? 0 : privileges.size();
    }

    public interface OnItemEventListener {
        void onItemClick(PrivilegeViewHolder holder, int position);

        boolean onItemLongClick(View v, int position);
    }

    /**
     * Looks up the root layout, icon and both texts once, when the row is inflated.
     */
    public static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView icon;
        public TextView titleView;
        public TextView messageView;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            icon = (ImageView) itemView.findViewById(R.id.iv_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            messageView = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}
