/*
 * Shows an endless horizontal run of cartoon pages in a RecyclerView. getItemCount reports
 * Integer.MAX_VALUE, and bindHolder folds each adapter position back onto the item list with a
 * modulo, so the list repeats without end. For each page it looks up an AnimItem from the item's
 * sample rate through CartoonImages and loads that item's sprite and background with Glide.
 * ItemSpacing sizes each page when it is created and spaces it on every bind. A tap reports the
 * folded list index to the listener.
 */
package com.valberex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.san.fushion.util.Logger;
import com.bumptech.glide.Glide;
import com.valberex.library.ItemSpacing;
import com.example.cartoon.animation.AnimItem;
import com.example.cartoon.animation.CartoonImages;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.List;

import org.norletra.bean.TrackDetails;

public class CartoonPageAdapter extends RecyclerView.Adapter {
    private static final String TAG = "a";
    private final Context context;
    /**
     * Filled only through setItems; bindHolder needs it to be non-empty.
     */
    private final List<TrackDetails> items = new ArrayList<>();
    private ItemSpacing layoutHelper = new ItemSpacing();
    /**
     * Folded index of the page bound most recently, which need not be the page on screen.
     */
    private int currentPosition;

    public interface OnItemClickListener {
        void onItemClick(CartoonViewHolder holder, int position);
    }

    private OnItemClickListener listener;

    public CartoonPageAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the contents in place and does not notify the RecyclerView itself.
     */
    public void setItems(List<TrackDetails> news) {
        items.clear();
        items.addAll(news);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CartoonViewHolder) holder, position);
    }


    public CartoonViewHolder createHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.cartoon_item_page, parent, false);
        layoutHelper.adjustWidth(parent, itemView);
        return new CartoonViewHolder(itemView);
    }

    public void bindHolder(final CartoonViewHolder holder, int position) {
        int pagePosition = position;
        layoutHelper.applySpacing(holder.itemView, pagePosition, getItemCount());
        // Folds the huge adapter position onto the list; with 5 items, position 12 gives 12 % 5 =
        // 2. An empty list makes the modulo throw ArithmeticException.
        currentPosition = pagePosition % items.size();
        AnimItem item = CartoonImages.getFrameSize(items.get(currentPosition).getSampleRate());

        Glide.with(context).load(item.spriteImageId).into(holder.spriteView);
        Glide.with(context).load(item.spriteBgId).into(holder.spriteBgView);

        Logger.debug(TAG, "onBindViewHolder: " + getCurrentPosition() + "/" + pagePosition + ", " + item);
        // Copied to a final local because currentPosition is overwritten by every later bind; the
        // click must report the index this holder was bound to.
        final int clickPosition = currentPosition;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder, clickPosition);
                }
            }
        });
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    @Override
    public int getItemCount() {
        // Reports a near-unbounded count so scrolling never reaches an end; bindHolder wraps
        // positions back onto the real items.
        return Integer.MAX_VALUE;
    }

    public static class CartoonViewHolder extends RecyclerView.ViewHolder {
        public ImageView spriteView;
        public ImageView spriteBgView;

        public CartoonViewHolder(View itemView) {
            super(itemView);
            spriteView = (ImageView) itemView.findViewById(R.id.cartoon_sprite);
            spriteBgView = (ImageView) itemView.findViewById(R.id.cartoon_sprite_bg);
        }
    }


}
