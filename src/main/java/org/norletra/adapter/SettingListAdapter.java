/*
 * Renders a list of SettingsState rows: a title, a subtitle taken from getUrl that appears only
 * when the item is selected, and a right arrow, with the switch always hidden. The title color
 * comes from help mode first, then from the checked or locked state. A row tap reaches the
 * listener only when the item is not checked. A bottom separator is shown on every row except the
 * last, unless hideLastSeparator is set, in which case binding leaves the separator alone.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.san.fushion.util.Logger;
import com.wannengbxq.qwer.R;

import java.util.List;

import org.norletra.bean.SettingsState;

/**
 * 设置列表适配器
 *
 */

public class SettingListAdapter extends RecyclerView.Adapter {
    private List<SettingsState> items;
    private boolean hideLastSeparator;
    private OnSettingActionListener listener;
    private int normalTextColor;
    private int disabledTextColor;

    private boolean helpMode;
    private int helpTextColor;


    /**
     * Delegates with help mode off; colors are loaded by the delegated constructor as well as
     * here.
     */
    public SettingListAdapter(Context context, List<SettingsState> items) {
        this(context, false, items);
        loadColors(context);
    }

    /**
     * helpTextColor is resolved only when isHelp is true; otherwise it stays 0, which binding
     * never reads because helpMode is false.
     */
    public SettingListAdapter(Context context, boolean isHelp, List<SettingsState> items) {
        this.helpMode = isHelp;
        this.items = items;
        loadColors(context);

        if (isHelp) {
            helpTextColor = context.getResources().getColor(R.color.help_first_act_text);
        }
    }

    private void loadColors(Context context) {
        normalTextColor = context.getResources().getColor(R.color.setting_act_text);
        disabledTextColor = context.getResources().getColor(R.color.setting_act_text_disable);
    }

    public void setActionListener(OnSettingActionListener listener) {
        this.listener = listener;
    }

    /**
     * When true, binding never sets the separator's visibility, so each row keeps its visibility
     * from the layout or from an earlier bind of that holder.
     */
    public void setHideLastSeparator(boolean hide) {
        this.hideLastSeparator = hide;
    }

    public SettingViewHolder createItemHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);

        final SettingViewHolder holder = new SettingViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and NO_POSITION is rejected before it is used
                // to index items.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                SettingsState settings = items.get(position);
                // Checked items absorb the tap silently, so the listener only ever sees unchecked
                // rows.
                if (settings.isChecked()) {
                    return;
                }

                if (listener != null) {
                    listener.onSettingClick(holder, position);
                }
            }
        });
        return holder;
    }

    public void bindItemHolder(SettingViewHolder holder, int position) {
        Logger.log("changevoid----", "size =" + items.size() + " postion = " + position);
        SettingsState settings = items.get(position);
        Logger.log("changevoid----", settings.getTitle());
        holder.titleText.setText(settings.getTitle());

        // The switch is hidden and the arrow shown on every bind, so these rows never show a
        // switch.
        holder.switchView.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.VISIBLE);
        if (settings.isSelected()){
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(settings.getUrl());
        }else {
            holder.subtitleText.setVisibility(View.GONE);
        }
        // Help mode takes priority: in help mode, checked or locked items still get the help color
        // rather than the disabled color.
        if (helpMode) {
            holder.titleText.setTextColor(helpTextColor);
        } else if (settings.isChecked() || settings.isLocked()) {
            holder.titleText.setTextColor(disabledTextColor);
        } else {
            holder.titleText.setTextColor(normalTextColor);
        }

        if (!hideLastSeparator) {
            // With 4 items, position 3 hides its separator and positions 0 to 2 show theirs.
            if (position == items.size() - 1) {
                holder.bottomSeparator.setVisibility(View.GONE);
            } else {
                holder.bottomSeparator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public Switch switchView;
        public ImageView arrowIcon;
        public View bottomSeparator;

        public SettingViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_setting_title);
            subtitleText = (TextView) itemView.findViewById(R.id.item_setting_sub_title);
            switchView = (Switch) itemView.findViewById(R.id.item_setting_switch);
            arrowIcon = (ImageView) itemView.findViewById(R.id.item_setting_right);
            bottomSeparator = itemView.findViewById(R.id.item_setting_bottom_separate);
        }
    }

    /**
     * The shown code calls only onSettingClick; nothing in this adapter triggers the long-click
     * callback.
     */
    public interface OnSettingActionListener {
        void onSettingClick(SettingViewHolder holder, int position);
        boolean onSettingLongClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        return createItemHolder(parent, itemType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((SettingViewHolder) holder, position);
    }
}
