/*
 * Shows VoicePack rows with a cover image, a name, an optional source line and one status marker
 * chosen from the pack's type. Row clicks, long presses and taps on the try button go to the
 * VoiceItemListener with the holder's current adapter position. The VIP state comes from a
 * callback registered in the constructor and the ad-unlock mode from EnabledState, and both are
 * read when a row is bound. updatePacks swaps the list and rebinds every row.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.util.List;

import org.norletra.login.VipManager;
import org.norletra.util.EnabledState;
import org.norletra.util.VipStatusChecker;
import org.norletra.voicepack.model.VoicePack;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder> {
    private VoiceItemListener listener;
    private int vipIconPadding = 0;
    private int thumbPadding = 0;
    private Context context;
    /**
     * Resolved once at construction; normalColor colors the try button label on free packs.
     */
    private final int vipColor;
    private final int normalColor;
    private List<VoicePack> packs;
    /**
     * Starts false and is set only by the VIP callback below.
     */
    private boolean vipActive;
    private EnabledState statusHelper;
    /**
     * Read once from EnabledState in the constructor; it chooses which drawable marks an
     * ad-unlockable pack.
     */
    private boolean adUnlockMode;
    private boolean showAds;

    public VoiceAdapter(Context context, List<VoicePack> packs) {
        this.context = context;
        this.packs = packs;
        this.vipColor = ContextCompat.getColor(this.context, R.color.color_vip_member);
        this.normalColor = ContextCompat.getColor(this.context, R.color.color_normal_member);
        // The dp values are converted to pixels once, and vipIconPadding insets the VIP lock icon
        // on every side.
        this.vipIconPadding = (int) ScreenUtils.dp2Px(this.context, 28f);
        this.thumbPadding = (int) ScreenUtils.dp2Px(this.context, 24f);
        this.statusHelper = new EnabledState(context);
        this.adUnlockMode = statusHelper.getEnabled();
        // The callback only stores the flag and does not rebind, so rows drawn earlier keep their
        // markers until they are bound again, for example by updatePacks.
        VipStatusChecker.addVipCallback(context, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                vipActive = isVip;
            }
        });
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void updatePacks(List<VoicePack> packs) {
        // The new list replaces the old one without copying, and every row is rebound.
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onPackSelected(VoicePack pack) {
    }

    public void onPositionChanged(int position) {
    }

    public void setListener(VoiceItemListener listener) {
        this.listener = listener;
    }

    public VoiceViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funny_voice_head, parent, false);
        VoiceViewHolder holder = new VoiceViewHolder(root);
        // Listeners are set once per holder and ask for getAdapterPosition at click time, so a
        // recycled holder always reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // NO_POSITION comes back while the holder is being removed, or after the data
                // changed before a layout has run; the click is then dropped.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    // Returning false leaves a long press unconsumed; otherwise the listener's own
                    // result decides.
                    return false;
                }
                if (listener != null) {
                    return listener.onItemLongClick(v, pos);
                }
                return false;
            }
        });
        holder.tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    // onIconClick also receives the holder, which gives the listener the row's
                    // views.
                    listener.onIconClick(v, holder, pos);
                }
            }
        });
        return holder;
    }

    public void bindHolder(VoiceViewHolder holder, int position) {
        // An empty list binds nothing.
        if (packs.size() <= 0) {
            return;
        }
        VoicePack pack = packs.get(position);
        holder.titleView.setText(pack.getName());
        // Exactly one branch runs, and each sets all three of tryButton, lockFlagView and
        // adFlagView, so a recycled row never keeps a marker from its last pack. Type 0 shows the
        // try button, type 2 shows the ad flag unless the pack is unlocked, and any other type
        // shows the VIP lock.
        if (pack.getType() == 0) {
            holder.lockFlagView.setVisibility(View.GONE);
            holder.adFlagView.setVisibility(View.GONE);
            holder.tryButton.setVisibility(View.VISIBLE);
            holder.tryButton.setText("免费");
            holder.tryButton.setTextColor(normalColor);
        } else if (2 == pack.getType()) {
            // A pack unlocked by an ad, or any type-2 pack while vipActive is true, shows no
            // marker at all.
            if (pack.isHadUnlockByAd() || vipActive) {
                holder.tryButton.setVisibility(View.GONE);
                holder.lockFlagView.setVisibility(View.GONE);
                holder.adFlagView.setVisibility(View.GONE);
            } else {
                holder.tryButton.setVisibility(View.GONE);
                holder.lockFlagView.setVisibility(View.GONE);
                holder.adFlagView.setVisibility(View.VISIBLE);
                // adUnlockMode picks between the two ad flag drawables.
                if (adUnlockMode) {
                    holder.adFlagView.setImageResource(R.drawable.unlock);
                } else {
                    holder.adFlagView.setImageResource(R.drawable.ic_voice_ad_2);
                }
            }
        } else {
            holder.tryButton.setVisibility(View.GONE);
            holder.adFlagView.setVisibility(View.GONE);
            holder.lockFlagView.setVisibility(View.VISIBLE);
            holder.lockFlagView.setImageResource(R.drawable.voicepack_member_vip);
            // The padding shrinks the lock icon inside its view by vipIconPadding on each side.
            holder.lockFlagView.setPadding(vipIconPadding, vipIconPadding, vipIconPadding, vipIconPadding);
        }
        // These three views are hidden on every row, whatever the pack.
        holder.vipFlagView.setVisibility(View.GONE);
        holder.recommendFlagView.setVisibility(View.GONE);
        holder.secondTitleView.setVisibility(View.GONE);
        // The cover uses a 4dp corner radius, unlike the 50dp used for the source portrait.
        Glide.with(this.context).load(pack.getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(this.context, 4f))))
                .into(holder.avatarView);
        // A null or empty source hides the whole source row; otherwise its portrait and text are
        // filled in.
        if (TextUtils.isEmpty(pack.getFrom())) {
            holder.fromLayout.setVisibility(View.GONE);
        } else {
            holder.fromLayout.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(pack.getFromPortraitImg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(this.context, 50f))))
                    .into(holder.fromIconView);
            holder.fromTextView.setText(pack.getFrom());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return packs == null ? 0 : packs.size();
    }

    public static class VoiceViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView vipFlagView;
        public ImageView recommendFlagView;
        public ImageView avatarView;
        public TextView titleView;
        public TextView secondTitleView;
        public Button tryButton;
        public ImageView lockFlagView;
        public ImageView adFlagView;
        public LinearLayout fromLayout;
        public ImageView fromIconView;
        public TextView fromTextView;

        /**
         * Looks up each child view once per holder.
         */
        public VoiceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            vipFlagView = itemView.findViewById(R.id.vipflag);
            recommendFlagView = itemView.findViewById(R.id.recommendflag);
            lockFlagView = itemView.findViewById(R.id.iv_lock_flag);
            adFlagView = itemView.findViewById(R.id.iv_ad_flag);
            titleView = itemView.findViewById(R.id.tv_title);
            secondTitleView = itemView.findViewById(R.id.tv_second_title);
            tryButton = itemView.findViewById(R.id.btn_try_listener);
            fromLayout = itemView.findViewById(R.id.ll_from);
            fromIconView = itemView.findViewById(R.id.iv_from);
            fromTextView = itemView.findViewById(R.id.tv_from);
        }
    }

    public interface VoiceItemListener {
        void onItemClick(final View view, final int position);

        /**
         * The returned value is what the row's long-click listener returns.
         */
        boolean onItemLongClick(final View view, final int position);

        void onIconClick(final View view, final VoiceViewHolder holder, final int position);
    }
}
