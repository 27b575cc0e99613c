/*
 * Binds price options from a PriceResponse list into a RecyclerView as cards sized to a fraction
 * of the screen width. onCreateViewHolder and onBindViewHolder hand off to inflateHolder and
 * bindHolder. Binding formats the price, shows or hides the original-price, description and
 * corner-label views, and copies each item's selected flag onto the card. A click records the
 * row's position in selectedPosition and forwards it to the listener, while selectItem sets both
 * the position and the item flags and redraws every row.
 */
package net.sourceforge.gallarel.wxapi.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cartoon.animation.DisplayUtils;
import com.github.czy1121.view.CornerLabelView;

import java.util.ArrayList;

import net.sourceforge.gallarel.model.net.PriceResponse;
import net.sourceforge.gallarel.wxapi.R;

/**
 * Shows price options as fixed-width cards. Selection is kept twice: each item's selected flag
 * drives the highlight, and selectedPosition holds the selected row.
 */
public class PayItemAdapter extends RecyclerView.Adapter {
    /**
     * May be null, and getItemCount then reports 0; selectItem and clearSelection change the
     * selected flags on these objects in place, so the caller's list sees those changes.
     */
    private ArrayList<PriceResponse.ResultBean.DataListBean> items;
    /**
     * Zero until the first inflate, which fills it with the screen width; every later card reuses
     * that value.
     */
    private int itemWidth;

    /**
     * Starts at 0 and follows clicks and selectItem.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public PayItemAdapter(ArrayList<PriceResponse.ResultBean.DataListBean> items) {
        this.items = items;
    }

    /**
     * Package-private; bindHolder attaches a click handler only if this is non-null at bind time,
     * so rows bound before it is set have no handler until they are bound again.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws; selectedPosition keeps its old value.
     */
    public void setItems(ArrayList<PriceResponse.ResultBean.DataListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The position is stored as given, every flag is cleared, and then only the item at that index
     * is flagged, provided the index is below the list size.
     */
    public void selectItem(int position) {
        selectedPosition = position;
        clearSelection();
        if (items != null && items.size() > position) {
            items.get(position).setSelected(true);
        }
        notifyDataSetChanged();
    }

    public ItemHolder inflateHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pay_item_layout2, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Lazy: the screen width is read once and cached for all later cards.
        if (itemWidth <= 0) {
            itemWidth = DisplayUtils.getScreenWidth(parent.getContext());
        }
        // Each card is the width divided by 3.3, e.g. 1080 px gives (int) 327.27 = 327 px, so
        // about three cards and part of a fourth fit across.
        params.width = (int) (itemWidth / 3.3);
        view.setLayoutParams(params);
        return new ItemHolder(view);
    }

    public void bindHolder(final ItemHolder holder, int position) {
        final PriceResponse.ResultBean.DataListBean item = items.get(position);
        // A price of 30 becomes "¥30" with the styling applied in setPriceText.
        setPriceText(holder.priceView, String.valueOf(items.get(position).getPrice()));
        holder.nameView.setText(item.getName());
        if (item.isShowSprice()) {
            // The strike-through bit is OR-ed into the existing flags, so binding the same
            // recycled view again leaves it unchanged.
            holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
            holder.originalPriceView.getPaint().setAntiAlias(true); // 抗锯齿
            holder.originalPriceView.setText("原价" + item.getSprice());
            holder.originalPriceView.setVisibility(View.VISIBLE);
        } else {
            holder.originalPriceView.setVisibility(View.GONE);
        }

        // Needs both the show flag and non-empty text; otherwise GONE, so the row takes no space.
        if (item.isShowDescription() && !TextUtils.isEmpty(item.getDescription())) {
            holder.descriptionView.setText(item.getDescription());
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        if (item.isShowLabel() && !TextUtils.isEmpty(item.getLabel())) {
            holder.labelView.setText1(item.getLabel());
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }


        // Both branches set the state so a recycled card never keeps the previous row's highlight.
        if (item.isSelected()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        if (listener != null) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows move. Only selectedPosition changes here; the
                    // item flags stay as they are.
                    final int pos = holder.getLayoutPosition();
                    selectedPosition = pos;
                    listener.onItemClick(view, pos);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder)holder, position);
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
     * The "¥" sign is 13 and the digits 25 density-independent pixels, all bold; for "¥30" the
     * length is 3, so spans cover 0–1 and 1–3.
     */
    private void setPriceText(TextView tv, String text) {
        String txt = "¥" + text;
        int length = txt.length();
        SpannableString ss = new SpannableString(txt);
        ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(25, true), 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Resets flags only and calls no notify method, so rows redraw only after one is called, as
     * selectItem does.
     */
    public void clearSelection() {
        if (items != null && items.size() > 0) {
            for (PriceResponse.ResultBean.DataListBean item : items) {
                item.setSelected(false);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the card's child views once per inflated card so binding does not repeat
     * findViewById.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView originalPriceView;
        TextView descriptionView;
        LinearLayout layout;
        CornerLabelView labelView;

        public ItemHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.pay_item_layout);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_origin_price);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            labelView = (CornerLabelView) itemView.findViewById(R.id.corner_label);

        }
    }

}
