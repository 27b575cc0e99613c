/*
 * Shows saved favourite voices in a RecyclerView with per-row buttons, a spinning marker on one
 * selected row, lock states and drag-to-reorder. Each click is resolved to an adapter position and
 * forwarded to a FavoClickListener; long-pressing the sort icon hands the holder to an
 * OnStartDragListener, and the resulting drag calls onItemMove, which swaps rows and persists
 * their sort indices through FavoRepository. Lock decisions combine the editable flag, the
 * settings' author and rating values, the enabled flag and the watch-ad keys loaded by
 * loadWatchAdIds. setListener must be called before rows are bound, because bindItem queries the
 * listener directly.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wannengbxq.qwer.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.norletra.adapter.touch.ItemTouchHelperAdapter;
import org.norletra.adapter.touch.OnStartDragListener;
import org.norletra.bean.TrackInfo;
import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.voicepack.CellKeys;
import org.norletra.voicepack.FavoRepository;
import org.norletra.voicepack.VoiceKeys;
import org.norletra.voicepack.model.VoiceCell;

public class FavoVoiceAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
    /**
     * Held by reference, not copied, so the swaps in onItemMove reorder the caller's list as well.
     */
    private List<VoiceFavo> favos;
    private Set<String> favoIds = new HashSet<>();
    /**
     * Filled from VoiceKeys.keyOfWatchAd; a favo whose VoiceKeys.keyOfFavo key is in this set
     * counts as unlocked in isLocked.
     */
    private Set<String> watchAdIds = new HashSet<>();
    private FavoClickListener listener;
    private TrackInfo settings;


    private FavoRepository favoStore;

    private OnStartDragListener lockListener;
    private boolean editable;

    /**
     * Row that shows the spinning download marker; -1 means no row.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * Keeps only the animation most recently started by a bind, so clearSelection cancels that one
     * alone.
     */
    Animation rotateAnimation;
    /**
     * When true, isLocked reports no row as locked.
     */
    private boolean enabled;
    /**
     * Sort mode swaps the operation bar for the drag handle on rows that are not locked.
     */
    private boolean sortMode;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((FavoViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public FavoVoiceAdapter(Context context, List<VoiceFavo> favos, TrackInfo settings, OnStartDragListener lockListener) {
        this.context = context;
        this.favos = favos;
        this.settings = settings;
        this.lockListener = lockListener;
        this.favoStore = new FavoRepository(context);
    }

    public void updateFavos(List<VoiceFavo> favos) {
        this.favos = favos;
        notifyDataSetChanged();
    }

    public void setListener(FavoClickListener listener) {
        this.listener = listener;
    }

    public void loadFavoIds(List<VoiceFavo> list) {
        favoIds.clear();
        for (VoiceFavo item : list) {
            favoIds.add(CellKeys.keyOfFavo(item));
        }
    }

    public boolean isWatchAdCell(VoiceCell item) {
        return watchAdIds.contains(VoiceKeys.keyOfCell(item));
    }

    public boolean isWatchAdFavo(VoiceFavo item) {
        return watchAdIds.contains(VoiceKeys.keyOfFavo(item));
    }

    public void loadWatchAdIds(List<VoiceWatchAdEntity> list) {
        watchAdIds.clear();
        for (VoiceWatchAdEntity item : list) {
            watchAdIds.add(VoiceKeys.keyOfWatchAd(item));
        }
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Triggers a full rebind so the old row drops its marker and the new row starts spinning.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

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

    public FavoViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_voice_favo_list, parent, false);
        final FavoViewHolder holder = new FavoViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or updates
                // are pending, hence the early return in each handler.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // When not editable, every click goes to onItemClick. When editable with author
                // "1", rows 0 to 2 go to onItemClick and rows from index 3 on go to
                // onLockedItemClick. With author "2" and a rating other than -1, isLocked decides.
                // Any other editable combination dispatches nothing.
                if (editable) {
                    if (String.valueOf(1).equals(settings.getAuthor())) {
                        // 前三项之后的条目被锁定
                        if (position >= 3) {
                            if (listener != null) {
                                listener.onLockedItemClick(holder.itemView, position);
                            }
                        } else {
                            if (listener != null) {
                                listener.onItemClick(holder, position);
                            }
                        }
                    } else if (settings.getRating() != -1 && String.valueOf(2).equals(settings.getAuthor())) {
                        if (isLocked(position)) {
                            if (listener != null) {
                                listener.onLockedItemClick(holder.itemView, position);
                            }
                        } else {
                            if (listener != null) {
                                listener.onItemClick(holder, position);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onItemClick(holder, position);
                    }
                }

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    return listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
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

        holder.convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onConvertClick(holder, position);
                }
            }
        });

        holder.sortIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按排序图标时开始拖拽
                lockListener.onStartDrag(holder);
                // Returning false leaves the long press unconsumed even after the drag has
                // started.
                return false;
            }
        });
        return holder;
    }

    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
        notifyDataSetChanged();
    }

    public void bindItem(FavoViewHolder holder, int position) {
        // Visibility is set in layers and later steps win: isItemLocked sets share and convert,
        // sortMode sets the bar and handle, then setItemState may override both.
        VoiceFavo item = favos.get(position);
        if (position == selectedPosition) {
            holder.downloadAnim.setVisibility(View.VISIBLE);
            startRotateAnimation(holder.downloadAnim);
        } else {
            holder.downloadAnim.setVisibility(View.INVISIBLE);
        }
        holder.titleText.setText(item.getTitle());

        // A true answer from the listener shows share and the convert button with its image; a
        // false answer hides both.
        if (listener.isItemLocked(position)) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.convertButton.setVisibility(View.VISIBLE);
            holder.convertButton.setImageResource(R.drawable.jun_heng_qi);
        } else {
            holder.shareButton.setVisibility(View.GONE);
            holder.convertButton.setVisibility(View.GONE);
        }
        // 排序的时候隐藏底部工具栏
        if (sortMode) {
            holder.oprationBar.setVisibility(View.GONE);
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.oprationBar.setVisibility(View.VISIBLE);
            holder.sortIcon.setVisibility(View.GONE);
        }
        // 按锁定状态切换操作按钮
        if (editable) {
            // Mirrors the click routing so that the lock icon matches what a click does. For
            // editable settings that match neither branch, setItemState is skipped and the
            // visibility from the earlier steps stays.
            if (String.valueOf(1).equals(settings.getAuthor())) {
                if (position >= 3) {
                    setItemState(true, holder);
                } else {
                    setItemState(false, holder);
                }
            } else if (settings.getRating() != -1 && String.valueOf(2).equals(settings.getAuthor())) {
                setItemState(isLocked(position), holder);
            }

        } else {
            // Non-editable rows are set unlocked, which shows share again even when isItemLocked
            // returned false.
            setItemState(false, holder);
        }
        holder.packName.setVisibility(View.VISIBLE);
        holder.packName.setText(item.getPackName());
        holder.collectButton.setImageResource(R.drawable.ic_popmenu_green);
    }

    @Override
    public int getItemCount() {
        return favos == null ? 0 : favos.size();
    }

    /**
     * Example: with enabled false and position 5, the result is false (unlocked) if the favo's key
     * is in watchAdIds and true if it is absent. Rows 0 to 2 are never locked here.
     */
    private boolean isLocked(int position) {
        if (enabled) {
            return false;
        }

        if (position < 3) {
            return false;
        }

        return !isWatchAdFavo(favos.get(position));
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Locked rows show the lock flag, hide collect, share and convert, keep the bar visible and
     * hide the drag handle whatever sortMode is. Both branches are followed by the line that hides
     * convertButton, so it ends up GONE after every call.
     */
    private void setItemState(boolean isLocked, FavoViewHolder holder) {
        if (isLocked) {
            holder.collectButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
            holder.convertButton.setVisibility(View.GONE);

            holder.lockFlag.setVisibility(View.VISIBLE);
            holder.oprationBar.setVisibility(View.VISIBLE);
            holder.sortIcon.setVisibility(View.GONE);
        } else {
            holder.collectButton.setVisibility(View.VISIBLE);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.convertButton.setVisibility(View.VISIBLE);

            holder.lockFlag.setVisibility(View.GONE);
            // 排序的时候隐藏底部工具栏
            if (sortMode) {
                holder.oprationBar.setVisibility(View.GONE);
                holder.sortIcon.setVisibility(View.VISIBLE);
            } else {
                holder.oprationBar.setVisibility(View.VISIBLE);
                holder.sortIcon.setVisibility(View.GONE);
            }
        }
        // 隐藏转换按钮
        holder.convertButton.setVisibility(View.GONE);
    }

    /**
     * item切换
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // When editable, a target at index 3 or beyond returns true without swapping or persisting
        // anything.
        if (editable && toPosition >= 3) {
            return true;
        }

        // After the swap, fromPosition holds the row that was at toPosition. Example: A (sortIndex
        // 1.0) at 0 and B (2.0) at 1, moved from 0 to 1, gives the list B, A; from is B and to is
        // A, so B gets 1.0 and A gets 2.0, keeping sort indices in positional order. Both rows are
        // written through favoStore on every step of a drag.
        Collections.swap(favos, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        VoiceFavo from = favos.get(fromPosition);
        VoiceFavo to = favos.get(toPosition);
        float orderMax = from.getSortIndex();
        from.setSortIndex(to.getSortIndex());
        favoStore.update(from);
        to.setSortIndex(orderMax);
        favoStore.update(to);
        if (listener != null) {
            // Fired once per swap, so a drag across several rows reports several changes.
            listener.onOrderChanged();
        }
        return true;
    }

    /**
     * item被移除
     */
    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Looks up its child views once, when the row is created; bindItem and setItemState only
     * change their visibility and images.
     */
    public static class FavoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout oprationBar;
        public ImageView sortIcon;

        public TextView titleText;
        public ImageView downloadAnim;
        public TextView packName;
        public ImageView collectButton;
        public ImageView shareButton;
        public ImageView convertButton;
        public ImageView lockFlag;

        public FavoViewHolder(View itemView) {
            super(itemView);
            oprationBar = itemView.findViewById(R.id.ll_opration_btn);
            sortIcon = itemView.findViewById(R.id.iv_sort);

            downloadAnim = itemView.findViewById(R.id.iv_download_anim);
            titleText = itemView.findViewById(R.id.tv_text);
            packName = itemView.findViewById(R.id.tv_name_text);
            collectButton = itemView.findViewById(R.id.btn_collect);
            convertButton = itemView.findViewById(R.id.btn_go_convert_voice);
            shareButton = itemView.findViewById(R.id.btn_share);
            lockFlag = itemView.findViewById(R.id.iv_lock_flag);
        }
    }

    /**
     * isItemLocked is queried on every bind, onLockedItemClick receives the row view instead of
     * the holder, and the result of onItemLongClick tells the row whether the long press was
     * consumed.
     */
    public interface FavoClickListener {
        void onItemClick(FavoViewHolder holder, int position);

        void onCollectClick(FavoViewHolder holder, int position);

        void onShareClick(FavoViewHolder holder, int position);

        void onConvertClick(FavoViewHolder holder, int position);

        void onLockedItemClick(View view, int position);

        void onOrderChanged();

        boolean isItemLocked(int position);

        boolean onItemLongClick(View v, int position);
    }
}
