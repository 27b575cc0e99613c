/*
 * Shows a list of earnings records in a RecyclerView, one row per DataBean. onCreateViewHolder
 * inflates a row and attaches a click handler that looks up the row's current position when tapped
 * and passes it to the optional OnEarningsItemClickListener. onBindViewHolder fills the row from
 * dataList. The list is held by reference and replaced whole through setData, which redraws every
 * row. Rows are recycled, so each bind sets the visibility of every optional part rather than
 * relying on what the reused view last showed.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.net.EarningsHistoryResponse.DataBean;
import org.norletra.util.TimeFormatter;

public class EarningsHistoryAdapter extends RecyclerView.Adapter {
    private static final String TAG = "f";
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows. Changes made to this list
     * elsewhere appear only after setData or another notify call.
     */
    private List<DataBean> dataList;
    private OnEarningsItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EarningsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public EarningsHistoryAdapter(Context context, List<DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(List<DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnEarningsItemClickListener(OnEarningsItemClickListener listener) {
        this.listener = listener;
    }

    public EarningsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earnings_history, parent, false);
        final EarningsViewHolder holder = new EarningsViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at creation, because the
                // holder is reused for different rows. NO_POSITION means the row is being removed
                // or the data changed before layout ran, so the tap is dropped.
                int pos = holder.getAdapterPosition();
                if(pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(holder, pos);
                }
            }
        });
        return holder;
    }

    public void bindItem(EarningsViewHolder holder, int position) {
        DataBean data = dataList.get(position);
        // Type 1 gets ic_price_input and type 2 gets ic_price_output; any other type sets no icon
        // here.
        if (1 == data.getType()) {
            holder.icon.setImageResource(R.drawable.ic_price_input);
        } else if (2 == data.getType()) {
            holder.icon.setImageResource(R.drawable.ic_price_output);
        }
        holder.titleView.setText(data.getTitle());
        // A null or empty subtitle hides the view so the row collapses; otherwise the view is
        // shown again, since a recycled row may have hidden it.
        if (TextUtils.isEmpty(data.getSubTitle())) {
            holder.subTitleView.setVisibility(View.GONE);
        } else {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(data.getSubTitle());
        }
        holder.moneyView.setText(data.getMoney());
        bindDate(holder, data);
        // Only the last row hides its bottom separator, e.g. with 5 records the row at position 4.
        if (position == dataList.size() - 1) {
            holder.separatorView.setVisibility(View.GONE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The date is a numeric string that is parsed to a long and formatted by TimeFormatter. A
     * non-numeric or null date throws NumberFormatException, which leaves str empty so both date
     * and time views are hidden. Otherwise the formatted text is split on hyphens: the first piece
     * goes to dateView and the second to timeView.
     */
    private void bindDate(EarningsViewHolder holder, DataBean data) {
        String str = "";
        try {
            str = TimeFormatter.formatDateTime(Long.valueOf(data.getDate()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(str)) {
            holder.dateView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else {
            // 复用的视图可能之前被隐藏
            holder.dateView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            String[] arr = str.split("-");
            holder.dateView.setText(arr[0]);
            holder.timeView.setText(arr[1]);
        }
    }

    public interface OnEarningsItemClickListener {
        void onItemClick(EarningsViewHolder holder, int position);
    }

    public static class EarningsViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView subTitleView;
        TextView dateView;
        TextView timeView;
        TextView moneyView;
        View separatorView;
        public EarningsViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_type);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            moneyView = (TextView) view.findViewById(R.id.tv_money);
            separatorView = view.findViewById(R.id.bottom_separate_view);
        }
    }
}
