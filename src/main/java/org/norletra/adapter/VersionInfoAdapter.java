/*
 * Renders a version-history timeline that mixes two kinds of row: year headers and version
 * entries. The bean's isJustYear flag decides the kind for each position. getItemViewType reports
 * the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on
 * the holder's class to bindItem or bindYear. Each entry is tinted with a colour taken from its
 * bean, or a RainbowColorPicker colour when none parses. A tap on the entry's learn-more link is
 * reported to a VersionListener by position only. setBeans swaps in a new list and rebinds every
 * row.
 */
package org.norletra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.ArrayList;

import org.norletra.bean.net.UpdateInfoResponse;
import org.norletra.util.RainbowColorPicker;
import org.norletra.view.DashedLineView;

public class VersionInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = VersionInfoAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; the two
     * values only need to be distinct.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_YEAR = 2;

    private Context context;
    private VersionListener listener;
    private ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean> beans;

    public VersionInfoAdapter(Context context, @NonNull ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean> beans, VersionListener listener) {
        this.beans = beans;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference. Later changes the caller makes to that list reach the
     * screen only after another notify.
     */
    public void setBeans(@NonNull ArrayList<UpdateInfoResponse.ResultBean.UpdateInfoBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns these two codes, so in practice the final branch is not
        // reached.
        if (TYPE_ITEM == viewType) {
            return createItemHolder(parent);
        } else if (TYPE_YEAR == viewType) {
            return createYearHolder(parent);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created for this position's view type, so dispatching on its class keeps
        // the casts in bindItem and bindYear valid.
        if (holder instanceof VersionHolder) {
            bindItem(holder, beans.get(position));
        } else if (holder instanceof YearHolder) {
            bindYear(holder, beans.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A bean flagged as year-only becomes a header row showing getYear; every other bean
        // becomes a full entry.
        if (beans.get(position).isJustYear()) {
            return TYPE_YEAR;
        } else {
            return TYPE_ITEM;
        }
    }

    private VersionHolder createItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_info, parent, false);
        final VersionHolder holder = new VersionHolder(view);
        // The listener is attached once, when the holder is created. The position is read when the
        // tap happens and is passed on as is, including NO_POSITION. The receiver looks up the
        // bean, and with it the URL, by that position.
        holder.learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLearnMore(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    private YearHolder createYearHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_year, parent, false);
        return new YearHolder(view);
    }

    private void bindItem(RecyclerView.ViewHolder holder, UpdateInfoResponse.ResultBean.UpdateInfoBean updateInfoBean) {
        VersionHolder versionHolder = (VersionHolder) holder;

        // One colour is computed per bind and reused for the date text, both ovals and the middle
        // bar, so each entry's marker is painted in a single colour.
        int mainColor = parseColor(updateInfoBean);

        versionHolder.dateText.setText(updateInfoBean.getTime());
        versionHolder.dateText.setTextColor(mainColor);

        ((GradientDrawable) versionHolder.ovalBig.getBackground().mutate()).setColor(mainColor);
        // The oval backgrounds on either side of this line are mutate()d before setColor.
        // Drawables loaded from the same resource share state, so tinting without mutate would
        // recolour other rows too.
        versionHolder.midBar.setBackgroundColor(mainColor);
        ((GradientDrawable) versionHolder.ovalSmall.getBackground().mutate()).setColor(mainColor);

        // TextUtils.isEmpty treats null and "" the same. Either one collapses the version label
        // with GONE so no blank gap is left.
        if (TextUtils.isEmpty(updateInfoBean.getVersion())) {
            versionHolder.versionText.setVisibility(View.GONE);
        } else {
            versionHolder.versionText.setVisibility(View.VISIBLE);
            versionHolder.versionText.setText(updateInfoBean.getVersion());
        }
        versionHolder.contentText.setText(updateInfoBean.getDescription());

        // The learn-more link is shown only when the entry has a URL, so the listener is only
        // reachable for entries that have one.
        if (TextUtils.isEmpty(updateInfoBean.getUrl())) {
            versionHolder.learnMoreText.setVisibility(View.GONE);
        } else {
            versionHolder.learnMoreText.setVisibility(View.VISIBLE);
        }
        // Flags on the bean decide whether the dashed timeline segments before and after this
        // entry's marker are drawn.
        if (updateInfoBean.isDlvPreVisible()) {
            versionHolder.dashedLinePre.setVisibility(View.VISIBLE);
        } else {
            versionHolder.dashedLinePre.setVisibility(View.GONE);
        }
        if (updateInfoBean.isDlvTailVisible()) {
            versionHolder.dashedLine.setVisibility(View.VISIBLE);
        } else {
            versionHolder.dashedLine.setVisibility(View.GONE);
        }
    }

    private void bindYear(RecyclerView.ViewHolder holder, UpdateInfoResponse.ResultBean.UpdateInfoBean updateInfoBean) {
        YearHolder yearHolder = (YearHolder) holder;
        yearHolder.yearText.setText(updateInfoBean.getYear());
    }

    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names. For example,
     * "#FF8800" parses to opaque orange, while null, "" or an unrecognised string such as "abc"
     * falls back to RainbowColorPicker.pickRandomColor.
     */
    private int parseColor(UpdateInfoResponse.ResultBean.UpdateInfoBean updateInfoBean) {
        int color;
        String reqColor = updateInfoBean.getColor();
        if (TextUtils.isEmpty(reqColor)) {
            color = RainbowColorPicker.pickRandomColor(context);
        } else {
            try {
                color = Color.parseColor(reqColor);
            } catch (Exception e) {
                e.printStackTrace();
                color = RainbowColorPicker.pickRandomColor(context);
            }
        }
        return color;
    }

    public static class VersionHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView versionText;
        TextView contentText;
        TextView learnMoreText;
        ImageView ovalBig;
        ImageView midBar;
        ImageView ovalSmall;
        DashedLineView dashedLinePre;
        DashedLineView dashedLine;

        VersionHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
            versionText = itemView.findViewById(R.id.tv_version);
            contentText = itemView.findViewById(R.id.tv_content);
            learnMoreText = itemView.findViewById(R.id.tv_learn_more);
            ovalBig = itemView.findViewById(R.id.oval_big);
            midBar = itemView.findViewById(R.id.mid_bar);
            ovalSmall = itemView.findViewById(R.id.oval_small);
            dashedLinePre = itemView.findViewById(R.id.dlv_pre);
            dashedLine = itemView.findViewById(R.id.dlv);
        }
    }

    public static class YearHolder extends RecyclerView.ViewHolder {

        TextView yearText;

        YearHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.tv_year);
        }
    }

    public interface VersionListener {
        void onLearnMore(int position);
    }
}
