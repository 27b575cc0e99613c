/*
 * Shows search keywords from a BoundedList in reverse order, so the list's last element appears in
 * the top row. Each row shows only the keyword text; the avatar, badges, subtitle and button are
 * hidden on every bind. Click, long-click and button handlers turn the adapter position back into
 * an index in the history list before calling the listener, so callers always work with history
 * indices. Colors and icon sizes are resolved once in the constructor, and setEditMode only stores
 * a flag.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import org.norletra.util.BoundedList;

/**
 * 搜索历史列表适配器
 *
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private BoundedList<String> history;
    private boolean editMode;
    private int iconSizeLarge = 0;
    private int iconSizeSmall = 0;
    private OnHistoryActionListener listener;
    private final int vipColor;
    private final int normalColor;

    /**
     * The two colors and the 28dp and 24dp sizes are converted once here through ContextCompat and
     * ScreenUtils, so binding does no resource lookups.
     */
    public SearchHistoryAdapter(Context context, BoundedList<String> history) {
        this.context = context;
        this.history = history;
        this.vipColor = ContextCompat.getColor(this.context, R.color.color_vip_member);
        this.normalColor = ContextCompat.getColor(this.context, R.color.color_normal_member);
        this.iconSizeLarge = (int) ScreenUtils.dp2Px(this.context, 28.0F);
        this.iconSizeSmall = (int) ScreenUtils.dp2Px(this.context, 24.0F);
    }

    /**
     * Only records the flag; no redraw is triggered, and binding in this file does not read it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setHistory(BoundedList<String> history) {
        this.history = history;
        notifyDataSetChanged();
    }

    public void setActionListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }

    public HistoryViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        final HistoryViewHolder holder = new HistoryViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The NO_POSITION check runs only when a listener is set, and it skips taps on
                    // rows that are being removed or have not been laid out yet.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reverses the display order. For example, with 5 entries, adapter position 0
                    // maps to history index 4 and position 4 maps to index 0.
                    int position = history.size() - 1 - holder.getAdapterPosition();
                    listener.onHistoryClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // Returning false for a row without a position leaves the long press
                    // unconsumed.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    int position = history.size() - 1 - holder.getAdapterPosition();
                    return listener.onHistoryLongClick(v, position);
                }
                return false;
            }
        });
        // The history index is computed before the listener check. The handler is wired on every
        // holder even though binding hides this button.
        holder.tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;

                int historyPosition = history.size() - 1 - adapterPosition;
                if (listener != null) {
                    listener.onHistoryDeleteClick(v, holder, historyPosition);
                }
            }
        });
        return holder;
    }

    /**
     * Reverse mapping for display. With 3 entries, position 0 shows get(2) and position 2 shows
     * get(0). The position must be below size, which getItemCount ensures.
     */
    public void bindItemHolder(HistoryViewHolder holder, int position) {
        // 倒序显示历史记录
        String keyword = history.get(this.history.size() - 1 - position);
        holder.titleText.setText(keyword);
        // 只显示标题,其他视图隐藏
        holder.avatarImage.setVisibility(View.GONE);
        holder.lockFlag.setVisibility(View.GONE);
        holder.vipFlag.setVisibility(View.GONE);
        holder.recommendFlag.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.tryButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null history shows as an empty list.
        return history == null ? 0 : history.size();
    }

    /**
     * Every position given to these callbacks is an index into the history list, not an adapter
     * position.
     */
    public interface OnHistoryActionListener {
        void onHistoryClick(View view, int position);

        boolean onHistoryLongClick(View view, int position);

        void onHistoryDeleteClick(View view, HistoryViewHolder holder, int position);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public ImageView avatarImage;
        public ImageView vipFlag;
        public ImageView recommendFlag;
        public ImageView lockFlag;
        public TextView titleText;
        public TextView subtitleText;
        public Button tryButton;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            this.avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
            this.vipFlag = (ImageView) itemView.findViewById(R.id.vipflag);
            this.recommendFlag = (ImageView) itemView.findViewById(R.id.recommendflag);
            this.lockFlag = (ImageView) itemView.findViewById(R.id.iv_lock_flag);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.subtitleText = (TextView) itemView.findViewById(R.id.tv_second_title);
            this.tryButton = (Button) itemView.findViewById(R.id.btn_try_listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createItemHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((HistoryViewHolder) holder, position);
    }
}
