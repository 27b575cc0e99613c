/*
 * RecyclerView adapter that lists ItemRef entries as rows, each with an avatar image and a text
 * line. The item's id is used as the drawable resource for the image, and the item's name becomes
 * the text. The framework's create and bind calls forward to the public createHolder and
 * bindHolder, so other code can reuse them. A null list gives zero rows.
 */
package net.sourceforge.gallarel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.sourceforge.gallarel.item.ItemRef;
import net.sourceforge.gallarel.wxapi.R;

public class MemberOpinionAdapter extends RecyclerView.Adapter<MemberOpinionAdapter.OpinionViewHolder> {

    private OpinionListener listener;
    private List<ItemRef> opinions;

    public MemberOpinionAdapter(List<ItemRef> opinions) {
        this.opinions = opinions;
    }

    public void setListener(OpinionListener listener) {
        this.listener = listener;
    }

    @Override
    public OpinionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OpinionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_opinion, parent, false);
        OpinionViewHolder holder = new OpinionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OpinionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(OpinionViewHolder holder, int position) {
        // Unlike getItemCount, this has no null check. It relies on the framework asking for no
        // rows when the list is null.
        ItemRef item = opinions.get(position);
        // getId must return a drawable resource id, because it goes straight to setImageResource.
        holder.avatarView.setImageResource(item.getId());
        holder.opinionView.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return opinions == null ? 0 : opinions.size();
    }

    /**
     * Callback shape for row clicks and long clicks. The long-click method returns a boolean,
     * matching Android long-click handlers, where true means the event was consumed.
     */
    public interface OpinionListener {
        void onItemClick(OpinionViewHolder holder, int position);

        boolean onItemLongClick(View v, int position);
    }

    /**
     * Finds the opinion text and avatar views once per inflated row, so binding does no lookups.
     */
    public static class OpinionViewHolder extends RecyclerView.ViewHolder {
        public TextView opinionView;
        public ImageView avatarView;

        public OpinionViewHolder(View itemView) {
            super(itemView);
            opinionView = (TextView) itemView.findViewById(R.id.tv_opinion);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}
