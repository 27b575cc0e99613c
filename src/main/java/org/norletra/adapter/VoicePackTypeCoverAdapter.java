/*
 * Shows voice packs as cover tiles in a RecyclerView, each with a title, a voice count, a rounded
 * cover image loaded by Glide, and lock or VIP badges. The badges depend on the pack type, on
 * whether the wrapper was unlocked by an ad, and on isVip, which the constructor requests
 * asynchronously from VipStatusChecker. getItemCount caps the list at maxCount when that is set.
 * Tile clicks go to the CoverClickListener with the adapter position.
 */
package org.norletra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.san.fushion.util.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.wannengbxq.qwer.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.norletra.util.EnabledState;
import org.norletra.util.VipStatusChecker;
import org.norletra.login.VipManager;
import org.norletra.voicepack.model.VoicePackWrapper;

public class VoicePackTypeCoverAdapter extends RecyclerView.Adapter<VoicePackTypeCoverAdapter.ViewHolder> {
    private static final String TAG = VoicePackTypeCoverAdapter.class.getSimpleName();
    private final Context context;
    private final List<VoicePackWrapper> voicePacks;
    private boolean enabled;
    private final EnabledState settings;
    private final boolean supportsAds;
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Receives clicks on each tile's root layout.
     */
    CoverClickListener listener;
    /**
     * Zero means no cap; a positive value limits how many tiles are shown.
     */
    int maxCount = 0;
    /**
     * False until the VIP callback from the constructor arrives; the callback does not redraw, so
     * tiles bound before it keep their earlier badges until they are rebound.
     */
    private boolean isVip;

    public interface CoverClickListener {
        void onItemClick(View itemView, int position);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void selectPosition(int position) {
        selectedPositions.add(position);
    }

    public void setOnItemClickListener(CoverClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_pack_cover_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time; NO_POSITION means the holder is no longer tied
                // to a row.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An empty list or a null wrapper leaves the holder as it was.
        if (voicePacks.size() <= 0) {
            return;
        }
        VoicePackWrapper voicePack = voicePacks.get(position);
        if (voicePack == null) {
            return;
        }
        holder.voiceTitle.setText(voicePack.getVoicePack().getName());
        int countInt = voicePack.getVoicePack().getCount();
        String count;
        // For example, a count of 12 shows "12条语音".
        count = countInt + "条语音";

        holder.countTxt.setText(count);
        // 8 dp is converted to pixels for the current screen before the corner transformation is
        // built.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners((int) ScreenUtils.dp2Px(context, 8.0F)));

        // The placeholder shows while loading, then the image fades in over 300 ms.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(voicePack.getVoicePack().getImg())
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder))
                .apply(options)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build()));

        requestBuilder.into(holder.coverBg);

        // Type 0 hides all badges. Type 2 shows only the lock until the pack is ad-unlocked or the
        // user is VIP. Any other type shows voiceVipPic and leaves vipPic untouched, so vipPic
        // keeps its visibility from the holder's last bind.
        if (voicePack.getVoicePack().getType() == 0) {
            holder.lockPic.setVisibility(View.GONE);
            holder.vipPic.setVisibility(View.GONE);
            holder.voiceVipPic.setVisibility(View.GONE);
        } else if (2 == voicePack.getVoicePack().getType()) {
            if (voicePack.isHadUnlockByAd() || isVip) {
                Logger.log(TAG, "");
                holder.lockPic.setVisibility(View.GONE);
                holder.vipPic.setVisibility(View.GONE);
                holder.voiceVipPic.setVisibility(View.GONE);
            } else {
                holder.lockPic.setVisibility(View.VISIBLE);
                holder.vipPic.setVisibility(View.GONE);
                holder.voiceVipPic.setVisibility(View.GONE);
            }
        } else {
            holder.lockPic.setVisibility(View.GONE);
            holder.voiceVipPic.setVisibility(View.VISIBLE);
        }
    }

    public VoicePackTypeCoverAdapter(Context context, List<VoicePackWrapper> voicePacks) {
        this.context = context;
        this.voicePacks = voicePacks;
        // Reads the enabled setting once, at construction.
        this.settings = new EnabledState(context);
        supportsAds = settings.getEnabled();
        // The VIP check starts as soon as the adapter is built and only stores the result.
        VipStatusChecker.checkVipStatus(context, new VipManager.VipCallbackAdapter() {
            @Override
            public void onResult(boolean isVip) {
                VoicePackTypeCoverAdapter.this.isVip = isVip;
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list it reports 6 items; otherwise the count is the list size, capped at
        // maxCount when that is non-zero, so 10 packs with maxCount 6 show 6 and 4 packs show 4.
        if (voicePacks == null) {
            return 6;
        } else if (maxCount == 0) {
            return voicePacks.size();
        } else if (voicePacks.size() < maxCount) {
            return voicePacks.size();
        } else {
            return maxCount;
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * No notify call is made, so the rows shown change only after the caller notifies the adapter.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover_bg)
        ImageView coverBg;
        @BindView(R.id.lock_pic)
        ImageView lockPic;
        @BindView(R.id.voice_title)
        TextView voiceTitle;
        @BindView(R.id.count_txt)
        TextView countTxt;
        @BindView(R.id.item_root)
        RelativeLayout rootLayout;
        @BindView(R.id.vip_pic)
        ImageView vipPic;
        @BindView(R.id.voice_vip_pic)
        ImageView voiceVipPic;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
