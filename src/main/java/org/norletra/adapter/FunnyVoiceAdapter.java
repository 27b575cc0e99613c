/*
 * Base for RecyclerView lists of voice cells, leaving the lock rule to subclasses through
 * isLocked. buildViewHolder inflates a row and attachListeners wires each button to the
 * FunnyClickListener given to the constructor. bindItem then fills in the title, the type name,
 * the favourite icon and the spinning marker for the selected row before applying the lock state.
 * favoIds is read in bindItem and watchAdIds through isWatchAdCell; neither loader notifies
 * observers, so callers must refresh the list to show new keys.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.voicepack.CellKeys;
import org.norletra.voicepack.VoiceKeys;
import org.norletra.voicepack.model.VoiceCell;

public abstract class FunnyVoiceAdapter extends RecyclerView.Adapter {
    private static final String TAG = "c";
    /**
     * Protected so that subclasses can look up cells in isLocked; setCells swaps the reference and
     * rebinds every row.
     */
    protected List<VoiceCell> cells;
    private Set<String> favoIds = new HashSet<>();
    /**
     * volatile, together with the whole-set replacement in loadWatchAdIds, lets a reader on
     * another thread see either the old set or the complete new one rather than a half-filled set.
     */
    private volatile Set<String> watchAdIds = new HashSet<>();
    private FunnyClickListener listener;


    private int selectedPosition = -1;
    private Context context;
    Animation rotateAnimation;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((FunnyViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public FunnyVoiceAdapter(Context context, List<VoiceCell> cells, FunnyClickListener listener) {
        this.context = context;
        this.cells = cells;
        this.listener = listener;
    }

    public void setCells(List<VoiceCell> cells) {
        this.cells = cells;
        notifyDataSetChanged();
    }

    /**
     * Answered entirely by the listener.
     */
    public boolean isSelectable() {
        return listener.isSelectable();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Cancels only the last started animation, then rebinds all rows so the marker hides.
     */
    public void clearSelection() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    private void startRotateAnimation(ImageView imageView) {
        //加载动画资源文件
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        //添加匀速效果器
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        //开始动画
        if (rotateAnimation != null) {
            imageView.startAnimation(rotateAnimation);
        }
    }

    public FunnyViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_funny_voice, parent, false);
        FunnyViewHolder holder = new FunnyViewHolder(view);
        attachListeners(holder);
        return holder;
    }

    public void bindItem(FunnyViewHolder holder, int position) {
        VoiceCell item = cells.get(position);
        // Each bind of the selected row loads and starts a fresh animation, replacing the one held
        // in rotateAnimation.
        if (position == selectedPosition) {
            holder.downloadAnim.setVisibility(View.VISIBLE);
            startRotateAnimation(holder.downloadAnim);
        } else {
            holder.downloadAnim.setVisibility(View.INVISIBLE);
        }
        holder.titleText.setText(item.getTitle());
        holder.packName.setVisibility(View.VISIBLE);
        holder.packName.setText(item.getVoiceTypeName());
        // favoIds is keyed through CellKeys while watch-ad checks use VoiceKeys, so a cell must be
        // looked up with the same helper that built the set it is checked against.
        if (favoIds.contains(CellKeys.keyOfCell(item))) {
            holder.collectButton.setImageResource(R.drawable.faved_green);
        } else {
            holder.collectButton.setImageResource(R.drawable.fav_green);
        }

        // isLocked is called once for each bind, so a subclass implementation runs on the UI
        // thread for every row scrolled into view.
        setItemState(holder, isLocked(position, item));
    }

    @Override
    public int getItemCount() {
        return cells == null ? 0 : cells.size();
    }

    public boolean isWatchAdCell(VoiceCell item) {
        return watchAdIds.contains(VoiceKeys.keyOfCell(item));
    }

    /**
     * Locked rows show only the lock flag, whose click goes to onLockClick; unlocked rows show
     * collect and share. The line after both branches leaves convertButton GONE in either case.
     */
    private void setItemState(FunnyViewHolder holder, boolean isLocked) {
        if (isLocked) {
            holder.lockFlag.setVisibility(View.VISIBLE);

            holder.collectButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);

            holder.convertButton.setVisibility(View.GONE);
        } else {
            holder.lockFlag.setVisibility(View.GONE);

            holder.collectButton.setVisibility(View.VISIBLE);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.convertButton.setVisibility(View.VISIBLE);
        }
        // 隐藏转换按钮
        holder.convertButton.setVisibility(View.GONE);
    }

    /**
     * Subclasses decide per row; a true result hides the action buttons and shows the lock flag.
     */
    public abstract boolean isLocked(int position, VoiceCell item);

    private void attachListeners(final FunnyViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION appears while the row is detached or the adapter has pending
                // updates, so every handler returns early in that case.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(holder, position);
                }
            }
        });

        holder.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onCollectClick(holder, position);
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onShareClick(holder, position);
                }
            }
        });

        holder.lockFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onLockClick(holder.lockFlag, position);
                }
            }
        });

        holder.convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onConvertClick(holder.lockFlag, position);
                }
            }
        });
    }

    /**
     * Clears and refills the set in place; the list must be non-null.
     */
    public void loadFavoIds(List<VoiceFavo> list) {
        favoIds.clear();
        for (VoiceFavo item : list) {
            favoIds.add(CellKeys.keyOfFavo(item));
        }
    }

    public void loadWatchAdIds(List<VoiceWatchAdEntity> list) {
        // A null list keeps the previous keys rather than clearing them.
        if (list == null) {
            return;
        }
        // The set is built separately and published with a single assignment, so readers never
        // iterate a set that is still being filled.
        Set<String> ids = new HashSet<>();
        for (VoiceWatchAdEntity item : list) {
            ids.add(VoiceKeys.keyOfWatchAd(item));
        }
        watchAdIds = ids;
    }

    /**
     * Static, so holders keep no reference to the adapter; each field is looked up once per
     * inflated row.
     */
    public static class FunnyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView downloadAnim;
        public TextView packName;
        public ImageView collectButton;
        public ImageView convertButton;
        public ImageView shareButton;
        public ImageView lockFlag;

        public FunnyViewHolder(View itemView) {
            super(itemView);
            downloadAnim = itemView.findViewById(R.id.iv_download_anim);
            titleText = itemView.findViewById(R.id.tv_text);
            packName = itemView.findViewById(R.id.tv_name_text);
            collectButton = itemView.findViewById(R.id.btn_collect);
            convertButton = itemView.findViewById(R.id.btn_go_convert_voice);
            lockFlag = itemView.findViewById(R.id.iv_lock_flag);
            shareButton = itemView.findViewById(R.id.btn_share);
        }
    }

    /**
     * onConvertClick and onLockClick receive the lock flag view while the other callbacks receive
     * the holder; isSelectable backs the adapter's isSelectable.
     */
    public interface FunnyClickListener {
        void onItemClick(FunnyViewHolder holder, int position);

        void onCollectClick(FunnyViewHolder holder, int position);

        void onShareClick(FunnyViewHolder holder, int position);

        void onConvertClick(View view, int position);

        void onLockClick(View view, int position);

        boolean isSelectable();
    }
}
