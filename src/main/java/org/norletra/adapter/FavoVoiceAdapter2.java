/*
 * Shows a list of VoiceFavo entries as rows with a title, a download spinner, a countdown label, a
 * convert label and a collect button, and decides which entries stay visible. The list passed in
 * is filtered in place, using the first entry's type, filterEnabled, the limited flag and the set
 * of watched-ad keys. Callers drive row state through separate fields (animPosition, countPosition
 * with countValue, selectedPosition, showGeXing), and each setter redraws every row. Row taps,
 * long presses, collect taps and convert taps all go to one ItemActionListener.
 */
package org.norletra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.san.fushion.util.DeviceInfo;
import com.wannengbxq.qwer.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.norletra.db.entity.VoiceFavo;
import org.norletra.db.entity.VoiceWatchAdEntity;
import org.norletra.util.SharedPrefs;
import org.norletra.voicepack.VoiceKeys;
import org.norletra.voicepack.model.VoiceCell;

public class FavoVoiceAdapter2 extends RecyclerView.Adapter<FavoVoiceAdapter2.FavoItemHolder> {
    private Context context;
    private List<VoiceFavo> favos;
    private ItemActionListener itemListener;
    private boolean filterEnabled;
    private boolean showGeXing = true;

    @Override
    public void onBindViewHolder(FavoItemHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public FavoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FavoVoiceAdapter2(Context context, List<VoiceFavo> favos) {
        this(context, favos, false);
    }

    /**
     * Field initializers have already run, so favoKeys is empty and limited is false when
     * applyFavos filters. A type-2 list built here therefore keeps only its first three entries.
     * Keys or limited set later take effect on the next replaceFavos or refreshFavos, and
     * refreshFavos can only keep entries still in the list. The preference replaces showGeXing's
     * initial true, with false passed as the default.
     */
    public FavoVoiceAdapter2(Context context, List<VoiceFavo> favos, boolean filterEnabled) {
        this.context = context;
        this.filterEnabled = filterEnabled;
        this.showGeXing = (Boolean)SharedPrefs.getValue(context, "sp_key_show_ge_xing", false);
        applyFavos(favos);
    }

    public void setShowGeXing(boolean showGeXing) {
        this.showGeXing = showGeXing;
        notifyDataSetChanged();
    }

    public void replaceFavos(List<VoiceFavo> favos) {
        applyFavos(favos);
        notifyDataSetChanged();
    }

    /**
     * The list must be non-null, since rebuildVisibleFavos writes the filtered result back into
     * it.
     */
    private void applyFavos(List<VoiceFavo> favos) {
        this.favos = favos;
        rebuildVisibleFavos();
    }

    /**
     * Re-runs the filter over the entries currently held; entries dropped by an earlier pass are
     * no longer in the list and cannot come back this way.
     */
    public void refreshFavos() {
        rebuildVisibleFavos();
        notifyDataSetChanged();
    }

    private void rebuildVisibleFavos() {
        // The result is copied before favos is cleared because computeVisibleFavos may return
        // favos itself, and clearing first would empty both. The caller's list object ends up
        // holding only the visible entries.
        List<VoiceFavo> tmpList = new ArrayList<>();
        tmpList.addAll(computeVisibleFavos(favos));
        favos.clear();
        favos.addAll(tmpList);
    }

    /**
     * The first entry's type decides the rule for the whole list. Example: five entries of type 2,
     * not limited, with only the fifth entry's key recorded, yield indexes 0, 1, 2 and 4. The same
     * list with type 1 yields indexes 0, 1 and 2, and with filterEnabled set all five stay.
     */
    private List<VoiceFavo> computeVisibleFavos(List<VoiceFavo> favos) {
        List<VoiceFavo> newFavos = new ArrayList<>();
        if (favos != null && favos.size() > 0) {
            VoiceFavo favo = favos.get(0);
            int type = 0;
            // A type that is not a number leaves type at 0, which matches neither branch and keeps
            // every entry.
            try {
                type = Integer.parseInt(favo.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!filterEnabled) {
                if (type == 2) {
                    if (isLimited()) {
                        //全部可见
                        return favos;
                    } else {
                        //前三个可见，其余看过广告才可见
                        int len = favos.size();
                        for (int i = 0; i < len; i++) {
                            VoiceFavo f = favos.get(i);
                            if (i < 3) {
                                newFavos.add(f);
                            } else {
                                if (containsFavo(f)) {
                                    newFavos.add(f);
                                }
                            }
                        }
                        return newFavos;
                    }

                } else if (type == 1) {
                    // Type 1 ignores the watched-ad keys and the limited flag: at most the first
                    // three entries stay, and a shorter list is kept whole.
                    if (favos.size() >= 3) {
                        for (int i = 0; i < 3; i++) {
                            newFavos.add(favos.get(i));
                        }

                    } else {
                        newFavos.addAll(favos);
                    }
                    return newFavos;
                }
            }
            return favos;
        }
        return newFavos;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Redraws only when the value changes. The filter result is not recomputed here, so the flag
     * acts on the next replaceFavos or refreshFavos.
     */
    public void setFilterEnabled(boolean filterEnabled) {
        if (this.filterEnabled == filterEnabled) {
            return;
        }
        this.filterEnabled = filterEnabled;
        notifyDataSetChanged();
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void onPositionChanged(int position) {

    }

    public void onFavoChanged(VoiceFavo favo) {

    }

    private int animPosition = -1;

    /**
     * Only one row at a time shows the spinner, because bindItem compares each position with this
     * value; -1 means none.
     */
    public void setAnimPosition(int animPosition) {
        this.animPosition = animPosition;
        notifyDataSetChanged();
    }

    /**
     * Cancels the most recently started rotation, the only one held in rotateAnimation, then
     * rebinds so every row's spinner is hidden.
     */
    public void clearAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        animPosition = -1;
        notifyDataSetChanged();
    }

    Animation rotateAnimation;

    private void startRotate(ImageView iv) {//通过startAnimation添加动画
        rotateAnimation = AnimationUtils.loadAnimation(context,
                R.anim.anim_round_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        if (rotateAnimation != null) {
            iv.startAnimation(rotateAnimation);
        }
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Resetting to -1 also hides any countdown, because bindItem blanks it whenever nothing is
     * selected.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * countValue is the number shown and countPosition is the row that shows it; a negative
     * countValue or a countPosition of -1 hides the label.
     */
    int countValue = -1;
    int countPosition = -1;

    public void setCountValue(int value) {
        countValue = value;
        notifyDataSetChanged();
    }

    public void setCountPosition(int countPosition) {
        this.countPosition = countPosition;
        notifyDataSetChanged();
    }

    public void clearCountPosition() {
        countPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return favos == null ? 0 : favos.size();
    }

    private int selectedPosition = -1;

    public FavoItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flo_recv_voice, parent, false);
        final FavoItemHolder holder = new FavoItemHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only row taps and collect taps record the selection that the countdown depends
                // on; convert taps and long presses do not.
                selectedPosition = adapterPosition;

                if (itemListener != null) {
                    itemListener.onItemClick(holder, adapterPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    // The position is passed without the NO_POSITION check the other handlers use,
                    // so the listener may receive -1.
                    return itemListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return false;
            }
        });

        holder.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                selectedPosition = adapterPosition;

                if (itemListener != null) {
                    itemListener.onCollectClick(holder, adapterPosition);
                }
            }
        });

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (itemListener != null) {
                    itemListener.onConvertClick(holder, adapterPosition);
                }
            }
        });
        return holder;
    }

    public void bindItem(FavoItemHolder holder, int position) {
        VoiceFavo favo = favos.get(position);

        // Each rebind loads and starts a fresh rotation on the spinning row, so every
        // notifyDataSetChanged restarts it from the beginning.
        if (position == animPosition) {
            holder.downloadAnim.setVisibility(View.VISIBLE);
            startRotate(holder.downloadAnim);
        } else {
            holder.downloadAnim.setVisibility(View.GONE);
        }

        // Example: countPosition 2 and countValue 5 show "5" on row 2 only; every other row gets
        // an empty, invisible label that still keeps its space.
        if (position == countPosition && countValue >= 0 && countPosition != -1) {

            holder.countDownView.setVisibility(View.VISIBLE);
            holder.countDownView.setText(String.valueOf(countValue));

        } else {

            holder.countDownView.setText("");
            holder.countDownView.setVisibility(View.INVISIBLE);
        }

        // This runs after the countdown branch and overrides it, so no countdown shows until a row
        // or collect tap has set selectedPosition.
        if (selectedPosition == -1) {
            holder.countDownView.setText("");
            holder.countDownView.setVisibility(View.INVISIBLE);
        }

        holder.title.setText(favo.getTitle());
        if (showGeXing) {
            holder.convertView.setVisibility(View.VISIBLE);
        } else {
            holder.convertView.setVisibility(View.INVISIBLE);
        }

        // The emulator check runs last and wins over showGeXing: the label is set to gone and its
        // color is left unchanged.
        if (DeviceInfo.getInstance(context).isEmulator()) {
            holder.convertView.setVisibility(View.GONE);
        } else {
            holder.convertView.setTextColor(context.getResources().getColor(R.color.blue));
        }
    }

    public static class FavoItemHolder extends RecyclerView.ViewHolder {
        public ImageView downloadAnim;
        public TextView title;
        public TextView countDownView;
        public TextView convertView;
        public View collectButton;

        public FavoItemHolder(View view) {
            super(view);
            downloadAnim = (ImageView) view.findViewById(R.id.iv_download_anim);
            title = (TextView) view.findViewById(R.id.tv_text);
            countDownView = (TextView) view.findViewById(R.id.tv_count_down);
            convertView = (TextView) (view.findViewById(R.id.tv_convert));
            collectButton = view.findViewById(R.id.btn_collect);
        }
    }

    /**
     * Keys from the watch-ad records last passed to setWatchAdKeys; containsCell and containsFavo
     * test other entries against them through VoiceKeys.
     */
    private Set<String> favoKeys = new HashSet<>();

    public boolean containsCell(VoiceCell cell) {
        return favoKeys.contains(VoiceKeys.keyOfCell(cell));
    }

    public boolean containsFavo(VoiceFavo favo) {
        return favoKeys.contains(VoiceKeys.keyOfFavo(favo));
    }

    /**
     * Replaces the whole set and neither redraws nor refilters; a null list fails when iteration
     * starts.
     */
    public void setWatchAdKeys(List<VoiceWatchAdEntity> watchAds) {
        favoKeys.clear();
        for (VoiceWatchAdEntity entity : watchAds) {
            favoKeys.add(VoiceKeys.keyOfWatchAd(entity));
        }
    }

    private boolean limited;

    public boolean isLimited() {
        return limited;
    }

    /**
     * Takes effect only on the next replaceFavos or refreshFavos, since nothing is redrawn or
     * refiltered here.
     */
    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    //是否锁住
    private boolean isLocked(int pos) {
        if (limited) {
            //全部可见
            return false;
        }
        if (pos < 3) {
            return false;
        }
        VoiceFavo f = favos.get(pos);
        return !containsFavo(f);
    }

    private boolean extraFlag;

    public void setExtraFlag(boolean f) {
        extraFlag = f;
    }

    public interface ItemActionListener {
        void onConvertClick(FavoItemHolder holder, int adapterPosition);

        void onItemClick(FavoItemHolder holder, int adapterPosition);

        boolean onItemLongClick(View v, int adapterPosition);

        void onCollectClick(FavoItemHolder holder, int adapterPosition);
    }
}
